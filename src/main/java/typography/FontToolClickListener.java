package typography;

import android.view.View;

import app.collections.ui2.FontSizeBottomSheet;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

/** The tools row's font button: opens the text size sheet over the article. */
public final class FontToolClickListener implements View.OnClickListener {
    public final ArticleToolsBlock block;

    public FontToolClickListener(ArticleToolsBlock block) {
        this.block = block;
    }

    @Override
    public void onClick(View view) {
        new FontSizeBottomSheet(block.getContext()).show();
    }
}
