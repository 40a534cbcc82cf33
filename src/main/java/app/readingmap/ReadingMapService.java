package app.readingmap;

import api.NetworkStatusService;

/**
 * Collects the reading statistics (the reading map) that the article views report, and knows the
 * network state they are sent under.
 */
public final class ReadingMapService {
    public final NetworkStatusService networkStatusService;

    public ReadingMapService(NetworkStatusService networkStatusService) {
        this.networkStatusService = networkStatusService;
    }
}
