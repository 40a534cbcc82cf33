package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * A round user picture: the photo at imageSource when there is one, else the initials of the
 * name on a coloured circle (the colour follows the name).
 */
public class AvatarView extends FrameLayout {
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B};

    public final ImageView imageView;
    private final TextView initialsView;
    public RequestManager requestManager;
    public String imageSource;
    private String name;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextColor(Color.WHITE);
        addView(initialsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the picture at imageUrl, or the name's initials when there is none. */
    public void setAvatar(String name, String imageUrl) {
        setName(name);
        imageSource = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            clear();
            return;
        }
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        requestManager.load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
        imageView.setVisibility(VISIBLE);
    }

    /** The author's picture, or the name's initials when there is none (setAvatar). */
    public void bind(String name, String imageUrl) {
        setAvatar(name, imageUrl);
    }

    public void setUser(String name, String imageUrl) {
        setAvatar(name, imageUrl);
    }

    public void setProfile(String name, String imageUrl) {
        setAvatar(name, imageUrl);
    }

    /** The name whose initials stand in for a missing picture. */
    public void setName(String name) {
        this.name = name;
        initialsView.setText(initials(name));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(COLORS[Math.abs(name == null ? 0 : name.hashCode()) % COLORS.length]);
        initialsView.setBackground(circle);
    }

    /** First letters of the first two words, upper-cased ("" for no name). */
    static String initials(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder letters = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && letters.length() < 2) {
                letters.appendCodePoint(word.codePointAt(0));
            }
        }
        return letters.toString().toUpperCase();
    }

    /** Drops the picture; the initials show. */
    public void clear() {
        if (requestManager != null) {
            requestManager.clear(imageView);
        }
        imageView.setImageDrawable(null);
        imageView.setVisibility(GONE);
    }

    /** Back to empty: no picture and no name. */
    public void reset() {
        imageSource = null;
        clear();
        setName(null);
    }

    public void release() {
        clear();
        requestManager = null;
    }
}
