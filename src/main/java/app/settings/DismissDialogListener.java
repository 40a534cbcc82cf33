package app.settings;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing except dismiss the clicked dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
