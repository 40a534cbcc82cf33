/*
 * Menu item for the font-size row; it holds the app settings that FontScaleSeekListener compares
 * against and binds its layout through ActionHandler.
 */
package app.feed;

import com.bdfm.bdmag.android.R;
import app.callback.ActionHandler;
import app.di.AppComponent4;
import app.settings2.AppSettings;
import app.ui.menu.MenuNavItem;

public final class FontSettingsPopup extends MenuNavItem {
    public final AppSettings fontSettings;

    public FontSettingsPopup() {
        // Fetched once at construction; the seek listener reads the current scale through this
        // field.
        this.fontSettings = AppComponent4.getInstance().getRemoteConfig();
        // Action type 0 matches the first-article case in FlowActionCallback's switch.
        this.type = 0;
        this.layoutId = R.layout.native_smartflow_fontsetting;
        this.viewBinder = new ActionHandler(this)::bindFontSizeView;
    }
}
