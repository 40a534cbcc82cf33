/*
 * Opens the owner's user-list dialog, titled with the opinion-leaders string, when clicked. It
 * passes the opinion id, the presenter, the owner's leaders list and the string "leaders".
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import app.feed.FlowBlockListener;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;

public class OpinionLeadersClickListener implements View.OnClickListener {
	public final OpinionViewHolder owner;
	public final FlowBlockListener presenter;

	public final JsonArray leaders;

	public OpinionLeadersClickListener(OpinionViewHolder owner, FlowBlockListener presenter, JsonArray leaders) {
		this.owner = owner;
		this.presenter = presenter;
		this.leaders = leaders;

	}

	@Override
	public void onClick(View v) {
		final Context context = v.getContext();

		// The count passed is the size of the JsonArray captured at construction, not of
		// leadersList.
		owner.showUserListDialog(context, R.string.opinion_leaders, owner.opinion.feedInfo.opinionId,
				presenter, owner.opinion.leadersList, leaders.size(), "leaders"
		);
	}
}
