package checkout;

import app.account.navigation.PaymentViewModel;
import io.reactivex.functions.Consumer;

/**
 * Takes the server's answer to the store purchases sent again from the payment options' refresh
 * (kind 7): the issue's purchase options are loaded again, so restored purchases show.
 */
public final class PaymentConsumer implements Consumer<Object> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public PaymentConsumer(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        viewModel.loadIssues(true);
    }
}
