/*
 * Click handler for an opinion tag label that passes the tag's string value to the listener's
 * onError. The holder argument is not kept, and the listener is called without a null check.
 */
package app.article.card;

import android.view.View;

import app.feed.FlowBlockListener;

import com.google.gson.JsonElement;

public class TagClickListener implements View.OnClickListener {
	public final FlowBlockListener listener;
	public final JsonElement tag;

	public TagClickListener(OpinionViewHolder opinionViewHolder, FlowBlockListener listener, JsonElement jsonElement) {
		this.listener = listener;
		this.tag = jsonElement;
	}

	@Override
	public void onClick(View v) {
		listener.onError(tag.getAsString());
	}
}
