/*
 * Dialog whose system back press is passed to an optional listener instead of dismissing it; with
 * no listener set, back does nothing.
 */
package app.controller;

import android.app.Dialog;
import android.content.Context;

public final class BackPressDialog extends Dialog
{
    public BackPressDialog(Context context, int themeId)
    {
        super(context, themeId);
    }

    @Override
    public void onBackPressed()
    {
        if (listener != null) {
            listener.onBack();
        }
    }

    public interface BackPressListener
    {
        void onBack();
    }

    public BackPressListener listener;
}
