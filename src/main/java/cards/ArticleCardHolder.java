package cards;

import android.view.View;

/**
 * A card of one flow block: picking it makes its block the selected one of the flow (shared by the
 * flow's cards), and refresh shows the card as selected or not.
 */
public class ArticleCardHolder {
    /** The selected block of one flow, shared by its cards. */
    public static class FlowSelection {
        public Object selectedBlock;
    }

    public final View itemView;
    public final FlowSelection flowListener;
    public final Object block;

    public ArticleCardHolder(View itemView, FlowSelection flowListener, Object block) {
        this.itemView = itemView;
        this.flowListener = flowListener;
        this.block = block;
    }

    public void refresh() {
        itemView.setSelected(flowListener.selectedBlock == block);
    }
}
