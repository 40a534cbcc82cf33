/*
 * Acts both as a link click listener and as an Rx consumer, with kind selecting the consumer
 * behaviour. onLinkClick maps three in-app scheme links to URLs from the about-info settings, then
 * opens the result, or the unchanged text, through the page cache.
 */
package app.article3;

import android.content.Context;

import app.di.AppComponent4;

import app.settings.FeedbackEmailHelper;

import app.settings2.AppConfig;

import pj.LinkClickMovement;

import io.reactivex.functions.Consumer;

public final class LinkHandler implements LinkClickMovement.OnLinkClickListener, Consumer {

    public final int kind;

    public final Context context;

    @Override
    public void onLinkClick(String textUrl) {
        Context context = this.context;
        AppConfig settings = AppComponent4.getInstance().getAppSettings();
        // Switching on hashCode and confirming with equals maps only exact matches; any other
        // text, including one that shares a hash, passes through unchanged.
        switch (textUrl.hashCode()) {
            case 1389679787:
                if (textUrl.equals("pressreader://terms-of-use")) {
                    textUrl = settings.aboutInfoSettings.legalUrl;
                }
                break;
            case -1227335732:
                if (textUrl.equals("pressreader://fair-usage")) {
                    textUrl = settings.aboutInfoSettings.fairUsage;
                }
                break;
            case -444292620:
                if (textUrl.equals("pressreader://privacy")) {
                    textUrl = settings.aboutInfoSettings.privacyPolicyUrl;
                }
                break;
        }
        AppComponent4.getInstance().getPageCache().openUrl(context, textUrl);
    }

    @Override
    public void accept(Object value) {
        // Kind 1 expects a String and sends it as feedback. Every other kind expects a Throwable,
        // prints it and sends feedback with null, and a value of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 1:
                String it2 = (String) value;
                Context context3 = this.context;
                FeedbackEmailHelper.sendFeedbackEmail(it2, context3);
                return;
            default:
                Throwable it = (Throwable) value;
                Context context2 = this.context;
                it.printStackTrace();
                FeedbackEmailHelper.sendFeedbackEmail(null, context2);
                return;
        }
    }

    public LinkHandler(Context context, int i) {
        this.kind = i;
        this.context = context;
    }
}
