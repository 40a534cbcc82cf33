/*
 * Lays out a newspaper page view plus floating logo overlays that show how far each page's PDF has
 * loaded. The constructor picks a single-page or double-page view from a styled attribute and adds
 * it as the first child. showLogo places an overlay at a horizontal position and tags it with its
 * page number; that tag both keys the overlay and marks it in use, and resetLogoPositions clears
 * it. refreshLogoProgress and applyLogoProgress read pdfController, which setPdfDocumentController
 * supplies, to set each tagged overlay's bar.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import pdf.odyssey.PdfDocumentController;

import model.Attachment;

import java.util.ArrayList;
import java.util.List;

public class NewspaperRenderView extends CoordinatorLayout
{
    /**
     * Pool of overlays created by showLogo; an overlay with a null tag is free for reuse.
     */
    public List<LogoLoaderLayout> logoLayouts = new ArrayList<>();
    public BaseRenderView currentView;
    public PdfDocumentController pdfController;

    public NewspaperRenderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ATTRS, defStyle, 0);
        // Reads index 0 of StyleableAttributes.ATTRS. The value 0, which is also the default when
        // the attribute is absent, selects the single-page view; any other value selects the
        // double-page view.
        int orientation = a.getInt(0, 0);
        BaseRenderView view;
        if (orientation == 0)
        {
            view = new SinglePageNewspaperView(context, null);
        }
        else
        {
            view = new DoublePageNewspaperView(context, null);
        }
        view.setFitsSystemWindows(getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows));
        currentView = view;
        // Index 0 puts the page view first in child order, ahead of the overlays that showLogo
        // adds later.
        addView(currentView, 0);

        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    public void resetLogoPositions()
    {
        for (View v : logoLayouts)
        {
            // Shifts the overlay 500 pixels to the left, and the null tag returns it to the free
            // pool.
            v.setTranslationX(-500);
            v.setTag(null);
        }
    }

    public void refreshLogoProgress()
    {
        if (pdfController == null)
            return;

        for (LogoLoaderLayout logoLayout : logoLayouts)
        {
            // Overlays with a null tag are free, so they are skipped.
            Integer pageCount = (Integer) logoLayout.getTag();
            if (pageCount != null)
            {
                applyLogoProgress(pageCount, logoLayout);
            }
        }
    }

    public final void applyLogoProgress(Integer page, LogoLoaderLayout progressView)
    {
        // Callers check pdfController for null first; this method reads it without a check.
        PdfDocumentController controller = pdfController;
        int pageNumber = page;
        int progress = 0;
        // With wholeDocument set, the whole PDF counts as loaded and progress is 100. Otherwise
        // progress comes from the first attachment, in key-set order, whose inclusive from..to
        // range covers the page, and it stays 0 if none does. Example: page 5 with an attachment
        // covering 3 to 8 at 40 gives 40.
        if (controller.wholeDocument == null)
        {
            // take the progress of the attachment whose page range covers the page
            synchronized (controller.documents)
            {
                // Runs inside the lock on documents, so another thread holding the same lock
                // cannot change the map during the loop.
                for (Attachment attachment : controller.documents.keySet())
                {
                    if (pageNumber >= attachment.from && pageNumber <= attachment.to)
                    {
                        progress = controller.progressOf(attachment);
                        break;
                    }
                }
            }
        }
        else
        {
            progress = 100;
        }
        // Both 0 and 100 show the bar as indeterminate; only values from 1 to 99 show a
        // determinate bar.
        boolean isIndeterminate = progress <= 0 || progress == 100;
        progressView.getProgressBar2().setIndeterminate(isIndeterminate);
        progressView.getProgressBar2().setProgress(progress);
    }

    public void showLogo(Integer pageCount, float position, boolean hideLogo, boolean hideProgress)
    {
        LogoLoaderLayout progressView = null;
        // Takes the first overlay in list order that is either free or already tagged with this
        // page.
        for (LogoLoaderLayout v : logoLayouts)
        {
            if (v.getTag() == null || v.getTag().equals(pageCount))
            {
                progressView = v;
                break;
            }
        }
        if (progressView == null)
        {
            // A new overlay is created only when none can be reused: its first bar is hidden and
            // its second shows 0 to 100. The layout params exist after addView, so gravity can be
            // set on them.
            progressView = new LogoLoaderLayout(this.getContext(), null);
            progressView.getProgressBar().setVisibility(GONE);
            progressView.getProgressBar2().setMax(100);
            progressView.getProgressBar2().setVisibility(VISIBLE);
            this.addView(progressView);
            CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) progressView.getLayoutParams();
            param.gravity = Gravity.CENTER_VERTICAL;
            logoLayouts.add(progressView);
        }

        progressView.setTag(pageCount);
        // INVISIBLE hides the logo but keeps its space, while GONE on the next line removes the
        // progress bar from layout.
        progressView.setLogoVisibility(hideLogo ? INVISIBLE : VISIBLE);
        progressView.getProgressBar2().setVisibility(hideProgress ? GONE : VISIBLE);

        // Centres the logo on position: for position 300 and a logo 80 wide, x is 260.
        final float x = position - progressView.getLogoWidth() / 2.0F;
        progressView.setTranslationX(x);

        if (pdfController != null)
            applyLogoProgress(pageCount, progressView);
    }

    /** The PDF renderer of the pages, under the name the document reader reads it by. */
    public PdfDocumentController getPdfDocumentController() {
        return pdfController;
    }

    public BaseRenderView getCurrent()
    {
        return currentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // A double-page view gets every touch event straight away, before the usual interception;
        // the return value still comes from CoordinatorLayout.
        if (currentView instanceof DoublePageNewspaperView)
        {
            currentView.dispatchTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController)
    {
        this.pdfController = pdfDocumentController;
    }
}
