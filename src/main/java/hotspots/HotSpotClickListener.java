package hotspots;

import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.HotSpotItem;

import app.di.AppComponent4;

/**
 * Click on a hot spot row of the search suggestions: the hot spot's page opens in the browser (or
 * the app that handles its link); a hot spot without a link opens nothing.
 */
public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotItem item;
    public final HotSpotInfo hotSpot;

    public HotSpotClickListener(HotSpotItem item, HotSpotInfo hotSpot) {
        this.item = item;
        this.hotSpot = hotSpot;
    }

    @Override
    public void onClick(View view) {
        AppComponent4.getInstance().getPageCache().openUrl(item.adapter.getContext(), hotSpot.link);
    }
}
