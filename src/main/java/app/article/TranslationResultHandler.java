/*
 * Handles the outcome of translating an article shown in a details view. Kind 0 receives the
 * translated article, merges its figures with the images already on screen, redraws the view and
 * records a finished loading result. Any other kind receives the error, records a failed loading
 * result and shows an alert. In both cases the result is posted to the view's listener and cached
 * under the pair of article name and language code.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.Result;
import kotlin.Pair;
import app.article2.Article;
import app.article2.ArticleImage;
import resources.TranslationLanguages;
import app.util.Values;

public final class TranslationResultHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final TranslationLanguages.Language $language;
    public final ArticleDetailsView owner;

    public TranslationResultHandler(ArticleDetailsView articleDetailsView, TranslationLanguages.Language language, int kind) {
        this.kind = kind;
        this.owner = articleDetailsView;
        this.$language = language;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.owner;
                TranslationLanguages.Language language = this.$language;
                Article article = (Article) obj;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // The kicker is kept from the article being replaced, so the translated copy keeps
                // the old value.
                article.kicker = articleDetailsView.article.kicker;
                articleDetailsView.article = article;
                ArrayList<ArticleImage> arrayList = new ArrayList<>();
                for (ArticleImage next : article.collectFigures()) {
                    ArticleImage currentImage = articleDetailsView.currentImage;
                    // Figures are matched to the header image by id. A match replaces the header
                    // with a copy carrying the translated content and redraws it at the maximum
                    // image width.
                    if (currentImage != null && next.id == currentImage.id) {
                        ArticleImage updatedImage = new ArticleImage(currentImage);
                        updatedImage.copyContentFrom(next);
                        articleDetailsView.currentImage = updatedImage;
                        articleDetailsView.renderHeaderImage(articleDetailsView.getImageMaxWidth());
                    }
                    List<ArticleImage> list = articleDetailsView.inlineImages;
                    if (list != null) {
                        for (ArticleImage inlineImage : list) {
                            String url = inlineImage.getUrl();
                            String url2 = next.getUrl();
                            SimpleDateFormat dateFormat = Values.DATE_FORMAT;
                            // Inline images match a figure by URL, ignoring case, or when both
                            // URLs are empty. Every match adds a copy of the inline image with the
                            // translated content, so one figure can yield several entries.
                            if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(url2)) || (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(url2))) {
                                ArticleImage matchedImage = new ArticleImage(inlineImage);
                                matchedImage.copyContentFrom(next);
                                arrayList.add(matchedImage);
                            }
                        }
                    }
                }
                // With no matches, figures are paired by position if the counts agree: with 3
                // inline images and 3 figures, inline 0 gets figure 0's content, and so on. If the
                // counts differ or there are no inline images, the translated figures are used
                // unchanged.
                if (arrayList.isEmpty()) {
                    if (articleDetailsView.inlineImages == null || article.collectFigures().size() != articleDetailsView.inlineImages.size()) {
                        arrayList.addAll(article.collectFigures());
                    } else {
                        for (int i = 0; i < article.collectFigures().size(); i++) {
                            ArticleImage figure = article.collectFigures().get(i);
                            ArticleImage inlineCopy = new ArticleImage(articleDetailsView.inlineImages.get(i));
                            inlineCopy.copyContentFrom(figure);
                            arrayList.add(inlineCopy);
                        }
                    }
                }
                article.figures = new ArrayList<>(arrayList);
                articleDetailsView.galleryImages = article.collectFigures();
                // With the inline images cleared, a later translation skips URL and index matching
                // and uses its figures as they come.
                articleDetailsView.inlineImages = null;
                articleDetailsView.bindArticleDetails();
                articleDetailsView.renderContent();
                articleDetailsView.imagesView.setImages(articleDetailsView.galleryImages, articleDetailsView.currentImage, articleDetailsView.pdfController, articleDetailsView.getImageMaxWidth());
                articleDetailsView.updateButtons();
                ArticleImage headerImage = articleDetailsView.currentImage;
                if (headerImage != null) {
                    arrayList.add(0, headerImage);
                }
                // The label names the target language, built from the language code and shown in
                // the device's default locale.
                String string = articleDetailsView.getContext().getString(R.string.translated_into, new Locale(language.code).getDisplayLanguage(Locale.getDefault()));
                ((TextView) articleDetailsView.findViewById(R.id.translated_into)).setText(string);
                articleDetailsView.onPause();
                Result.Loading loading = new Result.Loading(Boolean.TRUE, false);
                articleDetailsView.listener.postResult(loading, articleDetailsView.article);
                // The cache key uses the name of the translated article, which replaced the view's
                // article above.
                articleDetailsView.translationCache.put(new Pair<>(articleDetailsView.article.getName(), language.code), loading);
                return;
            }
            default: {
                ArticleDetailsView articleDetailsView = this.owner;
                TranslationLanguages.Language language = this.$language;
                Throwable th = (Throwable) obj;
                // On failure the loading result carries FALSE instead of TRUE. The alert shows the
                // connection error title with the error's own message.
                Result.Loading loading = new Result.Loading(Boolean.FALSE, false);
                articleDetailsView.listener.postResult(loading, articleDetailsView.article);
                articleDetailsView.translationCache.put(new Pair<>(articleDetailsView.article.getName(), language.code), loading);
                articleDetailsView.getUserNotification().createDefaultAlert(articleDetailsView.getContext(), articleDetailsView.getContext().getResources().getString(R.string.error_connection), th.getMessage()).show();
                return;
            }
        }
    }
}
