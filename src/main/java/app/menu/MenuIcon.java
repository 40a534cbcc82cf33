/*
 * Value pair of drawable ids for one menu icon in its normal and selected states, compared on both
 * ids and hashed as icon*31 + iconSelected.
 */
package app.menu;

public final class MenuIcon {
    public final int icon;
    public final int iconSelected;

    public MenuIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) return true;
        if (!(other instanceof MenuIcon)) return false;
        MenuIcon menuIcon = (MenuIcon) other;
        if (this.icon != menuIcon.icon) return false;
        if (this.iconSelected != menuIcon.iconSelected) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: (3, 4) hashes to 97. Different pairs can collide: (0, 31) and (1, 0) both give
        // 31, and equals still tells them apart.
        int result = this.icon * 31;
        return result + this.iconSelected;
    }

    @Override
    public String toString() {
        return "MenuIcon(icon=" + this.icon + ", iconSelected=" + this.iconSelected + ')';
    }
}
