/*
 * Combines a logo image with two progress bars inflated from pr_logoloader. Each constructor calls
 * initViews, which inflates the layout into this view and caches the three children. Callers then
 * reach them through getters or toggle their visibility.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bdfm.bdmag.android.R;

public class LogoLoaderLayout extends LinearLayout {

    public ImageView logoImage;
    public ProgressBar logoProgress;
    public ProgressBar logoProgress2;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, so this overload is
     * marked for that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    /**
     * Final because it is called from constructors, and an override would run before subclass
     * fields are initialised.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);

        logoImage = (ImageView) findViewById(R.id.logoImage);
        logoProgress = (ProgressBar) findViewById(R.id.logoProgress);
        logoProgress2 = (ProgressBar) findViewById(R.id.logoProgress2);
    }

    /**
     * Reads the width from the layout params, so it is a negative constant when the logo uses
     * WRAP_CONTENT or MATCH_PARENT.
     */
    public int getLogoWidth() {
        return logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return logoProgress;
    }

    public ProgressBar getProgressBar2() {
        return logoProgress2;
    }

    /**
     * Affects only the first progress bar; logoProgress2 is reached only through getProgressBar2.
     */
    public void setLogoProgressVisibility(int visibility) {
        logoProgress.setVisibility(visibility);
    }

    public void setLogoVisibility(int visibility) {
        logoImage.setVisibility(visibility);
    }


}
