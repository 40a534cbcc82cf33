package images;

import android.view.View;

import app.article.card.ArticleCardHolder;
import app.article2.Article2;

/**
 * A tap on a card's top image acts as a tap on the card itself, which opens the article the image
 * leads.
 */
public final class TopImageClickListener implements View.OnClickListener {
    public final Article2 image;
    public final ArticleCardHolder holder;

    public TopImageClickListener(Article2 image, ArticleCardHolder holder) {
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.performClick();
    }
}
