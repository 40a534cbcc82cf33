/*
 * Watches a drawer's slide offset and sets toggled the first time an opening slide passes 30
 * percent; closing the drawer clears the flag so the next opening can set it again.
 */
package app.gallery;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.Objects;

import app.drawer.DrawerCallback;

public class DrawerSlideListener implements DrawerLayout.DrawerListener {
    public final DrawerCallback callback;

    /**
     * Starts at -1, so the first slide event always counts as moving in the opening direction.
     */
    public float lastOffset;
    public boolean toggled;

    public DrawerSlideListener(NewspaperView view, DrawerCallback callback) {
        this.callback = callback;
        lastOffset = -1;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        toggled = false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // marks the slide once the drawer passes 30% while still opening
        if(!toggled && slideOffset > 0.3 && slideOffset > lastOffset) {
            Objects.requireNonNull(callback);
            toggled = true;
        }
        lastOffset = slideOffset;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
