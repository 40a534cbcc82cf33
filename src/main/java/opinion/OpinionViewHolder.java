/*
 * A RecyclerView holder for one opinion row. It looks up its views once in the constructor, and
 * bind fills them from an Opinion each time the row is reused.
 */
package opinion;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.ButtonEx;

public class OpinionViewHolder extends RecyclerView.ViewHolder {
    static {
        Color.parseColor("#adadad");
    }

    public Opinion opinion;
    public final TextView titleView;
    public final TextView countView;
    public ButtonEx agreeButton;

    public OpinionViewHolder(View v) {
        super(v);

        agreeButton = v.findViewById(R.id.agree);
        titleView = v.findViewById(R.id.title);
        countView = v.findViewById(R.id.count);

        v.findViewById(R.id.divider);

        TypedValue typedValue = new TypedValue();
        v.getContext().getTheme().resolveAttribute(
                R.attr.colorPrimary, typedValue, true);
    }

    public void bind(Opinion opinion) {
        this.opinion = opinion;

        // setText comes first because the follower suffix is appended after it. Calling append
        // alone would stack suffixes onto a reused row's old text.
        titleView.setText(this.opinion.text);

        if (this.opinion.visibleFollowerCount > 0) {
            // For example, a visibleFollowerCount of 3 appends " (+3)" in gray right after the
            // title.
            String suffix = String.format(" (+%d)", this.opinion.visibleFollowerCount);
            SpannableString spannable = new SpannableString(suffix);
            spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(spannable);
        }

        // For example, 12 followers show as "12 " followed by the localized supporters string.
        countView.setText(String.valueOf(this.opinion.followerCount) + " " + AppComponent4.getInstance().appContext.getString(R.string.supporters));

        // Following picks the supporting label and the followed state; otherwise the button shows
        // support_now.
        agreeButton.setState(this.opinion.followedByCurrentUser ? R.string.supporting : R.string.support_now, 0, this.opinion.followedByCurrentUser);

    }
}
