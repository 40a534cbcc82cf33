/*
 * Passes MultipleRssHomeController's LiveData changes into the controller, with one class serving
 * three streams chosen by the constructor's kind. Collections results replace the pager adapter's
 * list and refresh it, and Boolean results drive the empty-state prompt. View events open the
 * editor or refresh the pager, once each.
 */
package app.home;

import androidx.lifecycle.Observer;

import app.common.FlagHolder;
import app.common.Result;

import publications.PublicationsViewEvent;

import app.social.CollectionList;

import app.resources.ScreenUtils;

import java.util.Objects;

/**
 * Observer for MultipleRssHomeController: kind 0 for collections, 1 for the empty state,
 * and any other value for view events.
 */
public final class ConfigObserver implements Observer {
    public final int kind;
    public final MultipleRssHomeController controller;

    @Override
    public final void onChanged(Object obj) {
        if (this.kind == 0) {
            MultipleRssHomeController multipleRssHomeController = this.controller;
            Result result = (Result) obj;
            // A result without data leaves the current collections in place.
            if (ScreenUtils.hasData(result)) {
                multipleRssHomeController.pagerAdapter.collections = (CollectionList) result.valueOrNull();
                multipleRssHomeController.pagerAdapter.refreshCollections();
                return;
            }
            return;
        }
        if (this.kind == 1) {
            BasePublicationsController basePublicationsController = this.controller;
            Result emptyResult = (Result) obj;
            // Only a value equal to Boolean.TRUE shows the prompt; a null result, a null value or
            // FALSE hides it.
            basePublicationsController.updateEmptyState(emptyResult == null ? false : Objects.equals(emptyResult.valueOrNull(), Boolean.TRUE));
            return;
        }
        MultipleRssHomeController multipleRssHomeController2 = this.controller;
        PublicationsViewEvent flagHolder = (PublicationsViewEvent) obj;
        if (flagHolder != null) {
            // Each event is handled only once
            if (flagHolder.handled) {
                flagHolder = null;
            } else {
                flagHolder.handled = true;
            }
            if (flagHolder != null) {
                // An event of any other type is still marked handled, so it is dropped without
                // effect.
                if (flagHolder instanceof PublicationsViewEvent.OpenEditor) {
                    multipleRssHomeController2.openPublicationEditor(true);
                } else if (flagHolder instanceof PublicationsViewEvent.Refresh) {
                    multipleRssHomeController2.pagerAdapter.refreshCollections();
                }
            }
        }
    }

    public ConfigObserver(MultipleRssHomeController controller, int classId) {
        this.kind = classId;
        this.controller = controller;
    }
}
