/*
 * Handles a click on a section header by passing the header type and a view from the holder to the
 * listener. The FlowBlockListener is cast to ArticleActionListener on every click, so a listener
 * of any other type throws ClassCastException at that point. The holder's view is read when the
 * click happens, not when the listener is built.
 */
package app.article.card;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.feed.ArticleActionListener;
import app.feed.FlowBlockListener;
import app.items.HeaderItem;

/**
 * Section header click handler. Kind 0 is See all on the label view, any other kind opens options
 * from the icon view.
 */
public final class TypeClickListener implements View.OnClickListener {
    /**
     * 0 selects See all. Any other value selects the options menu.
     */
    public final int kind;
    public final FlowBlockListener listener;
    public final HeaderItem.HeaderType type;
    public final SectionHeaderViewHolder holder;

    public TypeClickListener(FlowBlockListener flowBlockListener, HeaderItem.HeaderType headerType, SectionHeaderViewHolder sectionHeaderViewHolder, int kind) {
        this.kind = kind;
        this.listener = flowBlockListener;
        this.type = headerType;
        this.holder = sectionHeaderViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ArticleActionListener articleActionListener;
        switch (kind) {
            case 0:
                FlowBlockListener flowBlockListener = this.listener;
                HeaderItem.HeaderType headerType = this.type;
                SectionHeaderViewHolder sectionHeaderViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(flowBlockListener, "$listener");
                Intrinsics.checkNotNullParameter(headerType, "$type");
                Intrinsics.checkNotNullParameter(sectionHeaderViewHolder, "this$0");
                // This is the point where a listener that is not an ArticleActionListener fails.
                articleActionListener = (ArticleActionListener) flowBlockListener;
                // See all is called without the three trailing arguments.
                articleActionListener.onSectionSeeAllClick(headerType, sectionHeaderViewHolder.labelView, null, null, null);
                return;
            default:
                FlowBlockListener listener = this.listener;
                HeaderItem.HeaderType type = this.type;
                SectionHeaderViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(type, "$type");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                articleActionListener = (ArticleActionListener) listener;
                // The icon view is passed along with the type.
                articleActionListener.onSectionMenuClick(type, holder.iconView);
                return;
        }
    }
}
