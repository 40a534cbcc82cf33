package app.system;

import android.content.DialogInterface;

import app.article.card.GiftViewHolder;

/**
 * Cancelling the gift holder's processing dialog drops the holder's pending requests (such as the
 * direct-link fetch), so a late answer no longer reaches the card.
 */
public final class SystemController implements DialogInterface.OnCancelListener {
    public final GiftViewHolder holder;

    public SystemController(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.disposables.clear();
    }
}
