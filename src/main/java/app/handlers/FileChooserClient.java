/*
 * Lets a WebView pick images through the system content chooser. onShowFileChooser keeps the
 * WebView's callback and starts the chooser with request code 1985. onActivityResult must receive
 * the activity's results and hands the chosen URIs, or null, back to that callback. At most one
 * callback is held at a time.
 */
package app.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {
  public ValueCallback<Uri[]> mFilePathCallback;
  public final Activity activity;

  public FileChooserClient(Activity activity) {
    this.activity = activity;
  }

  @SuppressLint("NewApi")
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for any other request code are ignored.
    if (requestCode == 1985) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null && this.mFilePathCallback != null) {
          try {
            Uri[] result = FileChooserParams.parseResult(resultCode, data);
            this.mFilePathCallback.onReceiveValue(result);
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            // Cleared in finally so the callback is answered at most once and never reused.
            this.mFilePathCallback = null;
          }
        }
      } else if (this.mFilePathCallback != null) {
        this.mFilePathCallback.onReceiveValue(null);
        this.mFilePathCallback = null;
      }
    }
  }

  @Override
  @SuppressLint("NewApi")
  public boolean onShowFileChooser(
      WebView webView,
      ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams
  ) {
    // A still-pending earlier request gets null so its WebView is not left waiting.
    if (this.mFilePathCallback != null) {
      this.mFilePathCallback.onReceiveValue(null);
    }

    this.mFilePathCallback = filePathCallback;
    CharSequence title = fileChooserParams.getTitle();
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory("android.intent.category.OPENABLE");
    intent.setType("image/*");
    if (this.activity != null && !this.activity.isFinishing()) {
      try {
        this.activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
      } catch (Throwable ignored) {
      }
    }

    // Returning true tells the WebView that this client will answer the callback.
    return true;
  }
}
