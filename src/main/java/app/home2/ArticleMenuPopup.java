/*
 * A list dialog built from the given menu labels. It passes each item click straight to the
 * supplied listener, with position and id unchanged.
 */
package app.home2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

public class ArticleMenuPopup extends ListDialog {

	public ArticleMenuPopup(ArticleText articleText, Context context, String[] strArr) {
		super(context, strArr);
	}

	@Override
	public void dispatchItemClick(AdapterView<?> adapterView, View view, int position, long id, AdapterView.OnItemClickListener onItemClickListener) {
		onItemClickListener.onItemClick(adapterView, view, position, id);
	}
}
