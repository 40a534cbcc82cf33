/*
 * Shared dialog-button listener whose every kind only dismisses the dialog that was clicked. The
 * eleven static instances differ only in their kind number.
 */
package app.authorization;

import android.content.DialogInterface;

import app.collections.ui2.CollectionEditDialog;
import app.settings.GeneralSettingsFragment;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Reusable instances: each holds nothing but its kind, so one instance can serve any number of
	 * dialogs.
	 */
	public static final DismissDialogListener
			dismissOnly0 = new DismissDialogListener(0),
			dismissOnly1 = new DismissDialogListener(1),
			dismissOnly2 = new DismissDialogListener(2),
			dismissOnly3 = new DismissDialogListener(3),
			dismissOnly4 = new DismissDialogListener(4),
			dismissOnly5 = new DismissDialogListener(5),
			dismissOnly6 = new DismissDialogListener(6),
			dismissOnly7 = new DismissDialogListener(7),
			dismissOnly8 = new DismissDialogListener(8),
			dismissOnly9 = new DismissDialogListener(9),
			dismissOnly10 = new DismissDialogListener(10);
	public final int kind;

	/**
	 * Neither the button index which nor any constant read inside a case changes the outcome;
	 * every branch calls dismiss().
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
			case 4:
				dialog.dismiss();
				break;
			case 5:
				dialog.dismiss();
				break;
			case 6:
				int toolbarId = ToolbarActionsView.DEFAULT_ID;
				dialog.dismiss();
				break;
			case 7:
				int commentsFlag = BaseCommentsThreadView.FLAG_NONE;
				dialog.dismiss();
				break;
			case 8:
				int maxWidth = CollectionEditDialog.MAX_WIDTH;
				dialog.dismiss();
				break;
			case 9:
				dialog.dismiss();
				break;
			default:
				String settingsTag = GeneralSettingsFragment.TAG;
				dialog.dismiss();
		}

	}

	public DismissDialogListener(int kind) {
		this.kind = kind;
	}
}
