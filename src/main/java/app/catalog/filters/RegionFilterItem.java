/*
 * Filter-list entry that carries region information and an associated view, both stored from the
 * constructor as given.
 */
package app.catalog.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

public final class RegionFilterItem extends FilterItem {

    public final View view;
    public final RegionsInfo regions;

    public RegionFilterItem(NewspaperFilter filter, RegionsInfo regions, View view) {
        this.regions = regions;
        this.view = view;
    }
}
