/*
 * Supplies the gift card's issue thumbnail. It sizes the request from the holder's item view, not
 * from the view passed in, and builds it with the base class's scaled request and the argument 80.
 */
package app.article.card;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.render.IssueImageRequest;

public class GiftThumbnailProvider extends IssueImageRequest {

    public final GiftViewHolder holder;

    public GiftThumbnailProvider(GiftViewHolder holder, NewspaperInfo info) {
        super(info);
        this.holder = holder;
    }

    @Override
    public RequestBuilder<Bitmap> createRequest(View view) {
        return buildScaledRequest(holder.itemView, 80);
    }
}
