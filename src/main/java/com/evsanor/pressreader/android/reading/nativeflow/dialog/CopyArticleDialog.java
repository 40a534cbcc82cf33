/*
 * Builds a titleless dialog around a CopyArticleView for one article. The view's back button
 * dismisses the dialog. A CopyArticleLayoutListener holding the view and the article is registered
 * on the content text's view tree, so its work runs on layout passes after setContentView.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.collections.ui2.CopyArticleLayoutListener;
import app.collections.ui2.ResizableDialog;
import app.article2.Article;

public class CopyArticleDialog extends ResizableDialog {

    public Article article;

    public CopyArticleDialog(Context context, Article article2) {
        super(context);
        this.article = article2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before setContentView, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CopyArticleView view = new CopyArticleView(getContext(), new CopyArticleView.DismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        view.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new CopyArticleLayoutListener(view, article));
        setContentView(view);
    }
}
