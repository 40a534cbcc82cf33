/*
 * Error path of the agree button's follow request: prints the failure and returns the row to its
 * idle state, leaving the shown opinion unchanged.
 */
package com.evsanor.pressreader.android.opinion;

import io.reactivex.functions.Consumer;

public class OpinionItemErrorHandler implements Consumer {
    public final OpinionItemClickListener clickListener;

    public OpinionItemErrorHandler(OpinionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        Throwable throwable1 = (Throwable) throwable;
        throwable1.printStackTrace();

        clickListener.holder.itemView.setHasTransientState(false);
        clickListener.holder.agreeButton.setLoading(false);
    }
}
