/*
 * RelativeLayout that inflates the search publication layout into itself and keeps its title and
 * description text views.
 */
package search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class SearchPublicationView extends RelativeLayout {

    public final TextView titleView;
    public final TextView descriptionView;

    public SearchPublicationView(Context context, AttributeSet attrs) {
        super(context, null);

        // Inflating with this as the root attaches the layout's views as children of this view.
        LayoutInflater.from(context).inflate(R.layout.search_publication, this);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        ImageView imageView = (ImageView) findViewById(R.id.image);
    }
}
