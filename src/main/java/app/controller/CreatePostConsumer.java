/*
 * One Consumer class covers three roles, selected by action. Action 0 takes a video URL and starts
 * resolving it off the main thread. Action 1 receives the resolved block and inserts it into the
 * editor. Any other value shows a failed resolution's message as a toast. Action 0 builds the 1
 * and 2 instances itself as the success and error handlers, so for one URL the steps run in that
 * order.
 */
package app.controller;

import android.view.View;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;

import app.reading.ArticlePresenter;
import app.reading.DataMapper;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import posts.PostContent;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import video.source.ResolveCallable;
import video.source.VideoSource;
import video.source.VideoSources;

import java.util.List;
import java.util.Objects;

public final class CreatePostConsumer implements Consumer {
    public final int action;
    public final CreatePostController owner;

    public CreatePostConsumer(CreatePostController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * The argument's runtime type depends on action: a String for 0, a PostContent.Block for 1,
     * and a Throwable otherwise.
     */
    @Override
    public void accept(Object url) {
        switch (action) {
            case 0: {
                CreatePostController controller = this.owner;
                String videoUrl = (String) url;
                ArticlePresenter presenter = (ArticlePresenter) controller.presenter;
                Objects.requireNonNull(presenter);
                List<VideoSource> sources = VideoSources.sources;
                ResolveCallable callable = new ResolveCallable(videoUrl);
                Single single = new SingleFromCallable<>(callable);
                Scheduler scheduler = Schedulers.io();
                // The callable runs on the io scheduler and DataMapper maps its output using the
                // presenter. The result is delivered on the main thread because case 1 touches
                // views.
                Single resolved = single.subscribeOn(scheduler).map(new DataMapper(presenter)).subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread());
                CreatePostConsumer onSuccess = new CreatePostConsumer(controller, 1);
                CreatePostConsumer onError = new CreatePostConsumer(controller, 2);
                ConsumerSingleObserver<Object> observer = new ConsumerSingleObserver<>(onSuccess, onError);
                // Adding the observer to the presenter's disposables ties the pending resolution
                // to the presenter's other subscriptions, so it is disposed along with them.
                presenter.disposables.add(observer);
                resolved.subscribe(observer);
                break;
            }

            case 1: {
                CreatePostController controller = this.owner;
                PostContent.Block block = (PostContent.Block) url;
                Objects.requireNonNull(controller);
                // A null block adds nothing. Otherwise the video view goes at getInsertIndex,
                // which may first append an empty text block when the insertion point is the end
                // of the list.
                if (block != null) {
                    View view = controller.createVideoBlock(block);
                    int index = controller.getInsertIndex();
                    controller.contentContainer.addView(view, index);
                }
                break;
            }

            default: {
                Controller controller = this.owner;
                // Errors from the chain built in case 0 arrive here; the toast shows the
                // throwable's own message on the controller's activity.
                Throwable exception = (Throwable) url;
                Toast.makeText(controller.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();

                break;
            }
        }
    }
}
