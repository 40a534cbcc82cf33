package app.collections.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.bdfm.bdmag.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.di.AppComponent4;
import app.feed.FontScaleClickListener;
import app.feed.FontScaleSeekListener;
import app.feed.FontSettingsPopup;

/**
 * Bottom sheet with the text size controls of the reader: the slider and the increase and
 * decrease buttons change the stored text view scale one step at a time.
 */
public class FontSizeBottomSheet extends BottomSheetDialog {

    public FontSizeBottomSheet(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.native_smartflow_fontsetting, null);
        SeekBar seekBar = view.findViewById(R.id.am_font_current);
        seekBar.setOnSeekBarChangeListener(new FontScaleSeekListener(seekBar, new FontSettingsPopup()));
        view.findViewById(R.id.am_font_increase).setOnClickListener(new FontScaleClickListener(seekBar, 0));
        view.findViewById(R.id.am_font_decrease).setOnClickListener(new FontScaleClickListener(seekBar, 1));
        // The middle of the slider stands for the unscaled text.
        seekBar.setProgress((seekBar.getMax() + 1) / 2 + AppComponent4.getInstance().getRemoteConfig().getTextViewScale());
        setContentView(view);
    }
}
