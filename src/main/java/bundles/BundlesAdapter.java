package bundles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import app.bundle.pricing.BundleAdapter;
import app.bundle.pricing.BundleButtonBinder;
import app.bundles2.BundleListItem;
import app.home2.SafeListAdapter;
import kotlin.Pair;

/**
 * The payment options list: one row per BundleListItem, each a title over its price buttons. Bundle
 * groups get one button per bundle (longest period first, with the saving against the shortest
 * period), a bundle with its terms one button, a store product one button, and the footer a
 * button that reloads the options. Clicks go to the binder's listener.
 */
public final class BundlesAdapter extends SafeListAdapter<BundleListItem, RecyclerView.ViewHolder> {
    public final BundleButtonBinder binder;

    public BundlesAdapter(BundleButtonBinder binder) {
        super(new SameItem());
        this.binder = binder;
    }

    @Override
    public int getItemViewType(int position) {
        BundleListItem item = getItem(position);
        if (item instanceof BundleListItem.Spacer) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, viewType == 1 ? padding * 2 : padding, padding, padding);
        TextView title = new TextView(context);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        row.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BundleAdapter.BundleButtonsHolder(row, buttons);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BundleAdapter.BundleButtonsHolder holder = (BundleAdapter.BundleButtonsHolder) viewHolder;
        TextView title = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
        Context context = holder.itemView.getContext();
        BundleListItem item = getItem(position);
        title.setText("");
        title.setVisibility(View.GONE);
        if (item instanceof BundleListItem.NewspaperGroup) {
            BundleListItem.NewspaperGroup group = (BundleListItem.NewspaperGroup) item;
            setTitle(title, group.getNewspapers());
            bindBundles(group.getBundles(), holder, context);
        } else if (item instanceof BundleListItem.NewspaperSection) {
            BundleListItem.NewspaperSection section = (BundleListItem.NewspaperSection) item;
            setTitle(title, section.getNewspapers());
            bindBundles(section.getBundles(), holder, context);
        } else if (item instanceof BundleListItem.BundleItem) {
            BundleListItem.BundleItem bundleItem = (BundleListItem.BundleItem) item;
            holder.setButtonCount(1);
            binder.bindSingleButton((MaterialButton) holder.buttonContainer.getChildAt(0), bundleItem.getBundle(),
                    bundleItem.getBundleInfo(), false, "");
        } else if (item instanceof BundleListItem.BundleGroup) {
            BundleListItem.BundleGroup group = (BundleListItem.BundleGroup) item;
            setTitle(title, group.getNewspapers());
            List<Pair<Bundle, NewspaperBundleInfo>> bundles = group.getBundles();
            holder.setButtonCount(bundles.size());
            for (int i = 0; i < bundles.size(); i++) {
                binder.bindSingleButton((MaterialButton) holder.buttonContainer.getChildAt(i), bundles.get(i).getFirst(),
                        bundles.get(i).getSecond(), true, "");
            }
        } else if (item instanceof BundleListItem.IapProductItem) {
            final IapProduct product = ((BundleListItem.IapProductItem) item).getProduct();
            holder.setButtonCount(1);
            MaterialButton button = (MaterialButton) holder.buttonContainer.getChildAt(0);
            button.setVisibility(View.VISIBLE);
            button.setText(product.sku != null ? product.sku : product.title);
            button.setOnClickListener(v -> {
                if (binder.listener != null) {
                    binder.listener.onProductSelected(product);
                }
            });
        } else if (item instanceof BundleListItem.Footer) {
            holder.setButtonCount(1);
            MaterialButton button = (MaterialButton) holder.buttonContainer.getChildAt(0);
            button.setVisibility(View.VISIBLE);
            button.setText(context.getString(com.bdfm.bdmag.android.R.string.btn_retry));
            button.setOnClickListener(v -> {
                if (binder.listener != null) {
                    binder.listener.onRefresh();
                }
            });
        } else {
            holder.setButtonCount(0);
        }
    }

    /** The titles of the publications a row covers, with the binder's tag (the list's label) before them. */
    private void setTitle(TextView title, List<HubItem.Newspaper> newspapers) {
        StringBuilder text = new StringBuilder(binder.tag != null ? binder.tag : "");
        for (HubItem.Newspaper newspaper : newspapers) {
            String name = newspaper.getNewspaper().title;
            if (name == null || name.isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append(text.length() == binder.tag.length() ? "\n" : ", ");
            }
            text.append(name);
        }
        title.setText(text);
        title.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * One button per bundle, longest period first; each price is (months per period, price), and
     * the saving is counted against the shortest period's rate.
     */
    private void bindBundles(List<Bundle> bundles, BundleAdapter.BundleButtonsHolder holder, Context context) {
        if (bundles.isEmpty()) {
            holder.setButtonCount(0);
            return;
        }
        List<Bundle> sorted = new ArrayList<>(bundles);
        // Stable sort by descending period, the order the binder draws the buttons in.
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(b.getPeriodicity().ordinal(), a.getPeriodicity().ordinal()));
        List<Pair<Integer, Float>> prices = new ArrayList<>(sorted.size());
        for (Bundle bundle : sorted) {
            prices.add(new Pair<>(bundle.getIssuesPerYear(), bundle.getPrice()));
        }
        Pair<Integer, Float> shortest = prices.get(prices.size() - 1);
        Pair<Integer, Float> marker = new Pair<>(shortest.getFirst(),
                shortest.getFirst() > 0 ? shortest.getSecond() / shortest.getFirst() : shortest.getSecond());
        binder.bindButtons(bundles, prices, marker, holder, context);
    }

    /** Rows are the same when they are the same object (the view model builds new rows per load). */
    static final class SameItem extends DiffUtil.ItemCallback<BundleListItem> {
        @Override
        public boolean areItemsTheSame(@NonNull BundleListItem oldItem, @NonNull BundleListItem newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull BundleListItem oldItem, @NonNull BundleListItem newItem) {
            return oldItem == newItem;
        }
    }
}
