/*
 * Immutable value for one navigation menu entry: its id, button, title resource, icon pair and the
 * action run with a router, service, flag and string. Equality and hashing cover all five fields.
 */
package app.menu;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.navigation.MenuContract.NavigationButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultMenuItem {

    public final int menuId;

    public final NavigationButton navButtonName;

    public final int titleRes;

    public final MenuIcon iconRes;

    public final Function4<Router, Service, Boolean, String, Unit> action;

    /**
     * A null action is rejected up front. The unchecked cast only narrows the wildcard bounds of
     * the stored function.
     */
    @SuppressWarnings("unchecked")
    public DefaultMenuItem(int menuId, NavigationButton navButtonName, int titleRes, MenuIcon iconRes, Function4<? super Router, ? super Service, ? super Boolean, ? super String, Unit> action) {
        Intrinsics.checkNotNullExpressionValue(action, "action");
        this.menuId = menuId;
        this.navButtonName = navButtonName;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = (Function4<Router, Service, Boolean, String, Unit>) action;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DefaultMenuItem)) return false;

        DefaultMenuItem item = (DefaultMenuItem) other;

        if (menuId != item.menuId) return false;
        // The button is compared by identity, which is enough for enum constants; the icon and the
        // action go through the null-tolerant Intrinsics.areEqual.
        if (navButtonName != item.navButtonName) return false;
        if (titleRes != item.titleRes) return false;
        if (!Intrinsics.areEqual(iconRes, item.iconRes)) return false;
        if (!Intrinsics.areEqual(action, item.action)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: menuId 1, a null button, titleRes 2 and MenuIcon(3, 4) give 31, then
        // 31*(961+2)=29853, then 31*(97+29853)=928450, plus the action's hash. iconRes and action
        // are dereferenced directly, so hashing needs both non-null; a null button adds 0.
        int result = menuId * 31;
        result = result + (this.navButtonName == null ? 0 : this.navButtonName.hashCode());
        result = 31 * (31 * result + this.titleRes);
        result = 31 * (iconRes.hashCode() + result);
        return result + this.action.hashCode();
    }

    @Override
    public String toString() {
        return "DefaultMenuItem(id=" + this.menuId + ", navButtonName=" + this.navButtonName + ", title=" + this.titleRes + ", icon=" + this.iconRes + ", action=" + this.action + ')';
    }
}
