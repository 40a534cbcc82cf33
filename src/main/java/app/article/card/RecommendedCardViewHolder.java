/*
 * Shows the onboarding card that the factory builds for view type 14. Its second title,
 * description, button text and click action change according to the OnboardingItem status. The
 * holder looks up three views once, and each bind call rewrites them from the item.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.OnboardingItem;
import app.reading2.PageSelector;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;
import pdf.odyssey.PdfDocumentController;

public final class RecommendedCardViewHolder extends ParallaxViewHolder{

	/**
	 * Field initializers run after super(view), so itemView is already set when findViewById is
	 * called. A field is left null if the view lacks that id, which is why bind checks each one.
	 */
	public TextView titleView = ((TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_second_title));

	public TextView subtitleView = ((TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_second_text));

	public TextView actionButton = ((TextView) this.itemView.findViewById(R.id.newsfeed_recommended_card_button));

	public RecommendedCardViewHolder(View view) {
		super(view);
	}

	/**
	 * The no-argument bind leaves the card untouched; its content comes only from the model-based
	 * bind.
	 */
	@Override
	public void bind() {
	}

	@Override
	public void bind(Service service, FeedItem model, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
		// The cast runs before the null checks. Any FeedItem other than an OnboardingItem throws a
		// ClassCastException, while a null model passes the cast and is then rejected by the model
		// check.
		OnboardingItem onboardingItem = (OnboardingItem) model;
		Intrinsics.checkNotNullParameter(service, "service");
		Intrinsics.checkNotNullParameter(onboardingItem, "model");
		Intrinsics.checkNotNullParameter(listener, "listener");
		Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
		Intrinsics.checkNotNullParameter(mode, "mode");
		// A status not named in the switch leaves the texts and click listener as they were
		// before.
		switch (onboardingItem.status) {
			// NotCompleted and Canceled restore the same strings the factory sets when it first
			// builds the card. Their listener is created with 0.
			case NotCompleted:
			case Canceled:
				TextView textView = this.titleView;
				if (textView != null) {
					textView.setText(R.string.newsfeed_recommended_card_empty);
				}
				TextView textView2 = this.subtitleView;
				if (textView2 != null) {
					textView2.setText(R.string.newsfeed_recommended_card_empty_description);
				}
				TextView textView3 = this.actionButton;
				if (textView3 != null) {
					textView3.setText(R.string.onboarding_choose_interests);
				}
				TextView textView4 = this.actionButton;
				if (textView4 == null) {
					break;
				} else {
					// Each bind installs a fresh listener that replaces the previous one, so a
					// recycled holder does not keep another status's action.
					textView4.setOnClickListener(new SwitchClickListener(listener, 0));
					break;
				}
			// Completed switches the card to the half-empty strings, and its listener is created
			// with 1 instead of 0.
			case Completed:
				TextView textView5 = this.titleView;
				if (textView5 != null) {
					textView5.setText(R.string.newsfeed_recommended_card_halfempty);
				}
				TextView textView6 = this.subtitleView;
				if (textView6 != null) {
					textView6.setText(R.string.newsfeed_recommended_card_halfempty_description);
				}
				TextView textView7 = this.actionButton;
				if (textView7 != null) {
					textView7.setText(R.string.newsfeed_recommended_card_halfempty_action);
				}
				TextView textView8 = this.actionButton;
				if (textView8 == null) {
					break;
				} else {
					textView8.setOnClickListener(new SwitchClickListener(listener, 1));
					break;
				}
		}
	}
}
