package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.comscore.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;
import app.settings2.AppSettings;
import app.ui.events.ClickRouter;

public final class UpdatePrompt implements h8.a_2 {
    public Activity activity;
    public final int minVersion = 20;
    /**
     * Four days in milliseconds: 4*24*3600*1000 = 345600000.
     */
    public final int reminderIntervalMillis = 345600000;
    /**
     * Request code passed with each update flow start; results come back with it.
     */
    public final int requestCode = 500;
    public final AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
    public d8.b_2 updateManager;
    public int updateState;

    public UpdatePrompt(Activity activity) {
        this.activity = activity;
        Context context = this.activity;
        d8.f_2 factory;
        // Lazily builds the shared factory once per process; the lock stops two threads building
        // it.
        synchronized (d8.d_2.class) {
            if (d8.d_2.a == null) {
                y9.d_2 builder = new y9.d_2(11, null);
                Context applicationContext = context.getApplicationContext();
                d8.k_2 module = new d8.k_2(applicationContext != null ? applicationContext : context, 0);
                builder.b = module;
                d8.d_2.a = new d8.f_2(module);
            }
            factory = d8.d_2.a;
        }
        d8.b_2 manager = (d8.b_2) ((j8.n_2) factory.g).zza();
        Intrinsics.checkNotNullExpressionValue(manager, "create(parentActivity)");
        this.updateManager = manager;
        m8.i_2 task = manager.c();
        UpdateCallback updateCallback = new UpdateCallback(this, 0);
        Objects.requireNonNull(task);
        // Checks for updates on creation; UpdateCallback kind 0 decides whether to prompt.
        task.a(m8.c_2.a, updateCallback);
        // Registers for install state changes, reported through onStateUpdate.
        this.updateManager.b(this);
    }

    @Override
    public void onStateUpdate(Object obj) {
        InstallState installState = (InstallState) obj;
        Intrinsics.checkNotNullParameter(installState, "state");
        int status = installState.c();
        // Status 5 is failure and 11 is downloaded; others are ignored.
        if (status != 5) {
            if (status == 11) {
                showDownloadedSnackbar();
                return;
            }
            return;
        }
        View findViewById = this.activity.findViewById(R.id.title);
        int[] iArr = Snackbar.v;
        CharSequence text = findViewById.getResources().getText(com.bdfm.bdmag.android.R.string.update_failed);
        // -2 keeps the snackbar shown until dismissed.
        Snackbar snackbar = Snackbar.k(findViewById, text, -2);
        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setTextColor(-1);
        snackbar.m();
        Log.e("ERROR", Intrinsics.stringPlus("Update installation failed with result code: ", Integer.valueOf(installState.b())));
    }

    /**
     * Requires the activity to have a view with the title id; a missing view throws.
     */
    public final void showDownloadedSnackbar() {
        View findViewById = this.activity.findViewById(R.id.title);
        CharSequence text = findViewById.getResources().getText(com.bdfm.bdmag.android.R.string.update_downloaded);
        int[] iArr = Snackbar.v;
        Snackbar snackbar = Snackbar.k(findViewById, text, -2);
        // The restart action routes clicks back through this prompt.
        ClickRouter clickRouter = new ClickRouter(this);
        snackbar.l(snackbar.b.getText(com.bdfm.bdmag.android.R.string.restart), clickRouter);
        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView().setTextColor(-1);
        snackbar.m();
    }
}
