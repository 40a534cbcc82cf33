/*
 * Colours a toolbar area from the theme. The constructor resolves a primary colour for the
 * background and a tint colour. applyTint paints the container, tints the title, buttons and menu
 * icons of its toolbar, and sets the status bar style through
 * ArticleDetailsView.ToolbarController. Subclasses react to scrolling through onTintChanged, which
 * onScroll calls. animateTranslationY slides views and keeps the animating flag true while a slide
 * runs.
 */
package app.home2;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Iterator;
import java.util.List;


public abstract class ToolbarTinter {
    /**
     * Theme colorPrimary, read once at construction and used as the container background.
     */
    public int backgroundColor;
    /**
     * Theme colorTintPrimary, used for toolbar text and icons and compared with the controller's
     * default tint.
     */
    public int tintColor;
    /**
     * Set on animation start and cleared on animation end by animateTranslationY.
     */
    public boolean animating;
    public ViewGroup container;
    public View[] items;

    /**
     * Null entries are removed from items, so the list must be mutable; the items field is a snapshot taken
     * afterwards.
     */
    public ToolbarTinter(ViewGroup v, List<View> items, boolean z) {
        this.container = v;
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed so value.data holds the final colour
        // value.
        this.container.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        this.backgroundColor = value.data;
        TypedValue value2 = new TypedValue();
        this.container.getContext().getTheme().resolveAttribute(com.bdfm.bdmag.android.R.attr.colorTintPrimary, value2, true);
        this.tintColor = value2.data;
        // Tint is applied before items is filled, so applyTint must not read items.
        if (z) {
            applyTint(true);
        }
        Iterator<View> it = items.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                // For example, items [a, null, b] becomes the array [a, b]; Iterator.remove keeps
                // the walk valid while deleting.
                it.remove();
            }
        }
        this.items = items.toArray(new View[items.size()]);
    }

    public abstract void onTintChanged(int i, int i2);

    /** The content scrolled to y, by dy since the last call (onTintChanged under the scroll views' name). */
    public void onScroll(int y, int dy) {
        onTintChanged(y, dy);
    }

    public void applyTint(boolean z) {
        if (!z) {
            // False does nothing; no path here removes a tint.
            return;
        }
        this.container.setBackgroundColor(this.backgroundColor);
        int i = this.tintColor;
        ViewGroup v = this.container;
        // When the container is itself a toolbar it is tinted directly. Otherwise only its first
        // direct Toolbar child is tinted and the search stops there. With no Toolbar child, only
        // the background changes.
        if (v instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) v;
            toolbar.setTitleTextColor(i);
            toolbar.setSubtitleTextColor(i);
            tintToolbar((Toolbar) this.container, i);
        } else {
            int i2 = 0;
            while (true) {
                if (i2 >= v.getChildCount()) {
                    break;
                }
                View childAt = v.getChildAt(i2);
                if (childAt instanceof Toolbar) {
                    Toolbar toolbar2 = (Toolbar) childAt;
                    toolbar2.setTitleTextColor(i);
                    toolbar2.setSubtitleTextColor(i);
                    tintToolbar(toolbar2, i);
                    break;
                }
                i2++;
            }
        }
        // These casts assume this object is an ArticleDetailsView.ToolbarController; anything
        // else throws ClassCastException.
        ArticleDetailsView.ToolbarController tinter = (ArticleDetailsView.ToolbarController) this;
        // The light status bar style is chosen when it is forced or when the tint equals the
        // controller's default tint.
        boolean light = tinter.forceLight || i == tinter.defaultTint;
        ((ArticleDetailsView.ToolbarController) this).detailsView.updateStatusBarStyle(light);
    }

    public final void animateTranslationY(final View view, int i) {
        // Slides over 250 ms, accelerating, to the absolute translation i.
        view.animate().translationY(i).setDuration(250L).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator) {
                ToolbarTinter.this.animating = false;
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animator) {
                ToolbarTinter.this.animating = true;
            }
        });
    }

    public final void tintToolbar(Toolbar toolbar, int i) {
        int i2 = 0;
        while (true) {
            if (i2 >= toolbar.getChildCount()) {
                return;
            }
            View childAt = toolbar.getChildAt(i2);
            // A new filter is made for each toolbar child. SRC_ATOP paints the tint over each
            // icon's opaque pixels and keeps its transparency, so shapes stay but take the tint
            // colour.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP);
            if (childAt instanceof ImageButton) {
                ((ImageButton) childAt).setColorFilter(porterDuffColorFilter);
            }
            // Inside a menu view, each non-null compound drawable (left, top, right, bottom) of a
            // menu item view is tinted through a posted ColorFilterRunnable, so the filter is
            // applied later on the item's message queue. Other image views are tinted at once.
            if (childAt instanceof ActionMenuView) {
                int i3 = 0;
                while (true) {
                    ActionMenuView actionMenuView = (ActionMenuView) childAt;
                    if (i3 >= actionMenuView.getChildCount()) {
                        break;
                    }
                    View childAt2 = actionMenuView.getChildAt(i3);
                    if (childAt2 instanceof ActionMenuItemView) {
                        int length = ((ActionMenuItemView) childAt2).getCompoundDrawables().length;
                        for (int i4 = 0; i4 < length; i4++) {
                            if (((ActionMenuItemView) childAt2).getCompoundDrawables()[i4] != null) {
                                childAt2.post(new ColorFilterRunnable(childAt2, i4, porterDuffColorFilter));
                            }
                        }
                    } else if (childAt2 instanceof ImageView) {
                        ((ImageView) childAt2).setColorFilter(porterDuffColorFilter);
                    }
                    i3++;
                }
            }
            i2++;
        }
    }
}
