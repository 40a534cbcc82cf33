/*
 * Turns seek-bar drags into one-step text-scale changes. The progress is converted to a signed
 * offset from the bar's midpoint and compared with the current scale. The scale then moves one
 * step toward the offset, clamped to -3..3, and is saved and announced on the event bus.
 * Afterwards the bar snaps back to the position of the stored scale, so a drag that jumps several
 * positions changes the scale by only one step per callback.
 */
package app.feed;

import android.widget.SeekBar;

import bus.EventBus;
import app.di.AppComponent4;
import app.gallery.PreferenceWriter;
import app.reading2.TextStyles;
import app.settings2.AppSettings;

public final class FontScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    public final FontSettingsPopup settingsHolder;

    public FontScaleSeekListener(SeekBar seekBar, FontSettingsPopup settingsHolder) {
        this.seekBar = seekBar;
        this.settingsHolder = settingsHolder;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb, "seekBar");

        // The snap-back setProgress call below reports fromUser as false, so it doesn't re-enter
        // this branch.
        if (fromUser) {
            // Example: with max 6 the midpoint is 3, so a drag to progress 5 gives offset 2.
            progress -= (seekBar.getMax() + 1) / 2;
            if (progress < settingsHolder.fontSettings.getTextViewScale()) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                int scale = settings.getTextViewScale();
                if (scale > -3) {
                    scale--;
                    PreferenceWriter.putInt(settings.mainPrefs, "text_view_scale_native", scale);
                    EventBus.instance.subject.post(new TextStyles.EmptyHolder());
                }
            } else if (progress > settingsHolder.fontSettings.getTextViewScale()) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                int scale = settings.getTextViewScale();
                if (scale < 3) {
                    scale++;
                    PreferenceWriter.putInt(settings.mainPrefs, "text_view_scale_native", scale);
                    EventBus.instance.subject.post(new TextStyles.EmptyHolder());
                }
            }
            // Resyncs the bar to the stored scale even when the scale was clamped or unchanged.
            seekBar.setProgress((seekBar.getMax() + 1) / 2 + settingsHolder.fontSettings.getTextViewScale());
        }
    }

    /**
     * Nothing to do at the start or end of a drag beyond the null check; all work happens in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar sb) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb, "seekBar");
    }
}
