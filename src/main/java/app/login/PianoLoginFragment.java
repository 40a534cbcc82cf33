/*
 * Runs a Piano ID sign-in as a screen with no UI of its own. onCreateView launches the Piano ID
 * activity with request code 1 and returns an empty FrameLayout. When that code comes back,
 * onActivityResult first finishes this controller, passing any back command along. It then parses
 * the Piano result. A success shows a progress dialog and runs a request-key fetch that is
 * flat-mapped with the Piano token. That dialog is handed to both the success subscriber and the
 * error subscriber. A failure is only logged.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import app.controller.BaseController;

import dagger.Lazy;

import io.piano.android.id.PianoId;
import io.piano.android.id.PianoIdActivity;
import io.piano.android.id.PianoIdAuthResultContract;
import io.piano.android.id.PianoIdClient;
import io.piano.android.id.models.PianoIdAuthFailureResult;
import io.piano.android.id.models.PianoIdAuthResult;
import io.piano.android.id.models.PianoIdAuthSuccessResult;
import io.piano.android.id.models.PianoIdToken;

import java.util.Objects;

import analytics2.ProfileLoader;

import analytics.ConfigMapper;
import app.catalog.mapping.BranchingMapper;
import app.dispatch.EventDispatcher;
import app.dispatch.Logger;
import app.resources.ScreenUtils;
import services.ServiceHolder;

public final class PianoLoginFragment extends BaseController {


    /**
     * Turns the result code and intent returned by the Piano ID activity into a success result, a
     * failure result or null.
     */
    public final PianoIdAuthResultContract authContract = new PianoIdAuthResultContract();
    public app.settings2.AppConfig.OemBuildParams pianoConfig;

    public PianoLoginFragment(Bundle params) {
        super(params);

        // Read once, when the controller is constructed, from the app settings of the app
        // component.
        pianoConfig = AppComponent4.getInstance().getAppSettings().oemBuildParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code that onCreateView passes to startActivityForResult.
        if (requestCode == 1) {
            Intent intent = null;
            // A back command is forwarded only when the controller was opened with a nonzero
            // requestForResult and the args hold back_command. A missing key reads as -1, which
            // leaves the intent null.
            if (getArgs().getInt("requestForResult") != 0) {
                int type = getArgs().getInt("back_command", -1);
                if (type != -1) {
                    intent = new Intent();
                    intent.putExtra("back_command", type);
                }
            }
            // The controller is finished with result -1 before the Piano result is inspected, so
            // success and failure both close it.
            this.finish(-1, intent);

            // A null result ends the handling here, with nothing logged.
            final PianoIdAuthResult result = authContract.parseResult(resultCode, data);
            if (result != null) {
                if (result instanceof PianoIdAuthSuccessResult) {

                    PianoIdToken token = ((PianoIdAuthSuccessResult) result).getToken();


                    // The progress dialog is a spinner padded by 16 dp on each side, and it stays
                    // up while the request chain below runs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    ProgressBar progressBar = new ProgressBar(getActivity());
                    int padding = ScreenUtils.dpToPx(16);
                    progressBar.setPadding(padding, padding, padding, padding);
                    AlertDialog dialog = builder.setView(progressBar).create();
                    dialog.show();
                    Service service = ServiceHolder.getService();
                    // The request key is fetched from the current service and mapped with
                    // ConfigMapper. BranchingMapper then receives the service and the Piano token.
                    // An error dismisses the dialog through DialogDismisser kind 0.
                    ProfileLoader.fetchProfile(service, "ExternalAuth/GetRequestKey")
                            .map(ConfigMapper.mapper16)
                            .flatMap(new BranchingMapper(service, token))
                            .subscribe(new EventDispatcher(this, dialog), new DialogDismisser(dialog, 0));
                } else if (result instanceof PianoIdAuthFailureResult) {
                    // A failure only logs the exception message under the tag "Piano". The dialog
                    // is not created in that case.
                    Logger.log("Piano", ((PianoIdAuthFailureResult) result).getException().getMessage());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        Objects.requireNonNull(context);
        PianoIdClient client = PianoId.client;
        // Fails fast when the Piano ID SDK client has not been initialized, before any activity is
        // started.
        if (client == null) {
            throw new IllegalStateException("Piano ID SDK is not initialized! Make sure that you initialize it via init()");
        }
        // Sign-up stays enabled and no widget is named. CLEAR_TOP removes any activities above an
        // existing Piano activity instance.
        Intent intent = new Intent(context, PianoIdActivity.class)
                .putExtra("io.piano.android.id.PianoIdActivity.DISABLE_SIGN_UP", false)
                .putExtra("io.piano.android.id.PianoIdActivity.WIDGET", (String) null)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
        // An empty placeholder view, because everything the user sees comes from the Piano
        // activity.
        return new FrameLayout(container.getContext());
    }
}
