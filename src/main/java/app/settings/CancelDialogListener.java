/*
 * Dialog button listener that does nothing except dismiss the dialog it was clicked in.
 */
package app.settings;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
