/*
 * Base for external sign-in providers. signIn and linkAccount both go through startAuth, which
 * fetches the service's auth token off the main thread and then, on the main thread, hands it to
 * ExternalAuthStep to open the provider's web dialog. The static authorizeToken posts a provider
 * token to the server and reports back through AuthResultHandler. The subscriptions made by
 * startAuth are collected in disposables, which all calls on one provider share.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.internal.operators.single.SingleFromCallable;

import app.dispatch.ActionDispatcher;

import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseAuthProvider implements ExternalAuthProvider {
    /**
     * Holds each startAuth subscription so they can be disposed of together with the provider.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public String id;
    public boolean signupAllowed;
    public String title;
    public String description;

    /**
     * The scope is sent by name() and the flag as a JSON boolean. The returned Disposable is not
     * added to disposables, so the caller owns it.
     */
    public static Disposable authorizeToken(Service service, String str, String str2, ExternalSystemRepository.ExternalSystemScope externalSystemScope, boolean z, ExternalAuthProvider.ResultCallback resultCallback) {
        String name = externalSystemScope.name();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("provider", str);
        jsonObject.addProperty("token", str2);
        jsonObject.addProperty("linkToCurrentAccount", Boolean.valueOf(z));
        jsonObject.addProperty("authType", name);
        RestRequest restRequest = new RestRequest(service, "ExternalAuth/AuthorizeToken");
        restRequest.setBody(jsonObject);
        // Results are observed on the main thread, with kind 0 handling the body and kind 1 the
        // error for the same callback.
        return restRequest.post().observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthResultHandler(resultCallback, 0), new AuthResultHandler(resultCallback, 1));
    }

    /**
     * The boolean argument is not stored, so signupAllowed stays false unless it is assigned
     * elsewhere.
     */
    public BaseAuthProvider(String str, String str2, String str3, boolean z) {
        this.id = str;
        this.title = str2;
        this.description = str3;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getProviderName() {
        // Returns description, not title.
        return this.description;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getId() {
        return this.id;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getTitle() {
        return this.title;
    }

    @Override // auth.external.ExternalAuthProvider
    public void signIn(Activity activity, Service service, ExternalAuthProvider.ResultCallback resultCallback) {
        // Plain sign-in always links to the current account, uses the sharing scope and sends no
        // command.
        startAuth(activity, service, true, ExternalSystemRepository.ExternalSystemScope.sharing, null, resultCallback);
    }

    @Override // auth.external.ExternalAuthProvider
    public void linkAccount(Activity activity, Service service, boolean z, String str, ExternalAuthProvider.ResultCallback resultCallback) {
        startAuth(activity, service, z, ExternalSystemRepository.ExternalSystemScope.signup, str, resultCallback);
    }

    @Override // auth.external.ExternalAuthProvider
    public void setPrimary(boolean z) {
    }

    public final void startAuth(Activity activity, Service service, boolean z, ExternalSystemRepository.ExternalSystemScope externalSystemScope, String str, ExternalAuthProvider.ResultCallback resultCallback) {
        // DataFetcher kind 0 calls AuthService.getAuthToken, so the Single emits that token, which
        // ExternalAuthStep receives as its String.
        SingleFromCallable asyncRequest = new SingleFromCallable(new DataFetcher(service, 0));
        // Errors from the token fetch go to ActionDispatcher.PRINT_STACK_TRACE rather than to
        // resultCallback, so the callback hears nothing about them.
        Disposable subscribe = asyncRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExternalAuthStep(this, activity, service, externalSystemScope, z, str, resultCallback), ActionDispatcher.PRINT_STACK_TRACE);
        this.disposables.add(subscribe);
    }

    @Override // auth.external.ExternalAuthProvider
    public void onRequestPermissionsResult(String[] strArr, int[] iArr) {
    }

    @Override // auth.external.ExternalAuthProvider
    public void onActivityResult(int i, int i2, Intent intent) {
    }
}
