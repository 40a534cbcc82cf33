/*
 * Steps the stored text scale up by one (action 0) or down by one (any other action), limited to
 * the range -3 to 3. A change is saved to preferences and announced on the event bus, then the
 * seek bar is moved to match the stored scale.
 */
package app.feed;

import android.view.View;
import android.widget.SeekBar;

import bus.EventBus;
import app.di.AppComponent4;
import app.reading2.TextStyles;
import app.settings2.AppSettings;

public final class FontScaleClickListener implements View.OnClickListener {
    public final int action;
    public final SeekBar seekBar;

    public FontScaleClickListener(SeekBar seekBar, int action) {
        this.action = action;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                int scale = settings.getTextViewScale();
                // At the upper limit of 3 nothing is written, but the seek bar below is still
                // resynced.
                if (scale < 3) {
                    scale++;
                    // Storing the new scale and then posting the event lets listeners, such as the
                    // list refresh in FlowActionCallback, redraw with it.
                    settings.mainPrefs.edit().putInt("text_view_scale_native", scale).apply();
                    EventBus.instance.subject.post(new TextStyles.EmptyHolder());
                }
                // The midpoint (max + 1) / 2 represents scale 0; with max 6 the midpoint is 3, so
                // scale 2 puts the bar at 5.
                seekBar.setProgress((seekBar.getMax() + 1) / 2 + AppComponent4.getInstance().getRemoteConfig().getTextViewScale());
                break;
            }
            default: {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                int scale = settings.getTextViewScale();
                // At the lower limit of -3 nothing changes; any other action code takes this
                // decreasing branch.
                if (scale > -3) {
                    scale--;
                    settings.mainPrefs.edit().putInt("text_view_scale_native", scale).apply();
                    EventBus.instance.subject.post(new TextStyles.EmptyHolder());
                }
                seekBar.setProgress((seekBar.getMax() + 1) / 2 + AppComponent4.getInstance().getRemoteConfig().getTextViewScale());
                break;
            }
        }
    }
}
