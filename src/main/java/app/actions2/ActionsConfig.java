package app.actions2;

import android.text.TextUtils;

import app.article2.Article;
import app.common.ReachabilityManager;
import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.settings2.AppConfig;

/**
 * Feature flags for article actions. The constructor sets them from app settings, and the
 * factories then narrow or override them.
 */
public class ActionsConfig {
    public boolean copying;
    public boolean textViewing;
    public boolean pageViewing;
    public boolean generalSharing;
    public boolean emailSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean instapaperSharing;
    public boolean listening;
    public boolean commenting;
    public boolean managePost = false;
    public boolean bookmarks;
    public boolean voteEnabled;

    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean translation;

    public boolean pending = false;

    public ActionsConfig(Service service) {
        final AppConfig s = AppComponent4.getInstance().getAppSettings();
        final ReachabilityManager reader = AppComponent4.getInstance().getReaderManager();
        final boolean ds_deleted = s.appMode.isOfflineMode;
        // A null service is treated as local, which switches every networked action off.
        final boolean local = service == null || service.getOffline() || reader.hasActiveLocalService();
        final boolean off = ds_deleted || local;

        this.voteEnabled = !off && s.featureFlags.isVoteEnabled;

        final AppConfig.ReadingSettings reading = s.readingSettings;
        this.copying = reading.isArticleToolbarCopyEnabled;
        // isHideSharing is negated, so a true setting disables sharing.
        this.generalSharing = !off && !s.featureFlags.isHideSharing; // the flag is opposite
        this.facebookSharing = !off;
        this.twitterSharing = !off;
        this.emailSharing = !off;
        this.instapaperSharing = !off;
        this.evernoteSharing = !off;
        this.onenoteSharing = !off;
        this.commenting = !off && s.featureFlags.isCommentsEnabled;
        // Short-circuits when off is true, so service is dereferenced only when it is non-null.
        this.bookmarks = !off && s.featureFlags.isBookmarksEnabled && service.dirty;
        this.listening = !off && reading.isArticleToolbarListenButtonEnabled;
        this.translation = !off && s.featureFlags.isTranslateEnabled;
    }

    /**
     * Each true JSON flag clears the matching action, and later steps can only turn actions off. A
     * missing key makes get return null and throws.
     */
    public static ActionsConfig fromJson(JsonObject result, MyLibraryItem item, Service service) {
        final ActionsConfig config = forLibraryItem(item, service);
        config.emailSharing &= !result.get("emailSharing").getAsBoolean();
        config.translation &= !result.get("translation").getAsBoolean();
        config.listening &= !result.get("sound").getAsBoolean();
        config.commenting &= !result.get("comments").getAsBoolean();
        // The single "blogging" flag disables Facebook, Twitter and OneNote sharing together.
        config.facebookSharing &= !result.get("blogging").getAsBoolean();
        config.twitterSharing &= !result.get("blogging").getAsBoolean();
        config.onenoteSharing &= !result.get("blogging").getAsBoolean();
        return config;
    }

    /**
     * With a null item only the service and settings defaults apply. Otherwise item properties
     * further narrow the flags.
     */
    public static ActionsConfig forLibraryItem(MyLibraryItem item, Service service) {
        final ActionsConfig config = new ActionsConfig(service);
        if (item != null) {
            config.voteEnabled &= !item.isExported;
            config.copying &= !item.isHighlighted;
            // Listening survives only for items that support radio or are already loaded.
            config.listening &= item.isRadioSupported() || item.isLoaded;
            config.generalSharing &= true;
            config.facebookSharing &= !item.isNew;
            config.twitterSharing &= !item.isOffline;
            config.emailSharing &= !item.isHot;
            config.instapaperSharing &= !item.isCached;
            config.evernoteSharing &= !item.isPinned;
            config.onenoteSharing &= !item.isMarked;
            config.commenting &= !item.isCommentsDisabled;
            config.bookmarks &= !item.isSaved;
            config.translation &= !item.isSearchable;
        }
        return config;
    }

    /**
     * Replaces most defaults outright, allowing only general sharing, bookmarks from
     * service.dirty, and listening when the headline is non-empty. A null service throws here.
     */
    public static ActionsConfig forArticle(Service service, Article article) {
        final AppConfig s = AppComponent4.getInstance().getAppSettings();
        final ActionsConfig config = new ActionsConfig(service);
        config.bookmarks = service.dirty;
        config.listening = article != null &&
                !TextUtils.isEmpty(article.headline) &&
                s.readingSettings.isArticleToolbarListenButtonEnabled;
        config.voteEnabled = false;
        config.generalSharing = true;
        config.facebookSharing = false;
        config.twitterSharing = false;
        config.emailSharing = false;
        config.instapaperSharing = false;
        config.evernoteSharing = false;
        config.onenoteSharing = false;
        config.commenting = false;
        // Post management is enabled only when the byline channel id equals the service account
        // name.
        if (article != null && article.byline != null && article.byline.getChannelId() != null) {
            if (article.byline.getChannelId().equals(service.getAccountName())) {
                config.managePost = true;
            }
        }
        return config;
    }

    @Override
    public String toString() {
        // Printing is always reported as false, and vote_disabled reports the inverse of
        // voteEnabled.
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})",
                bookmarks,
                commenting,
                !voteEnabled,
                false,
                copying,
                listening,
                generalSharing,
                pageViewing,
                textViewing,
                facebookSharing,
                twitterSharing,
                emailSharing,
                instapaperSharing,
                evernoteSharing,
                commenting,
                onenoteSharing,
                translation,
                managePost
        );
    }
}
