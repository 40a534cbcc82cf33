package app.bundles2

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * One row of the bundle purchase list, in the order the bundles screen builds them: groups of
 * bundles with their publications, single-issue offers, then a spacer and the footer.
 */
sealed class BundleListItem {

    /** A row that stands for one bundle, which is what the list sorts by. */
    interface BundleEntry {
        val bundle: Bundle
    }

    /** Non-subscription bundles that hold the shown issue, with the publications they cover. */
    class NewspaperGroup(
        val bundles: List<Bundle>,
        val newspapers: List<HubItem.Newspaper>
    ) : BundleListItem()

    /** A single issue sold through the app store. */
    class IapProductItem(
        val product: IapProduct,
        val response: GetIssuesResponse?,
        val showSingleIssueAsLatest: Boolean
    ) : BundleListItem()

    /** A prepaid subscription offered for one publication's issue. */
    class BundleItem(
        val bundleInfo: NewspaperBundleInfo,
        override val bundle: Bundle,
        val showSingleIssueAsLatest: Boolean
    ) : BundleListItem(), BundleEntry

    /** The bundles offered for one publication, each with that publication's terms. */
    class BundleGroup(
        val bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
        val newspapers: List<HubItem.Newspaper>
    ) : BundleListItem()

    /** Other bundles that cover the same publications; the first bundle leads the section. */
    class NewspaperSection(
        val bundles: List<Bundle>,
        val newspapers: List<HubItem.Newspaper>
    ) : BundleListItem(), BundleEntry {
        override val bundle: Bundle
            get() = bundles.first()
    }

    class Spacer : BundleListItem()

    class Footer : BundleListItem()
}
