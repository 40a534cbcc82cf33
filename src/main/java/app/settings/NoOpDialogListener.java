package app.settings;

import android.content.DialogInterface;

/**
 * Dialog button listener whose click does nothing at all.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { }
}
