/*
 * Library-card sign-in provider: all behaviour comes from BaseAuthProvider, and this class
 * supplies only the id, labels, icons and colours.
 */
package app.auth;

import android.content.Context;

import com.bdfm.bdmag.android.R;

public class LibraryAuthProvider extends BaseAuthProvider
{
    public LibraryAuthProvider(Context context)
    {
        // Registers under the id "library" with the title and onboarding label read from
        // resources, passing the same true flag that the Twitter provider passes.
        super("library", context.getString(R.string.auth_library), context.getString(R.string.onboarding_authorization_library), true);
    }

    @Override
    public int getOrder() {
        return R.drawable.ic_library;
    }

    @Override
    public int getButtonLayout() {
        return R.drawable.ic_library_id_icon;
    }

    @Override
    public String getSubtitle(Context context) {
        return context.getString(R.string.onboarding_authorization_library_content_description);
    }

    @Override
    public int getIconRes() {
        return R.color.library_login_bg;
    }

    @Override
    public int getLabelRes() {
        return R.color.library_login_bg;
    }

    @Override
    public int getColor() {
        return R.color.white;
    }

    @Override
    public int getSortOrder() {
        return R.color.library_color;
    }
}
