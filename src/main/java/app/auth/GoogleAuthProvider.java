/*
 * Starts a Google sign-in for an activity and turns a result whose status passes h() into a POST
 * to the "ExternalAuth/AuthPerson" endpoint. linkAccount stores the activity (weakly), service,
 * callback and link flag in fields. It builds sign-in options and an API client by hand, then
 * either reuses a saved sign-in result that still fits the requested options or queues a silent
 * sign-in and also opens the sign-in screen under RC_SIGN_IN. Results come back through the
 * immediate path, a pending-result callback or onActivityResult, and each ends in
 * handleSignInResult, which reads the stored fields. Connection failures go to a separate listener
 * instead. signInInProgress blocks a new start until a result or failure clears it, and
 * resolvingError keeps a second resolution screen from being launched.
 */
package app.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.di.AppComponent4;

import clientapi.ClientConnectionCallbacks;
import clientapi.ImmediatePendingResult;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;

import androidx.collection.ArrayMap;

import com.bdfm.bdmag.android.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.l_2;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.dispatch.Logger;

import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import com.google.android.gms.auth.api.Auth;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;



import io.reactivex.internal.observers.ConsumerSingleObserver;

import permissions.PermissionCheck;

import io.reactivex.Single;

import com.google.android.gms.common.api.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

import signin.SignInApis;
import com.google.android.gms.signin.SignInOptions;


import signinimpl.SignInClientImpl;
import signinimpl.SignInHelper;
import com.google.android.gms.auth.api.signin.internal.Storage;
import android.content.pm.PackageManager;

public class GoogleAuthProvider implements ExternalAuthProvider
{
    /**
     * Used both for the sign-in screen and for the connection-resolution intent, so
     * onActivityResult sends both results through handleSignInResult.
     */
    private static final int RC_SIGN_IN = 3215;

    public Service service;
    public ExternalAuthProvider.ResultCallback callback;
    public boolean linkAccount;

    /**
     * Client built by the latest linkAccount call. It is set to null once a result is posted to
     * the server, and from then on onActivityResult ignores RC_SIGN_IN results.
     */
    public com.google.android.gms.common.api.c_2 apiClient;
    /**
     * Weak, so a pending sign-in does not hold the activity; getActivity drops it once the
     * activity is finishing.
     */
    public WeakReference<Activity> activityRef;

    /**
     * True while a resolution intent launched by the failure listener is open; onActivityResult
     * clears it.
     */
    public boolean resolvingError;
    /**
     * Set when linkAccount starts. It is cleared by handleSignInResult, by an unresolvable
     * connection failure and by the teardown for a gone activity.
     */
    public boolean signInInProgress;

    @Override
    public String getId() {
        return "google";
    }

    @Override
    public int getOrder() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override
    public int getButtonLayout() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public int getIconRes() {
        return R.color.google_plus_signin_border;
    }

    @Override
    public int getLabelRes() {
        return R.color.google_plus_signin_bg;
    }

    @Override
    public int getColor() {
        return R.color.google_plus_signin_text;
    }

    @Override
    public String getProviderName()
    {
        return AppComponent4.getInstance().appContext.getString(R.string.onboarding_authorization_google);
    }

    @Override
    public String getTitle() {
        return AppComponent4.getInstance().appContext.getString(R.string.auth_google);
    }

    @Override
    public String getSubtitle(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }

    @Override
    public int getSortOrder() {
        return R.color.google_color;
    }

    @Override
    public void setPrimary(boolean isPrimary) {
        // no implementation
    }

    @Override
    public void linkAccount(Activity activity, Service service, boolean linkAccount, String email, ResultCallback callback) {
        // The fields are overwritten before the in-progress check. A repeated call during a
        // running sign-in therefore changes nothing else, but redirects the eventual result to the
        // newest activity, service, callback and link flag.
        activityRef = new WeakReference<>(activity);
        this.service = service;
        this.callback = callback;
        this.linkAccount = linkAccount;

        if (signInInProgress) return;

        // A client left from an earlier attempt gets c(), with any throwable ignored so the new
        // attempt still proceeds.
        if (apiClient != null) {
            try { apiClient.c(); }  catch (Throwable ignored) {}
        }

        signInInProgress = true;

        // sign-in options based on the default ones with an extra scope
        GoogleSignInOptions defaults = GoogleSignInOptions.l;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaults, "null reference");
        // Copied so the shared default options keep their own scope set.
        Set scopes = new HashSet<>(defaults.b);
        boolean serverAuthCodeRequested = defaults.e;
        boolean forceCodeForRefreshToken = defaults.f;
        boolean idTokenRequested = defaults.d;
        String serverClientId = defaults.g;
        Account account = defaults.c;
        String hostedDomain = defaults.h;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.x(defaults.i);
        String logSessionId = defaults.j;
        // The scope set is never empty after this add. So the id-token check below reduces to
        // idTokenRequested alone, and scope o is added exactly when the defaults request an id
        // token.
        scopes.add(GoogleSignInOptions.n);
        // Scope p is dropped only when scope q is also present.
        if (scopes.contains(GoogleSignInOptions.q)) {
            Scope redundantScope = GoogleSignInOptions.p;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.o);
        }
        // The adjusted scope list replaces the default one; every other value is passed through
        // unchanged from the defaults.
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // api client assembly
        Set requiredScopes = new HashSet<>();
        Set impliedScopes = new HashSet<>();
        ArrayMap optionalApiSettings = new ArrayMap<>();
        Map apis = new ArrayMap<>();
        GoogleApiAvailability availability = GoogleApiAvailability.e;
        com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.SignInClientImpl, SignInOptions> signInClientBuilder = SignInApis.CLIENT_BUILDER;
        ArrayList<com.google.android.gms.common.api.c_2.a_2> connectionCallbacks = new ArrayList<>();
        ArrayList<com.google.android.gms.common.api.c_2.b_2> failedListeners = new ArrayList<>();
        Looper mainLooper = activity.getMainLooper();
        String packageName = activity.getPackageName();
        String name = activity.getClass().getName();
        com.google.android.gms.common.api.a_2 signInApi = Auth.GOOGLE_SIGN_IN_API;
        com.google.android.gms.common.internal.h_2.j(signInApi, "Api must not be null");
        com.google.android.gms.common.internal.h_2.j(options, "Null options are not permitted for this Api");
        apis.put(signInApi, options);
        com.google.android.gms.common.api.a_2.e_2 baseClientBuilder = signInApi.a;
        com.google.android.gms.common.internal.h_2.j(baseClientBuilder, "Base client builder must not be null");
        // The scopes implied by the options go into both requiredScopes and impliedScopes. Nothing
        // else is added to either set, so the equality check further down always holds here.
        List implied = baseClientBuilder.a(options);
        impliedScopes.addAll(implied);
        requiredScopes.addAll(implied);

        // With no live activity it tears down like handleSignInResult. If no resolution is open
        // and connectionResult.h() is true, it launches the result's intent under RC_SIGN_IN.
        // Otherwise it shows the error and ends the attempt.
        com.google.android.gms.common.api.c_2.b_2 failedListener = new com.google.android.gms.common.api.c_2.b_2() {
            @Override
            public void h(ConnectionResult connectionResult) {
                if (getActivity() == null) {
                    activityRef = null;
                    if (apiClient != null) {
                        try { apiClient.c(); }  catch (Throwable ignored) {}
                    }
                    signInInProgress = false;
                    resolvingError = false;
                    return;
                }

                if (!resolvingError && connectionResult.h()) {
                    try {
                        resolvingError = true;
                        activity.startIntentSenderForResult(connectionResult.c.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        resolvingError = false;
                        // If the resolution intent cannot be sent, resolvingError is reset and the
                        // client's a() is called instead.
                        apiClient.a();
                    } catch (Throwable e) {
                        resolvingError = false;
                        e.printStackTrace();
                    }
                } else {
                    showError(connectionResult.d);
                    signInInProgress = false;
                }
            }
        };
        com.google.android.gms.common.internal.h_2.j(failedListener, "Listener must not be null");
        failedListeners.add(failedListener);
        // Always passes here, because signInApi was put into apis above.
        com.google.android.gms.common.internal.h_2.b(!apis.isEmpty(), "must call addApi() to add at least one API");
        SignInOptions defaultSignInConfig = SignInOptions.DEFAULT;
        com.google.android.gms.common.api.a_2<SignInOptions> signInConfigApi = SignInApis.API;
        // Falls back to SignInOptions.DEFAULT when apis has no entry for SignInApis.API.
        SignInOptions signInConfig = apis.containsKey(signInConfigApi) ? (SignInOptions) apis.get(signInConfigApi) : defaultSignInConfig;
        com.google.android.gms.common.internal.c_2 clientSettings = new com.google.android.gms.common.internal.c_2(null, requiredScopes,
                optionalApiSettings, 0, null, packageName, name, signInConfig);
        Map settingsByApi = clientSettings.d;
        ArrayMap apiFlags = new ArrayMap<>();
        ArrayMap clients = new ArrayMap<>();
        ArrayList<ClientConnectionCallbacks> clientCallbacksList = new ArrayList<>();
        com.google.android.gms.common.api.a_2 signInModeApi = null;
        // For each API it records whether clientSettings holds per-API settings, then builds its
        // client with one ClientConnectionCallbacks object passed as both callback arguments. The
        // client is stored under api.b. At most one built client may return true from b().
        for (com.google.android.gms.common.api.a_2 api : (Set<com.google.android.gms.common.api.a_2>) apis.keySet()) {
            Object apiOptions = apis.get(api);
            boolean hasSettings;
            if (settingsByApi.get(api) != null) {
                hasSettings = true;
            } else {
                hasSettings = false;
            }
            apiFlags.put(api, hasSettings);
            ClientConnectionCallbacks clientCallbacks = new ClientConnectionCallbacks(api, hasSettings);
            clientCallbacksList.add(clientCallbacks);
            com.google.android.gms.common.api.a_2.a_3 clientBuilder = api.a;
            Objects.requireNonNull(clientBuilder, "null reference");
            com.google.android.gms.common.api.a_2.f_2 builtClient = clientBuilder.b(activity, mainLooper, clientSettings, apiOptions,
                    clientCallbacks, clientCallbacks);
            clients.put(api.b, builtClient);
            if (builtClient.b()) {
                if (signInModeApi != null) {
                    String apiName = api.c;
                    String otherApiName = signInModeApi.c;
                    int length = String.valueOf(apiName).length();
                    int otherLength = String.valueOf(otherApiName).length();
                    // The capacity counts both names plus the 21 characters of " cannot be used
                    // with "; for names "A" and "B" that is 1 + 21 + 1 = 23.
                    throw new IllegalStateException(androidx.fragment.app.a_2.a(new StringBuilder(length + 21 + otherLength),
                            apiName, " cannot be used with ", otherApiName));
                }
                signInModeApi = api;
            }
        }
        if (signInModeApi != null) {
            boolean equals = requiredScopes.equals(impliedScopes);
            Object[] args = {signInModeApi.c};
            if (!equals) {
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        args));
            }
        }
        // The mode is computed from all built clients before the client object is created with
        // them.
        int signInMode = l_2.n(clients.values(), true);
        com.google.android.gms.common.api.c_2 newClient = new l_2(activity, new ReentrantLock(), mainLooper, clientSettings, availability,
                signInClientBuilder, apiFlags, connectionCallbacks, failedListeners, clients, -1, signInMode, clientCallbacksList);
        Set<com.google.android.gms.common.api.c_2> allClients = com.google.android.gms.common.api.c_2.a;
        // The shared client set is static, so it is updated under its own lock. apiClient is
        // assigned only after registration.
        synchronized (allClients) {
            allClients.add(newClient);
        }
        apiClient = newClient;

        // silent sign-in, using the saved result when it is still valid
        Context context = newClient.i();
        com.google.android.gms.common.api.a_2.g_2 signInClientKey = Auth.zzh;
        // Reads the options back from the sign-in client found under Auth.zzh, not from the local
        // options object, so the eligibility test uses what the client actually holds.
        GoogleSignInOptions clientOptions = ((SignInClientImpl) newClient.f(signInClientKey)).options;
        com.google.android.gms.common.logging.Logger logger = SignInHelper.logger;
        logger.debug("silentSignIn()");
        logger.debug("getEligibleSavedSignInResult()");
        Objects.requireNonNull(clientOptions, "null reference");
        Storage store = Storage.getInstance(context);
        GoogleSignInOptions savedOptions;
        // Storage fields are read under the store's lock.
        synchronized (store) {
            savedOptions = store.options;
        }
        GoogleSignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.c;
            Account requestedAccount = clientOptions.c;
            // A saved result is reused only if these four tests pass. Both accounts must be null
            // or equal, and clientOptions.e must be false. If clientOptions.d is set, the saved d
            // must be set with an equal g. Finally, the saved h() scopes must include every
            // requested one.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.e
                    && (!clientOptions.d || savedOptions.d && com.google.android.gms.common.internal.Objects.equal(clientOptions.g, savedOptions.g))
                    && new HashSet<>(savedOptions.h()).containsAll(new HashSet<>(clientOptions.h()))) {
                Storage accountStore = Storage.getInstance(context);
                GoogleSignInAccount savedSignIn;
                synchronized (accountStore) {
                    savedSignIn = accountStore.account;
                }
                // The saved account is also refused unless the current time in seconds is more
                // than 300 below its h value. With h = 10000, time 9699 passes, while 9700 or
                // later falls back to a silent sign-in.
                if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.h - 300L) {
                    savedResult = new GoogleSignInResult(savedSignIn, Status.f);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        OptionalPendingResultImpl pendingResult;
        if (savedResult != null) {
            logger.debug("Eligible saved sign in result found");
            com.google.android.gms.common.internal.h_2.j(savedResult, "Result must not be null");
            // Wrapping the saved result in an already-completed pending result lets both branches
            // yield the same OptionalPendingResultImpl type.
            BasePendingResult result = new ImmediatePendingResult(newClient, 1);
            result.setResult(savedResult);
            pendingResult = new OptionalPendingResultImpl<>(result);
        } else {
            logger.debug("trySilentSignIn()");
            // No reusable result, so a silent sign-in request is queued through the new client.
            com.google.android.gms.common.api.internal.b_2 silentSignIn = newClient.d(new com.google.android.gms.auth.api.signin.internal.b_2(newClient,
                    context, clientOptions));
            pendingResult = new OptionalPendingResultImpl<>(silentSignIn);
        }

        // A ready result is taken with a zero wait and handled synchronously, inside linkAccount.
        if (pendingResult.result.isReady()) {
            if (!pendingResult.result.isReady()) {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            this.handleSignInResult((GoogleSignInResult) pendingResult.result.await(0L, unit));
        } else {
            // When the result is still pending, a callback is registered for the silent result and
            // the interactive sign-in screen is started too. Either may reach handleSignInResult.
            com.google.android.gms.common.api.ResultCallback resultListener = new com.google.android.gms.common.api.ResultCallback() {
                @Override
                public void onResult(Result result) {
                    GoogleSignInResult signInResult = (GoogleSignInResult) result;

                    handleSignInResult(signInResult);
                }
            };

            pendingResult.result.setResultCallback(resultListener);

            com.google.android.gms.common.api.c_2 currentClient = apiClient;
            activity.startActivityForResult(SignInHelper.getSignInIntent(currentClient.i(),
                    ((SignInClientImpl) currentClient.f(signInClientKey)).options), RC_SIGN_IN);
        }
    }

    @Override
    public void signIn(Activity activity, Service service, ExternalAuthProvider.ResultCallback callback)
    {
        // The link flag is always true here, so a result from signIn is posted with
        // linkToCurrentAccount set.
        linkAccount(activity, service, true, null, callback);
    }

    /**
     * Returns null when no reference exists, the activity was collected, or it is finishing. The
     * finishing case also drops the reference so later calls skip the lookup.
     */
    public final Activity getActivity()
    {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null && activity.isFinishing()) {
            activityRef = null;
            activity = null;
        }

        return activity;
    }

    public final void handleSignInResult(GoogleSignInResult r)
    {
        // With no live activity the attempt is abandoned: the client gets c(), and both flags are
        // reset so a later linkAccount can start again.
        if (getActivity() == null) {
            activityRef = null;
            if (apiClient != null) {
                try { apiClient.c(); } catch (Throwable ignored) {}
            }
            signInInProgress = false;
            resolvingError = false;
            return;
        }
        // Cleared before branching, so a new attempt can start whether the status passes or not.
        signInInProgress = false;
        if (r.status.h()) {
            GoogleSignInAccount account = r.account;
            JsonObject data = new JsonObject();

            // AuthType is always the signup scope name, even when linking; linking is signalled
            // only by the linkToCurrentAccount property below.
            data.addProperty("Provider", "google");
            data.addProperty("AuthType", ExternalSystemRepository.ExternalSystemScope.signup.name());
            data.addProperty("Id", account.b);
            data.addProperty("Email", account.d);
            data.addProperty("FirstName", account.k);
            data.addProperty("LastName", account.l);
            data.addProperty("DisplayName", account.e);
            Uri image = account.f;
            // ProfileImageUrl is left out entirely when the account has no image.
            if (image != null)
                data.addProperty("ProfileImageUrl", image.toString());

            if (linkAccount) {
                data.addProperty("linkToCurrentAccount", true);
            }

            // Nulled before the request so a late RC_SIGN_IN result is ignored by
            // onActivityResult. The service and callback are then copied to locals for the
            // subscription.
            apiClient = null;
            Service service = this.service;
            ExternalAuthProvider.ResultCallback callback = this.callback;
            RestRequest request = new RestRequest(service, "ExternalAuth/AuthPerson");
            request.setPostData(data);
            // Observed on the main thread so both consumers run there.
            Single response = request.execute().observeOn(AndroidSchedulers.mainThread());
            // Two consumers over the same callback, told apart by their int argument; the first
            // receives the response and the second the error.
            AuthResponseConsumer resultConsumer = new AuthResponseConsumer(callback, 2);
            AuthResponseConsumer errorConsumer = new AuthResponseConsumer(callback, 3);
            response.subscribe(new ConsumerSingleObserver<>(resultConsumer, errorConsumer));
        }
        else {
            Status status = r.status;
            // A status code of 12501 ends the attempt without any message.
            if (status.b != 12501)
            {
                String message = status.c;
                // Uses the status's own text when it has no message, so showError never receives
                // null from here.
                if (null == message) {
                    message = status.toString();
                }
                showError(message);
            }
        }
    }

    /**
     * The message itself goes only to the log; the user sees a fixed generic toast. A null or
     * empty message, or no live activity, shows nothing.
     */
    public final void showError(String msg) {

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;

        if (TextUtils.isEmpty(msg))
            return;

        Logger.error(GoogleAuthProvider.class.getSimpleName(), msg);
        Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RC_SIGN_IN results with a live client are handled. Clearing resolvingError lets the
        // failure listener launch a new resolution later.
        if (requestCode == RC_SIGN_IN && apiClient != null)
        {
            resolvingError = false;
            handleSignInResult(SignInHelper.getSignInResultFromIntent(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] results)
    {
        // The permission arrays are not inspected. The check is repeated directly, and sign-in
        // restarts with the stored service, flag and callback when GET_ACCOUNTS is granted or the
        // platform is older than M. linkAccount's own in-progress check still applies.
        Activity activity = this.getActivity();
         if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                 || PermissionCheck.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED))
         {
             linkAccount(activity, service, linkAccount, null, callback);
         }
    }
}
