/*
 * Shows a feed card that holds a list of banners, chosen by whether fine location permission is
 * granted and whether the app may still ask for it. bind casts the holder's view to BannersView
 * and builds the list with getBanners. It wraps the list in an adapter whose events go back to
 * that view, then sets padding, a theme background colour and elevation. To decide whether the app
 * may still ask, the code finds the Activity behind the view's context and reads a
 * shared-preferences flag kept for the permission.
 */
package app.hub.banners

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.article.card.ParallaxViewHolder
import app.catalog.mapping.BannerEligibility
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import app.di.AppComponent4 as AppComponent
import app.feed.FlowBlockListener
import app.publications.handlers.BannersEventAdapter
import app.items.DividerItem
import pdf.odyssey.PdfDocumentController
import app.publications.adapters.BannerAdapter as MenuItem2
import app.reading2.PageSelector
import app.resources.ScreenUtils
import app.settings2.AppConfig

class BannersHolder(val view: View) : ParallaxViewHolder<DividerItem>(view) {

    /**
     * Builds the banner list from the location permission state; [first] and [second] are not used.
     */
    fun getBanners(context: Application, first: BannerEligibility?, second: BannerEligibility?): List<HubItem> =
        HubItem.buildBannerList(isLocationPermissionsGranted(context), isLocationPermissionsAvailable(), null, null, null)

    override fun bind(
        service: Service,
        model: DividerItem,
        listener: FlowBlockListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        // The cast throws ClassCastException if the holder was created with any view other than
        // BannersView.
        val bannerView = view as BannersView
        val app = bannerView.context.applicationContext as Application
        val inheritedAction = { bind(service, model, listener, pdfDocumentController, articlePreviewLayoutManager, mode) }
        AppComponent.getInstance()
        // Both eligibility arguments are passed as null because getBanners ignores them.
        val list = getBanners(app, null, null)
        val bannerAdapter = MenuItem2(list)
        bannerAdapter.listener = BannersEventAdapter(bannerView)
        bannerView.adapter = bannerAdapter

        val dpHz = ScreenUtils.dpToPx(14)
        val dpVert = ScreenUtils.dpToPx(16)
        bannerView.setPadding(dpHz, dpVert, dpHz, dpVert)

        // A styled-attributes array must be recycled after reading. If the theme does not define
        // the attribute, the colour falls back to white.
        val attrs = bannerView.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
        val backgroundColor = attrs.getColor(0, Color.WHITE)
        attrs.recycle()
        bannerView.setBackgroundColor(backgroundColor)
        bannerView.elevation = ScreenUtils.dpToPxFloat(2f)
    }

    private fun isLocationPermissionsGranted(app: Application): Boolean {
        // Before API 23, permissions are granted at install time, so the permission counts as
        // granted.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(
                    app,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
    }

    // False when there is no activity, or when the permission was asked before and may not be asked again.
    private fun isLocationPermissionsAvailable(): Boolean {
        // If no Activity is found, the elvis operator makes the result false.
        return activity(view.context)?.let { activity ->
            val sp = activity.applicationContext.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
            // The default of false means the flag was never stored, so the permission is treated
            // as still available.
            val needAskOnce = sp.getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false)
            if (!needAskOnce) {
                return true
            }

            val needRateBefore =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After asking once, a rationale of false means the prompt will not show
                    // again. For example, flag true and rationale false give needRateBefore true,
                    // so the method returns false.
                    !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                } else {
                    // Below API 23 the rationale check does not exist, so once the flag is set the
                    // permission counts as unavailable.
                    true
                }

            return !needRateBefore
        } ?: false
    }

    private fun activity(context: Context): Activity? {
        var ctx = context
        // This follows the baseContext chain, because the view's context may wrap the Activity.
        // The loop ends at the first context that is not a ContextWrapper and returns null.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    override fun bind() {

    }

}
