/*
 * Confirmation screen whose content comes entirely from its arguments bundle: newspaper info,
 * issue schedule, skip-download flag and a view type choose the image, title and subtitle. When
 * the newspaper info has both a title and an issue date, the cover is loaded through Glide into
 * CardCoverImageTarget and the action button reads as an open-issue button. Otherwise it reads as
 * continue and the not-now button is hidden. Both buttons hand off to ConfirmationClickListener,
 * which reads newspaperInfo and skipDownload, so onCreateView must run before any click.
 */
package app.account.navigation;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.common.UiHelpers;
import app.controller.BaseController;
import app.controller.PointListener;
import app.render.ImageLoaderManager;
import app.render.IssueImageRequest;
import app.render.SizeSnapper;
import app.resources.ScreenUtils;
import com.bdfm.bdmag.android.R;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Frequency;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumConfirmationFragment extends BaseController implements PointListener {
    
    
    /**
     * Set in onCreateView from the NEWSPAPER_INFO argument; it may be null, which hasValidInfo
     * treats as invalid.
     */
    public NewspaperInfo newspaperInfo;
    
    public Frequency issueSchedule;
    /**
     * True until onCreateView reads SKIP_DOWNLOAD, whose default is also true; only false lets the
     * not-now button open the issue.
     */
    public boolean skipDownload = true;

    public PremiumConfirmationFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onPointChanged(int i2, Point point) {
        Intrinsics.checkNotNullParameter(point, "outSize");
        View view = getView();
        if (view != null) {
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            point.y = ScreenUtils.dp(600);
        }
    }

    public final boolean hasValidInfo() {
        // Valid means a non-null newspaperInfo whose title and issueDate are both non-null; any
        // missing piece gives false.
        if ((this.newspaperInfo == null ? null : this.newspaperInfo.title) != null) {
            NewspaperInfo newspaperInfo = this.newspaperInfo;
            if ((newspaperInfo != null ? newspaperInfo.issueDate : null) != null) {
                return true;
            }
        }
        return false;
    }

    public final void loadCoverImage(View view) {
        if (hasValidInfo()) {
            NewspaperInfo newspaperInfo = this.newspaperInfo;
            // The image request gets a new NewspaperInfo holding only the title and date copied
            // from the stored one.
            NewspaperInfo ofTitleAndDate = NewspaperInfo.ofTitleAndDate(newspaperInfo == null ? null : newspaperInfo.title, newspaperInfo == null ? null : newspaperInfo.issueDate);
            View findViewById = view.findViewById(R.id.image_container);
            CardView cardView = (CardView) findViewById;
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            IssueImageRequest issueImageRequest = new IssueImageRequest(ofTitleAndDate);
            // The 164 dp target width goes through SizeSnapper before the request is built.
            issueImageRequest.width = SizeSnapper.snapWidth(ScreenUtils.dp(164));
            ImageLoaderManager.ResizeMode resizeMode = ImageLoaderManager.ResizeMode.None;
            // The card is passed to the request builder alongside the image request; the bitmap is
            // delivered to CardCoverImageTarget.
            RequestBuilder requestBuilder = issueImageRequest.build(issueImageRequest.newRequest(), cardView);
            requestBuilder.into(new CardCoverImageTarget(imageView, cardView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = layoutInflater.inflate(R.layout.premium_confirmation, viewGroup, false);
        // All arguments are read before the switch below, since loadCoverImage and the subtitle
        // depend on newspaperInfo and issueSchedule.
        this.newspaperInfo = (NewspaperInfo) getArgs().getParcelable("NEWSPAPER_INFO");
        Bundle args = getArgs();
        Intrinsics.checkNotNullExpressionValue(args, "args");
        this.issueSchedule = ScreenUtils.getFrequencyFromBundle(args, "ISSUE_SCHEDULE_KEY");
        this.skipDownload = getArgs().getBoolean("SKIP_DOWNLOAD", true);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        
        // Type 0 shows the tinted premium logo at 126 by 149 dp, 1 an issue subscription with
        // cover and schedule subtitle, and 2 a single issue with cover. Any other value leaves the
        // layout's own image and texts untouched.
        switch (getArgs().getInt("PremiumConfirmationViewControllerType", 0)) {
            case 0:
                ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.premium_confirmation_logo);
                Context context = inflate.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                imageView.setColorFilter(UiHelpers.getColor(context, R.color.premium_confirmation_logo_color_filter));
                imageView.getLayoutParams().width = ScreenUtils.dp(126);
                imageView.getLayoutParams().height = ScreenUtils.dp(149);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_premium);
                ((TextView) inflate.findViewById(R.id.subtitle)).setText(R.string.premium_confirmation_premium_subtitle);
                break;
            case 1:
                loadCoverImage(inflate);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_issue_subscription);
                Frequency frequency = this.issueSchedule;
                // Without a schedule the subtitle keeps its layout text; with one, its localized
                // name fills the format string.
                if (frequency != null) {
                    Context context2 = inflate.getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "view.context");
                    String frequency2 = frequency.toString(context2);
                    String string = inflate.getResources().getString(R.string.premium_confirmation_subscribing_subtitle_format, frequency2);
                    Intrinsics.checkNotNullExpressionValue(string, "view.resources.getString(R.string.premium_confirmation_subscribing_subtitle_format, scheduleName)");
                    ((TextView) inflate.findViewById(R.id.subtitle)).setText(string);
                    break;
                }
                break;
            case 2:
                loadCoverImage(inflate);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_single_issue);
                break;
        }
        
        // Invalid info switches the action button to the continue label and hides not-now with
        // INVISIBLE, which keeps its space in the layout.
        boolean z = !this.hasValidInfo();
        int i2 = z ? R.string.premium_confirmation_continue : R.string.menu_issue_open;
        ((TextView) inflate.findViewById(R.id.action_button)).setText(i2);
        TextView textView = (TextView) inflate.findViewById(R.id.not_now_button);
        textView.setVisibility(z ? View.INVISIBLE : View.VISIBLE);
        // Listener type 0 serves the action button and type 1 the not-now button.
        inflate.findViewById(R.id.action_button).setOnClickListener(new ConfirmationClickListener(this, 0));
        inflate.findViewById(R.id.not_now_button).setOnClickListener(new ConfirmationClickListener(this, 1));
        return inflate;
    }
}
