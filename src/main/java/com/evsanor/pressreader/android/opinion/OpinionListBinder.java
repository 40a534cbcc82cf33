/*
 * Wires an opinion row's clicks. Tapping the row reports the opinion to an OpinionItemListener,
 * while tapping its agree button goes to OpinionItemClickListener for the follow toggle.
 */
package com.evsanor.pressreader.android.opinion;

import android.view.View;

import opinion.Opinion;
import opinion.OpinionViewHolder;

import java.util.HashSet;

public class OpinionListBinder {
    public interface OpinionItemListener {

        void onItemSelected(Opinion opinion);

        /**
         * Called after a follow toggle succeeds for the opinion the row still shows.
         */
        void onCompleted();
    }

    public final HashSet<Long> selectedIds = new HashSet<>();

    public static class OpinionItemWrapper {
        public final Opinion item;

        public OpinionItemWrapper(Opinion item) {
            this.item = item;
        }
    }

    public static void bindClickListeners(final OpinionViewHolder holder, final OpinionItemListener listener) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes row taps do nothing.
                if (listener != null) {
                    listener.onItemSelected(holder.opinion);
                }
            }
        });

        holder.agreeButton.setOnClickListener(new OpinionItemClickListener(holder, listener));
    }
}
