package register;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * The answer to register-account: the account the server created. It completes when that account
 * is a registered user (signed in), and fails otherwise.
 */
public class RegisterResultMapper implements Function<Service, CompletableSource> {
    public static final RegisterResultMapper INSTANCE = new RegisterResultMapper();

    @Override
    public CompletableSource apply(Service service) {
        if (service != null && service.isRegisteredUser()) {
            return Completable.complete();
        }
        return Completable.error(new IllegalStateException("The new account was not signed in"));
    }
}
