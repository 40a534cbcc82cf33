/*
 * Opens the social-account menu for a view once a manage request finishes, and the index picks
 * success or failure handling. Index 0 reads the JSON reply, and any other index treats value as a
 * Throwable, logs it and still opens the menu.
 */
package account;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;

import auth.external.ExternalAuthProvider;
import io.reactivex.functions.Consumer;

public final class ViewCallbackDispatcher implements Consumer {
  public final int index;
  public final AccountDetailsController owner;
  public final View view;
  public final ExternalAuthProvider dialog;

  public ViewCallbackDispatcher(AccountDetailsController owner, View view, ExternalAuthProvider dialog, int index) {
    this.index = index;
    this.owner = owner;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final void accept(Object value) {
    switch (index) {
    case 0:
      JsonObject json = (JsonObject) value;

      // Throws if params or its url is missing.
      String url = json.getAsJsonObject("params").get("url").getAsString();
      String title = owner.getString(R.string.manage);
      // The JSON title replaces the default only if it exists and is a primitive; for example,
      // "title":"Edit" gives Edit, while an object-valued title keeps the manage string.
      if (json.get("title") != null && json.get("title").isJsonPrimitive()) {
        title = json.get("title").getAsString();
      }
      owner.showSocialAccountMenu(view, dialog, title, url);
      return;
    default:
      ((Throwable) value).printStackTrace();
      // Null title and url are passed, so the menu opens even when the request fails.
      owner.showSocialAccountMenu(view, dialog, null, null);
      return;
    }
  }
}
