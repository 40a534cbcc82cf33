/*
 * Glide listener for the toolbar masthead image on the radio screen. When the load fails, it shows
 * the fragment's text title again and removes the masthead (GONE), undoing the swap made before
 * the load began. A successful load changes nothing. Both callbacks return false, so Glide still
 * applies its own handling to the target.
 */
package app.radio.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleImageListener implements RequestListener<Drawable> {
   public final RadioListenFragment fragment;

   public ArticleImageListener(RadioListenFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
      Intrinsics.checkParameterIsNotNull(model, "model");
      Intrinsics.checkParameterIsNotNull(target, "target");
      // Either view may be null, so each one is checked before its visibility changes.
      TextView toolbarTitle = this.fragment.toolbarTitle;
      if (toolbarTitle != null) {
         toolbarTitle.setVisibility(View.VISIBLE);
      }

      ImageView toolbarMasthead = this.fragment.toolbarMasthead;
      if (toolbarMasthead != null) {
         toolbarMasthead.setVisibility(View.GONE);
      }

      return false;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      Intrinsics.checkParameterIsNotNull(model, "model");
      Intrinsics.checkParameterIsNotNull(target, "target");
      Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
      return false;
   }
}
