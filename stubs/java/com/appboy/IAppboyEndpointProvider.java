// Stand-in for Braze's (Appboy) endpoint provider interface, which no registry serves: only what the
// app calls.
package com.appboy;

import android.net.Uri;

public interface IAppboyEndpointProvider {
    /** The address the SDK sends to instead of appboyEndpoint. */
    Uri getApiEndpoint(Uri appboyEndpoint);
}
