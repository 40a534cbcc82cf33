/*
 * Bottom sheet for filters, holding a title bar and a vertical list. It starts GONE and slides in
 * from the bottom of the screen or back out over 300 ms, hiding itself when the slide-out ends.
 * Taps on the title bar go to a ViewClickListener built from this popup. A no-op click listener on
 * the root consumes other taps, so they do not reach views behind it.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.publications4.ViewClickListener;

import com.bdfm.bdmag.android.R;

public class FilterPopup extends RelativeLayout {

    public ListLayoutRecyclerView listView;
    public TextView titleView;
    public ObjectAnimator animator;
    public final static int INITIAL_STATE = 0;

    public FilterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.local_store_filter_popup, this);
        setVisibility(GONE);
        titleView = findViewById(R.id.txtTitle);
        listView = findViewById(R.id.list);
        // The list wraps a RecyclerView that gets a vertical, non-reversed LinearLayoutManager
        // here; items are supplied elsewhere through getList.
        RecyclerView recyclerView = listView.getCurrentList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        View titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setOnClickListener(new ViewClickListener(this));
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    public ListLayoutRecyclerView getList() {
        return listView;
    }

    public void setShowPopup(boolean isShown) {
        // Cancels any running slide so two animators never fight over translationY. Cancelling a
        // slide-out still fires its onAnimationEnd, which sets GONE before a new slide-in sets
        // VISIBLE again.
        if (animator != null) {
            animator.cancel();
            animator= null;
        }
        // The full display height in pixels serves as the off-screen offset, which is enough to
        // push the popup below the visible area.
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        if (isShown) {
            setVisibility(VISIBLE);
            // The slide-in always starts a full screen height down, even if a slide-out was
            // interrupted halfway.
            animator = ObjectAnimator.ofFloat(this, "translationY", outMetrics.heightPixels,
                    0.0f);
        } else {
            // The slide-out starts from the current offset, so an interrupted slide-in reverses
            // from where it stopped.
            animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                    outMetrics.heightPixels);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
