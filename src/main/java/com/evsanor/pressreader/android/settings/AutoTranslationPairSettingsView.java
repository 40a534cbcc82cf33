package com.evsanor.pressreader.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

/**
 * One row of the auto-translate settings: the "from → to" text of a stored language pair and the
 * button that deletes it.
 */
public class AutoTranslationPairSettingsView extends LinearLayout {
    public static final int DEFAULT_STATE = 0;

    public final TextView pairTextView;
    public final ImageView deleteImageView;

    public AutoTranslationPairSettingsView(Context context) {
        this(context, null);
    }

    public AutoTranslationPairSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.auto_translation_pair_settings_view, this);
        pairTextView = findViewById(R.id.auto_translation_pair_text);
        deleteImageView = findViewById(R.id.auto_translation_pair_delete);
    }
}
