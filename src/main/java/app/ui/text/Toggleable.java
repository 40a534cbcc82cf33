/*
 * A selectable item that can also respond to a click on a view.
 */
package app.ui.text;

import android.view.View;

public interface Toggleable {
	boolean isSelected();

	void setSelected(boolean selected);

	void onClick(View view);
}
