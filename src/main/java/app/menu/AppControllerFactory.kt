/*
 * Maps each screen the app navigates to onto a concrete controller, class or tag for this build.
 * Most create methods pass their Bundle to a new controller. A few build the Bundle from filter or
 * flag arguments, and several getters and creators throw instead of returning. Choices come from
 * the shared AppConfig: oemBuildParams pick the start, local store and payment screens, and
 * featureFlags pick the sign-in and registration screens. getLocalStoreClass falls back to
 * getStartClass, and createScreenById resolves ids through those getters and the sign-in creator.
 */
package app.menu

import android.os.Bundle
import account.AccountsController
import account.ChangePasswordController
import account.EditPersonalInfoController
import app.account.navigation.PremiumConfirmationFragment
import app.authorization.AuthorizationController
import app.authorization.EmailConsentController
import app.billing3.BillingInfoController
import app.billing3.NotificationsViewController
import app.collections.ui.CollectionsFragment
import app.sollavia.SollaviaFragment
import app.controller.BaseController
import app.controller.ControllerDialog
import app.controller.PaymentConfirmationFragment
import app.exceptions.UnsupportedFeatureException
import app.home.HomeViewController
import app.home.MultipleRssHomeController
import app.login.PhoneViewController
import app.login.PianoLoginFragment
import app.more.FreeTrialExpiredController
import app.more.LibraryViewController
import app.more.MoreController
import app.more.MyLibraryFragment
import app.more.OemOrderViewController
import onboarding.OnboardingFinishedFragment
import onboarding2.OnboardingFragment
import app.payment.ui.BundleFragment
import app.payment.ui.PaymentOptionsDialog
import app.solvetra.OnboardingIntroFragment
import app.publications.ui.OemChannelsDialog
import app.publications4.LocalStoreHubController
import app.publications4.PublicationDetailsController
import app.publications4.PublicationsIssuesFragment
import app.publications4.PublicationsListController
import app.publications4.PublicationsSearchFragment
import app.publications4.SearchResultsController
import app.radio.ui.RadioListenFragment
import app.registration.AlertDialogFragment
import app.registration.UserInfoController
import app.settings2.AppConfig
import app.settings2.AppConfig.HomeLayoutMode.Companion.isRss
import app.trial.TrialBannerFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import screens.ScreenFactory

/**
 * Every method reads appConfig at the moment it is called, so the screens chosen follow the
 * config's values at that time rather than at construction.
 */
class AppControllerFactory(val appConfig: AppConfig) : ScreenFactory {

    override fun getAccountsClass(): Class<*>
        = AccountsController::class.java

    override fun createCollectionsPopup(callbacks: Bundle): BaseController {
        return CollectionsFragment(callbacks)
    }

    override fun getMyLibraryClass(): Class<*>
        = MyLibraryFragment::class.java

    override fun getCampaignLandingTag(): String
        = "CampaignLandingViewController"

    override fun createPaymentOptionsScreen(callbacks: Bundle): BaseController {
        // With bundlesSupported true the result is PaymentOptionsDialog. With it false the same
        // callbacks go to BundleFragment instead.
        return if (appConfig.oemBuildParams.bundlesSupported) PaymentOptionsDialog(callbacks) else BundleFragment(callbacks)
    }

    override fun getDocumentReaderClass(): Class<*>
        = DocumentReaderActivity::class.java

    override fun getFeedScreenTag(): String
        = "NewsfeedViewController"

    override fun createBillingInfoScreen(callbacks: Bundle): BaseController {
        return BillingInfoController(callbacks)
    }

    override fun getHotspotMapClass(): Class<*>?
        {
            // Any read of hotspotMapClass throws, so callers must not touch it, even to compare
            // classes.
            throw RuntimeException("Not hotspotMapClass supported")
        }

    /**
     * Unlike the other tags, which are short names, this one is a fully qualified class name
     * string.
     */
    override fun getSearchTag(): String {
        return "com.evsanor.pressreader.android.publications.viewcontroller.SearchViewController"
    }

    override fun createPaymentConfirmationScreen(bundle: Bundle): BaseController {
        return PaymentConfirmationFragment(bundle)
    }

    override fun createFilteredPublicationsScreen(filter: NewspaperFilter?): BaseController {
        val fragmentBundle = Bundle()
        // A null filter is stored as it is under "filter". The catalog and publications search
        // screens use the same key.
        fragmentBundle.putParcelable("filter", filter)

        return PublicationsIssuesFragment(fragmentBundle)
    }

    override fun createOnboardingFinishedScreen(text: String): BaseController {
        return OnboardingFinishedFragment(text)
    }

    override fun getPageReaderClass(): Class<*>
        = NewspaperView::class.java

    override fun getLocalStoreTag(): String
        = "LocalStoreViewController"

    override fun createFavoritesScreen(bundle: Bundle): BaseController {
        // Throws on every call: this build has no favorites screen to create.
        throw UnsupportedFeatureException("Books not supported in oem.", 0)
    }

    override fun getMoreClass(): Class<*>
        = MoreController::class.java

    override fun createFreeTrialScreen(callbacks: Bundle): BaseController {
        return FreeTrialExpiredController(callbacks)
    }

    override fun getLibraryHubClass(): Class<*>
        = LibraryViewController::class.java

    override fun getNewOrderTag(): String {
        return "NewOrderViewController"
    }

    override fun createEmailConsentScreen(callbacks: Bundle): BaseController {
        return EmailConsentController(callbacks)
    }

    override fun getSearchClass(): Class<*>
        = SearchResultsController::class.java

    override fun createUserInfoScreen(callbacks: Bundle): BaseController {
        // Passes null rather than the given callbacks, so the user info screen never receives them.
        return UserInfoController(null)
    }

    // Picks the start screen from the news feed API, single title mode, onboarding and home layout settings
    override fun getStartClass(): Class<*>
        {
            // Worked cases: newsFeedApi None with singleTitleMode gives
            // PublicationDetailsController. None without single title mode and with onboarding off
            // gives LocalStoreHubController. None with onboarding on falls through to the RSS
            // check, and otherwise HomeViewController.
            val oemParams = appConfig.oemBuildParams
            val noNewsFeed = oemParams.newsFeedApi == AppConfig.NewsFeedApi.None
            return if (noNewsFeed && oemParams.singleTitleMode) {
                PublicationDetailsController::class.java
            } else if (noNewsFeed && !oemParams.singleTitleMode && !appConfig.onboardingSettings.enabled) {
                LocalStoreHubController::class.java
            } else if (isRss(oemParams.homeLayoutMode)) {
                MultipleRssHomeController::class.java
            } else {
                HomeViewController::class.java
            }
        }

    override fun createSignInScreen(callbacks: Bundle): BaseController {
        val featureFlags = appConfig.featureFlags
        // Piano is checked before Gigya, so with both flags on the Piano screen wins. The Piano
        // and default screens are wrapped in ControllerDialog, while PhoneViewController is
        // returned unwrapped.
        if (featureFlags.isPianoSigninEnabled) {
            return ControllerDialog(PianoLoginFragment(callbacks))
        } else if (featureFlags.isGigyaEnabled) {
            return PhoneViewController(callbacks)
        }
        return ControllerDialog(AuthorizationController(callbacks))
    }

    override fun createOnboardingScreen(callbacks: Bundle): BaseController {
        // Throws on every call, with the same message and code 0 as createPublicationList and
        // getOnboardingClass.
        throw UnsupportedFeatureException("Books not supported in oem.", 0)
    }

    override fun createChangePasswordScreen(callbacks: Bundle): BaseController {
        return ChangePasswordController(callbacks)
    }

    override fun createChannelsScreen(callbacks: Bundle): BaseController {

        return OemChannelsDialog(callbacks)

    }

    override fun createPublicationList(filter: NewspaperFilter?): BaseController {
        throw UnsupportedFeatureException("Books not supported in oem.", 0)
    }

    /**
     * When the catalog is unavailable this returns whatever getStartClass picks. For example, with
     * no news feed and single title mode it returns PublicationDetailsController, so the local
     * store and the start screen are then the same class.
     */
    override fun getLocalStoreClass(): Class<*>
        = if (appConfig.isCatalogAvailable()) LocalStoreHubController::class.java else startClass
    
    override fun getHotspotMapTag(): String {
        return  "HotspotMapViewController"
    }

    override fun createOrderScreen(callbacks: Bundle): BaseController {
        return OemOrderViewController(callbacks)
    }

    override fun getDetailsClass(): Class<*>
        {
            // Any read of detailsClass throws even though createOrderScreen builds a screen.
            throw RuntimeException("Not supported")
        }

    override fun getDeviceManagementTag(): String
        = "DeviceManagementViewController"

    override fun createPublicationDetailsScreen(callbacks: Bundle): BaseController {
        return PublicationDetailsController(callbacks)
    }

    override fun createPremiumConfirmationScreen(callbacks: Bundle): BaseController {
        return PremiumConfirmationFragment(callbacks)
    }

    override fun createHotspotMapScreen(callbacks: Bundle): BaseController {
        // Throws on every call, as getHotspotMapClass does, though getHotspotMapTag still returns
        // a tag.
        throw UnsupportedFeatureException("Hotspot map not supported", 0)
    }

    override fun createChoosePublicationsScreen(callbacks: Bundle): BaseController {
        return OnboardingFragment(callbacks)
    }

    override fun createCatalogScreen(filter: NewspaperFilter?, onlyHeader: Boolean, useCountTitlePlural: Boolean): BaseController {
        val fragmentBundle = Bundle()
        // The controller reads these values by key: "haveIssues" carries onlyHeader and
        // "onlyTitles" carries useCountTitlePlural. Renaming a parameter changes nothing, but
        // renaming a key changes what the screen sees.
        fragmentBundle.putParcelable("filter", filter)
        fragmentBundle.putBoolean("haveIssues", onlyHeader)
        fragmentBundle.putBoolean("onlyTitles", useCountTitlePlural)

        return PublicationsListController(fragmentBundle)
    }

    override fun createEmptyScreen(): BaseController {
        return TrialBannerFragment()
    }

    override fun createRegistrationScreen(callbacks: Bundle): BaseController {
        val featureFlags = appConfig.featureFlags
        // Same order as createSignInScreen, Piano first and then Gigya, but with no dialog wrapper
        // and a different fallback screen.
        return if (featureFlags.isPianoSigninEnabled) {
            PianoLoginFragment(callbacks)
        } else if (featureFlags.isGigyaEnabled) {
            PhoneViewController(callbacks)
        } else {
            AlertDialogFragment(callbacks)
        }
    }

    override fun createSearchScreen(isDownloaded: Boolean): BaseController {
        val bundle = Bundle()
        bundle.putBoolean(
            "opened_from_downloaded", isDownloaded
        )

        // getConstructor finds only a public constructor taking exactly one Bundle and throws
        // NoSuchMethodException otherwise. An exception thrown inside the constructor reaches the
        // caller wrapped in InvocationTargetException.
        return SearchResultsController::class.java.getConstructor(Bundle::class.java)
            .newInstance(bundle) as BaseController
    }

    override fun createPublicationsSearchScreen(
        filter: NewspaperFilter?,
        onlyTitles: Boolean
    ): BaseController {
        val fragmentBundle = Bundle()
        fragmentBundle.putParcelable("filter", filter)
        // Uses the same "onlyTitles" key as createCatalogScreen, here holding the onlyTitles
        // argument directly.
        fragmentBundle.putBoolean("onlyTitles", onlyTitles)

        return PublicationsSearchFragment(fragmentBundle)
    }

    override fun createListenScreen(callbacks: Bundle): BaseController {
        return RadioListenFragment(callbacks)
    }

    /**
     * Unlike the other creators, this accepts a null Bundle and declares SollaviaFragment as its
     * return type rather than BaseController.
     */
    override fun createConfirm3dsScreen(callbacks: Bundle?): SollaviaFragment {
        return SollaviaFragment(callbacks)
    }

    override fun createOnboardingIntroScreen(callbacks: Bundle): BaseController {
        return OnboardingIntroFragment(callbacks)
    }

    override fun createNotificationsScreen(callbacks: Bundle): BaseController {
        return NotificationsViewController(callbacks)
    }

    override fun getMyLibraryTag(): String {
        return "MyLibraryViewController"
    }

    override fun createEditPersonalInfoScreen(callbacks: Bundle): BaseController {
        return EditPersonalInfoController(callbacks)
    }

    override fun getAuthorizationTag(): String {
        return "AuthorizationViewController"
    }

    /**
     * Builds the same AccountsController class that getAccountsClass returns.
     */
    override fun createAccountScreen(callbacks: Bundle): BaseController {
        return AccountsController(callbacks)
    }

    override fun getOnboardingClass(): Class<*> {
        throw UnsupportedFeatureException("Books not supported in oem.", 0)
    }

    // Tags of the screens that have none above: the simple name of the controller each one creates.
    override fun getOrderScreenTag(): String = OemOrderViewController::class.java.simpleName

    override fun getPublicationDetailsScreenTag(): String = PublicationDetailsController::class.java.simpleName

    override fun getNotificationsScreenTag(): String = NotificationsViewController::class.java.simpleName

    override fun getUserInfoScreenTag(): String = UserInfoController::class.java.simpleName

    /**
     * The screen a ScreenFactory id names (a deep link's "forceOpenViewController" extra): the
     * library (getLibraryHubClass) and catalog screens by their class's simple name, and the hotspot
     * map and sign-in screens by name; null for an id this build has no screen for (the navigator
     * itself opens the order screen and the feed).
     */
    override fun createScreenById(id: String?): BaseController? {
        // Branches are tested top to bottom and the first match wins. libraryHubClass and
        // localStoreClass are recomputed on each call, so with the catalog unavailable, an id
        // equal to the start screen's simple name is built through the local store branch.
        return when (id) {
            null -> null
            libraryHubClass.simpleName ->
                libraryHubClass.getConstructor(Bundle::class.java).newInstance(Bundle()) as BaseController
            localStoreClass.simpleName ->
                localStoreClass.getConstructor(Bundle::class.java).newInstance(Bundle()) as BaseController
            // createHotspotMapScreen throws UnsupportedFeatureException on every call, so an id
            // matching hotspotMap() ends in that exception rather than in a null result.
            hotspotMap() -> createHotspotMapScreen(Bundle())
            // Goes through createSignInScreen, so the same Piano, Gigya and default order applies,
            // here with an empty Bundle.
            signIn() -> createSignInScreen(Bundle())
            else -> null
        }
    }

}
