package com.google.android.play.core.tasks;

/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core, not served by Maven
 * Central): only the members the app calls. The store is never asked, so no update is offered.
 */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
