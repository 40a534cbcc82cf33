/*
 * ArticleImages variant for comment attachments. When the first image is an ArtifactRequest
 * holding a VideoArtifact, every thumbnail is wrapped in a video attachment layout. The base class
 * does not dispose this view's imageCache when it is detached.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.article2.ArticleImage;
import app.social.ArtifactRequest;
import app.social.VideoArtifact;

import com.bdfm.bdmag.android.R;

import pdf.odyssey.PdfDocumentController;

import java.util.List;

public class CommentsImages extends ArticleImages {

    public boolean hasVideo;

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addThumbnail(ViewGroup rowLayout, View layout, LinearLayout.LayoutParams lp) {
        if (hasVideo) {
            // Inflated with no parent, so the row's layout params are applied to the wrapper
            // instead of the thumbnail.
            ViewGroup wrapper = (ViewGroup) LayoutInflater.from(rowLayout.getContext()).inflate(R.layout.comment_video_attachment, null);
            // Index 0 puts the thumbnail before the wrapper's own children, so those children draw
            // on top of it.
            wrapper.addView(layout, 0);
            rowLayout.addView(wrapper, lp);
        } else {
            rowLayout.addView(layout, lp);
        }
    }

    @Override
    public void setImages(List<ArticleImage> images, ArticleImage cover, PdfDocumentController controller, int width) {
        // Only the first image is checked. The flag is set here and never cleared by this class,
        // so it also applies to later rebuilds.
        if (images.size() > 0 && images.get(0) instanceof ArtifactRequest) {
            ArtifactRequest request = (ArtifactRequest) images.get(0);
            if (request.artifact instanceof VideoArtifact) {
                hasVideo = true;
            }
        }
        // The flag must be set before the base call, because the base call builds the thumbnails
        // through addThumbnail.
        super.setImages(images, cover, controller, width);
    }
}
