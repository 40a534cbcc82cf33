/*
 * Adapts CollectionController for a multi-RSS home. It hides the back control and shows the
 * collection menu unless the layout mode is MULTIPLE_RSS_ONLY_TABS. It opens the collections
 * dialog through the parent controller's page controller and dialog router.
 */
package app.rss

import app.controller.pageController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.Result
import app.home.MultipleRssHomeController
import app.settings2.AppConfig
import app.social.CollectionList
import com.bdfm.bdmag.android.R

class RssCollectionController(args: Bundle) : CollectionController(args) {

    /**
     * Left empty, so menu visibility is set only once in onCreateView and never changes with
     * results.
     */
    override fun updateMenuVisibility(result: Result<CollectionList>) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedViewState)
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        val isCollectionMenuVisible =
                appConfig.oemBuildParams.homeLayoutMode != AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS
        view.findViewById<View>(R.id.collection_menu).visibility =
                if (isCollectionMenuVisible) View.VISIBLE else View.GONE
        return view
    }

    override fun showCollectionsDialog(view: View) {
        // The parent must be a MultipleRssHomeController; the cast throws for any other parent.
        val host = parentController as MultipleRssHomeController
        if (host.viewModel.feedType == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            val args = Bundle()
            // When no channel ids are loaded, the Bundle is sent without CHANNEL_CIDS; otherwise
            // the ids are copied into the ArrayList that putStringArrayList requires.
            val cids = host.viewModel.channelCids.value?.value
            if (cids != null) {
                args.putStringArrayList("CHANNEL_CIDS", ArrayList(cids))
            }
            host.pageController.openPage(view, host.dialogRouter, args, 41002)
        } else {
            val args = Bundle()
            host.pageController.openPageDefault(view, host.dialogRouter, args, 41003)
        }
    }
}
