package com.evsanor.pressreader.android.reading.smartflow;

import android.webkit.CookieManager;

/**
 * Gets the web view cookie store ready before a smart-flow page opens, so the page sees and keeps
 * the session cookies.
 */
public final class SmartFlowManager {

    public void prepare() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.flush();
        } catch (Throwable e) {
            // No web view provider: the page then runs without stored cookies.
        }
    }
}
