package app.controller;

import app.bundles.StatusMessage;

/**
 * What one bundle purchase of the payment screen works with: the service it is bought on (a), the
 * controller that shows its progress (b) and the disposables the purchase stream is kept in (c).
 * The purchase callbacks hand it the outcome through u once the request has ended.
 */
public final class PurchaseInteractor {
    public final Object a;
    public final Object b;
    public final Object c;

    /** The status the purchase ended with; null while it runs and after a failure. */
    public StatusMessage result;
    /** Whether the purchase request has ended, with or without a status. */
    public boolean finished;

    public PurchaseInteractor(Object service, Object controller, Object disposables) {
        this.a = service;
        this.b = controller;
        this.c = disposables;
    }

    /** Records the outcome of the purchase: its status, or null when the request failed. */
    public void u(StatusMessage status) {
        this.result = status;
        this.finished = true;
    }
}
