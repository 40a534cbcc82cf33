/*
 * Singleton menu action called with a router, a service, a flag and a string, of which only the
 * router is used, to find the activity that hosts the alert. The flag is still unboxed, so a null
 * third argument throws before the router is checked.
 */
package app.menu;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AlertDialog;
import app.settings.DialogActionListener;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

// Shows the dialog asking whether to send feedback together with logs.
public final class FeedbackDialogAction extends Lambda implements Function4 {
    public static final FeedbackDialogAction INSTANCE = new FeedbackDialogAction();

    public FeedbackDialogAction() {
        super(4);
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Router router = (Router) obj;
        Service service = (Service) obj2;
        ((Boolean) obj3).booleanValue();
        String str = (String) obj4;
        Activity activity = (router == null ? null : router.getActivity());
        // A null router, or one with no activity, makes this throw before any dialog is built.
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullParameter(activity, "context");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(R.string.more_send_us_feedback);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        // Both buttons use DialogActionListener on the same activity, told apart by mode 0 for yes
        // and 1 for no.
        builder.setPositiveButton(R.string.btn_yes, new DialogActionListener(activity, 0));
        builder.setNegativeButton(R.string.btn_no, new DialogActionListener(activity, 1));
        builder.show();
        return Unit.INSTANCE;
    }
}
