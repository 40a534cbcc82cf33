/*
 * Loads interest images through Glide as bitmaps and routes interest clicks to the shared
 * adapter's view model. Each loadImage call builds a BitmapTarget that hands the decoded bitmap to
 * the caller's onLoaded callback.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.publications.handlers.InterestImageLoader
import app.model.Interest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import app.di.AppComponent4

internal class GlideImageLoader(
    private val adapter: SearchResultsArticlesAdapter,
    private val group: ViewGroup
) : InterestImageLoader.Listener {

    override fun loadImage(
        url: String,
        size: Int,
        onLoaded: (Bitmap) -> Unit
    ) {
        Glide
            .with(group.context)
            .asBitmap()
            .load(url)
            .into(BitmapTarget(
                onLoaded,
                size
            ))
    }

    override fun onPublicationSelected(interest: Interest) {
        adapter.viewModelRef.get()?.openArticle(interest)
        // The interest click is tracked even when the view model is gone and the article is not
        // opened.
        AppComponent4.getInstance().networkMonitor.searchInterestClick(true)
    }

    private class BitmapTarget(
        private val onLoaded: (Bitmap) -> Unit,
        size: Int
    ) : CustomTarget<Bitmap>(
        size,
        Target.SIZE_ORIGINAL
    ) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            onLoaded(resource)
        }

        /**
         * The target keeps no reference to the bitmap or a view, so clearing has nothing to
         * release.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
