/*
 * Holds the views of one slider section and, on phones, scales, fades and tints the item by how
 * far its top lies from a point above the list's vertical centre. The selected flag it reads lives
 * on the section, which the adapter sets during binding.
 */
package pageslider;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

public class PageSliderSectionViewHolder extends RecyclerView.ViewHolder {

    public final View contentView;
    public final TextView titleView;
    public final ViewGroup parent;

    public View rootView;
    public PageGroup section;

    public static final ArgbEvaluator evaluator = new ArgbEvaluator();
    public static final int grayColor = Color.parseColor("#262626");
    /**
     * Resolved when the class loads, so AppComponent4's app context must be set up before the
     * first holder is created.
     */
    public static final int greenColor = AppComponent4.getInstance().appContext.getResources().getColor(R.color.reader_main_green);

    public PageSliderSectionViewHolder(View itemView, final ViewGroup parent) {
        super(itemView);
        this.contentView = itemView;
        this.parent = parent;

        rootView = itemView.findViewById(R.id.root);

        final boolean isTablet = ScreenUtils.isTablet();
        // Tablets and phones use different text views of the same layout.
        titleView = (TextView) itemView.findViewById(isTablet ? com.comscore.R.id.text : R.id.textPhone);
        titleView.setVisibility(View.VISIBLE);

        if (!isTablet) {
            itemView.setBackgroundResource(0);
        }
    }

    // On phones, scales and fades the item by its distance from the slider centre.
    public void updateScale() {
        if (!ScreenUtils.isTablet()) {
            // Example with parent height 800 and dpToPx(44) = 88: centre 400, sliderCenter 312. A
            // top of 312 gives diff 0 and scale 1. A top of 512 gives diff 200 and scale 1 -
            // 200/488 ≈ 0.59.
            final int parentCenterY = (int) (parent.getMeasuredHeight() / 2f);
            final int removeSize = ScreenUtils.dpToPx(44);

            final int sliderCenter = parentCenterY - removeSize;
            final float diff = Math.abs(sliderCenter - itemView.getTop());

            // The divisor is the distance from sliderCenter to the parent's bottom, so any diff of
            // that size or more gives a factor of 0 or below.
            final float scaleFactor = 1 - (diff / (1f * (parent.getMeasuredHeight() - sliderCenter)));

            if (section.selected) {
                titleView.setTextColor(greenColor);
            } else {
                // The closer the item is to the centre, the nearer its title gets to white; far
                // away it moves toward dark gray.
                final int newColor = (int) evaluator.evaluate(scaleFactor, grayColor, Color.WHITE);
                titleView.setTextColor(newColor);
            }

            rootView.setScaleX(scaleFactor);
            rootView.setScaleY(scaleFactor);
            // Alpha is all-or-nothing: items whose factor drops to 0 or below are hidden and all
            // others are fully opaque.
            rootView.setAlpha(scaleFactor <= 0 ? 0 : 1);
        }
    }
}
