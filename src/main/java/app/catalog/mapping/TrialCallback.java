package app.catalog.mapping;

/** Error consumer of the trial subscription request (kind 3): the presenter shows its error dialog. */
public final class TrialCallback implements io.reactivex.functions.Consumer<Throwable> {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialCallback(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        presenter.showErrorDialog();
    }
}
