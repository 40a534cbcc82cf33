package app.handlers;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

/** Appends both parts to {@code body} and runs the result as script in {@code view}. */
public final class ScriptHelper {
  /**
   * Mutates the caller's builder, so the same builder should not be reused to send again.
   */
  public static void appendAndSend(StringBuilder body, String prefix, String suffix,
      ArticleHtmlController view) {
    body.append(prefix);
    body.append(suffix);
    view.runJavaScript(body.toString());
  }
}
