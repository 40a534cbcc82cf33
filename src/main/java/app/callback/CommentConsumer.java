/*
 * Serves as the single Rx callback type for the add-comment view, and the kind given at
 * construction decides what accept does with its argument. Kind 0 merges a freshly loaded comment
 * thread into the view's existing one. Kind 3 posts a video URL to the server. Kinds 1, 2 and the
 * default handle errors. Each branch works through fields the view exposes, mainly its UI handler,
 * upload progress bar, comment thread and disposable set. Kind 3 also builds new instances of this
 * class to handle its own failures.
 */
package app.callback;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.account.navigation.ActionCallback;
import app.social.CommentThread;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.util.Locale;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import video.source.VideoInfo;
import video.source.VideoSources;

public final class CommentConsumer implements Consumer {

    /**
     * Decides how accept casts its argument; if the emitted type does not match the kind, the cast
     * fails with ClassCastException.
     */
    public final int kind;
    public final AddCommentView view;

    public CommentConsumer(AddCommentView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    // Form-encodes a value for the request body.
    private static String encode(Object value) {
        // String.valueOf turns null into the text null before encoding, so an absent video field
        // still yields a parameter instead of throwing.
        return Uri.encode(String.valueOf(value));
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                AddCommentView threadView = view;
                CommentThread loaded = (CommentThread) obj;
                // Message 200005 is sent before the merge and 200001 after it, so the handler sees
                // them in that order around the updated thread.
                threadView.uiHandler.sendEmptyMessage(200005);
                CommentThread thread = threadView.commentsThread;
                // The view must already hold a thread; the loaded one only fills it in and is not
                // stored itself.
                Objects.requireNonNull(thread);
                thread.service = loaded.service;
                String title = thread.title;
                // Title, url and imageUrl keep a locally set value and take the loaded one only
                // when null or empty; for example, a local title survives while an empty local url
                // becomes the loaded url.
                if (TextUtils.isEmpty(title)) {
                    thread.title = loaded.title;
                }
                if (TextUtils.isEmpty(thread.url)) {
                    thread.url = loaded.url;
                }
                if (TextUtils.isEmpty(thread.imageUrl)) {
                    thread.imageUrl = loaded.imageUrl;
                }
                // The remaining fields, including the comment list and its id map, are always
                // replaced by the loaded values.
                thread.status = loaded.status;
                thread.permissions = loaded.permissions;
                thread.moderation = loaded.moderation;
                thread.postsCount = loaded.postsCount;
                thread.commentsById = loaded.commentsById;
                thread.comments = loaded.comments;
                threadView.uiHandler.sendEmptyMessage(200001);
                break;
            case 1:
                AddCommentView loadErrorView = view;
                Throwable loadError = (Throwable) obj;
                int i1 = AddCommentView.DEFAULT_TYPE;
                Objects.requireNonNull(loadErrorView);
                loadError.printStackTrace();
                loadErrorView.uiHandler.sendEmptyMessage(200005);
                // The throwable travels as the obj of message 500001, sent after 200005, so the
                // handler can present the error itself.
                Message message = new Message();
                message.what = 500001;
                message.obj = loadError;
                loadErrorView.uiHandler.sendMessage(message);
                break;
            case 2:
                AddCommentView uploadErrorView = view;
                Throwable uploadError = (Throwable) obj;
                int i2 = AddCommentView.DEFAULT_TYPE;
                Objects.requireNonNull(uploadErrorView);
                uploadError.printStackTrace();
                // An upload failure only hides the progress bar and sends no handler message.
                uploadErrorView.uploadProgress.setVisibility(View.GONE);
                break;
            case 3:
                AddCommentView videoView = view;
                String videoUrl = (String) obj;
                // Message 200004 goes out before the request is built, ahead of any result.
                videoView.uiHandler.sendEmptyMessage(200004);
                CompositeDisposable disposables = videoView.disposables;
                Service service = videoView.commentsThread.service;
                // The URL is parsed into an id, provider and thumbnail URL, and all three are sent
                // along with the raw URL.
                VideoInfo videoInfo = VideoSources.parse(videoUrl);
                // Each value is URI-encoded separately, so characters such as & or = inside the
                // URL cannot split the form fields.
                String body = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s",
                        encode(videoUrl), encode(videoInfo.videoId), encode(videoInfo.provider), encode(videoInfo.thumbnailUrl));
                RestRequest request = new RestRequest(service, "social/addcommentvideo");
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                request.body = body;
                // The result is delivered on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
                Single single = request.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                ActionCallback onPosted = new ActionCallback(videoView, videoUrl);
                CommentConsumer onError = new CommentConsumer(videoView, 4);
                // Success goes to an ActionCallback holding the URL, and failure goes to a
                // CommentConsumer of kind 4, which logs the error and sends 200005.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onPosted, onError);
                single.subscribe(observer);
                // Adding the observer to the view's CompositeDisposable lets the view cancel this
                // request when it disposes that set.
                disposables.add(observer);
                break;
            default:
                AddCommentView addCommentView = view;
                Throwable error = (Throwable) obj;
                int i = AddCommentView.DEFAULT_TYPE;
                Objects.requireNonNull(addCommentView);
                error.printStackTrace();
                addCommentView.uiHandler.sendEmptyMessage(200005);
                break;
        }
    }
}
