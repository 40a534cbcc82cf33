package app.catalog.mapping;

/**
 * Event and error consumer of the trial presenter. Kind 0: an account was created or signed in on
 * the way to the trial (ServiceRef), so the check runs again with the billing-info step; kind 1:
 * the billing information was saved (EventMessage), so the check runs again and asks to confirm
 * the trial; kind 2: the eligibility check failed, so the error dialog shows.
 */
public final class TrialEventConsumer implements io.reactivex.functions.Consumer<Object> {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialEventConsumer(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                presenter.checkEligibility(true);
                break;
            case 1:
                presenter.checkEligibility(false);
                break;
            default:
                presenter.showErrorDialog();
                break;
        }
    }
}
