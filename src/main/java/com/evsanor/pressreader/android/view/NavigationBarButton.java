/*
 * Builds one navigation bar tab from an icon and a title. configure sets the tab's id, category,
 * texts and icons, and on tablets sets compact top-centred params. setActive switches between the
 * active and inactive icon and tints them. The active flag survives recreation through SavedState,
 * which writes it to the Parcel as 1 or 0 and reapplies it through setActive on restore.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.navigation.MenuContract;
import app.publications4.ViewClickListener;
import app.resources.ScreenUtils;

public class NavigationBarButton extends LinearLayout {

    public final ImageView icon;
    public final View rootView;
    public final TextView titleView;
    public int iconResource;
    public int activeIconResource;
    public boolean active;
    public OnClickListener action;
    public MenuContract.TabTitleProvider model;
    public MenuContract.NavigationButton category;

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);

        rootView = findViewById(R.id.root_view);
        icon = (ImageView) findViewById(com.bdfm.bdmag.android.R.id.icon);
        titleView = (TextView) findViewById(com.bdfm.bdmag.android.R.id.title);
        findViewById(R.id.badge);

        // Clicks land on the inflated root child, not on this layout.
        rootView.setOnClickListener(new ViewClickListener(this));
        // Copies the inflated root's params onto this button so it is sized like its content.
        setLayoutParams(rootView.getLayoutParams());
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_button, this, true);
    }

    public void configure(
            int id,
            MenuContract.NavigationButton category,
            int titleResId,
            int iconRes,
            int activeIconRes,
            boolean tabletSize,
            OnClickListener action,
            MenuContract.TabTitleProvider model) {
        setId(id);
        this.category = category;

        this.model = model;
        iconResource = iconRes;
        activeIconResource = activeIconRes;
        setAction(action);
        setTitle(titleResId);
        icon.setImageResource(iconRes);

        if (tabletSize) {
            // Bottom margin is 8dp on large screens and 4dp otherwise; for example, at density 2
            // that is 16px or 8px.
            int marT = ScreenUtils.isLargeScreen() ? 8 : 4;
            int bottomMargin = ScreenUtils.dpToPx(marT);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            lp.bottomMargin = bottomMargin;
            // The same params object is assigned to both the inner root and this button.
            rootView.setLayoutParams(lp);
            setLayoutParams(lp);
        }
    }
    
    public static class SavedState extends BaseSavedState {
        public boolean active;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            active = in.readInt() != 0;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            active = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(active ? 1 : 0);
        }

        @SuppressLint("ParcelClassLoader")
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                // The loader-aware constructor is used from API 24; older versions fall back to
                // the plain Parcel constructor.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SavedState(in, loader) : createFromParcel(in);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable type throws
        // ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        active = savedState.active;
        setActive(active);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.active = this.active;
        return ss;
    }

    public void setAction(OnClickListener action) {
        this.action = action;
    }

    /**
     * Colours are read from resources on each call. Inactive icon and title are drawn at 60%
     * alpha, and the active ones at full alpha.
     */
    public void setActive(boolean active) {
        Resources resources = getContext().getResources();
        int activeColor = resources.getColor(R.color.navigation_bar_button_active);
        int inactiveColor = resources.getColor(R.color.navigation_bar_button_inactive);

        icon.setImageResource(active ? activeIconResource : iconResource);
        icon.setColorFilter(active ? activeColor : inactiveColor);
        icon.setAlpha(active ? 1f : 0.6f);
        titleView.setTextColor(active ? activeColor : inactiveColor);
        titleView.setAlpha(active ? 1f : 0.6f);
        this.active = active;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled button fades the whole view to 50% alpha.
        setAlpha(enabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * Always shows the inactive icon; call setActive again to reapply the active look.
     */
    public void setImageResource(int iconRes, int activeIconRes) {
        this.iconResource = iconRes;
        this.activeIconResource = activeIconRes;
        icon.setImageResource(iconRes);
    }

    public void setTitle(int title) {
        // A zero resource id is ignored and the previous text is kept.
        if (title != 0) {
            titleView.setText(title);
        }
    }
}
