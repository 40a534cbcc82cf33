/*
 * Takes an ExternalAuthProvider from an RxJava stream and starts either an account link or a
 * sign-in with the owning controller's activity and service. The action given at construction
 * decides which one, and each call gets a callback built around this consumer.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import auth.external.ExternalAuthProvider;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public class SignupActionConsumer implements Consumer<ExternalAuthProvider> {

    public final ArticleHtmlController owner;
    public final String action;
    public final String source;

    public SignupActionConsumer(ArticleHtmlController owner, String action, String source) {
        this.owner = owner;
        this.action = action;
        this.source = source;
    }

    @Override
    public void accept(ExternalAuthProvider externalAuthProvider) throws Exception {
        // Only the exact string "signup" links an account; any other action, null included, goes
        // to plain sign-in.
        if ("signup".equals(action)) {
            Service service = owner.service;
            // The boolean argument is true only when the current service is not a device account.
            externalAuthProvider.linkAccount(owner.activity, service, !service.isDeviceAccount(), null, new ExternalAuthCallback(this));
        } else {
            externalAuthProvider.signIn(owner.activity, owner.service, new app.handlers.ExternalAuthCallback(this));
        }
    }
}
