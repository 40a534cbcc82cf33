/*
 * Keeps a newspaper view's search state in step with an edit field: each text change calls
 * updateSearchText on the view, while the before-change and after-change callbacks do nothing.
 */
package app.gallery;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

public class SearchTextWatcher implements TextWatcher {
    public final NewspaperView view;

    public SearchTextWatcher(final NewspaperView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pendingArticleId = NewspaperView.pendingArticleId;
        // This runs on every change, so each typed character or paste triggers an update.
        view.updateSearchText();
    }
}
