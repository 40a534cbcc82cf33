/*
 * Packs one of five deferred UI jobs into a Runnable. Each constructor stores a type code and four
 * arguments in generic fields, and run() switches on that code, casts the fields back and performs
 * the job. The jobs are: loading an article's collection data for a context popup, cross-fading an
 * image background to a blurred bitmap, forcing redraw and relayout of up to four views, loading a
 * card's top image, and swapping and animating a page preview. Construction does no work, and
 * everything happens on the thread that calls run().
 */
package app.dispatch2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.ResultHandler;
import app.article.card.ArticleCardHolder;
import app.article.card.ArticleViewHelper;
import app.article2.Article;
import app.article2.ArticleImage;
import app.reading2.PageSelector;
import app.social.Issue;
import app.auth3.DeferredActionTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;




import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;


import java.util.Set;


import pdf.odyssey.PdfDocumentController;



public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run(): 3 is the popup load, 4 the blur cross-fade, 5 the view refresh,
     * 6 the top image, and 7 the preview swap. Any code other than 3 to 6 takes the preview
     * branch.
     */
    public final int type;
    /**
     * Arguments are held in constructor order, and their real types depend on type. run() restores
     * them by casts, so a type code paired with other argument classes throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Type 5: the first text view is dereferenced without a null check, while each of the other
     * three may be null and is then skipped.
     */
    public DeferredAction(TextView textView, TextView textView2, View view, View view2) {
        this.type = 5;
        this.first = textView;
        this.second = textView2;
        this.third = view;
        this.fourth = view2;
    }

    @Override
    public final void run() {
        // Stays null when no source bitmap is given, so the second transition layer is then built
        // from null.
        Bitmap blurred = null;
        // Counts blur passes; it is only used inside the blur loop.
        int pass = 0;
        switch (this.type) {
            case 3: {
                ArticleContextPopup popup = (ArticleContextPopup) this.first;
                Article article = (Article) this.second;
                Set selection = (Set) this.third;
                Issue issue = (Issue) this.fourth;
                CompositeDisposable disposables = popup.disposables;
                // Joins the article stream and the state stream through the ResultHandler
                // combiner. Observation runs on the main thread, and the subscription is kept in
                // popup.disposables.
                Single combined = Single.zip(popup.settings.fetchArticleCollections(popup.service, article.getId()), popup.settings.getCollections(popup.service), new ResultHandler(popup, 4));
                // The completable wrapper drops the zipped value, so DeferredActionTask only sees
                // completion or error. Adding the subscription to popup.disposables lets the popup
                // cancel the load by disposing that container.
                disposables.add(new CompletableFromSingle<>(combined).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeferredActionTask(popup, article, selection, issue)));
                return;
            }
            case 4: {
                BitmapDrawable drawable = (BitmapDrawable) this.first;
                FrameLayout articlesView = (ArticlesView) this.second;
                Bitmap source = (Bitmap) this.third;
                ImageView imageView = (ImageView) this.fourth;
                // Layer 0 holds the current drawable and layer 1 the blurred one, so the
                // transition fades from the former to the latter.
                BitmapDrawable[] drawables = new BitmapDrawable[2];
                drawables[0] = drawable;
                Resources resources = articlesView.getResources();
                if (source != null) {
                    Context context = articlesView.getContext();
                    // Copy of the source that receives each blur result and becomes the second
                    // layer.
                    blurred = Bitmap.createBitmap(source);
                    RenderScript script = RenderScript.create(context);
                    // The U8_4 element describes four 8-bit channels per pixel, for both the input
                    // and output allocations.
                    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                    Allocation input = Allocation.createFromBitmap(script, source);
                    Allocation output = Allocation.createFromBitmap(script, blurred);
                    // Repeated blur passes, each one feeding on the previous output.
                    while (true) {
                        pass++;
                        // 25 is the largest radius ScriptIntrinsicBlur accepts, so a stronger blur
                        // is built from repeated passes.
                        blur.setRadius(25.0F);
                        blur.setInput(input);
                        blur.forEach(output);
                        output.copyTo(blurred);
                        // pass reaches 11 before this exits, so the blur runs 11 times. Pass 1
                        // reads the source allocation, then input becomes output, and passes 2 to
                        // 11 blur that allocation in place.
                        if (pass > 10) {
                            break;
                        }
                        // This is true only after the first pass, while input still wraps the
                        // source bitmap. Afterwards both names point to one allocation, which must
                        // stay alive for the next pass.
                        if (input != output) {
                            input.destroy();
                        }
                        input = output;
                    }
                    // At this point output is also input, so this single call frees the shared
                    // allocation before the blur script and its context are released.
                    output.destroy();
                    blur.destroy();
                    script.destroy();
                }
                drawables[1] = new BitmapDrawable(resources, blurred);
                TransitionDrawable transition = new TransitionDrawable(drawables);
                // Starts a 500 ms cross-fade from the original drawable to the blurred one.
                transition.startTransition(500);
                imageView.setBackground(transition);
                return;
            }
            case 5: {
                ArticleViewHelper articleViewHelper = ArticleViewHelper.shared;
                ((TextView) this.first).invalidate();
                ((TextView) this.first).requestLayout();
                // invalidate() schedules a redraw and requestLayout() a new measure and layout
                // pass. Each optional view gets both calls only when it is non-null.
                TextView textView2 = (TextView) this.second;
                if (textView2 != null) {
                    textView2.invalidate();
                }
                TextView textView3 = (TextView) this.second;
                if (textView3 != null) {
                    textView3.requestLayout();
                }
                View view = (View) this.third;
                if (view != null) {
                    view.invalidate();
                }
                View view2 = (View) this.third;
                if (view2 != null) {
                    view2.requestLayout();
                }
                View view3 = (View) this.fourth;
                if (view3 != null) {
                    view3.invalidate();
                }
                View view4 = (View) this.fourth;
                if (view4 != null) {
                    view4.requestLayout();
                    return;
                }
                return;
            }
            case 6: {
                ArticleCardHolder holder = (ArticleCardHolder) this.first;
                PdfDocumentController controller = (PdfDocumentController) this.second;
                PageSelector articlePreviewLayoutManager = (PageSelector) this.third;
                ArticleImage topImage = (ArticleImage) this.fourth;
                // Passes the stored controller, page selector and image straight through, so all
                // loading logic lives in the holder.
                holder.loadTopImage(controller, articlePreviewLayoutManager, topImage);
                return;
            }
            default: {
                AnimatedPagePreview.PreviewTarget target = (AnimatedPagePreview.PreviewTarget) this.first;
                Drawable drawable = (Drawable) this.second;
                AnimationSet animationSet = (AnimationSet) this.third;
                AnimationSet animationSet2 = (AnimationSet) this.fourth;
                // The new image is set before both container animations start, so the incoming
                // preview already shows it when they begin.
                target.owner.secondPreview.setImageDrawable(drawable);
                target.owner.firstContainer.startAnimation(animationSet);
                target.owner.secondContainer.startAnimation(animationSet2);
                return;
            }
        }
    }

    /**
     * Type 3: stores the popup, article, selection set and issue. The article id feeds the fetch,
     * while the set and issue only reach DeferredActionTask.
     */
    public DeferredAction(ArticleContextPopup articleContextPopup, Article article, Set set, Issue issue) {
        this.type = 3;
        this.first = articleContextPopup;
        this.second = article;
        this.third = set;
        this.fourth = issue;
    }

    /**
     * Type 7, which run() serves through its default branch.
     */
    public DeferredAction(AnimatedPagePreview.PreviewTarget target, Drawable drawable, AnimationSet animationSet, AnimationSet animationSet2) {
        this.type = 7;
        this.first = target;
        this.second = drawable;
        this.third = animationSet;
        this.fourth = animationSet2;
    }

    /**
     * Type 6: keeps the four arguments for holder.loadTopImage.
     */
    public DeferredAction(ArticleCardHolder articleCardHolder, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleImage article2) {
        this.type = 6;
        this.first = articleCardHolder;
        this.second = pdfDocumentController;
        this.third = pageSelector;
        this.fourth = article2;
    }

    /**
     * Type 4: the bitmap may be null, and then no blur is computed.
     */
    public DeferredAction(BitmapDrawable bitmapDrawable, ArticlesView articlesView, Bitmap bitmap, ImageView imageView) {
        this.type = 4;
        this.first = bitmapDrawable;
        this.second = articlesView;
        this.third = bitmap;
        this.fourth = imageView;
    }
}
