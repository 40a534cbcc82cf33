package xa;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.ui.UserProgressView;
import userinfo.UserInfoPresenter;

/**
 * The user info loader of a form opened with the user info already at hand (the edit screen
 * gets it from the account screen): the first load shows that copy instead of asking the server.
 */
public class BaseUserInfoPresenter extends UserInfoPresenter {

    public BaseUserInfoPresenter(Service service, UserProgressView view, UserInfo userInfo) {
        super(service, view);
        this.userInfo = userInfo;
    }

    @Override
    public void loadUserInfo(boolean refresh) {
        if (!refresh && userInfo != null) {
            view.showUserInfo(userInfo);
        } else {
            super.loadUserInfo(refresh);
        }
    }
}
