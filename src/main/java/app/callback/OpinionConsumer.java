/*
 * Acts as the Rx callback for the add-opinion view, with the construction-time kind choosing the
 * branch. Kind 0 ignores its argument and reloads suggested opinions. Kind 1 shows a loaded
 * opinion list, and kind 2 toasts an error's localized message. Kind 3 passes a chosen opinion to
 * the UI handler. Any other kind logs an error and sends message 200005.
 */
package app.callback;

import android.os.Handler;
import android.widget.Toast;

import app.social.OpinionList;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import app.collections.OpinionsAdapter;
import opinion.Opinion;
import io.reactivex.functions.Consumer;

import java.util.Objects;
import android.view.View;

public final class OpinionConsumer implements Consumer {

    public final int kind;
    public final AddOpinionView view;

    public OpinionConsumer(AddOpinionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                AddOpinionView addOpinionView = this.view;
                int i = AddOpinionView.DEFAULT_TYPE;
                // The emitted value is ignored; only the arrival of the signal triggers the
                // reload.
                addOpinionView.loadSuggestedOpinions();
                break;
            case 1:
                AddOpinionView addOpinionView1 = this.view;
                OpinionList opinions = (OpinionList) obj;
                addOpinionView1.progress.setVisibility(View.GONE);
                OpinionsAdapter adapter = addOpinionView1.adapter;
                // The first list creates the adapter, attaches it and makes the list visible;
                // later lists reuse that adapter, replace its data and call notifyDataSetChanged
                // so the rows redraw.
                if (adapter == null) {
                    OpinionsAdapter newAdapter = addOpinionView1.adapter = new OpinionsAdapter(opinions, addOpinionView1.uiHandler);
                    addOpinionView1.relatedOpinions.setAdapter(newAdapter);
                    addOpinionView1.relatedOpinions.setVisibility(View.VISIBLE);
                } else {
                    adapter.setOpinions(opinions);
                    addOpinionView1.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                AddOpinionView addOpinionView2 = this.view;
                int i2 = AddOpinionView.DEFAULT_TYPE;
                Toast.makeText(addOpinionView2.getContext(), ((Throwable) obj).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                break;
            case 3:
                AddOpinionView addOpinionView3 = this.view;
                Opinion opinion = (Opinion) obj;
                // 200005 is sent first, then 100006 carrying the opinion as obj, so the handler
                // receives them in that order.
                addOpinionView3.uiHandler.sendEmptyMessage(200005);
                Handler handler = addOpinionView3.uiHandler;
                handler.sendMessage(handler.obtainMessage(100006, opinion));
                break;
            default:
                AddOpinionView addOpinionView4 = this.view;
                Throwable error = (Throwable) obj;
                int i4 = AddOpinionView.DEFAULT_TYPE;
                Objects.requireNonNull(addOpinionView4);
                error.printStackTrace();
                addOpinionView4.uiHandler.sendEmptyMessage(200005);
                break;
        }
    }
}
