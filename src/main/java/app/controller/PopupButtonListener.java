package app.controller;

import android.view.View;

import app.di.AppComponent4;

/**
 * The buttons of the start-screen prompt on the news feed: yes (kind 0) makes the news feed the
 * screen the app opens on, no (kind 1) keeps it; either answer stops the asking and slides the
 * prompt and its tint away.
 */
public final class PopupButtonListener implements View.OnClickListener {
    public final View popup;
    public final NewsFeedController host;
    public final int popupHeight;
    public final View tint;
    public final int kind;

    public PopupButtonListener(View popup, NewsFeedController host, int popupHeight, View tint, int kind) {
        this.popup = popup;
        this.host = host;
        this.popupHeight = popupHeight;
        this.tint = tint;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        android.content.SharedPreferences.Editor editor = AppComponent4.getInstance().getUserSettings().preferences.edit();
        if (kind == 0) {
            editor.putString("user_start_activity", "Newsfeed");
        }
        editor.putInt("user_start_activity_ask", 0).apply();
        popup.startAnimation(host.createHideAnimation(popupHeight, tint, popup));
    }
}
