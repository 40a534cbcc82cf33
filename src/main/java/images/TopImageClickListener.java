package images;

import android.view.View;

import app.article.card.ArticleCardHolder;
import app.article2.ArticleImage;

/**
 * A tap on a card's top image acts as a tap on the card itself, which opens the article the image
 * leads.
 */
public final class TopImageClickListener implements View.OnClickListener {
    public final ArticleImage image;
    public final ArticleCardHolder holder;

    public TopImageClickListener(ArticleImage image, ArticleCardHolder holder) {
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.performClick();
    }
}
