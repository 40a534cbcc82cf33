/*
 * RecyclerView adapter that shows catalog filter keys as buttons, each with a title and an
 * optional icon chosen by the key's type. On tablets the button width comes from the layout's
 * column width; on phones it comes from the screen width, so about 2.25 buttons fit, or, when
 * there are too few items to fill that, the row is shared evenly. The title's width, gravity and
 * line limit are measured with a StaticLayout before the text is set. Each holder clears its own
 * disposables on every bind, the adapter clears its own on detach, and clicks go to a
 * ClickDispatcher built from the adapter and the key.
 */
package app.catalog.filter;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.RecycleAwareAdapter;
import app.home2.ViewHolderBase;

import app.images.ImageUrlBuilder;

import app.resources.ScreenUtils;

import app.ui.dispatch2.ClickDispatcher;

import catalog.CatalogFilters;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import glideurl.UrlLoadModel;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import android.view.Gravity;

public class FilterButtonAdapter extends RecycleAwareAdapter {
    /**
     * Inner padding of 2dp on every side, subtracted from the title width in onBindViewHolder.
     */
    public static final Rect PADDING;
    public final Context context;
    /**
     * Item count and position lookups read this list directly, so replacing it needs a data-change
     * notification.
     */
    public List<CatalogKey> filters;
    public FilterListener listener;
    /**
     * Supplies the screen width, column width and side padding used to size each button.
     */
    public final ColumnLayout sizes;

    public final CompositeDisposable disposables = new CompositeDisposable();

    static {
        PADDING = new Rect();
        PADDING.set(ScreenUtils.dp(2), ScreenUtils.dp(2), ScreenUtils.dp(2), ScreenUtils.dp(2));
    }

    public FilterButtonAdapter(Context context, List<CatalogKey> filters, ColumnLayout sizes) {
        this.context = context;
        this.sizes = sizes;
        CatalogFilters.init();
        this.filters = filters;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the list is reordered.
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder then sets its own wrap-width, 48dp-high
        // LayoutParams.
        return new FilterButtonViewHolder(LayoutInflater.from(this.context).inflate(R.layout.filter_button, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean singleLined;
        int titleWidth;
        FilterButtonViewHolder vh = (FilterButtonViewHolder) holder;
        // Drops subscriptions left from the item this recycled holder showed before.
        vh.disposables.clear();
        // Resets the width to wrap content (-2), because an earlier bind may have set a fixed
        // width.
        vh.itemView.getLayoutParams().width = -2;
        CatalogKey item = this.filters.get(position);
        if (ScreenUtils.isTablet()) {
            titleWidth = this.sizes.columnWidth;
        } else {
            float w2 = (float) this.sizes.screenWidth;
            float w3 = w2 / 2.25f;
            // Example: with a screen width of 1080, w3 = 480; two items need 960 < 1080, so with
            // density 2.75 and padding 40 the usable width is 1080 - (40 - 22) * 2 = 1044, 1044 /
            // 480 rounds down to 2, min(2, 2) = 2, and w3 becomes 522. Three items need 1440, so
            // w3 stays 480.
            if (((float) getItemCount()) * w3 < w2) {
                w3 = (w2 - ((((float) this.sizes.padding) - (ScreenUtils.density * 8.0f)) * 2.0f)) / ((float) Math.min(getItemCount(), (int) ((((w2 - ((((float) this.sizes.padding) - (8.0f * ScreenUtils.density)) * 2.0f)) * 1.0f) / w3))));
            }
            titleWidth = (int) w3;
        }
        // Text width is the title width minus side margins (20dp each side on tablets, 10dp on
        // phones), the padding and a further 36dp, clamped at 0. Example: titleWidth 480 at
        // density 3 gives 480 - 60 - 6 - 6 - 108 = 300.
        int maxWidth = Math.max(0, (int) (((int) (((((float) titleWidth) - (((float) ((ScreenUtils.isTablet() ? 20 : 10) * 2)) * ScreenUtils.density)) - ((float) PADDING.left)) - ((float) PADDING.right))) - (36.0f * ScreenUtils.density)));
        TextView title = vh.title;
        String[] words = item.tag.split(" ");
        // The upper-cased tag is measured at maxWidth to get the line count that the checks below
        // use, while the tag itself is shown as given.
        StaticLayout layout = new StaticLayout(item.tag.toUpperCase(), title.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        // Keys of a type other than 2, and tags that wrap into more lines than they have words,
        // are centred at full width with no line limit; singleLined becomes true here.
        if (item.type != 2 || layout.getLineCount() > words.length) {
            title.setGravity(Gravity.CENTER);
            title.getLayoutParams().width = -1;
            title.setMaxLines(Integer.MAX_VALUE);
            singleLined = true;
        } else {
            title.setGravity(Gravity.NO_GRAVITY);
            float tw = 0.0f;
            for (int i = 0; i < layout.getLineCount(); i++) {
                tw = Math.max(tw, layout.getLineWidth(i));
            }
            // The widest line plus 1px, because the int cast drops the fraction and could clip the
            // last glyph.
            title.getLayoutParams().width = (int) (tw + 1.0f);
            // On phones a multi-word tag may use at least two lines.
            if (!ScreenUtils.isTablet() && words.length > 1) {
                title.setMaxLines(Math.max(2, layout.getLineCount()));
            } else {
                title.setMaxLines(layout.getLineCount());
            }
            singleLined = false;
            if (!ScreenUtils.isTablet() && this.filters.size() > 2) {
                // With more than two filters on a phone, the button shrinks to the title width
                // plus 37dp and 32dp.
                vh.itemView.getLayoutParams().width = title.getLayoutParams().width + ScreenUtils.dp(37) + ScreenUtils.dp(32);
            }
        }
        // Makes the changed title LayoutParams take effect.
        title.requestLayout();
        title.setText(item.tag);
        vh.counter.setVisibility(View.GONE);
        // Cancels any Glide load still pending for this view, so a recycled holder does not
        // receive an earlier item's image.
        Glide.with(vh.icon).clear(vh.icon);
        vh.icon.setTag(null);
        vh.icon.setVisibility(View.GONE);
        // Types 6 and 7 show a chevron tinted white (-1 is opaque white).
        if (item.type == 6 || item.type == 7) {
            vh.icon.setVisibility(View.VISIBLE);
            vh.icon.setImageResource(R.drawable.ic_chevron_left);
            vh.icon.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else if (item.type == 1) {
            vh.icon.setVisibility(View.VISIBLE);
            if (item.filter.mode == NewspaperFilter.FilterMode.Free) {
                vh.icon.setImageResource(R.drawable.ic_free);
            } else {
                vh.icon.setImageResource(item.filter.type == CatalogItem.PublicationType.Magazine ? R.drawable.ic_magazine : R.drawable.ic_newspaper);
            }
            vh.icon.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Only type-2 keys from the measured branch with a non-empty tag and a country load a
            // 30dp country image, with the tint removed so the image keeps its own colours.
            if (item.type == 2 && !singleLined && !TextUtils.isEmpty(item.tag) && item.filter.country != null) {
                vh.icon.setColorFilter((ColorFilter) null);
                vh.icon.setVisibility(View.VISIBLE);
                int s2 = ScreenUtils.dp(30);
                Glide.with(vh.icon).load(new UrlLoadModel(new ImageUrlBuilder(11).forCountry(item.filter.country), item.filter.country.isoCode)).apply(new RequestOptions().override(s2, s2)).into(vh.icon);
            }
        }
        // A new dispatcher is made on every bind, so the click always carries the key currently
        // bound.
        vh.itemView.setOnClickListener(new ClickDispatcher(this, item));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Clears the adapter-level subscriptions when the list is detached.
        this.disposables.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public class FilterButtonViewHolder extends ViewHolderBase {
        public CompositeDisposable disposables = new CompositeDisposable();
        public TextView title;
        public TextView counter;
        public ImageView icon;

        public FilterButtonViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(com.bdfm.bdmag.android.R.id.title);
            counter = (TextView) view.findViewById(R.id.counter);
            icon = (ImageView) view.findViewById(com.bdfm.bdmag.android.R.id.image);
            counter.setTextSize(10.0f);
            // Wrap width and a fixed 48dp height; onBindViewHolder may replace the width.
            view.setLayoutParams(new LinearLayout.LayoutParams(-2, ScreenUtils.dp(48)));
            counter.setPadding(0, 0, ScreenUtils.dp(5), ScreenUtils.dp(ScreenUtils.isTablet() ? 3 : 1));
        }

        @Override
        public void bind() {
            icon.setTag(null);
            disposables.clear();
        }

    }

    public interface FilterListener {
    }
}
