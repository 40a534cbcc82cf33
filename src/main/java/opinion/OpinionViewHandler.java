/*
 * A Handler that relays every message to a parent handler and, for one message code, also removes
 * the opinion view from its container.
 */
package opinion;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class OpinionViewHandler extends Handler {
    public final Handler parentHandler;
    public final ViewGroup container;
    public final CreateOpinionView opinionView;

    public OpinionViewHandler(CreateOpinionView opinionView,Handler parentHandler, ViewGroup container){
        // The no-argument Handler constructor binds to the creating thread's Looper, so this must
        // be built on a thread that has one.
        super();

        this.opinionView = opinionView;
        this.parentHandler = parentHandler;
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent handles each message first. Only then is the view removed for code 100006,
        // and only then does the base Handler see the message.
        parentHandler.handleMessage(msg);

        if(msg.what == 100006){
           container.removeView(opinionView);
        }
        super.handleMessage(msg);
    }
}
