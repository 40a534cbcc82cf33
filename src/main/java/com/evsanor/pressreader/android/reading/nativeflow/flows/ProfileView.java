/*
 * Profile variant of the flow block list that also lets the user replace the profile cover image.
 * The constructor adds a change-cover button, whose clicks go to a ViewClickListener bound to this
 * view, and a progress spinner tinted white. uploadCover streams the chosen image and chains a
 * second call, given the crop settings, through ChainedFunction. It then maps the response to an
 * image id and hands the result or the error to ProfileMenuCallback on the main thread.
 * showProgress swaps button and spinner so only one is visible.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import app.feed.FlowBlockListener;
import app.feed.ProfileMenuCallback;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ImageUploader;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.dispatch.Logger;

import api.ChainedFunction;

import app.mapping.ResponseMapper;

import app.publications4.ViewClickListener;

import app.reading2.PageSelector;

import java.io.InputStream;

import pdf.odyssey.PdfDocumentController;

import services.ServiceHolder;

public class ProfileView extends FlowBlockListView {
    public final View changeCoverButton;
    public final ProgressBar progressBar;
    public static final int DEFAULT_SOURCE = 0;
    public boolean coverEditable;

    public ProfileView(NativeSmartFlow rootView,
                       FlowBlockListener callback,
                       PdfDocumentController pdfController,
                       PageSelector pageProvider) {
        super(rootView, ArticleHtmlController.ViewMode.Profile, callback, pdfController, pageProvider);
        changeCoverButton = findViewById(R.id.change_cover);
        // coverEditable has no initializer and is not set before this line, so the button starts
        // hidden.
        changeCoverButton.setVisibility(coverEditable ? View.VISIBLE : View.GONE);
        changeCoverButton.setOnClickListener(new ViewClickListener(this));
        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Showing progress hides the change-cover button, and hiding progress shows it again.
     */
    public final void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        changeCoverButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isListenEnabled() {
        return false;
    }

    public void uploadCover(Uri uri) {
        showProgress(true);
        InputStream inputStream = null;
        // A failed open is only logged and leaves inputStream null, so no upload is started.
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            Logger.error("NativeSmartFlow", e.getMessage());
        }
        if (inputStream != null) {
            Service service = ServiceHolder.getService();
            // Crop settings passed to the chained call: a scale of 17 and a translate of 0, 0.
            JsonObject cropForProfileJson = new JsonObject();
            cropForProfileJson.addProperty("scale", 17);
            JsonObject translate = new JsonObject();
            translate.addProperty("x", 0);
            translate.addProperty("y", 0);
            cropForProfileJson.add("translate", translate);
            // The subscription joins disposables, to be released with the view's other
            // subscriptions. The callback built with 0 receives the mapped image id and the one
            // built with 1 receives any error, both on the main thread.
            disposables.add(ImageUploader.uploadImage(service, "channel-bg-images", "image/jpeg", inputStream, null)
                    .flatMap(new ChainedFunction(inputStream, service, cropForProfileJson))
                    .map(ResponseMapper.imageIdMapper)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ProfileMenuCallback(this,0), new ProfileMenuCallback(this,1)));
        }
    }
}
