/*
 * A floating action button that follows the sync manager's current MirovikInfo and redraws its
 * hotspot icon on each update. Every constructor routes clicks and registers activity lifecycle
 * callbacks. Attaching to a window draws the current status and subscribes. Detaching disposes the
 * subscription, clears the sync manager's disposables and unregisters the lifecycle callbacks.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ui.events.ClickRouter;

import com.bdfm.bdmag.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.common.NetworkUtils;

import app.settings2.AppConfig;

import app.di.AppComponent4;

import app.dispatch2.TaskRouter;

import dralalia.MirovikInfo;

import mirovik.HotSpotLifecycleCallbacks;

import io.reactivex.disposables.Disposable;

import garsanor.AppSettings;

/**
 * Shows the hotspot icon tinted by the mirovik state and hides it when hotzones are off or there
 * is no connection.
 */
public class HotSpotFloatingButton extends FloatingActionButton {
   public static final int DEFAULT_STATE = 0;
   public AppSettings.ChangeListener hotSpotCallback;
   public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
   public Disposable subscription;

   public HotSpotFloatingButton(Context context) {
      super(context);
      this.registerCallbacks(context);
   }

   public HotSpotFloatingButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.registerCallbacks(context);
   }

   public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.registerCallbacks(context);
   }

   /**
    * Shared by all three constructors. The change listener forwards each pair to updateIcon. The
    * lifecycle callbacks are registered on the application, so they see every activity rather than
    * only this view's.
    */
   public final void registerCallbacks(Context context) {
      this.setOnClickListener(new ClickRouter(this));
      this.hotSpotCallback = pair -> updateIcon((Pair<MirovikInfo, Boolean>) pair);
      this.lifecycleCallbacks = new HotSpotLifecycleCallbacks(this);
      ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      MirovikInfo info = AppComponent4.getInstance().getSyncManager().currentStatus;
      // Draws from the status already held, before any callback arrives. A subscription still live
      // from an earlier attach is kept rather than duplicated.
      this.updateIcon(new Pair<>(info, Boolean.FALSE));
      Disposable current = this.subscription;
      if (current == null || current.isDisposed()) {
         this.subscription = AppComponent4.getInstance().getSyncManager().subscribe(this.hotSpotCallback);
      }

   }

   @Override
   public void onDetachedFromWindow() {
      this.subscription.dispose();
      AppComponent4.getInstance().getSyncManager().clearDisposables();
      ((Application) this.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
      super.onDetachedFromWindow();
   }

   /**
    * The icon shows only when hotspots are enabled in feature flags, a pair is given, sponsorship
    * is nonzero and there is a connection; otherwise the button hides. Sponsorship 4 tints it
    * restricted, 1 tints it active, and any other nonzero value such as 2 tints it inactive. The
    * Boolean half of the pair is not read here.
    */
   public void updateIcon(Pair<MirovikInfo, Boolean> pair) {
      AppConfig.FeatureFlags mirovikSettings = AppComponent4.getInstance().getAppSettings().featureFlags;
      if (mirovikSettings.isHotspotsEnable && pair != null && pair.first.sponsorship != 0 && NetworkUtils.isConnected()) {
         AppSettings settings = AppComponent4.getInstance().getSyncManager();
         MirovikInfo info = pair.first;
         int color = settings.context.getResources().getColor(R.color.hotspot_inactive);
         int state = info.sponsorship;
         if (state == 4) {
            color = settings.context.getResources().getColor(R.color.hotspot_restricted);
         } else if (state == 1) {
            color = settings.context.getResources().getColor(R.color.hotspot_active);
         }

         // mutate gives this button its own drawable state, so tinting does not alter the shared
         // resource drawable used elsewhere.
         Drawable drawable = DrawableCompat.wrap(settings.context.getResources().getDrawable(R.drawable.i_hotspot).mutate());
         drawable.setTint(color);
         this.setImageDrawable(drawable);
         this.show(null);
      } else {
         this.hide(null);
      }
   }
}
