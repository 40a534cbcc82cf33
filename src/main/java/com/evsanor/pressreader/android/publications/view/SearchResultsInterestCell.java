package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Interest;
import app.resources.ScreenUtils;

/** One interest found by a search: its picture with its name and description under it. */
public class SearchResultsInterestCell extends LinearLayout {
    public final ImageView image;
    public final TextView title;
    public final TextView description;

    public SearchResultsInterestCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setGravity(Gravity.START);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        description = new TextView(context);
        description.setMaxLines(2);
        addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the interest's texts; the picture is cleared until its bitmap arrives. */
    public void bind(Interest interest) {
        title.setText(interest.name);
        description.setText(interest.description);
        image.setImageBitmap(null);
    }

    public void setBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
