/*
 * Tells the article web page to jump to the issue's current page number, which is read when the
 * task runs rather than when it is created.
 */
package app.handlers;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public class JumpToPageTask implements Runnable {

    public final ArticleHtmlController reader;

    @Override
    public void run() {
        reader.runJavaScript(String.format("TextViewAPI.jumptoPage(%s)", new Object[]{Integer.valueOf(reader.issue.currentPageNumber)}));
    }

    public JumpToPageTask(ArticleHtmlController reader) {
        this.reader = reader;
    }
}
