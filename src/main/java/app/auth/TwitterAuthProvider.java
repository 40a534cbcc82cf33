/*
 * Twitter sign-in provider built on BaseAuthProvider. The constructor creates the shared Twitter
 * SDK instance once from app resources. linkAccount runs the SDK's authorize flow, or
 * BaseAuthProvider's own flow when TwitterCore.getInstance throws IllegalStateException, and sends
 * the token and secret to BaseAuthProvider.authorizeToken. onActivityResult hands the login
 * screen's result to the handler held by authClient, which ends in the same callback. authClient
 * exists only while an authorization is in flight.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;

import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import java.util.concurrent.atomic.AtomicReference;

import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import com.twitter.sdk.android.core.Logger;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.identity.AuthHandler;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterAuthProvider extends BaseAuthProvider
{
    /**
     * Non-null only between authorize and its success or failure; onActivityResult returns at once
     * while it is null.
     */
    public TwitterAuthClient authClient;

    public TwitterAuthProvider(Context context)
    {
        super("twitter", context.getString(R.string.auth_twitter), context.getString(R.string.onboarding_authorization_twitter), true);

        // Any setup error is printed and swallowed, so the provider is still constructed and keeps
        // its base-class behaviour.
        try {
            Context applicationContext = context.getApplicationContext();
            TwitterAuthConfig config = new TwitterAuthConfig(context.getString(R.string.twitter_app_id),
                    context.getString(R.string.twitter_app_secret));
            TwitterConfig sdkConfig = new TwitterConfig(applicationContext, null, config, null, null, null);
            Logger defaultLogger = Twitter.DEFAULT_LOGGER;
            // The class lock and null check mean only the first constructed provider creates the
            // shared Twitter instance; later ones keep the existing configuration.
            synchronized (Twitter.class) {
                if (Twitter.instance == null) {
                    Twitter.instance = new Twitter(sdkConfig);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void linkAccount(final Activity activity, final Service service, final boolean linkAccount, String customAuthUrl, final ExternalAuthProvider.ResultCallback callback)
    {
        // Reset first so a fallback or an error return leaves no client from an earlier attempt.
        authClient = null;
        try {
            // If the SDK core is not set up, the base sign-in flow runs instead of the Twitter
            // login below. Any other error aborts the attempt.
            TwitterCore.getInstance();
        } catch (IllegalStateException e) {
            // fall back to the base sign-in flow
            super.linkAccount(activity, service, linkAccount, customAuthUrl, callback);
            return;
        }  catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // Always true, because authClient was just set to null, so each call authorizes with a new
        // client.
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }

        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result result) {
                // Cleared first in both callbacks, so onActivityResult ignores any later result
                // for this attempt.
                authClient = null;
                TwitterSession session = (TwitterSession) result.data;
                // Token and secret are joined with "$"; token "abc" and secret "xyz" give
                // "abc$xyz".
                String token = String.format("%s$%s", session.getAuthToken().token,
                        session.getAuthToken().secret);
                // Uses the signup scope in both cases; linkAccount decides between linking and
                // signing up.
                BaseAuthProvider.authorizeToken(service, id, token, ExternalSystemRepository.ExternalSystemScope.signup, linkAccount, callback);
            }
            @Override
            public void failure(TwitterException e) {
                authClient = null;
                String errorMsg = e.getMessage();
                // Auth errors whose message contains "request was canceled" or equals "Authorize
                // failed." end silently. Every other failure, including one with a null message,
                // goes to callback.onError.
                if (e instanceof TwitterAuthException && !TextUtils.isEmpty(errorMsg)) {
                    if (errorMsg.contains("request was canceled")) {
                        return;
                    }
                    if (errorMsg.equals("Authorize failed.")) {
                        return;
                    }
                }
                callback.onError(errorMsg);
            }
        });
    }

    @Override
    public int getOrder() {
        return R.drawable.ic_twitter;
    }

    @Override
    public int getButtonLayout() {
        return R.drawable.ic_twitter_icon;
    }

    @Override
    public String getSubtitle(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }

    @Override
    public int getIconRes() {
        return R.color.blue;
    }

    @Override
    public int getLabelRes() {
        return R.color.blue;
    }

    @Override
    public int getColor() {
        return R.color.white;
    }

    @Override
    public int getSortOrder() {
        return R.color.twitter_color;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (authClient == null)
            return;

        // request code of the Twitter login screen
        if (requestCode != 140)
            return;

        // Delivers the login result to the pending handler directly.
        TwitterAuthClient client = this.authClient;
        Logger logger = Twitter.getLogger();
        String message = "onActivityResult called with " + requestCode + " " + resultCode;
        if (logger.isLoggable(3)) {
            Log.d("Twitter", message, null);
        }
        // With no handler stored, the result is logged as unexpected and dropped.
        Object current = ((AtomicReference) client.authState.authHandlerRef).get();
        boolean handled = false;
        if (current == null) {
            if (Twitter.getLogger().isLoggable(6)) {
                Log.e("Twitter", "Authorize not in progress", null);
            }
            return;
        }
        AuthHandler handler = (AuthHandler) ((AtomicReference) client.authState.authHandlerRef).get();
        if (handler == null)
            return;

        // Only a handler waiting for this request code consumes the result; a mismatch leaves it
        // pending.
        if (handler.requestCode == requestCode) {
            Callback<TwitterSession> sessionCallback = handler.callback;
            if (sessionCallback != null) {
                // On success a session is built from the "tk", "ts", "screen_name" and "user_id"
                // extras, with the id defaulting to 0 when absent, and success passes it on to
                // authorizeToken.
                if (resultCode == Activity.RESULT_OK) {
                    String token = data.getStringExtra("tk");
                    String secret = data.getStringExtra("ts");
                    String screenName = data.getStringExtra("screen_name");
                    long userId = data.getLongExtra("user_id", 0L);
                    sessionCallback.success(new Result(new TwitterSession(new TwitterAuthToken(token,
                            secret), userId, screenName), null));
                } else if (data != null && data.hasExtra("auth_error")) {
                    sessionCallback.failure((TwitterAuthException) data.getSerializableExtra("auth_error"));
                } else {
                    // This message matches the one ignored in failure, so a non-OK result without
                    // "auth_error" ends silently.
                    sessionCallback.failure(new TwitterAuthException("Authorize failed."));
                }
            }
            handled = true;
        }
        // The handler reference is cleared only after a matching result, which ends the
        // authorization.
        if (handled) {
            ((AtomicReference) client.authState.authHandlerRef).set(null);
        }
    }
}
