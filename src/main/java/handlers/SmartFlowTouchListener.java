package handlers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

/**
 * Touches on the article's web view: once the reader touches the page the gesture hints no longer
 * hide by themselves. The touch is left to the web view.
 */
public final class SmartFlowTouchListener implements View.OnTouchListener {
    public final ArticleHtmlController controller;

    public SmartFlowTouchListener(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && controller.handler != null) {
            controller.handler.removeCallbacks(controller.autoHideTask);
        }
        return false;
    }
}
