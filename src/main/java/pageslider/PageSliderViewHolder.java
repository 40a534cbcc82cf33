/*
 * Holds the views of one slider row, a left and a right page view with their section labels,
 * markers and dividers, and sets those labels from a page's section. setPageText sets a label's
 * text, alignment and truncation side; updateLabel decides whether a label is shown at all.
 */
package pageslider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.resources.ScreenUtils;

import app.article2.Page;

public class PageSliderViewHolder extends RecyclerView.ViewHolder {
    public final TextView sectionDoubleText;
    public View dividerLeft;
    public View dividerRight;
    public PageSliderItem item;
    public PageSliderPageView pageView;
    public PageSliderPageView pageViewRight;
    public View sectionLeft;
    public View sectionRight;
    public final TextView sectionRightText;
    public final TextView sectionText;

    /**
     * For RTL layouts the text gets gravity 5 and is truncated at its start, unless any character
     * of the section has one of four directionality values, in which case truncation moves back to
     * the end. LTR layouts get gravity 0 and end truncation.
     */
    public static void setPageText(Page page, TextView textView) {
        int direction;
        TextUtils.TruncateAt where = TextUtils.TruncateAt.END;
        if (page.layout.isRtl()) {
            where = TextUtils.TruncateAt.START;
        }
        if (page.layout.isRtl()) {
            direction = 5;
        } else {
            direction = 0;
        }
        String text = page.section;
        if (page.layout.isRtl()) {
            byte firstRtl = (byte) 2;
            boolean force = false;
            for (int i = 0; i < text.length(); i++) {
                byte direction2 = Character.getDirectionality(text.charAt(i));
                if (direction2 == (byte) 1 || direction2 == firstRtl || direction2 == (byte) 16 || direction2 == (byte) 17) {
                    force = true;
                    where = TextUtils.TruncateAt.END;
                }
                if (force) {
                    break;
                }
            }
        }
        if (textView.getGravity() != direction) {
            textView.setGravity(direction);
        }
        if (!where.equals(textView.getEllipsize())) {
            textView.setEllipsize(where);
        }
        textView.setText(text);
    }

    public PageSliderViewHolder(View view) {
        super(view);
        this.sectionText = (TextView) this.itemView.findViewById(R.id.txt_section);
        this.sectionRightText = (TextView) this.itemView.findViewById(R.id.txt_section_right);
        this.sectionDoubleText = (TextView) this.itemView.findViewById(R.id.txt_section_double);
        this.pageView = (PageSliderPageView) this.itemView.findViewById(R.id.page_slider_page_view);
        this.pageViewRight = (PageSliderPageView) this.itemView.findViewById(R.id.page_view_right);
        // The divider views may be absent from the layout, which leaves these fields null; this is
        // why the adapter checks them before use.
        this.sectionLeft = this.itemView.findViewById(R.id.section_left);
        this.sectionRight = this.itemView.findViewById(R.id.section_right);
        this.dividerLeft = this.itemView.findViewById(R.id.divider_left);
        this.dividerRight = this.itemView.findViewById(R.id.divider_right);
    }

    /**
     * A label is shown only on tablets, for a page whose section is not just its page number, and
     * only where the section starts in reading order: the previous page in LTR, or the next in
     * RTL, must be missing or in another section. Example in LTR: page 4 "News" after page 3
     * "Front" is shown; after page 3 "News" it is INVISIBLE and keeps its space.
     */
    public void updateLabel(Page page, TextView textView) {
        if (!ScreenUtils.isTablet() || page == null || String.valueOf(page.pageNumber).equals(page.section)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        setPageText(page, textView);
        Page referencePage = page.layout.isRtl() ? page.getNextPage() : page.getPreviousPage();
        if (referencePage == null || !referencePage.section.equals(page.section)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
