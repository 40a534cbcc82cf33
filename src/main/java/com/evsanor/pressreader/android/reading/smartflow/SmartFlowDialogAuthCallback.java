/*
 * Sends the outcome of an external sign-in to the SmartFlow dialog's script. Failure calls
 * TextViewAPI.processExternalAuth() with no argument, and success passes the access token to it
 * quoted.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import auth.external.ExternalAuthProvider;

public class SmartFlowDialogAuthCallback implements ExternalAuthProvider.ResultCallback {

    public final SmartFlowDialog parent;

    public SmartFlowDialogAuthCallback(SmartFlowDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String message) {
        parent.runJs("TextViewAPI.processExternalAuth()");
    }

    @Override
    public void onResult(String accessToken, boolean success) {
        parent.runJs("TextViewAPI.processExternalAuth('" + accessToken + "')");
    }
}
