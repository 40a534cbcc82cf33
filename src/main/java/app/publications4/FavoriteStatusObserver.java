/*
 * Reacts to each FavoriteStatus update on the details screen. It relabels and recolors the follow
 * button and, when the status asks for a notification, shows a snackbar naming the newspaper.
 * While followButton is null the whole update is dropped rather than kept for later, so no label
 * change and no snackbar happen.
 */
package app.publications4;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import java.util.Arrays;

public final class FavoriteStatusObserver implements androidx.lifecycle.Observer {

    public final PublicationDetailsController fragment;

    /**
     * When true, the button text is white for every status; when false, it is white only while
     * following and green otherwise.
     */
    public final boolean embedded;

    public FavoriteStatusObserver(PublicationDetailsController fragment, boolean embedded) {
        this.fragment = fragment;
        this.embedded = embedded;
    }

    @Override
    public final void onChanged(Object obj) {
        PublicationDetailsController controller = this.fragment;
        boolean isEmbedded = this.embedded;
        FavoriteStatus favoriteStatus = (FavoriteStatus) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

        Button button = controller.followButton;
        if (button != null) {
            Resources resources = button.getResources();
            String template = null;
            // The label follows isFavorite; if Resources is null the button text is set to null.
            button.setText(resources == null ? null : resources.getString(favoriteStatus.isFavorite() ? R.string.following : R.string.follow));
            button.setTextColor(button.getResources().getColor(isEmbedded || favoriteStatus.isFavorite() ? R.color.white : R.color.reader_main_green));

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(favoriteStatus, "favoriteStatus");
            if (favoriteStatus.getShowNotification()) {
                int messageRes = favoriteStatus.isFavorite() ? R.string.you_are_following : R.string.you_are_no_longer_following;
                Resources resources2 = controller.getResources();
                // A null Resources or a null string falls back to an empty template, so the
                // formatted message is empty instead of failing.
                if (resources2 == null || (template = resources2.getString(messageRes)) == null) {
                    template = "";
                }
                Object[] args = Arrays.copyOf(new Object[]{favoriteStatus.getNewspaperTitle()}, 1);
                // The newspaper title is the template's only argument; for example, a template of
                // the form "Following %s" with the title "Daily" gives "Following Daily".
                String format = String.format(template, Arrays.copyOf(args, args.length));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");

                // Duration 0 is Snackbar.LENGTH_LONG; the message text may wrap to at most five
                // lines.
                Snackbar snackbar = Snackbar.make(button, format, 0);
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setMaxLines(5);

                View instance = controller.subscribeToReadContainer;
                boolean anchorVisible = false;
                // The snackbar is anchored above the subscribe container only while that view
                // exists and is VISIBLE; otherwise it keeps its default position.
                if (instance != null && instance.getVisibility() == View.VISIBLE) {
                    anchorVisible = true;
                }
                if (anchorVisible) {
                    snackbar.setAnchorView(instance);
                }
                snackbar.show();
            }
        }
    }

}
