/*
 * Event describing a toolbar button action: a ToolbarButton value plus an optional View, with Type
 * offering named aliases for part of the enum.
 */
package app.events2;

import android.view.View;

public class ToolbarEvent {
    public final ToolbarButton type;
    /**
     * Not final, so it can be set or replaced after construction.
     */
    public View view;

    /**
     * Leaves view null; only the two-argument constructor sets it.
     */
    public ToolbarEvent(ToolbarButton type) {
        this.type = type;
    }

    public ToolbarEvent(ToolbarButton type, View view) {
        this.type = type;
        this.view = view;
    }

    /** The toolbar buttons under the name the page view's toolbar listener reads them by. */
    public static final class Type {
        /**
         * Each constant is the same enum instance as the ToolbarButton value, so == comparisons
         * against either name agree.
         */
        public static final ToolbarButton Title = ToolbarButton.Title;
        public static final ToolbarButton PageSlider = ToolbarButton.PageSlider;
        public static final ToolbarButton PageMode = ToolbarButton.PageMode;
        public static final ToolbarButton TextView = ToolbarButton.TextView;
        public static final ToolbarButton Radio = ToolbarButton.Radio;
        public static final ToolbarButton More = ToolbarButton.More;
        public static final ToolbarButton Share = ToolbarButton.Share;
        public static final ToolbarButton Bookmarks = ToolbarButton.Bookmarks;

        /**
         * Private, so Type is never instantiated; it only holds constants.
         */
        private Type() {
        }
    }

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
