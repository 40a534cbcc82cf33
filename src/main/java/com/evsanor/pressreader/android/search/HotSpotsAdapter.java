package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

/**
 * The hot spot rows' owner: a tapped row (ViewClickListener type 29) needs its listener set.
 */
public class HotSpotsAdapter {

    /** Hears of a picked hot spot. */
    public interface Listener {
        void onHotSpotSelected(HotSpotInfo hotSpot);
    }

    public Listener listener;
}
