/*
 * Collects int arrays of attribute resource ids for reading styled attributes. The first group is
 * written as literal values. The rest point at arrays in the generated R.styleable class.
 */
package app.gallery;

public final class StyleableIds {

    /**
     * When an array is passed to obtainStyledAttributes, the position of each id in it is the
     * index used to read that attribute back from the TypedArray.
     */
    public static final int[] FIRST_ATTRS = {2130969394};
    public static final int[] SECOND_ATTRS = {2130968690, 2130968920, 2130969268};
    public static final int[] THIRD_ATTRS = {2130969115};
    public static final int[] FOURTH_ATTRS = {2130969349, 2130969584};
    public static final int[] FIFTH_ATTRS = {2130969481};
    public static final int[] SIXTH_ATTRS = {2130968689, 2130968693, 2130968882, 2130969447};
    public static final int[] SEVENTH_ATTRS = {2130968620, 2130968628, 2130968652, 2130968654, 2130968656, 2130968657, 2130968658,
            2130968668, 2130969053, 2130969070, 2130969075, 2130969077, 2130969096, 2130969492, 2130969527, 2130969585,
            2130969614};
    public static final int[] EIGHTH_ATTRS = {2130968832, 2130968833, 2130969366};
    public static final int[] NINTH_ATTRS = {2130969084, 2130969232, 2130969304, 2130969348, 2130969577, 2130969578, 2130969579,
            2130969710};
    /**
     * These fields refer to the generated arrays, not to copies of their values, so they follow
     * the resources defined at build time.
     */
    public static final int[] ROUNDED_CORNER_ATTRS = com.bdfm.bdmag.android.R.styleable.RoundedCorner;
    public static final int[] TagsPanel = com.bdfm.bdmag.android.R.styleable.TagsPanel;
    public static final int[] CalendarView = com.bdfm.bdmag.android.R.styleable.CalendarView;
    public static final int[] SimpleGridLayout = com.bdfm.bdmag.android.R.styleable.SimpleGridLayout;
    public static final int[] orderImageView = com.bdfm.bdmag.android.R.styleable.OrderImageView;
}
