/*
 * Success path of the agree button's follow request: clears the row's loading and transient state,
 * then shows the returned opinion.
 */
package com.evsanor.pressreader.android.opinion;

import opinion.Opinion;

import io.reactivex.functions.Consumer;

public class OpinionItemSuccessHandler implements Consumer {
    public final OpinionItemClickListener clickListener;

    public OpinionItemSuccessHandler(OpinionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void accept(Object updatedOpinion) throws Exception {
        Opinion opinion1 = (Opinion) updatedOpinion;
        clickListener.holder.itemView.setHasTransientState(false);
        clickListener.holder.agreeButton.setLoading(false);

        clickListener.holder.itemView.setHasTransientState(false);
        clickListener.holder.agreeButton.setLoading(false);
        // Rebinds and notifies the listener only when the row still shows the same opinion id, so
        // a row rebound to another opinion during the request keeps its content.
        if (clickListener.holder.opinion.opinionId == opinion1.opinionId) {
            clickListener.holder.bind(opinion1);
            clickListener.listener.onCompleted();
        }
    }
}
