/*
 * Static helpers for views and page images. They choose between a PDF-based page loader and an
 * online image URL, run code once a view is laid out, and replace tokens in strings. They also
 * give resource and inflater shortcuts, build text with an inline arrow icon, and show an
 * ErrorEvent as an alert dialog. The loader helpers return Object because the result is either a
 * PageSliceModel or a URL string.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.bdfm.bdmag.android.R;

import app.article2.ArticleImage;
import app.article2.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import app.article3.PageImages;
import app.auth.ErrorDialogCancelListener;
import app.dispatch.Logger;
import app.pelnetra.PageSliceModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import pdf.odyssey.PdfDocumentController;

import java.util.Map;

public class UiHelpers {
    /**
     * Returns a PageSliceModel only when a controller is given and the article's issue has a
     * library item with a valid PDF. Every other case, including a null issueRef, returns the
     * online URL for page 0.
     */
    public static Object createLoader(PdfDocumentController pdfDocumentController, ArticleImage article2) {
        Issue issue = article2.issueRef == null ? null : article2.issueRef.issue;
        if (pdfDocumentController != null && issue != null) {
            MyLibraryItem libraryItem = issue.libraryItem;
            if (libraryItem != null && libraryItem.isPdfValid()) {
                return new PageSliceModel(pdfDocumentController, article2);
            }
        }
        return buildUrl(article2);
    }

    /**
     * Makes the same choice as createLoader, and each path is logged with the page. The PDF path
     * does not take the page; the online fallback builds the URL for that page with true as the
     * third buildImageUrl argument.
     */
    public static Object createPageLoader(PdfDocumentController pdfDocumentController, ArticleImage article2, int page) {
        Issue issue = article2.issueRef == null ? null : article2.issueRef.issue;
        if (pdfDocumentController != null && issue != null) {
            MyLibraryItem libraryItem = issue.libraryItem;
            if (libraryItem != null && libraryItem.isPdfValid()) {
                Logger.debug("SDKImageLoadingIssue", Intrinsics.stringPlus("Creating pdf loader ", page));
                return new PageSliceModel(pdfDocumentController, article2);
            }
        }
        Logger.debug("SDKImageLoadingIssue", Intrinsics.stringPlus("Creating online loader ", page));
        return createOnlineUrl(article2, page);
    }

    public static Object createOnlineUrl(ArticleImage article2, int page) {
        String buildImageUrl = PageImages.buildImageUrl(article2, page, true);
        Logger.debug("SDKImageLoadingIssue", Intrinsics.stringPlus("Creating online url ", buildImageUrl));
        return buildImageUrl;
    }

    public static String buildUrl(ArticleImage article2) {
        // Uses page 0 and false as the third argument, unlike createOnlineUrl.
        String buildImageUrl = PageImages.buildImageUrl(article2, 0, false);
        Logger.debug("SDKImageLoadingIssue", Intrinsics.stringPlus("Creating online url ", buildImageUrl));
        return buildImageUrl;
    }

    /**
     * Runs at once when the view is laid out and no new layout is pending; otherwise runs once,
     * after the next layout.
     */
    public static final void runWhenLaidOut(View view, Function1<? super View, Unit> function1) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            function1.invoke(view);
        } else {
            ViewKt.doOnNextLayout(view, function1);
        }
    }

    /** runWhenLaidOut under the name the search pager calls. */
    public static final void runOn(View view, Function1<? super View, Unit> function1) {
        runWhenLaidOut(view, function1);
    }

    /**
     * Replaces the tokens one after another in key-set order, so a replacement that contains
     * another token may be replaced again, depending on that order. A null value in the map makes
     * String.replace throw NullPointerException.
     */
    public static String replaceTokens(String str, Map<String, String> map) {
        for (String token : map.keySet()) {
            str = str.replace(token, map.get(token));
        }
        return str;
    }

    public static final int getColor(Context context, int colorRes) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ContextCompat.getColor(context, colorRes);
    }

    public static final Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static final LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(this)");
        return from;
    }

    /** The inflater of a view's context (the same as getViewInflater). */
    public static final LayoutInflater getLayoutInflater(View view) {
        return getViewInflater(view);
    }

    public static final LayoutInflater getViewInflater(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return getLayoutInflater(context);
    }

    /**
     * Null gives an empty string, and text without "[arrow]" is returned as it is. Otherwise only
     * the first "[arrow]" becomes an ImageSpan of ic_arrow, tinted with colorRes and sized to its
     * intrinsic bounds.
     */
    public static final CharSequence buildTextWithArrow(Context context, String str, int colorRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null) {
            return "";
        } else if (!StringsKt.contains(str, "[arrow]", false)) {
            return str;
        } else {
            int arrowIndex = StringsKt.indexOf(str, "[arrow]", 0, false);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow);
            if (drawable == null) {
                drawable = null;
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.setTint(ContextCompat.getColor(context, colorRes));
            }
            // The span uses alignment 1 (ImageSpan.ALIGN_BASELINE) and flags 33
            // (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE). For example, "Go [arrow]" is spanned from index
            // 3 to 10.
            SpannableString spannableString = new SpannableString(str);
            // A missing drawable throws here instead of leaving the marker text.
            Intrinsics.checkNotNull(drawable);
            // Replaces the 7-character "[arrow]" marker with the arrow icon
            spannableString.setSpan(new ImageSpan(drawable, 1), arrowIndex, arrowIndex + 7, 33);
            return spannableString;
        }
    }

    /** The text in the default (white) colour. */
    public static CharSequence buildTextWithDefaultColor(Context context, String str) {
        return buildTextWithDefaultColor(context, str, 0, 4);
    }

    /**
     * Bit 4 of mask replaces colorRes with white, and other bits are ignored. The two-argument
     * overload passes 0 and 4, so its text is always white.
     */
    public static CharSequence buildTextWithDefaultColor(Context context, String str, int colorRes, int mask) {
        if ((mask & 4) != 0) {
            colorRes = R.color.white;
        }
        return buildTextWithArrow(context, str, colorRes);
    }

    /**
     * False when either value is null; otherwise a plain greater-than, so 5 and 3 give true.
     */
    public static final boolean isGreater(Integer num, Integer num2) {
        return num != null && num2 != null && num.intValue() > num2.intValue();
    }

    /**
     * Does nothing for a null or finishing activity. The positive button runs the positive
     * callback and the negative button the negative one, while cancelling goes to
     * ErrorDialogCancelListener. All four ErrorEvent fields are read, so both of its actions must
     * be non-null.
     */
    public static final void showErrorDialog(ErrorEvent errorEvent, Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(errorEvent.title).setMessage(errorEvent.message).setPositiveButton(errorEvent.positiveAction.name, new ActionClickListener(errorEvent, 0)).setNegativeButton(errorEvent.negativeAction.name, new ActionClickListener(errorEvent, 1)).setOnCancelListener(new ErrorDialogCancelListener(errorEvent)).show();
            }
        }
    }
}
