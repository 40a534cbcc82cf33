/*
 * Shows a list of subscription plans: bindSubscriptions hides the loading view, fills the footer
 * with link text, then inflates one row per Subscription into plansContainer and keeps a
 * PlanViewHolder for each. The row whose id matches selectedId gets the selected background and
 * white text, with original text colours kept as view tags so applySelection can restore them.
 * Taps on a row or its promo button go to a ClickDispatcher built with this view and that row's
 * subscription. The stored listener is used only to refresh its activity's layout after binding.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.billing3.PaymentPlansListener;

import app.controller.FragmentHelper;

import app.di.AppComponent4;

import app.resources.ScreenUtils;

import app.ui.dispatch2.ClickDispatcher;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class SubscriptionPlansView extends LinearLayout {

    public LinearLayout plansContainer;
    public List<PlanViewHolder> planViews;
    public Listener listener;
    public String selectedId;

    public SubscriptionPlansView(Context context) {
        super(context);
        init(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors; plansContainer must be found here before bindSubscriptions
     * runs. Inflating with this as root returns this view, so the lookup searches the inflated
     * children.
     */
    public final void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.subscriptions_plans_view, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        plansContainer = rootView.findViewById(R.id.subscriptions_view);

        Objects.requireNonNull(AppComponent4.getInstance().pageTracker);
        Intrinsics.checkNotNullParameter("/pressreader/payment/subscription_plans", "pageURL");
    }

    /**
     * Each call makes a new planViews list but does not clear plansContainer, so a second call
     * adds another set of rows.
     */
    public void bindSubscriptions(List<Subscription> subscriptions, String selectedId, boolean purchaseStates) {
        this.selectedId = selectedId;
        findViewById(R.id.subscriptions_loading_view).setVisibility(View.GONE);
        plansContainer.setVisibility(View.VISIBLE);

        TextView footerView = (TextView) findViewById(R.id.products_footer);
        // Html.fromHtml turns the footer string into styled text, and LinkMovementMethod below
        // makes its links respond to taps.
        Spannable spannedString = (Spannable) Html.fromHtml(AppComponent4.getInstance().appContext.getString(R.string.subscriptions_footer));
        URLSpanNoUnderline.replaceUrlSpans(spannedString);
        footerView.setText(spannedString);
        footerView.setMovementMethod(LinkMovementMethod.getInstance());
        footerView.setLinkTextColor(AppComponent4.getInstance().appContext.getResources().getColorStateList(R.color.reader_main_green));

        planViews = new LinkedList<PlanViewHolder>();
        for (final Subscription subscription : subscriptions) {
            // Passing plansContainer as parent without attaching gives the row layout params of
            // the container's type, which the cast to LayoutParams below depends on.
            View planView = LayoutInflater.from(getContext()).inflate(R.layout.subscription_plan, plansContainer, false);
            // One dispatcher serves both the row and its promo button, so both report the same
            // subscription.
            final ClickDispatcher planViewClicked = new ClickDispatcher(SubscriptionPlansView.this, subscription);
            PlanViewHolder planViewHolder = new PlanViewHolder(planView, subscription);

            planViewHolder.titleView.setText(subscription.name);
            planViewHolder.backIssuesView.setText(subscription.billingCycle);
            planViewHolder.autoDownloadsView.setText(subscription.productId);
            planViewHolder.priceView.setText(subscription.price);
            planViewHolder.popularView.setVisibility(subscription.trial ? View.VISIBLE : View.GONE);

            // Plans with a promo campaign show two texts filled by formatTemplate, hide the price
            // and show a subscribe button.
            if (subscription.promoCampaign != null) {
                String promoOffer = subscription.formatTemplate(planView.getResources().getString(R.string.reader_7day_trial_2018_list_description));
                TextView promoOfferView = planView.findViewById(R.id.promo_description);
                promoOfferView.setText(promoOffer);
                promoOfferView.setVisibility(View.VISIBLE);

                String promoDate = subscription.formatTemplate(planView.getResources().getString(R.string.reader_7day_trial_2018_list_description_date_price));
                TextView promoDateView = planView.findViewById(R.id.promo_description_date_price);
                promoDateView.setText(promoDate);
                promoDateView.setVisibility(View.VISIBLE);

                planViewHolder.priceView.setVisibility(View.GONE);

                View promoButtonView = planView.findViewById(R.id.promo_subscribe);
                promoButtonView.setVisibility(View.VISIBLE);
                promoButtonView.setOnClickListener(planViewClicked);
            }

            LayoutParams lp = (LayoutParams) planView.getLayoutParams();
            // A 10 dp top margin in pixels: density 2.0 gives 20 px, 1.5 gives 15 px.
            lp.setMargins(0, (int) (10 * ScreenUtils.density), 0, 0);
            // subscription.id must be non-null; a null selectedId matches no plan.
            applySelection(planViewHolder, subscription.id.equals(selectedId));
            planView.setOnClickListener(planViewClicked);
            planViews.add(planViewHolder);
            // Inserting at childCount - 1 puts each row before the container's last child, which
            // stays at the end: with one child present, rows go in at 0, 1, 2 in order. On an
            // empty container the index is -1, which appends.
            plansContainer.addView(planView, plansContainer.getChildCount() - 1);
        }
        
        if (!ScreenUtils.isTablet()) {
            findViewById(R.id.products_header).setVisibility(View.GONE);
        }

        if (listener != null)
        {
            // The listener must be a PaymentPlansListener, or this cast throws.
            FragmentHelper.refreshLayout(((PaymentPlansListener) listener).activity);
        }
        
        // Removes the scroll padding and hides the header, on tablets too.
        if (purchaseStates) {
            findViewById(R.id.root_scroll).setPadding(0, 0, 0, 0);
            findViewById(R.id.products_header).setVisibility(View.GONE);
        }
    }
    
    /**
     * Records the colour only when it is not white, so a second selection does not overwrite the
     * original with white: a grey title selected twice keeps grey in its tag.
     */
    public final void saveTextColorTag(TextView textView) {
        int whiteColor = AppComponent4.getInstance().appContext.getResources().getColor(R.color.white);
        if (textView.getCurrentTextColor() != whiteColor) {
            textView.setTag(textView.getCurrentTextColor());
        }
    }

    /**
     * Selecting saves tags and paints all six text views white. Deselecting restores each view's
     * tagged colour, checking only the title's tag first; a row never selected has no tag and
     * keeps its colours.
     */
    public final void applySelection(PlanViewHolder planViewHolder, boolean selected) {
        planViewHolder.rootView.setBackgroundResource(selected ? R.drawable.payment_product_selected_bg : R.drawable.payment_product_bg);

        if (selected) {
            saveTextColorTag(planViewHolder.titleView);
            saveTextColorTag(planViewHolder.backIssuesView);
            saveTextColorTag(planViewHolder.autoDownloadsView);
            saveTextColorTag(planViewHolder.priceView);
            saveTextColorTag(planViewHolder.autoDownloadsLabelView);
            saveTextColorTag(planViewHolder.backIssuesLabelView);
            planViewHolder.titleView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
            planViewHolder.backIssuesView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
            planViewHolder.autoDownloadsView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
            planViewHolder.priceView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
            planViewHolder.autoDownloadsLabelView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
            planViewHolder.backIssuesLabelView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.white));
        } else if (planViewHolder.titleView.getTag() != null) {
            planViewHolder.titleView.setTextColor((int) planViewHolder.titleView.getTag());
            planViewHolder.backIssuesView.setTextColor((int) planViewHolder.backIssuesView.getTag());
            planViewHolder.autoDownloadsView.setTextColor((int) planViewHolder.autoDownloadsView.getTag());
            planViewHolder.priceView.setTextColor((int) planViewHolder.priceView.getTag());
            planViewHolder.autoDownloadsLabelView.setTextColor((int) planViewHolder.autoDownloadsLabelView.getTag());
            planViewHolder.backIssuesLabelView.setTextColor((int) planViewHolder.backIssuesLabelView.getTag());
        }
    }

    /**
     * subscriptions_view is the view found as plansContainer in init, so this returns its last
     * laid-out height.
     */
    public int getContentHeight() {
        return findViewById(R.id.subscriptions_view).getHeight();
    }

    /**
     * Takes whichever of the plan list and the loading view is taller, covering both the loading
     * state and the bound list.
     */
    public int getViewHeight() {
        View loadingView = findViewById(R.id.subscriptions_loading_view);
        return Math.max(plansContainer.getHeight(), loadingView.getHeight());
    }

    public String getViewTitle() {
        return getContext().getString(R.string.subscription_plans);
    }

    public void setSubscriptionPlansViewListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Looks up a row's eight views once so binding and selection reuse them; rootView is the inner
     * view whose background marks selection.
     */
    public static class PlanViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView backIssuesView;
        public TextView autoDownloadsView;
        public TextView priceView;
        public TextView popularView;
        public TextView backIssuesLabelView;
        public TextView autoDownloadsLabelView;
        public Subscription subscription;

        public PlanViewHolder(View planView, Subscription subscription) {
            this.rootView = planView.findViewById(R.id.root_view);
            this.titleView = planView.findViewById(R.id.subscription_title);
            this.backIssuesView = planView.findViewById(R.id.subscription_back_issues);
            this.autoDownloadsView = planView.findViewById(R.id.subscription_auto_downloads);
            this.priceView = planView.findViewById(R.id.subscription_price);
            this.popularView = planView.findViewById(R.id.subscription_popular);
            this.backIssuesLabelView = planView.findViewById(R.id.subscription_back_issues_label);
            this.autoDownloadsLabelView = planView.findViewById(R.id.subscription_auto_downloads_label);
            this.subscription = subscription;
        }
    }

    public interface Listener {
    }
}
