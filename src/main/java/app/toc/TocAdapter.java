/*
 * Shows a table-of-contents list as RecyclerView rows, one for each TocSection. onCreateViewHolder
 * inflates a row and wraps it in a TocItemViewHolder; onBindViewHolder fills the title with the
 * section name and the pages text with its page range. When the section has no name, the title
 * shows the start page's label through a format string and the pages text is blanked. Each bind
 * also attaches a click handler that carries the listener and the section, and copies the
 * section's selected flag onto both text views.
 */
package app.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.publications2.ViewClickListener;

import app.article2.TocSection;

public final class TocAdapter extends RecyclerView.Adapter<TocItemViewHolder> {
	public final TocAdapter.Listener listener;
	/**
	 * Public and reassignable; nothing in this class calls a notify method, so code that replaces
	 * the list must notify the adapter itself.
	 */
	public List<TocSection> sections;

	public TocAdapter(TocAdapter.Listener listener) {
		this.listener = listener;
		// Starts as the shared empty list, so the count is 0 until sections are assigned.
		sections = (List) EmptyList.INSTANCE;
	}

	@Override
	public int getItemCount() {
		return sections.size();
	}

	@Override
	public void onBindViewHolder (TocItemViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		TocSection section = sections.get(position);
		TocAdapter.Listener listener = this.listener;
		Intrinsics.checkNotNullParameter(section, "section");
		Intrinsics.checkNotNullParameter(listener, "listener");
		String name = section.startPage.section;
		// A null name and an empty name are treated the same way.
		boolean noName = name == null || name.length() == 0;
		// Without a name the title shows the page number instead
		if (noName) {
			TextView titleView = holder.titleView;
			if (titleView != null) {
				Context context = titleView.getContext();
				if (context != null) {
					String format = context.getString(R.string.toc_page_number);
					if (format != null) {
						// The single format argument is the start page's label, not its page
						// number.
						String title = String.format(format, Arrays.copyOf(new Object[]{section.startPage.label}, 1));
						Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
						holder.titleView.setText(title);
					}
				}
			}

			TextView pagesView = holder.pagesView;
			if (pagesView != null) {
				// Cleared so that a recycled row does not keep the page range of a section it
				// showed before.
				pagesView.setText("");
			}
		} else {
			TextView titleView = holder.titleView;
			if (titleView != null) {
				titleView.setText(section.startPage.section);
			}

			TextView pagesView = holder.pagesView;
			if (pagesView != null) {
				int startPageNumber = section.startPage.pageNumber;
				// Example: start page 5 and end page 5 give "5", while start page 5 and end page 8
				// give "5 - 8".
				boolean singlePage = startPageNumber == section.endPage.pageNumber;
				String pages;
				if (singlePage == true) {
					pages = String.valueOf(startPageNumber);
				} else {
					if (singlePage != false) {
						throw new NoWhenBranchMatchedException();
					}
					pages = section.startPage.pageNumber + " - " + section.endPage.pageNumber;
				}

				pagesView.setText(pages);
			}
		}

		// A new handler is set on every bind, replacing the one a recycled row carried for a
		// different section.
		holder.itemView.setOnClickListener(new ViewClickListener(listener, section));
		TextView textView = holder.titleView;
		if (textView != null) {
			// Selection is reapplied on every bind, so a recycled row never keeps another
			// section's highlight.
			textView.setSelected(section.selected);
		}

		textView = holder.pagesView;
		if (textView != null) {
			textView.setSelected(section.selected);
		}

	}

	public interface Listener {
		void onSectionSelected(TocSection section);
	}

	@Override
	public TocItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");

		// Passing the parent with attachToRoot false lets the row take its layout params from the
		// RecyclerView, which attaches the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_item, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		return new TocItemViewHolder(view);
	}

}
