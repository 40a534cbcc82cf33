/*
 * A RecyclerView adapter that lists languages, one row per entry of the given list, built from one
 * inflated layout. The holder caches the title and count views for each inflated row. Binding sets
 * the language's display name and its index as text. Each bind installs a new `ViewClickListener`,
 * built from this adapter and the bound language, on the row view.
 */
package app.publications2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import catalog.Language;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter {
    /**
     * Left null by the constructor; callers assign it afterwards.
     */
    public OnLanguageClickListener listener;
    public final List<Language> languages;
    public final NewspaperFilter filter;

    public interface OnLanguageClickListener {
        void onLanguageClick(Language language, NewspaperFilter filter);
    }

    public LanguageAdapter(List<? extends Language> list, NewspaperFilter newspaperFilter) {
        // The unchecked cast only widens the element type for reading. The caller's list is kept
        // by reference, not copied, so its later changes show up in `getItemCount` without any
        // notification.
        this.languages = (List<Language>) list;
        this.filter = newspaperFilter;
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;
        public static final int TYPE_DEFAULT = 0;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.countView = (TextView) itemView.findViewById(R.id.count);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_language_item, parent, false);
        return new LanguageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
        Language theLanguage = this.languages.get(position);
        holder.titleView.setText(theLanguage.displayName);
        // The count view shows the language's index as text, for example 5 becomes "5".
        holder.countView.setText(String.valueOf(theLanguage.index));
        // The listener is rebuilt on each bind, so a recycled row always refers to the language it
        // currently shows.
        holder.itemView.setOnClickListener(new ViewClickListener(this, theLanguage));
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }
}
