/*
 * A one-shot layout listener on a card's title. On the first layout after a bind it either fills
 * the secondary text view with the article's preview text in the lines the title left free, or
 * hides that view. In both cases it then posts a DeferredAction with the title, secondary view,
 * frame and context-menu view, so that work runs after the current layout pass.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.article2.Article;
import app.di.AppComponent4;
import app.dispatch2.DeferredAction;
import app.article.TextStyler;
import android.util.TypedValue;

public final class TitleLayoutListener implements View.OnLayoutChangeListener {
    public final Article article;
    public final View contextMenuView;
    public final boolean fitTitle;
    public final View frameView;
    /**
     * The total line budget shared by the title and the preview text.
     */
    public final int maxLines;
    public final TextView secondaryView;
    public final TextView titleView;

    public TitleLayoutListener(TextView textView, boolean z, TextView textView2, View view, View view2, View view3, Article article2, int i) {
        this.titleView = textView;
        this.fitTitle = z;
        this.secondaryView = textView2;
        this.frameView = view2;
        this.contextMenuView = view3;
        this.article = article2;
        this.maxLines = i;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Removed first, so later layouts, including the one the setText calls below cause, do not
        // run this again.
        this.titleView.removeOnLayoutChangeListener(this);
        if (this.fitTitle) {
            TextView textView2 = this.secondaryView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
                TextView textView3 = this.titleView;
                TextView textView4 = this.secondaryView;
                View view2 = this.frameView;
                View view3 = this.contextMenuView;
                Article article2 = this.article;
                // The preview text gets the lines left over by the title
                int lineCount = this.maxLines - textView3.getLineCount();
                textView4.setText(article2.getPreviewText());
                // Example: with a budget of 4 and a title wrapped to 3 lines, the preview gets 1
                // line; with a 1-line title it gets 3.
                textView4.setMaxLines(lineCount);
                // The size is the remote text scale plus 16 sp, not taken from the description's
                // size tag.
                textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent4.getInstance().getRemoteConfig().getTextViewScale() + 16);
                if (AppComponent4.getInstance().getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails) {
                    TextStyler.applyTextStyle(textView4, R.font.body_font, R.color.body_text, null);
                }
                // Line spacing is a 1.3 multiplier with no extra spacing added.
                textView4.setLineSpacing(0.0f, 1.3f);
                if (textView3 == null) {
                    return;
                }
                // The 1 ms delay queues the action after the current layout pass, once both views
                // hold their final text.
                textView3.postDelayed(new DeferredAction(textView3, textView4, view2, view3), 1L);
                return;
            }
        }
        // Reached when fitting is off or there is no secondary view; the preview is hidden before
        // the same deferred action is posted.
        TextView textView5 = this.secondaryView;
        if (textView5 != null) {
            textView5.setVisibility(View.GONE);
        }
        TextView textView6 = this.titleView;
        TextView textView7 = this.secondaryView;
        View view4 = this.frameView;
        View view5 = this.contextMenuView;
        if (textView6 != null) {
            textView6.postDelayed(new DeferredAction(textView6, textView7, view4, view5), 1L);
        }
    }
}
