/*
 * Builds a vertical, clickable LinearLayout by appending titles, text, images, buttons and
 * switches, each static add method returning the builder so calls can chain. Each static method
 * and the constructor take a bitmask, numOverloadCall, whose set bits replace the matching
 * passed-in arguments with defaults before the view is made. Views are created through
 * createTextView, createButton and createLayoutParams, which share the builder's context,
 * resources, colours and shadow setting. A text colour of -1 means the builder's own textColor.
 */
package app.home2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.bdfm.bdmag.android.R;
import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;
import app.publications4.ViewClickListener;
import app.resources.ScreenUtils;

public final class LayoutBuilder {

    /**
     * The builder's context, kept as given and used to create every view.
     */
    public final Context context;


    public final Resources resources;
    public final int textColor;
    public final int buttonTextColor;
    public final boolean shadowEnabled;

    /**
     * Every add method appends to this layout; callers take it once building is done.
     */
    public LinearLayout container;


    /**
     * Bit 2 sets textColor to -1, bit 4 sets buttonTextColor to the app's green and bit 8 turns
     * the shadow on. As -1 is the value of Color.WHITE, the default builder text colour is opaque
     * white.
     */
    public LayoutBuilder(Context context, int textColor, int buttonTextColor, boolean shadowEnabled, int numOverloadCall) {
        if ((numOverloadCall & 4) != 0) {
            buttonTextColor = ContextCompat.getColor(context, R.color.reader_main_green);
        }

        if ((numOverloadCall & 2) != 0) {
            textColor = -1;
        }

        if ((numOverloadCall & 8) != 0) {
            shadowEnabled = true;
        }

        this.context = context;
        this.textColor = textColor;
        this.buttonTextColor = buttonTextColor;
        this.shadowEnabled = shadowEnabled;
        this.resources = this.context.getResources();
        this.container = new LinearLayout(this.context);
        // Vertical so each added view stacks below the last.
        this.container.setOrientation(LinearLayout.VERTICAL);
        // Clickable so touches on empty parts of the layout are consumed by it.
        this.container.setClickable(true);
    }

    /**
     * Bit 16 sets width to 280dp and bit 32 height to 52dp, then addButton draws it with the
     * material button style and the builder's textColor, not buttonTextColor.
     */
    public static LayoutBuilder addButtonDefaults(LayoutBuilder layoutBuilder, int strId, int topMargin, int bottomMargin, View.OnClickListener listener, int width, int height, int id, int numOverloadCall) {
        if ((numOverloadCall & 16) != 0) {
            width = ScreenUtils.dpToPx(280);

        }

        if ((numOverloadCall & 32) != 0) {
            height = ScreenUtils.dpToPx(52);
        }

        layoutBuilder.addButton(strId, topMargin, bottomMargin, listener, width, height, id);
        return layoutBuilder;
    }


    /**
     * Bit 32 sets width to 328dp, bit 64 height to wrap content (-2) and bit 128 id to 0.
     */
    public static LayoutBuilder addSwitch(LayoutBuilder layoutBuilder, String title, String description, int topMargin, int bottomMargin, CompoundButton.OnCheckedChangeListener checklistener, int width, int height, int id, int numOverloadCall) {
        if ((numOverloadCall & 32) != 0) {
            width = ScreenUtils.dpToPx(328);
        }

        if ((numOverloadCall & 64) != 0) {
            height = -2;
        }

        if ((numOverloadCall & 128) != 0) {
            id = 0;
        }

        // Inflated without attaching so the layout params set below apply when it is added.
        View view = LayoutInflater.from(layoutBuilder.context).inflate(R.layout.switch_compat_with_title, layoutBuilder.container, false);

        SwitchCompat switchWidget = view.findViewById(R.id.switch_compat_with_title_switchcompat);
        TextView titleWidget = view.findViewById(R.id.switch_compat_with_title_title);
        TextView descriptionWidget = view.findViewById(R.id.switch_compat_with_title_description);


        View clickable = view.findViewById(R.id.switch_compat_with_title_description_container);
        // Clicks on the title and description area are handed to a ViewClickListener built around
        // the switch.
        ViewClickListener clickListener = new ViewClickListener(switchWidget);
        clickable.setOnClickListener(clickListener);

        titleWidget.setText(title);
        descriptionWidget.setText(description);
        // Empty on/off labels keep text off the switch thumb.
        switchWidget.setTextOn("");
        switchWidget.setTextOff("");
        switchWidget.setOnCheckedChangeListener(checklistener);

        // An id of 0 keeps whatever id the inflated switch already has.
        if (id != 0) {
            switchWidget.setId(id);
        }

        LinearLayout.LayoutParams params = layoutBuilder.createLayoutParams(width, height, topMargin, bottomMargin, 0, 0);
        view.setLayoutParams(params);
        layoutBuilder.container.addView(view);
        return layoutBuilder;
    }

    /**
     * Bits 8 and 16 set width and height to wrap content (-2).
     */
    public static LayoutBuilder addImage(LayoutBuilder layoutBuilder, int resId, int topMargin, int bottomMargin, int width, int height, int numOverloadCall) {
        if ((numOverloadCall & 8) != 0) {
            width = -2;
        }

        if ((numOverloadCall & 16) != 0) {
            height = -2;
        }

        AppCompatImageView imageView = new AppCompatImageView(layoutBuilder.context);
        imageView.setImageResource(resId);
        imageView.setLayoutParams(layoutBuilder.createLayoutParams(width, height, topMargin, bottomMargin, 0, 0));
        layoutBuilder.container.addView(imageView);
        return layoutBuilder;
    }

    /**
     * Defaults by bit: 8 text colour -1, 16 centred, 32 and 64 left and right margins of 8dp, 128
     * no max width, 256 width match parent (-1), 512 height wrap content, 1024 the default text
     * size, 2048 id 0.
     */
    public static LayoutBuilder addText(LayoutBuilder layoutBuilder, Object text, int topMargin, int bottomMargin, int textColor, int align, int leftMargin, int rightMargin, int maxWidth, int width, int height, float textSize, int id, int numOverloadCall) {
        if ((numOverloadCall & 8) != 0) {
            textColor = -1;
        }

        if ((numOverloadCall & 16) != 0) {
            align = Gravity.CENTER_HORIZONTAL;
        }

        if ((numOverloadCall & 32) != 0) {
            leftMargin = ScreenUtils.dpToPx(8);
        }

        if ((numOverloadCall & 64) != 0) {
            rightMargin = ScreenUtils.dpToPx(8);
        }

        if ((numOverloadCall & 128) != 0) {
            maxWidth = 0;
        }

        if ((numOverloadCall & 256) != 0) {
            width = -1;
        }

        if ((numOverloadCall & 512) != 0) {
            height = -2;
        }

        if ((numOverloadCall & 1024) != 0) {
            textSize = layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size);
        }

        if ((numOverloadCall & 2048) != 0) {
            id = 0;
        }

        // Body text is always regular sans serif; only addTitle takes a typeface.
        Typeface textWidget = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        // -1 picks the builder's colour, so an explicit Color.WHITE, also -1, is treated the same
        // way.
        textColor = textColor == -1 ? layoutBuilder.textColor : textColor;

        // A positive maxWidth forces width to wrap content so setMaxWidth can cap it; for example
        // maxWidth 200 with width -1 gives a wrap-content view at most 200 px wide.
        TextView textView = layoutBuilder.createTextView(text, textSize, textWidget, textColor, align, topMargin, bottomMargin, leftMargin, rightMargin, maxWidth, (maxWidth) > 0 ? -2 : width, height, id);
        layoutBuilder.container.addView(textView);
        return layoutBuilder;
    }

    /**
     * Same width and height bits as addButtonDefaults, but the button uses the borderless style
     * and the builder's buttonTextColor.
     */
    public static LayoutBuilder addDefaultButton(LayoutBuilder layoutBuilder, int resStrId, int topMargin, int bottomMargin, View.OnClickListener listener, int width, int height, int id, int numOverloadCall) {
        int imageView;
        if ((numOverloadCall & 16) != 0) {
            imageView = ScreenUtils.dpToPx(280);
        } else {
            imageView = width;
        }

        if ((numOverloadCall & 32) != 0) {
            height = ScreenUtils.dpToPx(52);
        }

        MaterialButton button = layoutBuilder.createButton(resStrId, com.bdfm.bdmag.android.R.attr.borderlessButtonStyle, (float) layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size), layoutBuilder.buttonTextColor, topMargin, bottomMargin, imageView, height, id, listener);
        layoutBuilder.container.addView(button);
        return layoutBuilder;
    }

    /**
     * Defaults by bit: 8 card title size, 16 bold sans serif, 32 colour -1, 64 centred, 128 width
     * match parent, 256 height wrap content, 512 id 0.
     */
    public static LayoutBuilder addTitle(LayoutBuilder layoutBuilder, Object text, int topMargin, int bottomMargin, float textSize, Typeface typeface, int textColor, int align, int width, int height, int id, int numOverloadCall) {
        if ((numOverloadCall & 8) != 0) {
            textSize = layoutBuilder.resources.getDimensionPixelSize(R.dimen.card_title_size);
        }

        if ((numOverloadCall & 16) != 0) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        if ((numOverloadCall & 32) != 0) {
            textColor = -1;
        }

        if ((numOverloadCall & 64) != 0) {
            align = Gravity.CENTER_HORIZONTAL;
        }

        if ((numOverloadCall & 128) != 0) {
            width = -1;
        }

        if ((numOverloadCall & 256) != 0) {
            height = -2;
        }

        if ((numOverloadCall & 512) != 0) {
            id = 0;
        }

        // A null typeface without bit 16 still falls back to bold sans serif.
        Typeface textWeight = typeface != null ? typeface : Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textColor = textColor == -1 ? layoutBuilder.textColor : textColor;
        // Titles get no side margins and no max width.
        TextView textView = layoutBuilder.createTextView(text, textSize, textWeight, textColor, align, topMargin, bottomMargin, 0, 0, 0, width, height, id);
        layoutBuilder.container.addView(textView);
        return layoutBuilder;
    }


    /**
     * Uses the material button style with the builder's textColor and the default text size.
     */
    public final LayoutBuilder addButton(int resStringId, int topMargin, int bottomMargin, View.OnClickListener listener, int width, int height, int id) {
        MaterialButton button = this.createButton(resStringId, R.attr.materialButtonStyle, (float) this.resources.getDimensionPixelSize(R.dimen.default_text_size), this.textColor, topMargin, bottomMargin, width, height, id, listener);
        this.container.addView(button);
        return this;
    }

    /**
     * Width and height take pixel sizes or the -1 and -2 layout constants; every view is centred
     * horizontally in the container.
     */
    public final android.widget.LinearLayout.LayoutParams createLayoutParams(int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    public final MaterialButton createButton(int resStrId, int materialButtonStyle, float textSize, int textColor, int topMargin, int bottomMargin, int width, int height, int id, View.OnClickListener listener) {
        MaterialButton button = new MaterialButton(this.context, (AttributeSet) null, materialButtonStyle);
        button.setId(id);
        button.setTextColor(textColor);
        button.setText(resStrId);
        // Text size arrives in pixels, so the unit is set to px to avoid scaling it again.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setLayoutParams(this.createLayoutParams(width, height, topMargin, bottomMargin, 0, 0));
        button.setOnClickListener(listener);
        return button;
    }


    /**
     * An Integer text is read as a string resource id and a String as the text itself; any other
     * type leaves the view empty.
     */
    public final <T> TextView createTextView(T text, float textSize, Typeface typeface, int textColor, int align, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int maxWidth, int width, int height, int id) {
        TextView textView = new AppCompatTextView(this.context);
        textView.setId(id);
        textView.setTextColor(textColor);
        if (text instanceof Integer) {
            textView.setText((Integer) text);
        } else if (text instanceof String) {
            textView.setText((CharSequence) text);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(typeface);
        textView.setGravity(align);
        // Any gravity other than LEFT or START gives centred text alignment.
        textView.setTextAlignment(align != Gravity.LEFT && align != Gravity.START ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_VIEW_START);

        textView.setLayoutParams(this.createLayoutParams(width, height, topMargin, bottomMargin, leftMargin, rightMargin));
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }

        if (this.shadowEnabled) {
            // A soft shadow with a 4dp radius, shifted 2dp down, in black at alpha 51 of 255,
            // about 20% opacity.
            textView.setShadowLayer((float) ScreenUtils.dpToPx(4), 0.0F, (float) ScreenUtils.dpToPx(2), Color.argb(51, 0, 0, 0));
        }

        return textView;
    }

}
