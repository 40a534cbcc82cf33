package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/**
 * Stand-in for the Gigya sign-in SDK's dialog listener: told when a Gigya dialog closes.
 */
public interface GSDialogListener {
    void onDismiss(boolean result, GSObject response);
}
