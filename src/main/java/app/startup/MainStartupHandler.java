package app.startup;

import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import app.article2.Article;
import app.auth3.DeviceAuthorizationController;
import app.common.ActionDialog;
import app.common.Holder;
import io.reactivex.functions.Consumer;

/**
 * The main activity's start-up callbacks, one class for several jobs, chosen by kind:
 * 0 a resolved deep-link intent (a Holder of an Intent) opens the screen or the activity it names;
 * 1 a service that became the current one routes the splash again;
 * 2 (authorization marker) the main screen is put under the splash when authorization can't run;
 * 3 an authorization result: success routes the splash again, failure shows the sign-in buttons;
 * 4 the authorization dialog was dismissed: the activity finishes;
 * 5 an article loaded from a link opens in the reader.
 */
public final class MainStartupHandler implements Consumer<Object>, ActionDialog.ActionDialogMarker,
        ActionDialog.ActionListener, DeviceAuthorizationController.ResultCallback {
    public final Main main;
    public final int kind;

    public MainStartupHandler(Main main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                Intent intent = ((Holder<Intent>) value).value;
                if (intent != null && intent.hasExtra("forceOpenViewController")) {
                    main.handleForceOpenExtra(intent);
                } else if (intent != null && (intent.getComponent() != null || intent.getData() != null)) {
                    // A held issue's reader, or a web page.
                    main.startActivity(intent);
                }
                return;
            }
            case 1:
                main.viewModel.loadPrimaryService();
                return;
            case 5:
                main.navigationController.openReaderPage(main.router, (Article) value,
                        null, null, null, null, null, null);
                return;
            default:
                throw new IllegalStateException("kind " + kind + " takes no value");
        }
    }

    /** Kind 2: authorization can't run now (offline), so the app's main screen is shown. */
    public void ensureMainVisible() {
        main.pushRootIfEmpty();
    }

    @Override
    public void onResult(boolean success, Service service) {
        // An account registered before answers at once, from inside Main.onCreate, before the view
        // model exists: the answer is handled once onCreate is done.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (success) {
                main.viewModel.loadPrimaryService();
            } else {
                main.viewModel.markAuthorizationShown();
            }
        });
    }

    @Override
    public void onDismissed() {
        main.finish();
    }
}
