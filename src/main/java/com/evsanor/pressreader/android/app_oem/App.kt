/*
 * Application entry point that sets up the dependency holder on creation and then starts analytics
 * and messaging libraries according to the integration settings. Most enabled integrations also
 * register a tracker with the component's network monitor. Braze, comScore, TreasureData, WelriZo
 * and the Firebase topic each depend on a non-empty key or an enabled flag, while the Firebase and
 * Google Analytics trackers are always added. On configuration changes it reapplies the locale,
 * tracking data and screen metrics.
 */
package com.evsanor.pressreader.android.app_oem

import android.content.res.Configuration
import app.tracking.AnalyticsReporter
import app.tracking.AnalyticsTracker
import app.tracking.GoogleAnalyticsTracker
import app.tracking.TreasureDataTracker
import app.tracking.BrazeNavigator
import app.tracking.FirebaseEventTracker
import app.base.BaseApplication
import interests.InterestsCache
import analytics.ConfigRepository
import app.di.AppComponent4
import app.injection.ComponentHolder as Injector
import app.welrizo.WelriZoConfigRepository
import app.welrizo.WelriZoListener
import app.offline.OfflineAnalyticsStore
import app.resources.ScreenUtils
import app.social.ConfigHolder
import app.startup.TrackingParams
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.ui.AppboyNavigator
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.app_oem.analytics.kym.WelriZoDataService
import com.treasuredata.android.TreasureData

class App : BaseApplication() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // These are refreshed after the superclass has handled the change, so later tracking sees
        // the new locale and screen values.
        with(AppComponent4.getInstance().appSettings) {
            applyLocale()
            initTrackingData()
            ScreenUtils.onConfigurationChanged(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        app.common.StorageUtils.trackActivities(this)

        val trackingParams = TrackingParams()
        // The holder is created only when none exists yet, so a repeated onCreate in the same
        // process keeps the existing holder and its parameters. AppComponent4 is read only after
        // this point.
        if (Injector.instance == null) {
            Injector.instance = Injector(
                this,
                trackingParams,
                null
            )
        }

        val component = AppComponent4.getInstance()
        val config = AppComponent4.getInstance().appSettings

        // Computed once and reused below, so the Braze lifecycle callbacks and the later
        // AnalyticsTracker are either both present or both absent.
        val brazeEnabled = config.integrations.brazeApiKey.isNotEmpty()

        if (brazeEnabled) {
            val listener = AppboyLifecycleCallbackListener(true, true)
            this.registerActivityLifecycleCallbacks(listener)
            AppboyNavigator.setAppboyNavigator(BrazeNavigator())
        }

        // comScore starts only after its publisher client is added to the configuration, and its
        // reporter joins the network monitor only in that case.
        if (config.integrations.comscorePublisherId.isNotEmpty()) {
            val comScoreConfig = PublisherConfiguration.Builder()
            comScoreConfig.publisherId(config.integrations.comscorePublisherId)

            Analytics.getConfiguration().addClient(comScoreConfig.build())

            Analytics.getConfiguration().enableImplementationValidationMode()
            Analytics.start(applicationContext)
            component.networkMonitor.addTracker(AnalyticsReporter())
        }

        if (config.integrations.trackingToken.isNotEmpty()) {
            // The encryption key and logging are set before the client is created, so the client is
            // built with them in place.
            TreasureData.initializeEncryptionKey("newsstand")
            TreasureData.enableLogging()
            // The tracking client is created only once
            TreasureData.initializeSharedInstance(component.context, config.integrations.trackingToken)

            // Database and table are set before the enable calls, so the client
            // starts with them applied.
            TreasureData.sharedInstance().apply {
                // The account id names the default database and the profile id names the default
                // table; the same profile id is handed to the TreasureDataTracker below.
                setDefaultDatabase(config.integrations.trackingAccountId)
                setDefaultTable(config.integrations.trackingProfileId)
                enableAppLifecycleEvent()
                enableInAppPurchaseEvent()
                enableAutoAppendUniqId()
                enableAutoAppendModelInformation()
            }

            component.networkMonitor.addTracker(
                TreasureDataTracker(
                    component.context,
                    config.integrations.trackingProfileId
                )
            )
        }

        // Firebase and mirovik trackers are added with no config check, unlike the others, which
        // depend on their integration settings.
        component.networkMonitor.addTracker(
            FirebaseEventTracker(
                FirebaseAnalytics.getInstance(this)
            )
        )

        component.networkMonitor.addTracker(
            GoogleAnalyticsTracker(
                component.context,
                config,
                component.syncManager,
                component.serviceManager
            )
        )

        // One config repository is shared by the data service and the listener, so both work from
        // the same WelriZo settings.
        if (config.welriZo.enabled) {
            val welriZoConfigRepository = WelriZoConfigRepository(
                this,
                InterestsCache(component.serviceManager),
                config
            )
            // Constructing the service registers its connectivity listener, and lazyOf wraps an
            // OfflineAnalyticsStore that is already built here rather than deferred.
            val welriZoDataService = WelriZoDataService(
                apiClient = welriZoConfigRepository,
                generalInfo = component.environment,
                serviceManager = component.serviceManager,
                offlineStore = lazyOf(
                    OfflineAnalyticsStore(component.pressReaderCore)
                )
            )
            component.networkMonitor.addTracker(
                WelriZoListener(welriZoConfigRepository, welriZoDataService)
            )
        }

        // Reuses the Braze flag; the catalogue provider is resolved now, at startup, to build the
        // ConfigRepository.
        if (brazeEnabled) {
            component.networkMonitor.addTracker(
                AnalyticsTracker(
                    component.context,
                    component.serviceManager,
                    component.syncManager,
                    ConfigRepository(component.bookCatalogProvider.get()),
                    config
                )
            )
        }

        // Any exception from the subscription call is printed and startup continues.
        if (config.integrations.firebaseTopic.isNotEmpty()) {
            with(config.integrations.firebaseTopic) {
                if (isNotEmpty()) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Runs last, after all trackers above have been registered.
        ConfigHolder.initialize()
    }
}
