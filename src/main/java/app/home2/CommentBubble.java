/*
 * Holds one comment article placed on a page: its page number, a rectangle taken from its title
 * block's first region, and mutable scale, score and bitmap fields that callers fill in. Paints
 * for like and hate fills and for centred white text are shared by every bubble and built once
 * when the class is loaded.
 */
package app.home2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.bdfm.bdmag.android.R;

import app.article2.Article;
import app.article2.PageRect;
import app.article2.TextBlock;
import app.di.AppComponent4;

import java.util.List;

public class CommentBubble {
    public final Article comment;
    public final int position;

    public float scale;

    public int score;
    public RectF bounds;

    public Bitmap bitmap;

    public static final TextPaint textPaint = new TextPaint();
    public static final Paint likePaint, hatePaint;

    static {
        // The static block reads colours through the app component's context, so that component
        // must be set up before this class is first touched.
        Resources resources = AppComponent4.getInstance().appContext.getResources();
        likePaint = new Paint();
        likePaint.setColor(resources.getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);

        hatePaint = new Paint();
        hatePaint.setColor(resources.getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * bounds stays null when the title block has no regions.
     */
    public CommentBubble(Article comment) {
        this.comment = comment;
        position = comment.pageNumber;

        TextBlock titleBlock = comment.findTitleBlock(false);
        List<PageRect> regions = titleBlock.regions;
        if (regions != null && regions.size() > 0) {
            bounds = new RectF(titleBlock.regions.get(0).toRect());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CommentBubble) {
            // Two bubbles are equal when their bounds rectangles are equal; comment, position and
            // score play no part.
            return bounds.equals(((CommentBubble) o).bounds);
        }

        return false;

    }
}
