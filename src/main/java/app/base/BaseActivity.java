package app.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;

/**
 * Root of the app's activities: an AppCompatActivity that also offers a helper to put titles on
 * the toolbar of its layout.
 */
public class BaseActivity extends AppCompatActivity {

    private ToolbarHelper toolbarHelper;

    /** The helper for this activity's toolbar; subclasses with their own toolbar return a subclass. */
    public ToolbarHelper getToolbarHelper() {
        if (toolbarHelper == null) {
            toolbarHelper = new ToolbarHelper();
        }
        return toolbarHelper;
    }

    /** Shows titles on the layout's R.id.toolbar; does nothing while the layout has none. */
    public class ToolbarHelper {

        public Toolbar findToolbar() {
            View view = findViewById(R.id.toolbar);
            return view instanceof Toolbar ? (Toolbar) view : null;
        }

        public void setTitleText(CharSequence title) {
            Toolbar toolbar = findToolbar();
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }

        public void setTitleRes(int titleId) {
            Toolbar toolbar = findToolbar();
            if (toolbar != null) {
                toolbar.setTitle(titleId);
            }
        }
    }
}
