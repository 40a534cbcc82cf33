/*
 * Opens a popup menu of actions for one comment when its menu button is tapped, and turns the
 * chosen entry into a handler message. The entries come from OwnCommentMenu or OtherCommentMenu,
 * depending on whether the service's timestamp equals the comment's userAccountNumber. The click
 * id is matched against the sparse-array keys 0 to 4, so each key maps to one message code and
 * payload. The dialog is tied to the comment row: the first layout change of that row dismisses
 * it.
 */
package app.collections;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import app.di.AppComponent4;
import app.home2.ItemClickForwarder;
import app.home2.ListDialog;
import app.social.Comment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public class CommentMenuListener implements View.OnClickListener {

    public final CommentThreadAdapter.CommentViewHolder holder;
    public final Handler handler;
    public final Comment comment;
    public final Service service;

    public CommentMenuListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler, Comment comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // This is the same equality test CommentViewHolder uses to disable voting, so a comment
        // whose menu offers edit and delete also has its vote buttons disabled.
        SparseArray<String> items = service.timestamp == comment.userAccountNumber ? new OwnCommentMenu(this): new OtherCommentMenu(this);
        // Key 0 is the share entry in both menu classes, so this drops sharing whichever menu was
        // built; the other keys stay unchanged.
        if (AppComponent4.getInstance().getAppSettings().featureFlags.isHideSharing)
            items.remove(0);

        final ListDialog dialog = new ListDialog(context, items);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is compared with the menu keys, not the visible row, so removing key 0
                // above does not shift the meaning of the other cases.
                switch ((int) id) {
                    case 0:
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    case 1:
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    case 2:
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    case 3:
                        // Delete is the only case that wraps the comment in a CommentTarget; its
                        // vote field is 0 because no vote is involved.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.CommentTarget(comment, 0, position+1)));
                        break;
                    case 4:
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                }
            }
        };
        // The dialog receives the forwarder rather than the switch listener directly, so every
        // selection passes through ItemClickForwarder together with the dialog it belongs to.
        AdapterView.OnItemClickListener delayedListener = new ItemClickForwarder(dialog, listener);
        dialog.listView.setOnItemClickListener(delayedListener);
        dialog.showAt(holder.contextMenu);

        // The listener removes itself before doing anything, so it acts only once per menu
        // opening; if the row is resized or laid out again while the menu is open, the menu is
        // closed.
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.SizeChangeListener() {
            @Override
            public void onSizeChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }
}
