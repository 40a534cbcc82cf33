/*
 * Value wrapper that carries an article presenter as an event, with its equality, hash and text
 * form all taken from that presenter.
 */
package app.article.event;

import kotlin.jvm.internal.Intrinsics;

import app.article.presenter.ArticlePresenter;

public final class DataProviderEvent {

    public final ArticlePresenter provider;

    public DataProviderEvent(ArticlePresenter provider) {
        this.provider = provider;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DataProviderEvent)) {
            return false;
        } else {
            DataProviderEvent event = (DataProviderEvent) other;
            // Two events are equal when their presenters are equal by the presenter's own equals;
            // areEqual also treats two nulls as equal.
            if (!Intrinsics.areEqual(this.provider, event.provider)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.provider.hashCode();
    }

    @Override
    public String toString() {
        return "DataProviderEvent(provider=" + this.provider + ')';
    }
}
