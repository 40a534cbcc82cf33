/*
 * Wraps the add-comment layout: it inflates that layout into itself and keeps the thread view it
 * was created for, holding no other state.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bdfm.bdmag.android.R;

public class AddCommentViewFlow extends FrameLayout {

  public BaseCommentsThreadView threadView;

  public AddCommentViewFlow(Context context, BaseCommentsThreadView threadView) {
    super(context);
    this.threadView = threadView;
    LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this);
  }
}
