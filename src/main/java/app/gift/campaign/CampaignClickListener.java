/*
 * Stateless click handlers that branch on an action code fixed at construction, so one shared
 * instance per code can be set on any number of views. Events go out through the global EventBus
 * rather than to a direct receiver, so the click site needs no reference to whatever reacts. The
 * campaign screen puts the action-0 instance on its root view.
 */
package app.gift.campaign;

import android.view.View;

import app.events2.ToolbarEvent;
import app.gallery.IdleTimeoutActivity;

import bus.EventBus;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

public final class CampaignClickListener implements View.OnClickListener {
    /**
     * Shared instances keyed by action; only 1 and 7 post events, 10 closes the activity, and every
     * other code does nothing when clicked.
     */
    public static final CampaignClickListener CLICK_NONE = new CampaignClickListener(0);
    public static final CampaignClickListener POST_LOAD_EVENT = new CampaignClickListener(1);
    public static final CampaignClickListener IGNORE_CLICK = new CampaignClickListener(2);
    /** IGNORE_CLICK under the name its action number gives it. */
    public static final CampaignClickListener CLICK_TWO = IGNORE_CLICK;
    public static final CampaignClickListener SKIP_CLICK = new CampaignClickListener(3);
    public static final CampaignClickListener EMPTY_CLICK = new CampaignClickListener(4);
    public static final CampaignClickListener SHOW_COMMENTS = new CampaignClickListener(5);
    public static final CampaignClickListener FLOW_BLOCK_CLICK = new CampaignClickListener(6);
    public static final CampaignClickListener TITLE_CLICK = new CampaignClickListener(7);
    public static final CampaignClickListener NOOP_CLICK = new CampaignClickListener(8);
    public static final CampaignClickListener INERT_CLICK = new CampaignClickListener(9);
    /** The SDK mode's exit tab: closes the reader's activity, back to the host app. */
    public static final CampaignClickListener TRACK_CLICK = new CampaignClickListener(10);
    /**
     * Selects the branch in onClick; codes without a case fall to the default and return without
     * effect.
     */
    public final int action;

    public CampaignClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                // A new event object is built for every click, so subscribers never receive a
                // reused instance.
                EventBus.INSTANCE.events.post(new IdleTimeoutActivity.LoadEvent());
                return;
            case 5:
                int defaultType = AddCommentView.DEFAULT_TYPE;
                return;
            case 6:
                int defaultValue = FlowBlockListView.DEFAULT_VALUE;
                return;
            case 7:
                int defaultFlag = IssueTextView.DEFAULT_FLAG;
                // Tells toolbar subscribers that the Title button was pressed.
                EventBus.INSTANCE.events.post(new ToolbarEvent(ToolbarEvent.ToolbarButton.Title));
                return;
            case 10: {
                // Resolves the hosting Activity from the clicked view's context; when none is
                // found the click is ignored instead of throwing.
                android.app.Activity activity = app.navigation.BaseNavigator.findActivity(view.getContext());
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            default:
                return;
        }
    }
}
