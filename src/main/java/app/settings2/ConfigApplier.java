/*
 * Copies values from a string-to-string map into the catalog and onboarding sections of AppConfig,
 * then applies build-mode and device rules on top. The two apply methods change only fields whose
 * key is present in the map, so absent keys keep their earlier values. applyOverrides reads the
 * stored configuration and only switches features off. It has to run after the map-driven methods,
 * or they could switch those features back on.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.util.Values;

import java.util.Map;

import kotlin.text.StringsKt;

public final class ConfigApplier {
    public final AppConfig appConfiguration;
    public final Context context;
    public final RemoteConfigManager repo;

    public ConfigApplier(Context context, AppConfig appConfig, RemoteConfigManager remoteConfigManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        Intrinsics.checkNotNullParameter(remoteConfigManager, "repo");
        this.context = context;
        this.appConfiguration = appConfig;
        this.repo = remoteConfigManager;
    }

    /**
     * Each key found in the map is parsed with the field's current value passed as the fallback,
     * and a missing key leaves its field as it is. For example, a map holding only books_enabled
     * changes booksSection alone.
     */
    public final void applyFeatureFlags(AppConfig.CatalogSettings catalogSettings, Map<String, String> map) {
        String str = map.get("present_issue_as_exemplar");
        if (str != null) {
            catalogSettings.presentIssueAsExemplar = Values.parseBoolOr(str, catalogSettings.presentIssueAsExemplar);
        }
        String str2 = map.get("non_contextual_search_enabled");
        if (str2 != null) {
            catalogSettings.nonContextualSearchEnabled = Values.parseBoolOr(str2, catalogSettings.nonContextualSearchEnabled);
        }
        String str3 = map.get("use_publication_details_order_view");
        if (str3 != null) {
            catalogSettings.usePublicationDetailsAsOrderView = Values.parseBoolOr(str3, catalogSettings.usePublicationDetailsAsOrderView);
        }
        String str4 = map.get("books_enabled");
        if (str4 != null) {
            catalogSettings.booksSection = Values.parseBoolOr(str4, catalogSettings.booksSection);
        }
        // defaultAppPanel, issue_balance_alert and books_reset_interval are integers and go
        // through parseIntOrDefault rather than the boolean parser.
        String str5 = map.get("defaultAppPanel");
        if (str5 != null) {
            catalogSettings.defaultAppPanel = Values.parseIntOrDefault(str5, catalogSettings.defaultAppPanel);
        }
        String str6 = map.get("issue_open_order_if_not_downloaded");
        if (str6 != null) {
            catalogSettings.issueOpenOrderIfNotDownloaded = Values.parseBoolOr(str6, catalogSettings.issueOpenOrderIfNotDownloaded);
        }
        String str7 = map.get("issue_open_order_allow_direct_open");
        if (str7 != null) {
            catalogSettings.issueOpenOrderAllowDirectOpen = Values.parseBoolOr(str7, catalogSettings.issueOpenOrderAllowDirectOpen);
        }
        String str8 = map.get("issue_balance_alert");
        if (str8 != null) {
            catalogSettings.issueBalanceAlert = Values.parseIntOrDefault(str8, catalogSettings.issueBalanceAlert);
        }
        String str9 = map.get("priv_sort_cids");
        if (str9 != null) {
            // Stored as the raw string, with no parsing.
            catalogSettings.cidPrivilege = str9;
        }
        String str10 = map.get("show_trial_alert");
        if (str10 != null) {
            catalogSettings.isShowTrialAlert = Values.parseBoolOr(str10, catalogSettings.isShowTrialAlert);
        }
        String str11 = map.get("books_reset_interval");
        if (str11 != null) {
            catalogSettings.booksResetInterval = Values.parseIntOrDefault(str11, catalogSettings.booksResetInterval);
        }
    }

    public final void applyOnboardingConfig(AppConfig.OnboardingSettings onboardingSettings, Map<String, String> map) {
        String str = map.get("onboarding_supported");
        if (str != null) {
            onboardingSettings.isOnboardingSupported = Values.parseBoolOr(str, onboardingSettings.isOnboardingSupported);
        }
        String str2 = map.get("onboarding_interest_placeholders_order");
        if (str2 != null) {
            // Split on every comma with no trimming and no limit. "a, b" gives "a" and " b", and
            // an empty string gives a one-element list holding an empty string.
            onboardingSettings.interestPlaceholdersOrder = StringsKt.split(str2, new String[]{","}, false, 0);
        }
        String str3 = map.get("onboarding_publication_placeholders_order");
        if (str3 != null) {
            onboardingSettings.publicationPlaceholdersOrder = StringsKt.split(str3, new String[]{","}, false, 0);
        }
    }

    public final void applyOverrides() {
        // The OEM build switch overrides the remote onboarding_supported value, as long as this
        // runs after applyOnboardingConfig.
        if (this.appConfiguration.oemBuildParams.disableOnboarding) {
            this.appConfiguration.onboardingSettings.isOnboardingSupported = false;
        }
        AppConfig.FeatureFlags featureFlags = this.appConfiguration.featureFlags;
        // Only a flag that is already on gets checked, so the device check can turn Play support
        // off but never on.
        if (featureFlags.isGooglePlayEnabled) {
            // 0 means Google Play services are available
            featureFlags.isGooglePlayEnabled = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == 0;
        }
        // Simplified SDK mode turns off sharing, bookmarks, favourites, comments and the flip
        // sound whatever their earlier values. restrictedFlags is the same object as featureFlags.
        if (this.appConfiguration.appMode.isSdkSimplifiedMode) {
            AppConfig.FeatureFlags restrictedFlags = this.appConfiguration.featureFlags;
            restrictedFlags.isHideSharing = true;
            restrictedFlags.isBookmarksEnabled = false;
            restrictedFlags.isFavouriteEnabled = false;
            restrictedFlags.isCommentsEnabled = false;
            this.appConfiguration.readingSettings.flipSoundEnabled = false;
        }
    }
}
