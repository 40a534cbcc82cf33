package xa;

import com.evsanor.pressreader.android.core.Service;

import app.ui.UserProgressView;

/**
 * The user info loader of the form that asks a newly signed-in user for the details: there is no
 * copy at hand, so the user info is loaded from the server.
 */
public class RequestUserInfoPresenter extends BaseUserInfoPresenter {

    public RequestUserInfoPresenter(Service service, UserProgressView view) {
        super(service, view, null);
    }
}
