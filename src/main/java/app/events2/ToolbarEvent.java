package app.events2;

import android.view.View;

/**
 * Event for a toolbar button; view stays null when the one-argument constructor is used.
 */
public class ToolbarEvent {
    public final ToolbarButton type;
    public View view;

    public ToolbarEvent(ToolbarButton type) {
        this.type = type;
    }

    public ToolbarEvent(ToolbarButton type, View view) {
        this.type = type;
        this.view = view;
    }

    /**
     * Toolbar buttons an event can name.
     */
    public enum ToolbarButton {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks,
        Home,
        Back,
        Toc,
        Listen,
        SwitchView,
    }
}
