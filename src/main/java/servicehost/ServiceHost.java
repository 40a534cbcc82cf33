package servicehost;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

/**
 * Screen model of a screen that works with one account: serviceFailure carries the account whose
 * service failed (its session is no longer valid), so that the screen can ask the user to sign in
 * again. EventDispatcher reports each failing service name once.
 */
public class ServiceHost extends ViewModel {
    public final MutableLiveData<Service> serviceFailure = new MutableLiveData<>();
}
