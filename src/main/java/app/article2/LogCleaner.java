package app.article2;

import android.sax.EndTextElementListener;

/**
 * Text end listener of a text block element: kind 0 takes the "text" child's body as the block's
 * text, kind 1 adds the rectangle that a "rect" child describes to the block's regions.
 */
public final class LogCleaner implements EndTextElementListener {
    public final TextBlock.TextBlockBuilder builder;
    public final int kind;

    public LogCleaner(TextBlock.TextBlockBuilder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        TextBlock block = builder.block;
        if (block == null) {
            return;
        }
        if (kind == 0) {
            block.text = body;
        } else {
            PageRect rect = PageRect.parse(body);
            if (rect != null) {
                block.regions.add(rect);
            }
        }
    }
}
