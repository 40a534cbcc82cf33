package app.settings2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.device.ClientInfo
import app.render2.AnalyticsPayload
import app.resources.ScreenUtils
import app.util.Values
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.instantapps.InstantApps
import com.bdfm.bdmag.android.R
import com.google.gson.JsonObject
import java.util.Locale
import java.util.UUID

class AppConfig(@JvmField val context: Context) {

    val appName = context.getString(R.string.app_name)

    /** Whether the app is active; a background task clears it. */
    var active = true

    /**
     * This block runs before the property declarations below it, because Kotlin runs initializers
     * and init blocks in source order. Only `appName` and `context` are set at this point, so
     * `initTrackingData` must not read any of the settings groups.
     */
    init {
        initTrackingData()
    }

    @JvmField val appBuild: AppBuild
    @JvmField val appMode: AppMode
    @JvmField val featureFlags: FeatureFlags
    @JvmField val sdkModeOptions: SdkModeOptions
    @JvmField val navigationOptions: NavigationOptions
    @JvmField val catalogSettings: CatalogSettings
    @JvmField val settingsOptions: SettingsOptions
    @JvmField val analyticsSettings: AnalyticsSettings
    @JvmField val aboutInfoSettings: AboutInfoSettings
    @JvmField val readingSettings: ReadingSettings
    @JvmField val publicationsHubBannersSettings: PublicationsHubBannersSettings
    @JvmField val oemBuildParams: OemBuildParams
    /** The build params under the name the publication screens read (the same object). */
    @JvmField val oemParams: OemBuildParams
    @JvmField val onboardingSettings: OnboardingSettings
    /** The onboarding settings under the name the onboarding grid cells and the sign-in screen read (the same object). */
    @JvmField val settings: OnboardingSettings
    @JvmField val experimentSettings: ExperimentSettings
    @JvmField val advertisementSettings: AdvertisementSettings
    @JvmField val integrations: Integrations
    @JvmField val welriZo: WelriZoSettings
    @JvmField val features: Features
    @JvmField val dialogs: DialogSettings
    @JvmField val serviceConfig: ServiceConfig
    @JvmField val zoomConfig: ZoomConfig
    @JvmField val articleSettings: ArticleSettings
    @JvmField val viewSettings: ViewSettings
    @JvmField val notifications: NotificationSettings
    @JvmField val books: BooksSettings
    /** Whether readers may sign in at all (off in builds without accounts). */
    @JvmField val accountSettings: AccountSettings
    fun getAccountSettings(): AccountSettings = accountSettings
    fun getCatalogSettings(): CatalogSettings = catalogSettings
    /** The account settings under the name the registration form reads them by. */
    @JvmField val accounts: AccountSettings
    /** Signing in is offered (accounts are on). */
    @JvmField val signIn: SignInSettings
    /** Registering is not offered (accounts off, or the build hides registration). */
    @JvmField val registration: RegistrationSettings

    /** The sponsored hotspots (free access where the device is): on when the build enables hotspots. */
    val hotspot: HotspotSettings by lazy { HotspotSettings(featureFlags.isHotspotsEnable) }

    /** The home screen's publications carousel: whether its cells take the home sizes or the featured ones. */
    @JvmField val carousel: CarouselSettings = CarouselSettings(context.resources.getBoolean(R.bool.carousel_use_home_cells))

    /** The publications hub: whether it is laid out from the OEM explorer configuration (raw pubhub_config). */
    @JvmField val pubHub: PubHubSettings = PubHubSettings(context.resources.getBoolean(R.bool.pubhub_oem_explorer_enabled))

    /** The social features (profiles, followed collections): off when the build disables them. */
    @JvmField val social: SocialSettings = SocialSettings(context.resources.getBoolean(R.bool.social_disabled))

    /** Sharing from the app: when the build disables it, the article text's selection menu has no Share item. */
    @JvmField val appSettings: ShareSettings = ShareSettings(context.resources.getBoolean(R.bool.share_disabled))

    /** The publications search's options: when on, an empty query leaves the current keyword filter as it is. */
    @JvmField val searchOptions: SearchOptionsSettings = SearchOptionsSettings(context.resources.getBoolean(R.bool.search_options_enabled))

    /** Shared-article links: when on, a link is opened even before any service is set up. */
    @JvmField val options: DeepLinkOptions = DeepLinkOptions(context.resources.getBoolean(R.bool.deep_link_allow_without_service))
    /** The hotspot map screen: on when the navigation options enable it. */
    @JvmField val hotspotMap: HotspotSettings

    /** The nearby-access search (the payment dialog's "nearby" row): on with the hotspots. */
    val search: HotspotSettings get() = hotspot

    /** The publications screens: a list refreshes its toolbar when shown again; the featured titles are looked up. */
    @JvmField val publications: PublicationsSettings = PublicationsSettings(
            context.resources.getBoolean(R.bool.publications_auto_reload),
            context.resources.getBoolean(R.bool.publications_featured_enabled))

    /** The issue order screen: its issue calendar can be hidden by the build's config. */
    @JvmField val orderSettings: OrderSettings = OrderSettings(context.resources.getBoolean(R.bool.order_hide_calendar))

    /** How screens are drawn: feed cards in the light reader theme; the wide-screen layout (large screens). */
    @JvmField val display: DisplaySettings = DisplaySettings(
            context.resources.getBoolean(R.bool.light_theme),
            ScreenUtils.isTablet())

    /** Prefix of the download notices' channel ids (".issue", ".downloading", ".default"): the application id. */
    /** What the home screen reads: the build's feed API and toolbar type, and its card style. */
    inner class HomeSettings {
        val newsFeedApi: NewsFeedApi
            get() = oemBuildParams.newsFeedApi
        val toolbarType: HomeToolbarType
            get() = oemBuildParams.homeToolbarType
        /** Full cards in the home feed; false for the compact ones. */
        val defaultCards: Boolean
            get() = context.resources.getBoolean(R.bool.home_default_cards)
    }

    val home: HomeSettings by lazy { HomeSettings() }

    /** The web masthead above the home feed. */
    class MastheadSettings(@JvmField val enabled: Boolean)

    val masthead: MastheadSettings by lazy { MastheadSettings(context.resources.getBoolean(R.bool.home_masthead_enabled)) }

    @JvmField val channelIdPrefix: String = context.packageName

    @JvmField val downloadSettings: DownloadSettings = DownloadSettings(
            context.getString(R.string.suppress_available_notification).toBoolean(),
            context.getString(R.string.suppress_progress_intent).toBoolean())

    @JvmField val push: PushSettings = PushSettings(context.getString(R.string.push_provider_name))

    /** Article text in the build's own typeface unless the build asks for the system default font. */
    class ReaderSettings(@JvmField val useDefaultFont: Boolean)

    @JvmField val readerSettings: ReaderSettings = ReaderSettings(context.resources.getBoolean(R.bool.reader_use_default_font))

    /** Publication covers in the details grid: high-resolution images when the build turns this on. */
    class ImageSettings(@JvmField val loadImageHiRes: Boolean)

    @JvmField val imageSettings: ImageSettings = ImageSettings(context.resources.getBoolean(R.bool.images_load_hi_res))

    /** The publisher's web content panels (order and page views); off unless the build turns them on. */
    @JvmField val kymSettings: KymSettings = KymSettings(context.resources.getBoolean(R.bool.kym_enabled))

    @JvmField val deepLinks: DeepLinkSettings = DeepLinkSettings(
            context.getString(R.string.deep_links_use_app_scheme).toBoolean())

    /**
     * The groups below are assigned in dependency order. `featureFlags` reads `appMode`,
     * `navigationOptions` reads `featureFlags`, `oemBuildParams` reads `featureFlags`, and
     * `onboardingSettings` reads `oemBuildParams`. Moving a block above one it reads will not
     * compile, because a `val` cannot be read before it is assigned.
     */
    init {
        // This is computed once and reused by `featureFlags` and `navigationOptions`. Only a
        // result of exactly 0 counts as available.
        val isGoogleApiAvailableOnDevice = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
        val appId = context.getString(R.string.app_id)

        // Both flags are prefix matches on the application id, so any id that extends these
        // prefixes also matches.
        appBuild = AppBuild(
            isPartnerStoreBuild = appId.startsWith("com.evsanor.kioskoymas.android.hc"),
            isPartnerNewsBuild = appId.startsWith("uk.co.thetimes.epaper"),
            appDataEnabled = context.getString(R.string.settings_app_data_enable).toBoolean(),
            fixedCollapsedTitle = context.resources.getBoolean(R.bool.fixed_collapsed_title),
            useDefaultOrder = context.resources.getBoolean(R.bool.use_default_order),
            isWebBannerEnabled = context.resources.getBoolean(R.bool.web_banner_enabled),
            scrollToDateEnabled = context.resources.getBoolean(R.bool.scroll_to_date_enabled)
        )

        appMode = run {
            val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)
            val isInstantApp = InstantApps.isInstantApp(context)
            val isOfflineMode = context.resources.getBoolean(R.bool.offline_mode)
            val isSdkMode = context.resources.getBoolean(R.bool.sdk_mode)
            val isSdkSimplifiedMode = context.resources.getBoolean(R.bool.sdk_simplified)
            AppMode(isSmartEdition, isInstantApp, isOfflineMode, isSdkMode, isSdkSimplifiedMode,
                    isOneZine = context.resources.getBoolean(R.bool.one_zine),
                    skipTrialEligibility = context.resources.getBoolean(R.bool.skip_trial_eligibility),
                    showRssCopyright = context.resources.getBoolean(R.bool.show_rss_copyright),
                    isSignInMode = context.resources.getBoolean(R.bool.sign_in_mode),
                    useLoadingController = context.resources.getBoolean(R.bool.use_loading_controller),
                    allFeaturesEnabled = context.resources.getBoolean(R.bool.all_features_enabled),
                    copyEnabled = context.resources.getBoolean(R.bool.copy_enabled),
                    enabled = context.resources.getBoolean(R.bool.app_mode_enabled),
                    imagesDisabled = context.resources.getBoolean(R.bool.images_disabled),
                    inlineSearch = context.resources.getBoolean(R.bool.inline_search),
                    isActive = context.resources.getBoolean(R.bool.app_mode_active),
                    isOemMode = context.resources.getBoolean(R.bool.oem_mode),
                    isPurchaseEnabled = context.resources.getBoolean(R.bool.purchase_enabled),
                    pressDisplay = context.resources.getBoolean(R.bool.press_display),
                    sortByOrder = context.resources.getBoolean(R.bool.sort_by_order))
        }

        sdkModeOptions = run {
            val allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account)
            val disableSuggestInstallReaderApp = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_reader)

            val homeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button)
            val catalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button)
            val myLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button)
            val accountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button)
            val settingsButton = context.resources.getBoolean(R.bool.sdk_settings_button)
            val bookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button)
            val exitButton = context.resources.getBoolean(R.bool.sdk_exit_button)
            val exitButtonText = context.getString(R.string.sdk_exit_button_text)
            // `toInt()` throws NumberFormatException if the resource is not an integer. That
            // exception escapes the constructor.
            val authTypeValue = context.getString(R.string.sdk_auth_type).toInt()
            // The `!!` throws unless the number matches an `AuthType` value, which can only be 0
            // (JWT) or 1 (ServiceName). Any other configured number makes construction fail.
            val authType = AuthType.values().firstOrNull { it.value == authTypeValue }!!
            SdkModeOptions(allowAddAccount, disableSuggestInstallReaderApp, exitButton,
                homeFeedButton, catalogButton, myLibraryButton, accountsButton, settingsButton, bookmarksButton, exitButtonText, authType = authType,
                isEnabled = appMode.isSdkMode)
        }

        featureFlags = run {
            // `split` on an empty resource returns a one-element list holding "", never an empty
            // list. Entries are trimmed and lowercased with `Locale.US`, so comparisons must use
            // lowercase ids.
            val screenshotDisabled = context.getString(R.string.screenshot_disabled_cid).split(",").map{ it.trim().lowercase(Locale.US) }
            // `String.toBoolean()` is true only for "true" in any letter case. Any other text,
            // including an empty string, yields false.
            val newsFeedEnabled = context.getString(R.string.newsfeed_enabled).toBoolean() &&
                                   (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || ScreenUtils.screenLayoutSize >= 3) &&
                                   !appMode.isOfflineMode
            // Opinion needs the smart flow string flag and the opinion bool, and it is always off
            // in offline mode.
            val opinionEnabled = context.getString(R.string.smart_flow_enabled).toBoolean() && context.resources.getBoolean(R.bool.opinion_enabled) && !appMode.isOfflineMode
            // Several flags are forced off in offline mode or SDK-simplified mode, whatever the
            // resources say. Check `appMode` before expecting a resource change to take effect.
            FeatureFlags(
                    isSmartFlowEnabled = context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean(),
                    isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean(),
                    isArticleSearchV2Enabled = context.getString(R.string.is_article_search_v2_enabled).toBoolean(),
                    isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() && !appMode.isOfflineMode,
                    isNewsfeedEnabled = newsFeedEnabled,
                    isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() && !appMode.isOfflineMode && !appMode.isSdkSimplifiedMode,
                    isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean(),
                    isOpinionEnabled = opinionEnabled,
                    isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean(),
                    isGooglePlayEnabled = context.getString(R.string.enable_google_play).toBoolean() && isGoogleApiAvailableOnDevice,
                    isUserChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() && !appMode.isOfflineMode,
                    isHideSharing = context.getString(R.string.hide_sharing).toBoolean() || appMode.isSdkSimplifiedMode,
                    isVoteEnabled = context.getString(R.string.vote_enabled).toBoolean(),
                    isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() and !appMode.isSdkSimplifiedMode,
                    isHotspotsEnable = context.getString(R.string.hotspots_enable).toBoolean(),
                    isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean(),
                    isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean(),
                    isSocialSigninEnabled = context.getString(R.string.enable_social_signin).toBoolean(),
                    isPianoSigninEnabled = context.getString(R.string.enable_piano_signin).toBoolean(),
                    isGigyaEnabled = context.getString(R.string.gigya_enabled).toBoolean(),
                    isFavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean()  && !appMode.isSdkSimplifiedMode,
                    screenshotDisabledCids = screenshotDisabled,
                    isHideRegister = context.getString(R.string.hide_register).toBoolean(),
                    isShowCustomerSupport = context.getString(R.string.pref_feedback_show_support).toBoolean(),
                    isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean(),
                    isNewPaymentFlowEnabled = false,
                    useSystemRateUs = context.getString(R.string.use_system_rateus).toBoolean(),
                    hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean(),
                    autoTranslationFlows = context.getString(R.string.auto_translation_flows).toInt(),
                    autoTranslationLimit = context.getString(R.string.auto_translation_pairs_limit).toInt(),
                    showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean(),
                    isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean(),
                    isDeleteAccountAvailable = context.getString(R.string.is_delete_account_available).toBoolean(),
                    rateUsPromptDisabled = context.getString(R.string.rate_us_disable).toBoolean(),
                    enableDirectPayment = context.getString(R.string.enable_direct_payment).toBoolean(),
                    googlePlayIapEnabled = context.getString(R.string.google_play_iap_enabled).toBoolean(),
                    paywallDisabled = context.getString(R.string.paywall_disabled).toBoolean(),
                    useAnimatedSplashLogo = context.getString(R.string.use_animated_splash_logo).toBoolean(),
                    useBrandName = context.getString(R.string.use_brand_name).toBoolean(),
                    newArticleView = context.getString(R.string.new_article_view_enabled).toBoolean(),
                    plainTextPreview = context.getString(R.string.plain_text_preview).toBoolean(),
                    isPublisherSettingsHidden = context.getString(R.string.hide_publisher_settings).toBoolean(),
                    subscriptionsListEnabled = context.resources.getBoolean(R.bool.subscriptions_list_enabled),
                    authRequired = context.resources.getBoolean(R.bool.features_auth_required),
                    billingEnabled = context.resources.getBoolean(R.bool.billing_enabled),
                    hasInterests = context.resources.getBoolean(R.bool.has_interests),
                    skipTrialEligibility = context.resources.getBoolean(R.bool.skip_trial_eligibility),
                    syncEnabled = context.resources.getBoolean(R.bool.sync_enabled)
            )
        }

        navigationOptions = run {
            val helpEnabled = !appMode.isOfflineMode && context.getString(R.string.help_enabled).toBoolean()
            // This depends on `featureFlags.isSmartFlowEnabled`, which already requires the
            // module-included bool. So trends need that bool, both opinion bools, online mode and
            // the device check.
            val opinionTrendsEnabled = featureFlags.isSmartFlowEnabled &&
                                        context.resources.getBoolean(R.bool.opinion_enabled) &&
                                        context.resources.getBoolean(R.bool.opinion_trends_enabled) &&
                                        !appMode.isOfflineMode && isGoogleApiAvailableOnDevice
            // The hotspot map is always off in SDK mode, in offline mode, or when the device check
            // failed.
            val hotSpotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() && !appMode.isSdkMode &&
                                        !appMode.isOfflineMode && isGoogleApiAvailableOnDevice
            val settingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled)
            val catalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()
            NavigationOptions(helpEnabled, opinionTrendsEnabled, hotSpotMapEnabled, settingsToolbarEnabled, catalogEnabled,
                    enabled = context.resources.getBoolean(R.bool.navigation_enabled),
                    isPublicationDB = context.resources.getBoolean(R.bool.publication_db))
        }
        hotspotMap = HotspotSettings(navigationOptions.isHotSpotMapEnabled)

        catalogSettings = run {
            val defaultAppPanel = context.getString(R.string.default_app_panel).toInt()
            val booksSection = context.resources.getBoolean(R.bool.catalog_books_section)
            val usePublicationDetailsAsOrderScreen = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen)
            val presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean()
            val nonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean()
            val issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean()
            val issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean()
            // Values are milliseconds: 15*60*1000 = 900000 (15 minutes) for the partner store
            // build, otherwise 24*60*60*1000 = 86400000 (one day). Both fit in an Int.
            val updateInterval: Int = if (appBuild.isPartnerStoreBuild) 15*60*1000 else 24*60*60*1000
            val issueBalanceAlert = context.getString(R.string.issue_balance_alert).toInt()
            val cidPrivilegeMapping = context.getString(R.string.priv_sort_cids)
            val showTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)
            val booksResetInterval = context.resources.getString(R.string.books_reset_interval).toInt()

            CatalogSettings(defaultAppPanel, booksSection, usePublicationDetailsAsOrderScreen, presentIssueAsExemplar, nonContextualSearchEnabled,
                            issueOpenOrderIfNotDownloaded, issueOpenOrderAllowDirectOpen, updateInterval, issueBalanceAlert, cidPrivilegeMapping, showTrialAlert, booksResetInterval,
                            context.getString(R.string.publication_order),
                            showDates = context.resources.getBoolean(R.bool.catalog_show_dates))
        }

        // Taken from catalogSettings as built here; books_reset_interval is read as minutes.
        books = BooksSettings(catalogSettings.booksSection, catalogSettings.booksResetInterval * 60_000L)

        settingsOptions = run {
            val infoEnabled = context.getString(R.string.settings_info_enable).toBoolean()
            val tipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean()
            val dataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean()
            val backgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean()
            val smartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean()
            val fullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean()
            val fullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean()
            val postponeSleepEnabled = context.getString(R.string.settings_postpone_sleep_enable).toBoolean()
            val prefFeedbackEmail = context.getString(R.string.pref_feedback_email)
            val prefFeedbackPhoneNumber = context.getString(R.string.pref_feedback_phone_number)
            val autoCleanupDefault = context.getString(R.string.settings_autocleanup_default).toInt()
            val isAccountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean()
            val isDeviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean()
            val isSubscriptionManagementEnabled = context.getString(R.string.settings_subscription_management_enable).toBoolean()
            val isRadioSupport = context.getString(R.string.radio_support).toBoolean()
            val isLocalTTSAvailable = context.getString(R.string.settings_local_tts_available).toBoolean()
            val isSubscriptionChangeEnabledFlag = context.getString(R.string.settings_subscription_change_enable).toBoolean()
            val isCreditCardManagementEnabledFlag = context.getString(R.string.settings_creditcard_management_enable).toBoolean()
            val isShowTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()

            SettingsOptions(infoEnabled, tipsEnabled, dataStoragePathEnabled, backgroundUpdatesEnabled,
                             smartZoomEnabled, fullscreenEnabled, fullscreenHighlightsEnabled, postponeSleepEnabled,
                             prefFeedbackEmail, prefFeedbackPhoneNumber, autoCleanupDefault, isAccountManagementEnabled,
                             isDeviceAccountManagementEnabled, isSubscriptionManagementEnabled, isRadioSupport, isLocalTTSAvailable,
                             isSubscriptionChangeEnabledFlag, isCreditCardManagementEnabledFlag, isShowTimeLimitedLicenseDialog,
                             ixnoTorEnabled = context.getString(R.string.settings_ixnotor_enable).toBoolean())
        }

        serviceConfig = ServiceConfig(
                multiService = context.resources.getBoolean(R.bool.multi_service),
                isPreferActiveService = context.resources.getBoolean(R.bool.prefer_active_service),
                minimumStatusCode = context.resources.getInteger(R.integer.minimum_service_status_code),
                showLimitedPublications = context.resources.getBoolean(R.bool.show_limited_publications)
        )

        analyticsSettings = run {
            val enableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean()
            val googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)
            AnalyticsSettings(enableGoogleAnalytics, googleAnalyticsWebId)
        }

        aboutInfoSettings = run {
            val facebookUrl = context.getString(R.string.facebook_url)
            val twitterUrl = context.getString(R.string.twitter_url)
            val instagramUrl = context.getString(R.string.instagram_url)
            val youtubeUrl = context.getString(R.string.youtube_url)
            val privacyPolicyUrl = context.getString(R.string.privacy_policy_url)
            val legalUrl = context.getString(R.string.terms_of_use_url)
            val fairUsage  = context.getString(R.string.fair_usage)

            AboutInfoSettings(facebookUrl, twitterUrl, instagramUrl, youtubeUrl, privacyPolicyUrl, legalUrl, fairUsage)
        }

        readingSettings = run {
            val isArticleToolbarPageviewButtonEnabled = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean()
            val isArticleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean()
            val isArticleToolbarCopy = context.getString(R.string.article_toolbar_copy_enable).toBoolean()
            val isArticleHashsymbolInHashtag = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean()
            val isArticleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean()
            val isSeldeFenSupported = false
            val showSimilarArticle = context.resources.getString(R.string.show_related_articles).toBoolean()
            // Simplified SDK mode always hides the navigation panel.
            val isNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() and !appMode.isSdkSimplifiedMode
            val showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean()
            val addCornerPageMenu = false
            val showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean()
            val openArticleInSeparateViewController = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller)
            val singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean()
            val showSection = context.resources.getBoolean(R.bool.article_show_section)
            // `fromValue` maps any unmatched number to Free. A non-numeric string still throws in
            // `toInt()` before that point.
            val channelFeedArticleAccessMode = ChannelFeedArticleAccessMode.fromValue(context.getString(R.string.channel_feed_article_access_mode).toInt())
            val channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean()
            val localTTSDefault = context.getString(R.string.reading_localtts_default).toBoolean()
            val isZoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()
            val bookLocationDivider = context.resources.getString(R.string.book_location_divider).toInt()
            val tipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()
            val minArticleWidth = context.getString(R.string.min_article_length).toInt()
            val isAddWatermark = context.getString(R.string.enable_watermarks).toBoolean()
            val watermarkFormat = context.getString(R.string.watermark_format)

            ReadingSettings(minArticleWidth, isAddWatermark, watermarkFormat, isArticleToolbarPageviewButtonEnabled, isArticleToolbarListenButtonEnabled,
                            isArticleToolbarCopy, isArticleHashsymbolInHashtag, isArticleOnlineShowByLine,
                            isSeldeFenSupported, showSimilarArticle, isNavigationPanelEnabled, showBookmarkSection,
                            addCornerPageMenu, showLongTapMenuForEmptyArticle, openArticleInSeparateViewController,
                            singleTapZoomDefault, showSection, channelFeedArticleAccessMode,
                            channelFeedArticleAccessModeTrial, localTTSDefault, isZoomInOnPageViewSwitchEnabled, bookLocationDivider = bookLocationDivider, tipsEnabled = tipsEnabled,
                            flipSoundEnabled = context.getString(R.string.flip_sound_enabled).toBoolean(),
                            isFreeUser = context.getString(R.string.is_free_app).toBoolean())
        }

        publicationsHubBannersSettings = run {
            val publicationsHubBannersOrder = context.getString(R.string.pubhub_banners_order)
            PublicationsHubBannersSettings(publicationsHubBannersOrder)
        }

        oemBuildParams = run {
            val publisherChannel = context.getString(R.string.publisher_channel_id)
            val publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id)
            val homeCollectionId = context.getString(R.string.home_collection_id)
            val homeCollectionName = context.getString(R.string.home_collection_name)
            val mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean()
            val singleTitleMode = context.getString(R.string.single_title_mode).toBoolean()
            val showFreeIcon = context.getString(R.string.show_free_icon).toBoolean()
            val showSplashLogin = context.getString(R.string.show_login_in_splash).toBoolean()
            val bundlesSupported = context.getString(R.string.bundles_support).toBoolean()
            // An empty resource gives the list [""], not an empty list. Entries are trimmed and
            // lowercased like the screenshot list.
            val sampleIssuesCids = context.getString(R.string.sample_issues_cids).split(",").map{ it.trim().lowercase(Locale.US)}
            val useWebRegistration = context.getString(R.string.web_registration).toBoolean()
            val registrationUrl = context.getString(R.string.registration_url)
            val updateAccountUrl = context.getString(R.string.web_update_account_url)
            val selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean()
            val hideRegister = context.getString(R.string.hide_register).toBoolean()
            val passwordRecoveryUrl = context.getString(R.string.password_recovery_url)
            val webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url)
            // A parseable number that matches no entry becomes `Unknown`, which is resolved
            // further down. The fallback passed here is 0, the value of `None`.
            val newsFeedApi = NewsFeedApi.fromValue( Values.parseIntOrDefault(context.getString(R.string.newsfeed_api), NewsFeedApi.None.value) )

            val autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt()
            val autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt()
            val isFreeApp  = context.getString(R.string.is_free_app).toBoolean()
            val skipLibraryHubPageValue = context.getString(R.string.skip_library_hub_page).toBoolean()
            // The library hub page is always skipped when bookmarks are disabled, even if the
            // resource says not to skip it.
            val skipLibraryHubPage = skipLibraryHubPageValue || !featureFlags.isBookmarksEnabled
            val onlineViewParams = OnlineViewParams(
                context.getString(R.string.online_url),
                context.getString(R.string.online_button_title),
                context.getString(R.string.onlineview_location).let { try { OnlineViewLocation.values()[it.toInt()] } catch (e: Exception) { OnlineViewLocation.Unknown } } )
            val manageDevicesUrl = context.getString(R.string.manage_devices_url)
            val useManageDevicesUrl = context.getString(R.string.use_manage_devices_url).toBoolean()
            val showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean()
            val checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean()
            val showGdprConstentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean()
            val isPopupArticleView = context.getString(R.string.is_popup_article_view_allowed).toBoolean()
            val isNavBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean()
            val isChangePasswordEnabled = context.getString(R.string.is_change_password_enabled).toBoolean()
            val pianoClientId = context.getString(R.string.piano_client_id)
            val pianoClientBaseUrl = context.getString(R.string.piano_client_base_url)
            val brazeApiKey = context.getString(R.string.braze_api_key)
            val gigya_api_key = context.getString(R.string.gigya_app_id)
            val comscorePublisherId = context.getString(R.string.comscore_publisher_id)
            val treasureDataApiKey = context.getString(R.string.treasure_data_api_key)
            val treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name)
            val treasureDataTableName = context.getString(R.string.treasure_data_table_name)
            val gigyaScreenSet = context.getString(R.string.gigya_screen_set)
            val gigyaStartScreen = context.getString(R.string.gigya_start_screen)
            val publicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.fromValue(context.getString(R.string.publication_details_supplements_sort))
            val homeToolbarType = HomeToolbarType.fromValue( context.getString(R.string.home_toolbar_type))
            // An unmatched number falls back to PUBLICATIONS_AND_RSS, but non-numeric text throws
            // in `toInt()`.
            val homeLayoutMode = HomeLayoutMode.fromValue(context.getString(R.string.home_layout_mode).toInt())
            // An unmatched number falls back to Once, but non-numeric text throws in `toInt()`.
            val splashScreenLoginFrequency = SplashLoginFrequency.fromValue(context.getString(R.string.splash_login_frequency).toInt())
            val splashScreenLoginFrequencyDays = context.getString(R.string.splash_login_frequency_days).toInt()
            val scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean()
            val showTranslationDisclaimer = context.getString(R.string.show_translation_disclaimer).toBoolean()
            val useInternalRefNumberAsAnalyticsUserId = context.getString(R.string.use_internal_ref_number_as_analytics_user_id).toBoolean()

            val amountOfLinesForPaywallArticle = context.getString(R.string.amount_of_lines_for_paywall_article).toInt()

            val useCustomFontAndColorForArticleDetails = context.getString(R.string.use_custom_font_and_color_for_article_details).toBoolean()

            OemBuildParams(publisherChannel, publisherPushTopicChannel, homeCollectionId, homeCollectionName,
                           mandatoryAuthorization, singleTitleMode, showFreeIcon, showSplashLogin, bundlesSupported,
                           sampleIssuesCids, useWebRegistration, registrationUrl, updateAccountUrl,
                           selectBestFrontImage, hideRegister, passwordRecoveryUrl, webUpdateSubscriptionUrl, newsFeedApi,
                           autodownloadPromptCount, autodownloadPromptDaysDelay, isFreeApp, skipLibraryHubPage,
                           onlineViewParams, manageDevicesUrl, useManageDevicesUrl, showFreeIconOnboarding, checkDownloadLicense,
                           showGdprConstentBanner, isPopupArticleView, isNavBarConfigExists, isChangePasswordEnabled,
                           pianoClientId, pianoClientBaseUrl, brazeApiKey, gigya_api_key, comscorePublisherId,
                           treasureDataApiKey, treasureDataDatabaseName, treasureDataTableName, gigyaScreenSet, gigyaStartScreen,
                           publicationDetailsSupplementsSort, homeToolbarType, homeLayoutMode, splashScreenLoginFrequency,
                           splashScreenLoginFrequencyDays, scaleFeaturedThumbnailHeightToPageHeight, showTranslationDisclaimer, useInternalRefNumberAsAnalyticsUserId,
                           amountOfLinesForPaywallArticle, useCustomFontAndColorForArticleDetails,
                           singleIssuePurchase = context.getString(R.string.single_issue_purchase).toBoolean(),
                           issueProducts = context.getString(R.string.issue_products).split(",").map { it.trim() }.filter { it.isNotEmpty() },
                           freeTrialDisabled = context.getString(R.string.free_trial_disabled).toBoolean(),
                           disableOnboarding = context.getString(R.string.disable_onboarding).toBoolean(),
                           ixnoTorHidden = !context.getString(R.string.settings_ixnotor_enable).toBoolean(),
                           copyEnabled = context.resources.getBoolean(R.bool.oem_copy_enabled),
                           creditCardHint = context.getString(R.string.credit_card_hint),
                           flagEnabled = context.resources.getBoolean(R.bool.publication_flag_enabled),
                           isFollowHidden = context.resources.getBoolean(R.bool.follow_hidden),
                           isDisabled = context.getString(R.string.oem_ads_disabled).toBoolean(),
                           customFilter = context.getString(R.string.oem_custom_filter)
            )
        }
        oemParams = oemBuildParams

        // This must run after `oemBuildParams` is built and before anything reads `newsFeedApi`.
        // After it, `newsFeedApi` is never Unknown.
        run {
            // check for Newsfeed API unknown value
            if (oemBuildParams.newsFeedApi == NewsFeedApi.Unknown) {
                // A home collection id takes priority over a publisher channel. If both are set,
                // the result is Bookmarks.
                oemBuildParams.newsFeedApi = if ( oemBuildParams.homeCollectionId.isNotEmpty() )
                    NewsFeedApi.Bookmarks
                else if ( oemBuildParams.publisherChannel.isNotEmpty() )
                    NewsFeedApi.Channel
                else
                    NewsFeedApi.None
            }
        }

        onboardingSettings = run {
            // Single-title mode always disables onboarding, so this block must stay after
            // `oemBuildParams`.
            val isOnboardingSupported = context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode
            // These lists are not trimmed or lowercased. An empty resource gives [""].
            val interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order).split(",")
            val publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order).split(",")
            OnboardingSettings(isOnboardingSupported, interestPlaceholdersOrder, publicationPlaceholdersOrder,
                    favoritesOnly = context.resources.getBoolean(R.bool.onboarding_favorites_only),
                    ribbonEnabled = context.resources.getBoolean(R.bool.onboarding_ribbon_enabled))
        }

        experimentSettings = run {
            ExperimentSettings()
        }
        settings = onboardingSettings
        onboardingSettings.mode = experimentSettings.signInTextsVariant

        advertisementSettings = run {
            val isAdvertisementDisplayEnabled = context.getString(R.string.google_advert).toBoolean()
            AdvertisementSettings(isAdvertisementDisplayEnabled)
        }

        // An empty key leaves its outside SDK switched off.
        integrations = run {
            Integrations(
                brazeApiKey = oemBuildParams.brazeApiKey,
                comscorePublisherId = oemBuildParams.comscorePublisherId,
                trackingToken = context.getString(R.string.tracking_token),
                trackingAccountId = context.getString(R.string.tracking_account_id),
                trackingProfileId = context.getString(R.string.tracking_profile_id),
                firebaseTopic = context.getString(R.string.firebase_topic)
            )
        }

        welriZo = run {
            WelriZoSettings(context.getString(R.string.welrizo_enabled).toBoolean())
        }

        zoomConfig = ZoomConfig(context.getString(R.string.page_zoom_allowed).toBoolean())
        articleSettings = ArticleSettings(context.resources.getInteger(R.integer.article_min_text_length),
                context.resources.getBoolean(R.bool.article_card_mode))
        viewSettings = ViewSettings(context.getString(R.string.page_shadow_enabled).toBoolean())
        notifications = NotificationSettings(context.getString(R.string.hotspot_notifications_muted).toBoolean())

        features = run {
            Features(
                loadEventsEnabled = context.getString(R.string.load_events_enabled).toBoolean(),
                keepScreenAlwaysOn = context.getString(R.string.keep_screen_always_on).toBoolean(),
                articlesEnabled = context.getString(R.string.page_articles_enabled).toBoolean(),
                collectionsEnabled = context.resources.getBoolean(R.bool.collections_enabled),
                enabled = context.resources.getBoolean(R.bool.features_enabled),
                registrationEnabled = !context.getString(R.string.hide_register).toBoolean(),
                tipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()
            )
        }

        dialogs = run {
            DialogSettings(context.getString(R.string.wifi_dialog_disabled).toBoolean(),
                    suppressErrorDialog = context.getString(R.string.suppress_error_dialog).toBoolean())
        }
        accountSettings = AccountSettings(context.resources.getBoolean(R.bool.authorization_disabled),
                context.resources.getBoolean(R.bool.sign_up_enabled),
                context.resources.getBoolean(R.bool.restricted_catalog))
        accounts = accountSettings
        signIn = SignInSettings(!accountSettings.authorizationDisabled)
        registration = RegistrationSettings(accountSettings.authorizationDisabled || !features.registrationEnabled)
        // This is the last step of construction. `appLocale` is declared below this init block, so
        // its initializer has not run yet and it is still null here. The call therefore returns
        // without changing anything; only later calls apply a locale.
        applyLocale()
    }

    /**
     * This sets the JVM default locale and the locale on the context's resources. It does nothing
     * while `appLocale` is null.
     */
    fun applyLocale() {
        if(appLocale == null) {
            return
        }
        Locale.setDefault(appLocale!!)
        // A fresh Configuration carries only the locale set here. Passing null metrics leaves
        // display metrics unchanged.
        val appConfig = Configuration()
        appConfig.locale = appLocale
        context.resources.updateConfiguration(appConfig, null)
    }

    /** The home collection's list, titled with the collection's name (declared after init: it reads oemBuildParams). */
    class CollectionsSettings(@JvmField val title: String)

    @JvmField val collections = CollectionsSettings(oemBuildParams.homeCollectionName)

    var appLocale: Locale? = null

    /**
     * This is called from the first init block, before any settings group is assigned. It writes
     * process-wide fields on `AnalyticsPayload`, so each new AppConfig replaces what an earlier
     * one stored.
     */
    fun initTrackingData() {
        val clientInfo = ClientInfo(context, 2)
        val deviceInfo = JsonObject().apply {
            addProperty("screenSize", clientInfo.screenSize())
            addProperty("type", if (ScreenUtils.isTablet()) "tablet" else "mobile")
            addProperty("model", Build.MODEL)
            addProperty("vendor", Build.MANUFACTURER)
            addProperty("devicePixelRatio", ScreenUtils.density)
        }
        AnalyticsPayload.deviceInfo = deviceInfo

        val osInfo = JsonObject().apply {
            addProperty("name", "Android")
            addProperty("version", Build.VERSION.RELEASE.toString())
        }
        AnalyticsPayload.osInfo = osInfo

        val applicationInfo = JsonObject().apply {
            addProperty("name", "native")
            addProperty("version", clientInfo.appVersion())
            addProperty("majorVersion", "6.4")
            addProperty("acceptLanguage", clientInfo.acceptLanguage())
            addProperty("touchSupported", true)
        }
        AnalyticsPayload.applicationInfo = applicationInfo

        val sessionInfo = JsonObject().apply {
            // A new random id is created on every construction, so each AppConfig instance starts
            // a new analytics session id.
            addProperty("id", UUID.randomUUID().toString())
        }
        AnalyticsPayload.sessionInfo = sessionInfo
    }

    /**
     * `isSdkMode` and `isSdkSimplifiedMode` are mutable. Changing them later does not recompute
     * the flags that were derived from them during construction.
     */
    data class AppMode(
            @JvmField val isSmartEdition: Boolean,
            @JvmField val isInstantApp: Boolean,
            @JvmField val isOfflineMode: Boolean,
            @JvmField var isSdkMode: Boolean,
            @JvmField var isSdkSimplifiedMode: Boolean,
            /** A single-magazine build: its settings show no publisher section. */
            @JvmField val isOneZine: Boolean = false,
            /** Subscriptions are listed without asking for trial eligibility first. */
            @JvmField val skipTrialEligibility: Boolean = false,
            /** An article's text blocks end with the RSS copyright line (R.string.rss_copyright). */
            @JvmField val showRssCopyright: Boolean = false,
            /** The account screen only signs in: no subscriptions or e-mail consent; sign-in providers are listed. */
            @JvmField val isSignInMode: Boolean = false,
            /** The start screen shows the loading splash (SplashLoadingController) instead of the logo splash. */
            @JvmField val useLoadingController: Boolean = false,
            /** The flow's long-tap and article features are all offered, whatever the account. */
            @JvmField val allFeaturesEnabled: Boolean = false,
            /** Article text may be copied by any reader. */
            @JvmField val copyEnabled: Boolean = false,
            /** App mode: an article's issue is not opened from the flow; the default screen is shown instead. */
            @JvmField val enabled: Boolean = false,
            /** Article images are not loaded. */
            @JvmField val imagesDisabled: Boolean = false,
            /** The home feed shows its search field inline. */
            @JvmField val inlineSearch: Boolean = false,
            /** A publication's favourite state is watched live. */
            @JvmField val isActive: Boolean = true,
            /** The OEM layouts of the publications hub. */
            @JvmField val isOemMode: Boolean = true,
            /** Purchase links may open the order screen. */
            @JvmField val isPurchaseEnabled: Boolean = true,
            /** The hub opens in the press display layout. */
            @JvmField val pressDisplay: Boolean = false,
            /** Publications are sorted by their catalog order instead of their rating. */
            @JvmField val sortByOrder: Boolean = false,
            /** Shared mode, set by a "shared" link: the app shows only the shared content. */
            @JvmField var isShared: Boolean = false
    )
    {
        val isOffline: Boolean
            get() = isOfflineMode
    }

    /**
     * The defaults apply only when built elsewhere. The constructor above passes every field, and
     * `isNewPaymentFlowEnabled` is always false there.
     */
    data class FeatureFlags(
            @JvmField var isSmartFlowEnabled: Boolean = false,
            @JvmField var isInterestSearchEnabled: Boolean = false,
            var isArticleSearchV2Enabled: Boolean = false,
            @JvmField var isSmartSearchEnabled: Boolean = false,
            @JvmField var isNewsfeedEnabled: Boolean = false,
            @JvmField var isBookmarksEnabled: Boolean = false,
            @JvmField var isBookmarksDialogEnabled: Boolean = false,
            @JvmField var isBookmarksPageSetsEnabled: Boolean = false,
            @JvmField var isOpinionEnabled: Boolean = false,
            @JvmField var isGooglePlayEnabled: Boolean = false,
            @JvmField var isUserChannelEnabled: Boolean = false,
            @JvmField var isHideSharing: Boolean = false,
            @JvmField var isVoteEnabled: Boolean = false,
            @JvmField var isCommentsEnabled: Boolean = false,
            @JvmField var isHotspotsEnable: Boolean = false,
            @JvmField var isBeaconsEnabled: Boolean = false,
            @JvmField var isTranslateEnabled: Boolean = false,
            @JvmField var isSocialSigninEnabled: Boolean = false,
            @JvmField var isPianoSigninEnabled: Boolean = false,
            @JvmField var isGigyaEnabled: Boolean = false,
            @JvmField var isFavouriteEnabled: Boolean = false,
            @JvmField var screenshotDisabledCids: List<String> = listOf(),
            @JvmField var isHideRegister: Boolean = false,
            @JvmField var isShowCustomerSupport: Boolean = false,
            @JvmField var isThemeSwitchingEnabled: Boolean = false,
            @JvmField var isNewPaymentFlowEnabled: Boolean = false,
            @JvmField var useSystemRateUs: Boolean = false,
            @JvmField var hyphenationDisabled: Boolean = false,
            @JvmField var autoTranslationFlows: Int = 0,
            @JvmField var autoTranslationLimit: Int = 0,
            @JvmField var showIssuesAutoCleanupOption: Boolean = true,
            @JvmField var isIapAllowed: Boolean = true,
            @JvmField var isDeleteAccountAvailable: Boolean = true,
            @JvmField var rateUsPromptDisabled: Boolean = true,
            @JvmField var enableDirectPayment: Boolean = false,
            @JvmField var googlePlayIapEnabled: Boolean = false,
            /** The payment screen offers no paywall (no trial offer, plans only when the issue has some). */
            @JvmField var paywallDisabled: Boolean = false,
            @JvmField var useAnimatedSplashLogo: Boolean = false,
            /** The client info shows the brand name instead of the app name. */
            @JvmField var useBrandName: Boolean = false,
            /** The reader may offer the new article view (the user's setting then decides). */
            @JvmField var newArticleView: Boolean = false,
            @JvmField var plainTextPreview: Boolean = false,
            /** The settings show no publisher section. */
            @JvmField var isPublisherSettingsHidden: Boolean = false,
            /** The store asks the server for the subscription plans it can sell. */
            @JvmField var subscriptionsListEnabled: Boolean = true,
            /** The features ask for a signed-in account: sign-up goes through the sign-in screen. */
            @JvmField var authRequired: Boolean = false,
            /** Payments (billing) are offered. */
            @JvmField var billingEnabled: Boolean = true,
            /** The reader has interests to show stories from. */
            @JvmField var hasInterests: Boolean = false,
            /** Subscriptions are listed without asking for trial eligibility first (as appMode's). */
            @JvmField var skipTrialEligibility: Boolean = false,
            /** Favourites and settings are synced with the server. */
            @JvmField var syncEnabled: Boolean = true,
            /** The parts a "shared" link turns off or limits. */
            @JvmField var sharedContentOnly: Boolean = false,
            @JvmField var accountEnabled: Boolean = true,
            @JvmField var catalogEnabled: Boolean = true,
            @JvmField var purchasingEnabled: Boolean = true
    )

    /**
     * The declaration order differs from the numeric order: MULTIPLE_RSS is 2 but is declared
     * last. Look entries up by `value`, never by ordinal.
     */
    enum class HomeLayoutMode(val value: Int) {
        PUBLICATIONS_AND_RSS(0),
        RSS_ONLY(1),
        MULTIPLE_RSS_ONLY_TABS(3),
        MULTIPLE_RSS_ONLY_HAMBURGER(4),
        MULTIPLE_RSS(2);

        companion object {
            fun fromValue(value: Int): HomeLayoutMode {
                // `first` throws NoSuchElementException when nothing matches, and the catch turns
                // that into the default.
                return try {
                    HomeLayoutMode.values().first { it.value == value }
                } catch (ex: Exception) {
                    HomeLayoutMode.PUBLICATIONS_AND_RSS
                }
            }

            /**
             * This is declared inside the companion, so callers must import it from the companion
             * to use it as an extension.
             */
            fun HomeLayoutMode.isMultipleRss(): Boolean {
                return this == MULTIPLE_RSS || this == MULTIPLE_RSS_ONLY_HAMBURGER || this == MULTIPLE_RSS_ONLY_TABS
            }

            /** The home shows every loaded collection (a tab or menu entry each) in the multiple-RSS modes. */
            @JvmStatic
            fun showsAllCollections(mode: HomeLayoutMode): Boolean = mode.isMultipleRss()

            /** The home is the multiple-RSS home (its collections as tabs or menu entries). */
            fun isRss(mode: HomeLayoutMode): Boolean = mode.isMultipleRss()
        }
    }

    enum class PublicationDetailsSupplementsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            fun fromValue(value: String): PublicationDetailsSupplementsSort {
                // Any string that is not exactly "date", "privilege" or "default" falls back to
                // Privilege. The match is case-sensitive.
                return try {
                    PublicationDetailsSupplementsSort.values().first { it.value == value }
                } catch (ex: Exception) {
                    PublicationDetailsSupplementsSort.Privilege
                }
            }
        }
    }

    /**
     * The numbers run from 3 down to 0 in declaration order, so lookups must use `value`.
     */
    enum class SplashLoginFrequency(val value: Int) {
        EveryTime(3),
        EveryDay(2),
        Once(1),
        Never(0);

        companion object {
            fun fromValue(value: Int): SplashLoginFrequency {
                // Unmatched numbers fall back to Once, matching the default in `OemBuildParams`.
                return try {
                    SplashLoginFrequency.values().first { it.value == value }
                } catch (ex: Exception) {
                    SplashLoginFrequency.Once
                }
            }
        }
    }

    enum class ChannelFeedArticleAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2);

        companion object {
            /**
             * Unmatched numbers return Free, the most permissive mode.
             */
            fun fromValue(value: Int): ChannelFeedArticleAccessMode {
                ChannelFeedArticleAccessMode.values().forEach {
                    if (it.value == value)
                        return it
                }
                return Free
            }
        }
    }

    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            fun fromValue(value: String): HomeToolbarType {
                // The match is case-sensitive. Anything other than "sticky" or "fixed" becomes
                // Sticky.
                return try {
                    HomeToolbarType.values().first { it.value == value }
                } catch (ex: Exception) {
                    HomeToolbarType.Sticky
                }
            }
        }
    }

    /**
     * The constructor fills every field by position, so reordering these parameters silently swaps
     * values of the same type.
     */
    data class OemBuildParams(
            @JvmField var publisherChannel: String = "",
            @JvmField var publisherPushTopicChannel: String = "",
            @JvmField var homeCollectionId: String = "",
            @JvmField var homeCollectionName: String = "",
            @JvmField var mandatoryAuthorization: Boolean = false,
            @JvmField var singleTitleMode: Boolean = false,
            @JvmField var showFreeIcon: Boolean = false,
            @JvmField var showSplashLogin: Boolean = false,
            @JvmField var bundlesSupported: Boolean = false,
            @JvmField var sampleIssuesCids: List<String> = listOf(),
            @JvmField var useWebRegistration: Boolean = false,
            @JvmField var registrationUrl: String = "",
            @JvmField var updateAccountUrl: String = "",
            @JvmField var selectBestFrontImage: Boolean = false,
            @JvmField var hideRegister: Boolean = false,
            @JvmField var passwordRecoveryUrl: String = "",
            @JvmField var webUpdateSubscriptionUrl: String = "",
            @JvmField var newsFeedApi: NewsFeedApi = NewsFeedApi.None,
            @JvmField var autodownloadPromptCount: Int = 0,
            @JvmField var autodownloadPromptDaysDelay: Int = 0,
            @JvmField var isFreeApp: Boolean = false,
            @JvmField var skipLibraryHubPage: Boolean = false,
            @JvmField var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
            @JvmField var manageDevicesUrl: String = "",
            @JvmField var useManageDevicesUrl: Boolean = false,
            @JvmField var showFreeIconOnboarding: Boolean = false,
            @JvmField var checkDownloadLicense: Boolean = false,
            @JvmField var showGdprConsentBanner: Boolean = false,
            @JvmField var isPopupArticleView: Boolean = false,
            @JvmField var isNavBarConfigExists: Boolean = false,
            @JvmField var passwordChangeEnabled: Boolean = true,
            @JvmField var pianoClientId: String = "",
            @JvmField var pianoClientBaseUrl: String = "",
            @JvmField var brazeApiKey: String = "",
            @JvmField var gigyaApiKey: String = "",
            @JvmField var comscorePublisherId: String = "",
            @JvmField var treasureDataApiKey: String ="",
            @JvmField var treasureDataDatabaseName: String ="",
            @JvmField var treasureDataTableName: String ="",
            @JvmField var gigyaScreenSet: String ="",
            @JvmField var gigyaStartScreen: String ="",
            @JvmField var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.Privilege,
            @JvmField var homeToolbarType: HomeToolbarType = HomeToolbarType.Sticky,
            @JvmField var homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS,
            @JvmField var splashScreenLoginFrequency: SplashLoginFrequency = SplashLoginFrequency.Once,
            @JvmField var splashScreenLoginFrequencyDays: Int = 0,
            @JvmField var scaleFeaturedThumbnailHeightToPageHeight: Boolean = false,
            @JvmField var showTranslationDisclaimer: Boolean = false,
            @JvmField var usesInternalRefNumber: Boolean = false,
            @JvmField var amountOfLinesForPaywallArticle: Int = 0,
            @JvmField var useCustomFontAndColorForArticleDetails: Boolean = false,
            /** Issues are sold one at a time (the order opens the issue's purchase screen). */
            @JvmField var singleIssuePurchase: Boolean = false,
            /** Store product ids of single issues; empty when the build sells none. */
            @JvmField var issueProducts: List<String> = listOf(),
            /** The splash screen offers no free trial button. */
            @JvmField var freeTrialDisabled: Boolean = false,
            /** The build never offers onboarding (the remote config may set it too). */
            @JvmField var disableOnboarding: Boolean = false,
            /** Key of the collection the home collections leave out; empty means "latest-news". */
            @JvmField var latestNewsKey: String = "",
            /** The account screen hides the IxnoTor block (the build does not offer IxnoTor). */
            @JvmField var ixnoTorHidden: Boolean = false,
            /** Article text may be copied by any reader of this build. */
            @JvmField var copyEnabled: Boolean = false,
            /** Hint shown by the subscriptions screen about credit card payment; empty for none. */
            @JvmField var creditCardHint: String = "",
            /** Publications show their country flag. */
            @JvmField var flagEnabled: Boolean = false,
            /** Publication details hide the follow button. */
            @JvmField var isFollowHidden: Boolean = false,
            /** The build shows no ads at all. */
            @JvmField var isDisabled: Boolean = false,
            /** The build's own catalog filter; empty for none (a filtered catalog shows no ads). */
            @JvmField var customFilter: String = ""
    )
    {
        /** The Piano application the sign-in authorizes against: the build's Piano client id. */
        @JvmField val applicationId: String = pianoClientId
        /** The build makes signing in mandatory (the same flag as mandatoryAuthorization). */
        val authRequired: Boolean
            get() = mandatoryAuthorization
        val onlineView: OnlineViewParams
            get() = onlineViewParams
        val supplementsSort: PublicationDetailsSupplementsSort
            get() = publicationDetailsSupplementsSort
        val toolbarType: HomeToolbarType
            get() = homeToolbarType
        val layoutMode: HomeLayoutMode
            get() = homeLayoutMode
        /** Free trials are offered (the build doesn't disable them). */
        val trialSupportEnabled: Boolean
            get() = !freeTrialDisabled
    }

    // Contains information of the News Feed API policy
    // NONE=0 - no APIs at all,
    // HOMEFEED=1 - Home Feed API,
    // RSS=2 - Publication RSS Feed,
    // CHANNEL=3 - Publisher Channel API,
    // BOOKMARKS=4 - Bookmarks API,
    enum class NewsFeedApi(val value: Int)
    {
        // -1 is never stored after construction, because the check in the init block replaces it.
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3),
        Bookmarks(4);

        companion object {
            /**
             * Any number outside -1 to 4 returns Unknown rather than throwing.
             */
            fun fromValue(value: Int): NewsFeedApi {
                NewsFeedApi.values().forEach {
                    if (it.value == value)
                        return it
                }
                return Unknown
            }
        }
    }

    data class AboutInfoSettings(
            @JvmField var facebookUrl: String? = null,
            @JvmField var twitterUrl: String? = null,
            @JvmField var instagramUrl: String? = null,
            @JvmField var youtubeUrl: String? = null,
            @JvmField var privacyPolicyUrl: String? = null,
            @JvmField var legalUrl: String? = null,
            @JvmField var fairUsage: String? = null
    )

    /**
     * `pageviewImpressionThreshold` is not passed by the constructor, so it always holds 5000
     * here. `bookLocationDivider` and `tipsEnabled` are passed by name.
     */
    data class ReadingSettings(
            @JvmField var minArticleWidth: Int = 0,
            @JvmField var isAddWatermark: Boolean = true,
            @JvmField var watermarkFormat: String = "",
            @JvmField var isArticleToolbarPageViewButtonEnabled: Boolean = false,
            @JvmField var isArticleToolbarListenButtonEnabled: Boolean = false,
            @JvmField var isArticleToolbarCopyEnabled: Boolean = false,
            @JvmField var isArticleHashsymbolInHashtagEnabled: Boolean = false,
            @JvmField var isArticleOnlineShowByLine: Boolean = false,
            @JvmField var isSeldeFenSupported: Boolean = false,
            @JvmField var showSimilarArticle: Boolean = false,
            @JvmField var isNavigationPanelEnabled: Boolean = true,
            @JvmField var showBookmarkSection: Boolean = true,
            @JvmField var addCornerPageMenu: Boolean = false,
            @JvmField var showLongTapMenuForEmptyArticle: Boolean = false,
            @JvmField var openArticleInSeparateViewController: Boolean = true,
            @JvmField var singleTapZoomDefault: Boolean = false,
            @JvmField var showSection: Boolean = false,
            @JvmField var channelFeedArticleAccessMode: ChannelFeedArticleAccessMode = ChannelFeedArticleAccessMode.Free,
            @JvmField var channelFeedArticleAccessModeTrial: Boolean = false,
            @JvmField var localTTSDefault: Boolean = false,
            @JvmField var isZoomInOnPageViewSwitchEnabled: Boolean = true,
            @JvmField var pageviewImpressionThreshold: Int = 5000,
            @JvmField var bookLocationDivider: Int = 1000,
            @JvmField var tipsEnabled: Boolean = true,
            /** Turning a page plays the flip sound. */
            @JvmField var flipSoundEnabled: Boolean = true,
            /** A free app: every reader reads as a free user (as oemBuildParams.isFreeApp). */
            @JvmField var isFreeUser: Boolean = false
    )
    {
        val accessMode: ChannelFeedArticleAccessMode
            get() = channelFeedArticleAccessMode
    }

    data class PublicationsHubBannersSettings(
            @JvmField var publicationsHubBannersOrder: String
    )

    data class AnalyticsSettings(
            @JvmField var isEnableGoogleAnalytics: Boolean = false,
            @JvmField var googleAnalyticsWebId: String? = null,
            @JvmField var kymReadThreshold: Int = 0
    )

    enum class AuthType(val value: Int) {
        JWT(0),
        ServiceName(1);

        companion object
    }

    /**
     * `exitButtonText` and `authType` have no defaults, so every caller must supply them.
     * `forceWakeLock` is not passed by the constructor and stays false.
     */
    data class SdkModeOptions(
            @JvmField var allowAddAccount: Boolean = true,
            @JvmField var disableSuggestInstallReaderApp: Boolean = false,
            @JvmField var showExitButton: Boolean = false,
            @JvmField var showHomeFeedButton: Boolean = false,
            @JvmField var showCatalogButton: Boolean = false,
            @JvmField var showMyLibraryButton: Boolean = false,
            @JvmField var showAccountsButton: Boolean = false,
            @JvmField var showSettingsButton: Boolean = false,
            @JvmField var showBookmarksButton: Boolean = false,
            @JvmField var exitButtonText: String?,
            @JvmField var forceWakeLock: Boolean = false,
            @JvmField var authType: AuthType?,
            /** SDK mode is on (a "shared" link turns it off and sets the shared mode instead). */
            @JvmField var isEnabled: Boolean = false,
            @JvmField var isSharedMode: Boolean = false
    )

    /**
     * The fields are filled by position. `updateInterval` is in milliseconds.
     */
    data class CatalogSettings(
            @JvmField var defaultAppPanel: Int,
            @JvmField var booksSection: Boolean,
            @JvmField var usePublicationDetailsAsOrderView: Boolean,
            @JvmField var presentIssueAsExemplar: Boolean,
            @JvmField var nonContextualSearchEnabled: Boolean,
            @JvmField var issueOpenOrderIfNotDownloaded: Boolean,
            @JvmField var issueOpenOrderAllowDirectOpen: Boolean,
            @JvmField var updateInterval: Int,
            @JvmField var issueBalanceAlert: Int,
            @JvmField var cidPrivilege: String,
            @JvmField var isShowTrialAlert: Boolean,
            @JvmField var booksResetInterval: Int,
            /** Comma-separated cids in catalog order (see NewspaperDao.ServiceOrderComparator). */
            @JvmField var publicationOrder: String = "",
            /** Publications show their issue dates. */
            @JvmField var showDates: Boolean = true
    ) {
        /** The cids a restricted catalog allows; this build names none. */
        val allowedItems: List<String> get() = emptyList()
    }

    /**
     * Whether the books section is shown, and how long, in milliseconds, the cached books catalog
     * is kept before the books repository clears it.
     */
    data class BooksSettings(@JvmField val enabled: Boolean, @JvmField val cacheLifetime: Long)

    data class CarouselSettings(@JvmField val useHomeCells: Boolean)

    data class PubHubSettings(@JvmField val oemExplorerEnabled: Boolean)

    data class PublicationsSettings(@JvmField val autoReload: Boolean, @JvmField val enabled: Boolean)

    data class OrderSettings(@JvmField val hideCalendar: Boolean)

    data class DisplaySettings(@JvmField val lightTheme: Boolean, @JvmField val isWideScreen: Boolean)

    data class SearchOptionsSettings(@JvmField val enabled: Boolean)

    data class DeepLinkOptions(@JvmField val allowWithoutService: Boolean)

    data class NavigationOptions(
            @JvmField var isHelpEnabled: Boolean = false,
            @JvmField var isOpinionTrends: Boolean = false,
            @JvmField var isHotSpotMapEnabled: Boolean = false,
            @JvmField var isSettingsToolbarEnabled: Boolean = false,
            @JvmField var isCatalogEnabled: Boolean = false,
            /** The press display navigation is on. */
            @JvmField var enabled: Boolean = false,
            /** The build has a publication database: the hub opens the explorer layout. */
            @JvmField var isPublicationDB: Boolean = false
    )

    data class SettingsOptions(
            @JvmField var isInfoEnabled: Boolean = false,
            @JvmField var isTipsEnabled: Boolean = false,
            @JvmField var isDataStoragePathEnabled: Boolean = false,
            @JvmField var isBackgroundUpdatesEnabled: Boolean = false,
            @JvmField var isSmartZoomEnabled: Boolean = false,
            @JvmField var isFullscreenEnabled: Boolean = false,
            @JvmField var isFullscreenHighlightsEnabled: Boolean = false,
            @JvmField var isPostponeSleepEnabled: Boolean = false,
            @JvmField var customerServiceEmail: String? = null,
            @JvmField var customerServicePhone: String? = null,
            @JvmField var autoCleanupDefault: Int = -1,
            @JvmField var isAccountManagementEnabled: Boolean = false,
            @JvmField var isDeviceAccountManagementEnabled: Boolean = false,
            @JvmField var isSubscriptionManagementEnabled: Boolean = false,
            @JvmField var isRadioSupport: Boolean = false,
            @JvmField var isLocalTTSAvailable: Boolean = false,
            @JvmField var isSubscriptionChangeAllowed: Boolean = false,
            @JvmField var isCreditCardManagementEnabled: Boolean = false,
            @JvmField var showTimeLimitedLicenseDialog: Boolean = false,
            /** The settings offer the IxnoTor delivery switch. */
            @JvmField var ixnoTorEnabled: Boolean = false
    )
    {
        val creditCardEnabled: Boolean
            get() = isCreditCardManagementEnabled
        val showManageSubscription: Boolean
            get() = isSubscriptionManagementEnabled
        val mSupportEmail: String?
            get() = customerServiceEmail
    }

    data class OnboardingSettings(
            @JvmField var isOnboardingSupported: Boolean = false,
            @JvmField var interestPlaceholdersOrder: List<String> = listOf(),
            @JvmField var publicationPlaceholdersOrder: List<String> = listOf(),
            /** Onboarding offers only the reader's favourite publications. */
            @JvmField var favoritesOnly: Boolean = false,
            /** The onboarding publication cells carry the "free" ribbon. */
            @JvmField var ribbonEnabled: Boolean = false,
            /** Texts variant of sign-in during onboarding (1: the humanised texts), from the experiment settings. */
            @JvmField var mode: Int = 0
    )
    {
        val enabled: Boolean
            get() = isOnboardingSupported
    }

    data class KymSettings(
            @JvmField var enabled: Boolean = false
    )

    data class ExperimentSettings(
            @JvmField var signInTextsVariant: Int = 0,
            @JvmField var onboardingBannerTextsVariant: Int = 0,
            @JvmField var publicationDetailsSubscribeButtonText: Int = 0
    )

    data class AdvertisementSettings(
            @JvmField var isAdvertisementDisplayEnabled: Boolean = false
    )

    /** Keys of the outside analytics and messaging services; each is empty when its service is off. */
    data class Integrations(
            @JvmField var brazeApiKey: String = "",
            @JvmField var comscorePublisherId: String = "",
            @JvmField var trackingToken: String = "",
            @JvmField var trackingAccountId: String = "",
            @JvmField var trackingProfileId: String = "",
            @JvmField var firebaseTopic: String = ""
    )

    data class WelriZoSettings(
            @JvmField var enabled: Boolean = false
    )

    /** Page view zoom: when allowed, paging goes on past the first and last page to a placeholder page. */
    data class ZoomConfig(
            @JvmField var allowed: Boolean = true
    )

    /** Articles of an issue's layout: those whose text is not longer than minTextLength are left out; cardMode shows them as cards. */
    data class ArticleSettings(
            @JvmField val minTextLength: Int,
            @JvmField val cardMode: Boolean
    )

    data class DownloadSettings(
            /** No notice when an automatically downloaded issue is ready to read. */
            @JvmField var suppressAvailableNotification: Boolean = false,
            /** Tapping the download progress notice opens nothing. */
            @JvmField var suppressProgressIntent: Boolean = false
    )

    data class PushSettings(
            /** Name of an outside push provider; when set, only the first push listener sees a message. */
            @JvmField var providerName: String = ""
    )

    data class DeepLinkSettings(
            /** Links in push messages are rewritten to the app's own scheme (R.string.scheme). */
            @JvmField var useAppScheme: Boolean = false
    )

    /** signUpEnabled: new accounts are created through sign-up rather than register-account. */
    /** [restrictedCatalog]: the catalog shows only the allowed items of the catalog settings. */
    data class AccountSettings(@JvmField val authorizationDisabled: Boolean, @JvmField val signUpEnabled: Boolean = false,
            @JvmField val restrictedCatalog: Boolean = false) {
        fun hasRestrictedCatalog(): Boolean = restrictedCatalog
    }

    data class SignInSettings(@JvmField val enabled: Boolean)

    data class SocialSettings(@JvmField val disabled: Boolean)

    data class ShareSettings(@JvmField val shareDisabled: Boolean)

    data class RegistrationSettings(@JvmField val disabled: Boolean)

    data class HotspotSettings(@JvmField val enabled: Boolean) {
        val isEnabled: Boolean get() = enabled
    }

    data class NotificationSettings(
            /** No notice when the device joins a sponsored hotspot. */
            @JvmField var muted: Boolean = false
    )

    data class ViewSettings(
            /** Pages are drawn with a drop shadow. */
            @JvmField var shadowEnabled: Boolean = true
    )

    data class Features(
            /** Activities listen for load events on the event bus. */
            @JvmField var loadEventsEnabled: Boolean = false,
            /** The screen never sleeps while an activity is in front. */
            @JvmField var keepScreenAlwaysOn: Boolean = false,
            /** Pages show a numbered bubble on each article's title. */
            @JvmField var articlesEnabled: Boolean = true,
            /** Articles may be added to collections. */
            @JvmField var collectionsEnabled: Boolean = true,
            /** The remote feature configuration is used. */
            @JvmField var enabled: Boolean = true,
            /** Readers may register (the build doesn't hide registration). */
            @JvmField var registrationEnabled: Boolean = true,
            /** The newspaper view shows its tips (as readingSettings.tipsEnabled). */
            @JvmField var tipsEnabled: Boolean = true
    )

    data class DialogSettings(
            /** No confirmation before a download over mobile data. */
            @JvmField var wifiDialogDisabled: Boolean = false,
            /** No retry dialog when a connection fails. */
            @JvmField var suppressErrorDialog: Boolean = false
    )

    /**
     * `location` is chosen by ordinal in the init block, so reordering `OnlineViewLocation`
     * changes which configured number maps to which entry.
     */
    data class OnlineViewParams (@JvmField var onlineViewUrl: String, @JvmField var onlineViewTitle: String, @JvmField var location: OnlineViewLocation)
    enum class OnlineViewLocation {More, About, Unknown;

        companion object
    }

    /**
     * How the app picks among its services: with multiService every stored service is kept as a
     * candidate (otherwise only the one named as default); with isPreferActiveService the first
     * active one comes before the default.
     */
    data class ServiceConfig(@JvmField val multiService: Boolean, val isPreferActiveService: Boolean,
                             /** Lowest subscription status code that lets a service order without a prompt. */
                             @JvmField val minimumStatusCode: Int = 0,
                             /** Recent issues of an online service show the limited-publications notice. */
                             @JvmField val showLimitedPublications: Boolean = false)

    data class AppBuild(val isPartnerStoreBuild: Boolean, val isPartnerNewsBuild: Boolean,
                        /** The settings offer the application data management screen. */
                        @JvmField val appDataEnabled: Boolean = false,
                        /** The publications title stays small and fixed when the toolbar collapses. */
                        @JvmField val fixedCollapsedTitle: Boolean = false,
                        /** Supplements are listed in the catalog's own order whatever sort the build's settings choose. */
                        @JvmField val useDefaultOrder: Boolean = false,
                        /** The publications hub shows the web banner above its content. */
                        @JvmField val isWebBannerEnabled: Boolean = false,
                        /** A publication's issue list scrolls to the issue date it was opened with. */
                        @JvmField val scrollToDateEnabled: Boolean = false) {
        /** The store (kiosk) build: it opens purchase links (the partner store build). */
        val isStoreBuild: Boolean
            get() = isPartnerStoreBuild
        /** The partner store's catalog lists only the publications its custom catalog marks visible. */
        @JvmField val filterByVisibility: Boolean = isPartnerStoreBuild
    }

    /** The publisher's own catalog (its catalog XML) merged into the catalog: the partner store build uses it. */
    data class CustomCatalogSettings(@JvmField val enabled: Boolean)

    @JvmField val customCatalog: CustomCatalogSettings = CustomCatalogSettings(appBuild.isPartnerStoreBuild)

    companion object {
        /**
         * This lives in the companion, so it is shared by every AppConfig instance in the process.
         */
        @JvmField var cachedLabel: String? = null

        /** The preferences file the app keeps its flags in (the name cachedLabel holds). */
        val databaseName: String?
            get() = cachedLabel
    }

    /**
     * The catalog needs the navigation flag. Outside SDK mode that alone is enough; in SDK mode
     * the catalog button must also be on. For example, enabled with SDK mode on and the button off
     * gives false.
     */
    fun isCatalogAvailable(): Boolean {
        return navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkModeOptions.showCatalogButton)
    }

    /**
     * The catalog hub is a tab of its own next to a home screen (the news feed, a single title or
     * onboarding comes first); false when the hub itself is the start screen.
     */
    fun isLocalStoreMode(): Boolean {
        return oemBuildParams.newsFeedApi != NewsFeedApi.None || oemBuildParams.singleTitleMode || onboardingSettings.enabled
    }
}
