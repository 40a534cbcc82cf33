/*
 * Handles the editor toolbar's buttons for a CreatePostController, with action choosing the
 * behaviour. 0 publishes, 1 closes, 2 toggles a text block between body and header, 3 opens an
 * image picker, and any other value opens a video URL dialog. Publishing first copies the editor's
 * contents into the presenter. Adding an image or video goes ahead only when connected. The image
 * result comes back through the controller's onActivityResult, and the video URL through
 * CreatePostConsumer.
 */
package app.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;

import actions.PostPublishedAction;
import app.reading.ArticlePresenter;
import app.reading.ArticleView;
import app.reading.PageLoadConsumer;
import app.di.AppComponent4;
import dialogs.VideoUrlDialog;
import app.common.NetworkUtils;
import posts.PostContent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

import java.util.List;
import java.util.Objects;

public final class ToolbarClickListener implements View.OnClickListener
{
    public final int action;
    public final CreatePostController owner;

    public ToolbarClickListener(CreatePostController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        switch (action) {
            case 0: {
                CreatePostController cont = this.owner;
                // Content is pushed into the presenter before the empty check so that pageData
                // reflects what is on screen. An empty post shows an error dialog instead of
                // publishing.
                Pair<PostContent.Title, List<PostContent.Block>> content = cont.collectPostContent();
                ArticlePresenter presenter = (ArticlePresenter) cont.presenter;
                presenter.updateDetails(content.getFirst(), content.getSecond());
                if (presenter.pageData.isEmpty()) {
                    ArticleView postView = presenter.view;
                    String message = AppComponent4.getInstance().context.getString(R.string.error_post_empty);
                    Controller controller = (CreatePostController) postView;
                    AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(message);
                    builder.show();
                } else {
                    ((CreatePostController) presenter.view).showProgress();
                    // Success goes to PostPublishedAction and failure to PageLoadConsumer with
                    // action 2, both on the main thread.
                    presenter.disposables
                            .add(presenter.repository.publish(AppComponent4.getInstance().getServiceManager().getActiveService(), presenter.pageData)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PostPublishedAction(presenter), new PageLoadConsumer(presenter, 2)));
                }
                break;
            }

            case 1: {
                this.owner.finish();
                break;
            }

            case 2: {
                CreatePostController cont = this.owner;
                View focusedChild = cont.contentContainer.getFocusedChild();
                // Acts only when the focused child is an EditText with a block tag, so the title
                // field and image or video blocks are ignored. Format 0 becomes 2 with type
                // "title", 2 becomes 0 with type "text", and other formats are left alone. The new
                // type is what collectPostContent and renderPost read later.
                if (focusedChild instanceof EditText && focusedChild.getTag(R.id.toolbar_fmt_header) != null) {
                    PostContent.Block block = (PostContent.Block) focusedChild.getTag(R.id.toolbar_fmt_header);
                    int format = block.getFormat();
                    if (format != 0) {
                        if (format == 2) {
                            block.setFormat(0);
                            block.setType("text");
                            cont.applyTextStyle(block, (EditText) focusedChild);
                        }
                    } else {
                        block.setFormat(2);
                        block.setType("title");
                        cont.applyTextStyle(block, (EditText) focusedChild);
                    }
                }
                break;
            }

            case 3: {
                Controller cont = this.owner;
                Objects.requireNonNull(cont);
                // Offline, the button does nothing.
                if (NetworkUtils.isConnected()) {
                    final Activity activity = cont.getActivity();
                    final Intent intent = new Intent();
                    // Picks any image type. 10001 is the request code matched in
                    // CreatePostController.onActivityResult, and a device with no app to handle
                    // the pick shows a toast.
                    intent.setType("image/*").setAction("android.intent.action.PICK");
                    intent.putExtra("return-data", true);
                    try {
                        cont.startActivityForResult(intent, 10001);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }

            default: {
                CreatePostController cont = this.owner;
                Objects.requireNonNull(cont);
                if (NetworkUtils.isConnected()) {
                    // A CreatePostConsumer with action 0 receives the entered URL and starts
                    // resolving it into a video block.
                    VideoUrlDialog.showAddVideoDialog(cont.getActivity(), new CreatePostConsumer(cont, 0));
                }

                break;
            }
        }
    }
}
