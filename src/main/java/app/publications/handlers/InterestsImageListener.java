/*
 * Implements image loading and selection for the interests results view: images are fetched as
 * bitmaps through Glide into a GlideBitmapTarget sized to the requested width, and a selected
 * interest opens its article through the view's view model and is counted as a search interest
 * click.
 */
package app.publications.handlers;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import app.di.AppComponent4;
import app.model.Interest;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterestsImageListener implements InterestImageLoader.Listener {

    public final SearchResultsInterestsView view;

    @Override
    public void loadImage(String url, int width, Function1<? super Bitmap, Unit> callback) {
        RequestBuilder request = Glide.with(view.getContext()).asBitmap().load(url);
        // The callback runs once the bitmap is ready; the target does not override onLoadFailed,
        // so a failed load never calls it.
        request.into(new GlideBitmapTarget(callback, width));
    }

    @Override
    public void onPublicationSelected(Interest interest) {
        SearchResultsViewModel viewModel = view.viewModelRef.get();
        if (viewModel != null) {
            viewModel.openArticle(interest);
        }
        // The interest click is tracked even if the view model was already collected.
        AppComponent4.getInstance().networkMonitor.searchInterestClick(false);
    }

    public InterestsImageListener(SearchResultsInterestsView view) {
        this.view = view;
    }
}
