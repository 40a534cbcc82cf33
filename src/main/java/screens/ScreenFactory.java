package screens;

import android.os.Bundle;

import app.sollavia.SollaviaFragment;
import app.controller.BaseController;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Creates the controllers for each screen and supplies the class and tag each screen is looked up
 * by. Navigation code reads these to push a screen or to recognise one that is already on the
 * stack.
 */
public interface ScreenFactory {

    BaseController createFilteredPublicationsScreen(NewspaperFilter filter);

    BaseController createScreenById(String id);

    String getCampaignLandingTag();

    BaseController createPaymentOptionsScreen(Bundle args);

    Class<?> getMyLibraryClass();

    Class<?> getMoreClass();

    /**
     * The library screen (the downloaded issues) as a notification or link names it in its
     * "forceOpenViewController" extra: the simple name of its controller class (getLibraryHubClass).
     */
    default String libraryViewController() {
        return getLibraryHubClass().getSimpleName();
    }

    BaseController createFreeTrialScreen(Bundle args);

    /*
     * Ids of the screens a deep link opens (the "forceOpenViewController" extra that
     * createScreenById reads back): the simple name of the screen's controller class where this
     * factory names the class, else the screen's name.
     */

    /** The order screen of an issue ("new_order_cid", "new_order_date"). */
    default String newOrderViewController() {
        return getOrderScreenTag();
    }

    default String downloads() {
        return libraryViewController();
    }

    default String catalog() {
        return getLocalStoreClass().getSimpleName();
    }

    /** The news feed (a link's news_feed, channel and issue_gift commands), by its tag. */
    default String smartFlow() {
        return getFeedScreenTag();
    }

    default String hotspotMap() {
        return "HotspotMap";
    }

    default String signIn() {
        return "SignIn";
    }

    default String campaign() {
        return "Campaign";
    }

    Class<?> getLibraryHubClass();

    Class<?> getHotspotMapClass();

    Class<?> getLocalStoreClass();

    String getHotspotMapTag();

    String getNewOrderTag();

    BaseController createEmailConsentScreen(Bundle args);

    String getSearchTag();

    BaseController createPaymentConfirmationScreen(Bundle args);

    BaseController createFavoritesScreen(Bundle args);

    BaseController createOrderScreen(Bundle args);

    BaseController createAccountScreen(Bundle args);

    BaseController createPremiumConfirmationScreen(Bundle args);

    String getOrderScreenTag();

    Class<?> getDetailsClass();

    String getPublicationDetailsScreenTag();

    BaseController createPublicationDetailsScreen(Bundle args);

    BaseController createHotspotMapScreen(Bundle args);

    BaseController createChoosePublicationsScreen(Bundle args);

    /**
     * Both flags are passed through as given. Callers must keep their order, since the parameter
     * names alone do not tell them apart.
     */
    BaseController createCatalogScreen(NewspaperFilter filter, boolean isEdition, boolean edition);

    BaseController createPublicationsSearchScreen(NewspaperFilter filter, boolean isEdition);

    BaseController createCollectionsPopup(Bundle args);

    BaseController createPublicationList(NewspaperFilter filter);

    BaseController createListenScreen(Bundle args);

    Class<?> getAccountsClass();

    /**
     * The only factory method that returns a SollaviaFragment rather than a BaseController.
     */
    SollaviaFragment createConfirm3dsScreen(Bundle args);

    BaseController createOnboardingScreen(Bundle args);

    Class<?> getOnboardingClass();

    BaseController createUserInfoScreen(Bundle args);

    BaseController createSignInScreen(Bundle args);

    BaseController createOnboardingIntroScreen(Bundle args);

    String getFeedScreenTag();

    Class<?> getDocumentReaderClass();

    BaseController createBillingInfoScreen(Bundle args);

    String getNotificationsScreenTag();

    BaseController createNotificationsScreen(Bundle args);

    BaseController createEditPersonalInfoScreen(Bundle args);

    /**
     * Takes no arguments, unlike most factory methods here, so nothing from a Bundle can reach
     * this screen.
     */
    BaseController createEmptyScreen();

    String getUserInfoScreenTag();

    Class<?> getSearchClass();

    BaseController createSearchScreen(boolean isDownloaded);

    Class<?> getStartClass();

    BaseController createChangePasswordScreen(Bundle args);

    BaseController createRegistrationScreen(Bundle args);

    /** The sign-in screen (AppControllerFactory builds it in createSignInScreen). */
    default BaseController createSignInController(Bundle args) {
        return createSignInScreen(args);
    }

    /** The editor of an account's personal info ("preferred_service" id, "user_info"), shown as a dialog. */
    default BaseController createController(Bundle args) {
        return new account.EditPersonalInfoController(args);
    }

    /** The password change of an account ("preferred_service" Service, "user_info"), shown as a dialog. */
    default BaseController createServiceController(Bundle args) {
        return new account.ChangePasswordController(args);
    }

    /** The prompt for the reader's name and e-mail after signing in (shown once when the server asks for it). */
    default BaseController createUserInfoController(Bundle args) {
        return new app.registration.UserInfoController(args != null ? args : new Bundle());
    }

    /** The free-trial screen (AppControllerFactory builds it in createFreeTrialScreen). */
    default BaseController createFreeTrialController(Bundle args) {
        return createFreeTrialScreen(args);
    }

    Class<?> getPageReaderClass();

    String getLocalStoreTag();

    String getDeviceManagementTag();

    String getMyLibraryTag();

    String getAuthorizationTag();

    /** The onboarding-finished banner; the text given is not used. */
    BaseController createOnboardingFinishedScreen(String text);

    BaseController createChannelsScreen(Bundle args);
}
