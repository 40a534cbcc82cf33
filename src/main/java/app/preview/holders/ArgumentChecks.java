/*
 * Null checks shared by the article holders' bind methods. Each argument is checked with the name
 * string that follows it, so a null value throws Kotlin's null-parameter exception naming that
 * parameter. The PdfDocumentController passed to bind is not among the checked values.
 */
package app.preview.holders;

import kotlin.jvm.internal.Intrinsics;

import app.feed.FlowBlockListener;
import app.items.HomeFeedSectionGroupItem;
import app.reading2.PageSelector;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public final class ArgumentChecks {
    public static void checkArguments(Service service, String str, HomeFeedSectionGroupItem homeFeedSectionGroupItem, String str2, FlowBlockListener flowBlockListener, String str3, PageSelector pageSelector, String str4, ArticleHtmlController.ViewMode viewMode, String str5) {
        Intrinsics.checkNotNullParameter(service, str);
        Intrinsics.checkNotNullParameter(homeFeedSectionGroupItem, str2);
        Intrinsics.checkNotNullParameter(flowBlockListener, str3);
        Intrinsics.checkNotNullParameter(pageSelector, str4);
        Intrinsics.checkNotNullParameter(viewMode, str5);
    }
}
