/*
 * Wraps a label, an EditText and an error text in one layout, filling label text, hint, input type
 * and a next-focus id from XML attributes read by index. When the EditText gains or loses focus,
 * the label colour animates between white and the green fill colour. Child state travels inside
 * CustomSavedState, as the view saves and restores only itself through the normal dispatch.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds;

import app.resources.ScreenUtils;

import app.util.Values;

import com.bdfm.bdmag.android.R;

import java.util.Objects;

public class LabeledEditTextLayout extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;

    public TextView labelView;
    public EditText contentView;
    public TextView errorView;
    /**
     * Stays -1, the value of View.NO_ID, when the layout gives no next-focus attribute, so
     * getNextFocusDownId then reports no explicit target.
     */
    public int nextFocusDownId = -1;

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.labeled_layout, this);

        labelView = findViewById(R.id.text_label);
        contentView = findViewById(R.id.text_content);
        errorView = findViewById(R.id.text_error);

        // Values are read by index in ResourceIds.layoutAttrIds: 2 sets the label, 0 the hint, 1
        // the input type with 0 as default, and 3 names the next-focus id.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.layoutAttrIds);
        labelView.setText(typedArray.getString(2));
        contentView.setHint(typedArray.getString(0));
        contentView.setInputType(typedArray.getInteger(1, DEFAULT_VALUE));

        String id = typedArray.getString(3);
        if (id != null) {
            // The attribute holds a resource name, which Values.getResourceId resolves to an id of
            // type "id".
            nextFocusDownId = Values.getResourceId(getContext(), "id", id);
        }

        // Must follow the last attribute read, as a recycled TypedArray cannot be read again.
        typedArray.recycle();

        contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                int labelColor = getResources().getColor(R.color.white);
                int fillColor = getResources().getColor(R.color.reader_main_green);

                // Gaining focus runs white to green and losing it green to white, over 500 ms;
                // each change starts a fresh animator from the full start colour of its direction.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    b ? labelColor : fillColor,
                    b ? fillColor : labelColor);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        labelView.setTextColor((Integer) animator.getAnimatedValue());
                    }

                });
                colorAnimation.setDuration(500);
                colorAnimation.start();

                Objects.requireNonNull(LabeledEditTextLayout.this);
            }
        });
    }

    public void setError(String errorMessage) {
        errorView.setText(errorMessage);
    }

    public EditText getTextView() {
        return contentView;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof CustomSavedState) {
            CustomSavedState customState = (CustomSavedState)state;
            super.onRestoreInstanceState(customState.getSuperState());

            SparseArray<Parcelable> viewStates = customState.viewStates;
            if (viewStates != null) {
                ScreenUtils.restoreViewStates(this, viewStates);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CustomSavedState customState = new CustomSavedState(superState);

        customState.viewStates = ScreenUtils.saveViewStates(this);
        return customState;
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children are not saved by id, since every instance inflates the same child ids; their
        // state goes into CustomSavedState through onSaveInstanceState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public int getNextFocusDownId() {
        // Replaces View's own value with the id resolved from the attributes, or -1.
        return nextFocusDownId;
    }
}
