/*
 * Adjusts each article passed to accept. When the force_tts_language string resource is non-empty,
 * an article with a null or empty headline gets that string as both headline and kicker. When
 * clearSets is true, the article's tag set is also emptied for users who are not free users. The
 * language and free-user status are read once, in the constructor.
 */
package app.feed2;

import android.content.Context;

import com.bdfm.bdmag.android.R;

import java.util.Set;

import app.article2.Article;
import app.di.AppComponent4;

public final class ForcedLanguageFilter implements ArticleConsumer {

    public final String forcedLanguage;
    public final boolean isFreeUser;
    public boolean clearSets;



    public ForcedLanguageFilter(Context context) {
        String v = app.authorization.StringResources.getStringResource(context, R.string.force_tts_language, "context.resources.getString(R.string.force_tts_language)");
        forcedLanguage = v;
        isFreeUser = AppComponent4.getInstance().getAppSettings().readingSettings.isFreeUser;
    }

    @Override
    public void accept(Article article) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
        // An empty resource string turns off the headline fill; the tag step below runs either
        // way.
        if (forcedLanguage.length() > 0) {
            CharSequence charSequence = article.headline;
            boolean z = true;
            if (charSequence != null && charSequence.length() != 0) {
                z = false;
            }
            if (z) {
                String headline = forcedLanguage;
                article.headline = headline;
                article.kicker = headline;
            }
        }

        // clearSets starts false and nothing in this class sets it, so tag clearing happens only
        // after a caller sets the public field.
        if (!clearSets) {
            return;
        }

        if (isFreeUser) {
            return;
        }

        Set<String> set = article.tagSet;
        // A null tag set is left as it is; a present set is cleared in place, not replaced.
        if (set == null) {
            return;
        }
        set.clear();
    }
}
