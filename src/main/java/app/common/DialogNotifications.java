/*
 * Builds alert dialogs, progress dialogs and tap-to-open notifications. Every alert method ends in
 * createAlert, passing a theme resource or -1 for the builder's default. createAlert returns a
 * dialog whose show does nothing when the context's activity is already finishing. Every progress
 * method ends in createProgressDialog, which themes, configures and shows the dialog, and falls
 * back to an unshown plain one if that throws. buildNotification returns a builder whose tap
 * intent comes from the page cache's createHomeIntent. The caller posts it and can later remove it
 * by ID with cancelNotification.
 */
package app.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import androidx.core.app.NotificationCompat;

public class DialogNotifications {

    public DialogNotifications() {};
    
    /**
     * BaseNavigator.findActivity resolves the hosting Activity from any context. When it returns
     * null, or the activity is not finishing, the alert is built normally.
     */
    public AlertDialog createAlert(final Context context, int theme, String title, String message) {
        // Alerts for a finished activity are not shown; the attempt is reported with the current stack instead.
        Activity activity = BaseNavigator.findActivity(context);
        if (activity != null && activity.isFinishing()) {
            // Collects one line per stack frame, in the form class, method and line number. A
            // failure while collecting leaves the text partial or empty.
            String stack = "";
            try {
                Thread currentThread = Thread.currentThread();
                StackTraceElement[] stackTraceElements = currentThread.getStackTrace();
                if (stackTraceElements != null) {
                    for (int i = 0; i < stackTraceElements.length; i++) {
                        stack += stackTraceElements[i].getClassName() + " Method " + stackTraceElements[i].getMethodName() + " Line=" + stackTraceElements[i].getLineNumber() + " \n";
                    }
                }
            } catch (Throwable e) {
                
            }
            
            // The message combines title, message, the context's toString and the stack text, so
            // the log shows where the alert was requested.
            stack = "Trying to show alert withing closed activity. " + title + " " + message + " " + context + " " + "Stack: " + stack;
            // The exception is never thrown; it is only printed and handed to
            // preferenceStore.logException.
            RuntimeException e = new RuntimeException(stack);  
            e.printStackTrace();
            AppComponent4.getInstance().preferenceStore.logException(e);
            // The returned dialog's show does nothing, so callers can call show() without checking
            // the activity themselves.
            return new AlertDialog(context, 0) {

                @Override
                public void show() {
                }
                
            };
        }
        
        AlertDialog.Builder alertBuilder;
        // -1 selects the Builder constructor without a theme, so the context's default dialog
        // theme applies.
        if (theme != -1)
            alertBuilder = new AlertDialog.Builder(context, theme);
        else
            alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        // The only button is OK, and it just dismisses the dialog.
        alertBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {                
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alertBuilder.create();
    }
    
    public AlertDialog createDefaultAlert(final Context context, String title, String message) {
        return createAlert(context, -1, title, message);
    }

    // The dialogs below under the names other callers use.

    public AlertDialog createAlertDialog(final Context context, String title, String message) {
        return createDefaultAlert(context, title, message);
    }

    public AlertDialog createAlertDialog(final Context context, int theme, String title, String message) {
        return createAlert(context, theme, title, message);
    }

    public AlertDialog createDialog(final Context context, int theme, String title, String message) {
        return createAlert(context, theme, title, message);
    }

    public AlertDialog buildDialog(final Context context, int theme, String title, String message) {
        return createAlert(context, theme, title, message);
    }

    public AlertDialog createMessageDialog(final Context context, String title, String message) {
        return createDefaultAlert(context, title, message);
    }

    public AlertDialog create(final Context context, String title, String message) {
        return createDefaultAlert(context, title, message);
    }

    /** Builds and shows a progress dialog (see createProgressDialog). */
    public ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        return createProgressDialog(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * Same as showProgressDialog: the dialog is already showing when it is returned.
     */
    public ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        return createProgressDialog(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * data becomes the intent's URI and forceOpenViewController an optional extra; either may be
     * null. channelId should name a channel that is already created, such as those set up at
     * startup.
     */
    public NotificationCompat.Builder buildNotification(final Context context, final Uri data, final String forceOpenViewController, final String contentTitle, final String contentText, final String channelId) {
        Intent notificationIntent = AppComponent4.getInstance().getPageCache().createHomeIntent();
        // CLEAR_TOP makes an existing home activity come to the front with the activities above it
        // closed, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setData(data);
        notificationIntent.setAction("android.intent.action.VIEW");
        // Only https URIs on the two recognised share hosts also get the URI under an extra and a
        // new-session flag. Any other scheme or host just keeps setData.
        if (data != null && data.getScheme() != null && data.getAuthority() != null) {
            if (data.getScheme().equals("https") &&
                    (data.getAuthority().equals("share.example") || data.getAuthority().equals("share-alternate.example"))) {
                notificationIntent.putExtra("branch", data);
                notificationIntent.putExtra("branch_force_new_session", true);
            }
        }

        if (forceOpenViewController != null) {
            notificationIntent.putExtra("forceOpenViewController", forceOpenViewController);
        }
        // The request code is the sum of the two hash codes, so notifications with different
        // targets usually get separate PendingIntents instead of sharing extras. For example, null
        // data and a null controller give 0 for all such notifications. int overflow wraps
        // silently, which does no harm because only equality matters.
        int requestCode = 0;
        if (data != null) {
            requestCode += data.hashCode();
        }
        if (forceOpenViewController != null) {
            requestCode += forceOpenViewController.hashCode();
        }

        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is added only from API 23
        // (M), where the constant exists.
        int flags = PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, flags);
 
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setSmallIcon(R.drawable.logo_statusbar);
        mBuilder.setColor(context.getResources().getColor(R.color.reader_main_green));
        // Auto-cancel removes the notification when the user taps it and the content intent fires.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(contentText);
        // The big-text style repeats the title and text, so long messages expand instead of being
        // cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder);
        bigTextStyle.bigText(contentText);
        bigTextStyle.setBigContentTitle(contentTitle);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentIntent(pendIntent);

        return mBuilder;
    }

    /**
     * Cancels by the ID the caller used when posting.
     */
    public void cancelNotification(Context context, int notificationId) {
        ( (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) ).cancel(notificationId); 
    }


    /**
     * Message-only variant: empty title, indeterminate and cancelable.
     */
    public final ProgressDialog showProgressDialog(Context context, CharSequence message, OnCancelListener cancelListener) {
        return createProgressDialog(context, "", message, true, true, cancelListener);
    }


    /**
     * Any failure while creating, configuring or showing the themed dialog is caught and printed.
     * The plain fallback is then returned unshown and unconfigured, so callers get a dialog to
     * dismiss later rather than null.
     */
    public ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        try {
            // ContextThemeWrapper applies the app's info-dialog theme whatever theme the caller's
            // context has.
            ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Reader_Info_Dialog_Alert)) {
                // dismiss catches and prints its own failures, so dismissing a dialog whose window
                // is gone cannot crash the caller.
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();  
                    }
                }  
            };  
            
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIndeterminate(indeterminate);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return new ProgressDialog(context) {
            public void dismiss() {
                try {
                    super.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();  
                }
            }  
        };  
    }  
}
