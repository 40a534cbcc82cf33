/*
 * Binds a list of Country entries into RecyclerView rows that show the country's name, its news
 * count and a flag image loaded through Glide. onCreateViewHolder inflates a row and looks up its
 * views once, and onBindViewHolder fills them for a position. A tap on a row goes through a
 * ViewClickListener built with the country, which reads this adapter's listener at click time and
 * passes it the country and the adapter's filter.
 */
package app.publications2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import app.lookup.ValueLookup;
import catalog.Country;
import glideurl.UrlLoadModel;

public final class CountryAdapter extends RecyclerView.Adapter {
	public final List<Country> countries;
	/**
	 * Not used for display; it is handed unchanged to the listener with every country selection.
	 */
	public final NewspaperFilter filter;
	/**
	 * The selection callback; may be null, in which case taps are ignored.
	 */
	public CountrySelectedListener listener;

	/** The selection callback under the name the filter screens set it by. */
	public CountrySelectedListener getListener() {
		return listener;
	}

	/**
	 * The click handler reads this field when the tap happens, not when the row is bound, so a
	 * listener set or replaced later also applies to rows already on screen.
	 */
	public void setListener(CountrySelectedListener listener) {
		this.listener = listener;
	}

	public interface CountrySelectedListener {
		void onCountrySelected(Country country, NewspaperFilter newspaperFilter);
	}

	public final class CountryViewHolder extends RecyclerView.ViewHolder {
		public final TextView count;
		public final ImageView flag;
		public final TextView title;

		/**
		 * The title, count and flag views are found once per inflated row, so later binds of a
		 * recycled holder do no view lookups.
		 */
		public CountryViewHolder(View view) {
			super(view);
			this.title = (TextView) view.findViewById(com.bdfm.bdmag.android.R.id.title);
			this.count = (TextView) view.findViewById(R.id.count);
			this.flag = (ImageView) view.findViewById(R.id.flag);
		}
	}

	/**
	 * The unchecked cast lets a list of any Country subtype be stored as List<Country>; the
	 * adapter only reads from it and keeps the caller's list object itself, not a copy.
	 */
	public CountryAdapter(List<? extends Country> countries, NewspaperFilter newspaperFilter) {
		this.countries = (List<Country>) countries;
		this.filter = newspaperFilter;
	}

	@Override
	public int getItemCount() {
		return countries.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
		Intrinsics.checkNotNullParameter(countryViewHolder, "holder");
		Country theCountry = countries.get(i);
		Intrinsics.checkNotNullParameter(theCountry, "theCountry");
		countryViewHolder.title.setText(theCountry.name);
		// The count is turned into a String first because TextView.setText(int) would treat the
		// number as a string resource id.
		countryViewHolder.count.setText(String.valueOf(theCountry.newsCount));
		// Glide.with(view) ties the request to the flag view's lifecycle, and into(flag) replaces
		// any load still pending on a recycled ImageView, so a row never keeps an older country's
		// flag.
		RequestManager requestManager = Glide.with(countryViewHolder.flag);
		Single<String> flagUrl = new ValueLookup(11).lookup(theCountry);
		String isoCode = theCountry.isoCode;
		// A null ISO code throws a NullPointerException here, before any flag request is started.
		Intrinsics.checkNotNullExpressionValue(isoCode, "theCountry.isoCode");
		requestManager.load(new UrlLoadModel(flagUrl, isoCode)).into(countryViewHolder.flag);
		View itemView = countryViewHolder.itemView;
		// A fresh listener is set on every bind, so a recycled row always reports the country it
		// shows now.
		itemView.setOnClickListener(new ViewClickListener(this, theCountry));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		// attachToRoot is false because RecyclerView adds the row itself; the parent is passed
		// only to get the right layout parameters.
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_country_item, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inflate(R.layout.local_store_country_item, parent, false)");
		return new CountryViewHolder(inflate);
	}
}
