package avatars;

import app.account.AccountScreen;

/** The profile screen and the URL of the avatar it is to show (loaded round, once uploaded). */
public class AvatarViewHolder {
    public final AccountScreen profileView;
    public String avatarUrl;

    public AvatarViewHolder(AccountScreen profileView, String avatarUrl) {
        this.profileView = profileView;
        this.avatarUrl = avatarUrl;
    }
}
