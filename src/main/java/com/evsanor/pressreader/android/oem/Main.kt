package com.evsanor.pressreader.android.oem

import app.di.AppComponent4

class Main {

    /**
     * Resolves the settings component lazily on each call, from the current AppComponent4
     * instance.
     */
    object SettingsComponentProvider : Function0<Any?> {
        override fun invoke(): Any? = AppComponent4.getInstance().settingsComponent
    }

}
