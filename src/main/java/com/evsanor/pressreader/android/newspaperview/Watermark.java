package com.evsanor.pressreader.android.newspaperview;

import com.evsanor.pressreader.android.core.Service;

import app.settings2.AppConfig;

/**
 * The text stamped over rendered PDF pages when the build asks for watermarks: the configured
 * format filled with the account name of the service (empty without one).
 */
public class Watermark {
    public final String format;

    public Watermark(AppConfig.ReadingSettings settings) {
        this.format = settings.watermarkFormat;
    }

    public String textFor(Service service) {
        String account = service != null ? service.getAccountName() : null;
        return String.format(format, account != null ? account : "");
    }
}
