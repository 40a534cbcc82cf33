/*
 * Provides one DialogInterface.OnClickListener class whose behaviour is fixed by an integer
 * actionId given at construction and is shared through static instances. On a click, ids 0 and 6
 * cancel the dialog and every other id dismisses it. The pressed button index is never consulted.
 * OK, NONE, INSTANCE and DISMISS all refer to the single dismissAction object, so they are equal
 * by identity.
 */
package app.gallery;

import android.content.DialogInterface;

import app.settings.AutoTranslateSettingsFragment;
import app.settings.GeneralSettingsFragment;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Id 0 calls cancel() rather than dismiss(). On Android, cancel() also fires any
     * OnCancelListener registered on the dialog before the dialog closes, while dismiss() does
     * not.
     */
    public static final DialogActionListener cancelAction = new DialogActionListener(0);
    public static final DialogActionListener dismissAction = new DialogActionListener(1);
    /** The dismissing listener under the names the OK and dismiss buttons take it by. */
    public static final DialogActionListener OK = dismissAction;
    /**
     * These aliases hold no separate instance, so a listener compared against NONE or INSTANCE
     * matches OK and DISMISS as well.
     */
    public static final DialogActionListener NONE = dismissAction;
    public static final DialogActionListener INSTANCE = dismissAction;
    /** The dismiss action under the name the order screen's dialogs use. */
    public static final DialogActionListener DISMISS = dismissAction;
    /**
     * ACTION_2 to ACTION_5 are distinct objects, but each takes a dismiss branch, so they behave
     * the same as dismissAction.
     */
    public static final DialogActionListener ACTION_2 = new DialogActionListener(2);
    public static final DialogActionListener ACTION_3 = new DialogActionListener(3);
    public static final DialogActionListener ACTION_4 = new DialogActionListener(4);
    public static final DialogActionListener ACTION_5 = new DialogActionListener(5);
    public static final DialogActionListener CONTINUE_READING = new DialogActionListener(6);
    public static final DialogActionListener ACTION_7 = new DialogActionListener(7);
    public static final DialogActionListener ACTION_8 = new DialogActionListener(8);
    public static final DialogActionListener ACTION_9 = new DialogActionListener(9);
    public static final DialogActionListener ACTION_10 = new DialogActionListener(10);
    public static final DialogActionListener ACTION_11 = new DialogActionListener(11);
    public static final DialogActionListener ACTION_12 = new DialogActionListener(12);

    /**
     * Chooses the branch in onClick and stays fixed for the life of the instance.
     */
    public final int actionId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The result depends only on actionId. The which argument is ignored, so one instance
        // behaves the same on any button or list item.
        switch (actionId) {
            case 0: {
                String pendingArticleId = NewspaperView.pendingArticleId;
                dialog.cancel();
                return;
            }
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            // Also cancels, after the Intrinsics.checkNotNullParameter check that the dialog argument is present.
            case 6: {
                int requestNone = DocumentReaderActivity.REQUEST_NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.cancel();
                return;
            }
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10: {
                int defaultIndex = AutoTranslateSettingsFragment.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }
            case 11: {
                String tag = GeneralSettingsFragment.TAG;
                dialog.dismiss();
                return;
            }
            // Reached by ACTION_12 and by any id outside 0 to 11, including negative values, and
            // it dismisses the dialog.
            default:
                int zero = 0;
                dialog.dismiss();
                return;
        }
    }

    /**
     * Accepts any int. Ids without their own case fall through to the default dismiss branch.
     */
    public DialogActionListener(int actionId) {
        this.actionId = actionId;
    }
}
