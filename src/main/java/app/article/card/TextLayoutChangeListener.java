/*
 * Layout-change listener for SimilarArticleViewHolder that keeps the title and description to 5
 * lines between them. Kind 0 watches the title. When its bounds change, it gives the description 5
 * minus the title's line count, styles it, clamps its text and attaches the description's own
 * listener. Any other kind watches the description and only recomputes its line limit and clamped
 * text. Both kinds store the latest bounds in the shared ObjectRef. They skip a call whose bounds
 * equal the stored ones, which stops the layouts these changes trigger from repeating the work.
 * Both end by posting a UiUpdateTask.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.di.AppComponent4;
import app.items.ArticleItem;
import app.feed.UiUpdateTask;
import com.bdfm.bdmag.android.R;
import androidx.core.content.res.ResourcesCompat;
import android.util.TypedValue;

public final class TextLayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    /**
     * Holds the last LayoutState seen. Its element starts out as whatever the creator put there,
     * so the first differing layout always runs.
     */
    public final ObjectRef layoutState;
    public final SimilarArticleViewHolder holder;
    public final ArticleItem card;

    public TextLayoutChangeListener(ObjectRef ref, SimilarArticleViewHolder holder, ArticleItem card, int kind) {
        this.kind = kind;
        this.layoutState = ref;
        this.holder = holder;
        this.card = card;
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // Used only in the default branch, as the floor for the description's line limit.
        int i = 0;
        switch (kind) {
            case 0:
                ObjectRef ref = layoutState;
                SimilarArticleViewHolder view2 = holder;
                ArticleItem model = card;
                Intrinsics.checkNotNullParameter(ref, "$titleLayoutState");
                Intrinsics.checkNotNullParameter(view2, "this$0");
                Intrinsics.checkNotNullParameter(model, "$articleCardView");
                ArticleCardHolder.LayoutState layoutState2 = new ArticleCardHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                // LayoutState compares all eight coordinates, so a layout pass with unchanged
                // bounds returns early.
                if (!Intrinsics.areEqual(layoutState2, ref.element)) {
                    ref.element = layoutState2;
                    if (view2.descriptionView != null) {
                        // For example, a 2-line title leaves 3 description lines. A 6-line title
                        // gives -1, which is clamped to 0 and leaves no room for the description.
                        int i2 = 5 - view2.titleView.getLineCount();
                        if (i2 < 0) {
                            i2 = 0;
                        }
                        view2.descriptionView.setMaxLines(i2);
                        view2.descriptionView.setVisibility(View.VISIBLE);
                        final TextView textView = view2.descriptionView;
                        if (textView != null) {
                            // The size is 16 sp plus the remote-config scale; a scale of 2 gives
                            // 18 sp.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((float) (AppComponent4.getInstance().getRemoteConfig().getTextViewScale() + 16)));
                            if (AppComponent4.getInstance().getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails) {
                                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.body_font));
                                textView.setTextColor(ResourcesCompat.getColor(textView.getContext().getResources(), R.color.body_text, null));
                            }
                            // Adds no extra spacing and multiplies the line height by 1.3.
                            textView.setLineSpacing(0.0f, 1.3f);
                        }
                        view2.setClampedText(view2.descriptionView, model.article);
                        // From here on, description layout changes go to the holder's second
                        // listener, which re-applies the clamp.
                        view2.descriptionView.addOnLayoutChangeListener(view2.secondLayoutListener);
                    }
                    // The title is capped at 5 lines even when getLineCount reports more.
                    int min = Math.min(5, view2.titleView.getLineCount());
                    view2.titleView.setMaxLines(min);
                    // A 1 ms delay means the task runs after the current layout pass, not inside
                    // it.
                    view2.titleView.postDelayed(new UiUpdateTask(view2), 1);
                    return;
                }
                return;
            default:
                ObjectRef ref2 = layoutState;
                SimilarArticleViewHolder view3 = holder;
                ArticleItem model2 = card;
                Intrinsics.checkNotNullParameter(ref2, "$descriptionLayoutState");
                Intrinsics.checkNotNullParameter(view3, "this$0");
                Intrinsics.checkNotNullParameter(model2, "$articleCardView");
                ArticleCardHolder.LayoutState layoutState3 = new ArticleCardHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                if (!Intrinsics.areEqual(layoutState3, ref2.element)) {
                    ref2.element = layoutState3;
                    // Same limit as in the title branch; for example, a 4-line title leaves 1
                    // description line.
                    int i3 = 5 - view3.titleView.getLineCount();
                    if (i3 >= 0) {
                        i = i3;
                    }
                    view3.descriptionView.setMaxLines(i);
                    view3.setClampedText(view3.descriptionView, model2.article);
                    view3.titleView.postDelayed(new UiUpdateTask(view3), 1);
                    return;
                }
                return;
        }
    }
}
