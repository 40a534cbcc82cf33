/*
 * Stateless Function1 that useAllFilter installs as an ArticleCardHolder's onBindCallback. It
 * adjusts the card's status view and its context-menu icon from the bound article. First, the
 * status view is hidden in the case described below. Then a flag z stays true only when there is
 * no article, or when the article has a null legacyTitle and hasReadIds() is false. In that case
 * the outline ic_bookmark is shown tinted grey_light; otherwise ic_bookmark_filled is shown tinted
 * reader_main_green. A holder without contextMenuImage is left with only the status check.
 */
package app.article.card;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.di.AppComponent4;
import app.settings2.AppConfig;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.bdfm.bdmag.android.R;

public final class BookmarkIconUpdater extends Lambda implements Function1 {
    /**
     * A single shared instance is enough because invoke keeps no state between calls.
     */
    public static final BookmarkIconUpdater INSTANCE = new BookmarkIconUpdater();

    @Override
    public final Object invoke(Object obj) {
        ArticleCardHolder articleCardHolder = (ArticleCardHolder) obj;
        Intrinsics.checkNotNullParameter(articleCardHolder, "it");
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        // The status view is hidden in smart-edition builds unless the feed comes from publication RSS.
        if (appConfig.appMode.isSmartEdition && appConfig.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.PublicationsRSSFeed && articleCardHolder.status != null) {
            articleCardHolder.status.setVisibility(View.GONE);
        }
        Integer valueOf = null;
        boolean z = true;
        // Each step of the chain is null-checked, so a card without a model or article counts as
        // having no legacyTitle.
        boolean z2 = articleCardHolder.cardModel != null && articleCardHolder.cardModel.article != null && articleCardHolder.cardModel.article.legacyTitle != null;
        // hasReadIds() is called only when legacyTitle is null, because the || stops at the first
        // true test.
        if (z2 || (articleCardHolder.cardModel != null && articleCardHolder.cardModel.article != null && articleCardHolder.cardModel.article.hasReadIds())) {
            z = false;
        }
        if (articleCardHolder.contextMenuImage != null) {
            ImageView imageView = articleCardHolder.contextMenuImage;
            if (z) {
                valueOf = Integer.valueOf(R.drawable.ic_bookmark);
            } else {
                valueOf = Integer.valueOf(R.drawable.ic_bookmark_filled);
            }
            imageView.setImageResource(valueOf.intValue());
            // SRC_IN keeps the drawable's shape (its alpha) but replaces its colors with the tint.
            imageView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(articleCardHolder.contextMenuImage.getContext(), z ? R.color.grey_light : R.color.reader_main_green), PorterDuff.Mode.SRC_IN));
        }
        return Unit.INSTANCE;
    }

    public BookmarkIconUpdater() {
        super(1);
    }
}
