/*
 * Handles the agree button of an opinion row by toggling whether the current user follows that
 * opinion. The result is delivered on the main thread to OpinionItemSuccessHandler or
 * OpinionItemErrorHandler, and both of them clear the loading and transient state set here.
 */
package com.evsanor.pressreader.android.opinion;

import android.view.View;

import api.OpinionFollower;

import opinion.Opinion;
import opinion.OpinionViewHolder;

public class OpinionItemClickListener implements View.OnClickListener {
    public final OpinionViewHolder holder;
    public final OpinionListBinder.OpinionItemListener listener;

    public OpinionItemClickListener(OpinionViewHolder holder, OpinionListBinder.OpinionItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        holder.agreeButton.setLoading(true);

        // Marks the row view as having transient state so a RecyclerView keeps it bound to this
        // opinion while the request runs.
        holder.itemView.setHasTransientState(true);
        Opinion opinion = holder.opinion;
        OpinionFollower.followOpinion(opinion, !opinion.followedByCurrentUser)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OpinionItemSuccessHandler(OpinionItemClickListener.this),
                        new OpinionItemErrorHandler(OpinionItemClickListener.this));
    }
}
