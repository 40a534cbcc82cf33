/*
 * A click listener that removes the opinion view from its container and then sends an empty
 * message with code 100007 to the given handler.
 */
package opinion;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class RemoveOpinionClickListener implements View.OnClickListener {

    public final CreateOpinionView opinionView;
    public final ViewGroup container;
    public final Handler handler;

    public RemoveOpinionClickListener(CreateOpinionView opinionView, ViewGroup container, Handler handler){

        this.opinionView = opinionView;
        this.container = container;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // Removal happens before the message is sent, so the handler already sees the view
        // detached.
        container.removeView(opinionView);
        handler.sendEmptyMessage(100007);
    }
}
