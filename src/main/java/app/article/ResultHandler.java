/*
 * One class for several RxJava callbacks on an ArticleContextPopup, with kind choosing the
 * behavior. As a Consumer, kind 0 resolves the popup's service from a ServicePair and then drains
 * the actions waiting for it; any other kind stores a JSON element as cached data and refreshes
 * collections. As a BiFunction, every kind stores the second JSON value, updates collections from
 * the first value's collections array and returns the first. As a menu listener it dismisses the
 * popup and asks its listener for its config.
 */
package app.article;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;

import app.di.AppComponent4;
import app.events2.ServicePair;
import app.ui.menu.MenuNavItem;

import java.util.ArrayDeque;
import java.util.Objects;

public final class ResultHandler implements io.reactivex.functions.Consumer, io.reactivex.functions.BiFunction, MenuNavItem.OnItemClickListener {
    public final int kind;
    public final ArticleContextPopup popup;

    public ResultHandler(ArticleContextPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ArticleContextPopup popup = this.popup;
                ServicePair pair = (ServicePair) obj;
                Objects.requireNonNull(popup);
                Service it = pair.second;
                // The first of the pair replaces the popup's service only when the second matches
                // it by name; a null second or any other name falls back to the default service.
                if (it != null && it.name.equals(popup.service.name)) {
                    popup.service = pair.first;
                } else {
                    popup.service = AppComponent4.getInstance().getHistoryManager().getDefaultService();
                }
                // run the actions that waited for the service
                ArrayDeque deque = (ArrayDeque) popup.pendingActions.queues.get(ServicePair.class);
                // Each runnable is popped before it runs, so the queue ends empty; a queue must
                // exist for ServicePair or this throws.
                while (!deque.isEmpty()) {
                    ((Runnable) deque.pop()).run();
                }
                return;
            default:
                ArticleContextPopup popup2 = this.popup;
                JsonElement it2 = (JsonElement) obj;
                popup2.cachedJson = it2;
                // An empty array stands in for the collections list, so only the cached element
                // feeds the update.
                popup2.updateCollections(new JsonArray(), popup2.cachedJson);
                return;
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                ArticleContextPopup popup = this.popup;
                JsonElement jsonObject = (JsonElement) obj;
                JsonElement jsonElement = (JsonElement) obj2;
                popup.cachedJson = jsonElement;
                // The first object must hold a collections array; a missing key throws.
                popup.updateCollections(jsonObject.getAsJsonObject().get("collections").getAsJsonArray(), popup.cachedJson);
                return jsonObject;
            default:
                ArticleContextPopup popup2 = this.popup;
                JsonElement jsonObject2 = (JsonElement) obj;
                JsonElement jsonElement2 = (JsonElement) obj2;
                popup2.cachedJson = jsonElement2;
                popup2.updateCollections(jsonObject2.getAsJsonObject().get("collections").getAsJsonArray(), popup2.cachedJson);
                return jsonObject2;
        }
    }

    @Override
    public final void onItemClick(View view, MenuNavItem menuNavItem, int i) {
        ArticleContextPopup it = this.popup;
        it.dismiss();
        it.listener.getConfig();
    }
}
