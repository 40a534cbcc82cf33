/*
 * Inflates the article copy layout into itself and exposes its content TextView. The back button
 * forwards to the DismissListener given by the owner; select-all selects the whole text and then
 * fires a long click on it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class CopyArticleView extends LinearLayout {
    public interface DismissListener {
        void onDismiss();
    }

    public TextView contentText;

    public CopyArticleView(Context context, DismissListener dismissListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
        contentText = findViewById(com.bdfm.bdmag.android.R.id.content);

        findViewById(R.id.dialog_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissListener.onDismiss();
            }
        });

        findViewById(R.id.select_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the TextView holds Spannable text; plain String text would
                // throw ClassCastException here.
                Selection.selectAll((Spannable) contentText.getText());
                // The long click runs after the selection is set, so the TextView's long-press
                // handling acts on the whole text.
                contentText.performLongClick();
            }
        });
    }
}
