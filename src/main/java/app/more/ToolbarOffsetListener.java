/*
 * Keeps toolbar titles in step with an AppBarLayout as it collapses, for three owners chosen by
 * constructor: MyLibraryFragment, PublicationsToolbar and PublicationDetailsController. Each
 * offset change becomes a collapse fraction, the absolute offset over the total scroll range (0
 * expanded, 1 fully collapsed), which then drives title translation, text size or scale for that
 * owner.
 */
package app.more;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;
import app.publications4.PublicationDetailsController;
import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import android.util.TypedValue;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Held as Object and cast in onOffsetChanged; each constructor pairs its owner type with the
     * matching value, so the cast fits.
     */
    public final Object target;
    public final int value;

    public ToolbarOffsetListener(PublicationsToolbar publicationsToolbar) {
        this.value = 1;
        this.target = publicationsToolbar;
    }

    public ToolbarOffsetListener(PublicationDetailsController publicationDetailsController) {
        this.value = 2;
        this.target = publicationDetailsController;
    }

    private final void onOffsetChanged$lambda$0(MyLibraryFragment myLibraryFragment, AppBarLayout appBarLayout, int i) {
        float f;
        Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A zero scroll range (nothing to collapse) yields fraction 0, the expanded look, instead
        // of dividing by zero.
        if (totalScrollRange != 0) {
            f = Math.abs(((float) i) / ((float) totalScrollRange));
        } else {
            f = 0.0f;
        }
        TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(textView, "title");
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setTranslationX(myLibraryFragment.titleOffsetX * f);
            float f2 = myLibraryFragment.smallFontSize;
            // Text size runs from largeFontSize at fraction 0 to smallFontSize at 1; for example
            // large 30 px, small 18 px and offset -50 of range 100 give fraction 0.5 and size 24
            // px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myLibraryFragment.largeFontSize - f2) * (1 - f) + f2);
        }
    }

    private final void onOffsetChanged$lambda$1(PublicationsToolbar publicationsToolbar, AppBarLayout appBarLayout, int i) {
        float f;
        Intrinsics.checkNotNullParameter(publicationsToolbar, "this$0");
        // Non-collapsible toolbars ignore offset changes entirely.
        if (publicationsToolbar.isCollapsible()) {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            if (totalScrollRange != 0) {
                f = Math.abs(((float) i) / ((float) totalScrollRange));
            } else {
                f = 0.0f;
            }
            publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX() * f);
            if (publicationsToolbar.getTitleOffsetY() != 0.0f) {
                // The Y shift is titleOffsetY*(fraction-1): the full negative offset when
                // expanded, zero when collapsed.
                publicationsToolbar.getToolbarTitle().setTranslationY(publicationsToolbar.getTitleOffsetY() * (f - 1.0f));
            } else {
                publicationsToolbar.getToolbarTitle().setTranslationY(0.0f);
            }
            // Pivot at the left edge and vertical middle, so scaling shrinks the title toward its
            // start.
            publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
            publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
            TextView toolbarTitle = publicationsToolbar.getToolbarTitle();
            // Scale goes from 1.0 expanded to 0.6 collapsed; fraction 0.5 gives 0.8.
            float f2 = 0.6f + (0.4f * (1.0f - f));
            toolbarTitle.setScaleX(f2);
            publicationsToolbar.getToolbarTitle().setScaleY(f2);
            // With a fixed collapsed title the values above are overwritten: full X offset, scale
            // 0.6 and a Y shift of -(toolbar scroll range + offset), so range 200 and offset -50
            // give -150.
            if (AppComponent4.getInstance().getAppSettings().appBuild.fixedCollapsedTitle) {
                publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX());
                publicationsToolbar.getToolbarTitle().setTranslationY(-((float) (publicationsToolbar.getTotalScrollRange() + i)));
                publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
                publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
                publicationsToolbar.getToolbarTitle().setScaleX(0.6f);
                publicationsToolbar.getToolbarTitle().setScaleY(0.6f);
            }
        }
    }

    private final void onOffsetChanged$lambda$2(PublicationDetailsController publicationDetailsController, AppBarLayout appBarLayout, int i) {
        Intrinsics.checkNotNullParameter(publicationDetailsController, "this$0");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Unlike the other two modes, a zero range leaves the masthead where it is, and a null
        // masthead is skipped.
        if (totalScrollRange != 0) {
            float abs = Math.abs(((float) i) / ((float) totalScrollRange));
            TextView textView = publicationDetailsController.masthead;
            if (textView != null) {
                textView.setTranslationX(abs * publicationDetailsController.toolbarOffset);
            }
        }
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        switch (this.value) {
            case 0:
                onOffsetChanged$lambda$0((MyLibraryFragment) this.target, appBarLayout, i);
                return;
            case 1:
                onOffsetChanged$lambda$1((PublicationsToolbar) this.target, appBarLayout, i);
                return;
            // Value 2, set only by the PublicationDetailsController constructor, lands here.
            default:
                onOffsetChanged$lambda$2((PublicationDetailsController) this.target, appBarLayout, i);
                return;
        }
    }

    public ToolbarOffsetListener(MyLibraryFragment myLibraryFragment) {
        this.value = 0;
        this.target = myLibraryFragment;
    }
}
