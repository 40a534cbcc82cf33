/*
 * Toggles whether the current user supports the holder's opinion. The button is locked and shows a
 * loading state while the follow request runs. On success it refreshes the holder's support
 * display and posts the returned opinion on the event bus. On error the exception is logged and
 * the button is unlocked.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.opinion.OpinionListBinder;

import api.OpinionFollower;
import bus.EventBus;
import opinion.Opinion;

public class SupportClickListener implements View.OnClickListener {
	public final OpinionViewHolder holder;

	public SupportClickListener(OpinionViewHolder opinionViewHolder) {
		this.holder = opinionViewHolder;
	}

	@Override
	public void onClick(View v) {
		// Disabling the button stops repeated taps from sending overlapping follow requests. Both
		// callbacks re-enable it.
		holder.supportButton.setEnabled(false);
		holder.supportButton.setLoading(true);

		Opinion opinion = holder.opinion.feedInfo;
		// Asks for the opposite of the current follow state; results are delivered on the
		// scheduler from AndroidSchedulers.mainThread().
		io.reactivex.Single request = OpinionFollower.followOpinion(opinion, !opinion.followedByCurrentUser)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
		io.reactivex.functions.Consumer onSuccess = new io.reactivex.functions.Consumer() {
			@Override
			public void accept(Object obj) throws Exception {
				Opinion m = (Opinion) obj;
				holder.supportButton.setEnabled(true);
				holder.supportButton.setLoading(false);
				// The display is refreshed from the holder's own feedInfo, not from the returned
				// m. Only the event bus post uses m.
				holder.updateSupportState();
				EventBus.instance.events.post(new OpinionListBinder.OpinionItemWrapper(m));
			}
		};
		io.reactivex.functions.Consumer onError = new io.reactivex.functions.Consumer() {
			@Override
			public void accept(Object obj) throws Exception {
				((Throwable) obj).printStackTrace();
				// On failure the button keeps its previous label and count, since
				// updateSupportState is not called.
				holder.supportButton.setEnabled(true);
				holder.supportButton.setLoading(false);
			}
		};
		request.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError));
	}
}
