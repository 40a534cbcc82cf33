/*
 * Defines an Intent subtype that adds no members, usable wherever an Intent is.
 */
package com.evsanor.pressreader.android.deeplinking

import android.content.Intent

class HotspotIntent : Intent()
