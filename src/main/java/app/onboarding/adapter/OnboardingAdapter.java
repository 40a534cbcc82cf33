package app.onboarding.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.onboarding.SolveTra;

import java.util.Objects;

import app.home2.SafeListAdapter;
import app.onboarding.model.ListItem;
import app.solvetra.SolveTraBinder;

/**
 * The publications picker's grid: section headers as text rows, publications as cells that the
 * binder fills (title, cover, selection).
 */
public final class OnboardingAdapter extends SafeListAdapter<ListItem<?>, RecyclerView.ViewHolder> {
    static final int TYPE_HEADER = 0;
    static final int TYPE_PUBLICATION = 1;

    static final DiffUtil.ItemCallback<ListItem<?>> DIFF = new DiffUtil.ItemCallback<ListItem<?>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
            return oldItem.getClass() == newItem.getClass() && Objects.equals(oldItem.getItem(), newItem.getItem());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
            return oldItem.equals(newItem);
        }
    };

    public final SolveTraBinder binder;

    public OnboardingAdapter(SolveTraBinder binder) {
        super(DIFF);
        this.binder = binder;
    }

    @Override
    public ListItem<?> getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof ListItem.Header ? TYPE_HEADER : TYPE_PUBLICATION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            header.setPadding(padding, padding, padding, padding / 2);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new RecyclerView.ViewHolder(new SolveTra(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem<?> item = getItem(position);
        if (item instanceof ListItem.Header) {
            ListItem.Header header = (ListItem.Header) item;
            TextView view = (TextView) holder.itemView;
            boolean hasSubtitle = header.subtitle != null && !header.subtitle.isEmpty();
            view.setText(hasSubtitle ? header.title + "\n" + header.subtitle : header.title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(header.size));
        } else if (item instanceof ListItem.Newspaper) {
            binder.bind((SolveTra) holder.itemView, ((ListItem.Newspaper) item).getItem());
        }
    }

    /** Top headers are the largest, Big section headers next, Normal ones plain. */
    static float textSize(ListItem.Size size) {
        if (size == ListItem.Size.Top) {
            return 24f;
        }
        return size == ListItem.Size.Big ? 20f : 16f;
    }
}
