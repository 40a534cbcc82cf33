package app.badge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

/**
 * Views of a titled row with an icon before and after its title, looked up in the row's view.
 */
public final class BadgeHolder {
    public final ImageView startIcon;
    public final ImageView endIcon;
    public final TextView title;

    public BadgeHolder(View view) {
        this.startIcon = view.findViewById(R.id.start_icon);
        this.endIcon = view.findViewById(R.id.end_icon);
        this.title = view.findViewById(R.id.title);
    }
}
