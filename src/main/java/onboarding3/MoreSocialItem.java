/*
 * Supplies an email entry to the ExternalAuthProvider list. It has the id "email", uses the
 * onboarding_authorization_email string as both provider name and title, and uses a
 * content-description string as subtitle. The remaining getters return fixed resource ids: a mail
 * drawable, the email colour or white. The sign-in, link and result callbacks run Kotlin non-null
 * checks on their parameters.
 */
package onboarding3;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import auth.external.ExternalAuthProvider;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class MoreSocialItem implements ExternalAuthProvider {

    /**
     * Context for getProviderName and getTitle; getSubtitle reads its string from the context
     * passed to it instead.
     */
    public final Context context;

    public MoreSocialItem(Context context) {
        // Throws when context is null, matching the non-null Kotlin parameter; each later
        // checkNotNullParameter in this class works the same way for its named argument.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getProviderName() {
        String string = this.context.getString(R.string.onboarding_authorization_email);
        // getString is declared non-null here; the check throws only if a null comes back.
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.onboarding_authorization_email)");
        return string;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getTitle() {
        String string = this.context.getString(R.string.onboarding_authorization_email);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.onboarding_authorization_email)");
        return string;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getSubtitle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.onboarding_authorization_email_content_description);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.onboarding_authorization_email_content_description)");
        return string;
    }

    @Override // auth.external.ExternalAuthProvider
    public int getOrder() {
        return R.drawable.ic_mail_icon;
    }

    @Override // auth.external.ExternalAuthProvider
    public void signIn(Activity activity, Service service, ResultCallback resultCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(service, "service");
    }

    @Override // auth.external.ExternalAuthProvider
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    }

    @Override // auth.external.ExternalAuthProvider
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override // auth.external.ExternalAuthProvider
    public void linkAccount(Activity activity, Service service, boolean flag, String command, ResultCallback resultCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(command, "command");
    }

    @Override // auth.external.ExternalAuthProvider
    public int getIconRes() {
        return R.color.email_color;
    }

    @Override // auth.external.ExternalAuthProvider
    public int getLabelRes() {
        return R.color.email_color;
    }

    @Override // auth.external.ExternalAuthProvider
    public String getId() {
        // Fixed id for this provider, the same on every call, unlike the localised name and title.
        return "email";
    }

    @Override // auth.external.ExternalAuthProvider
    public int getButtonLayout() {
        return R.drawable.ic_mail_icon;
    }

    @Override // auth.external.ExternalAuthProvider
    public int getColor() {
        return R.color.white;
    }

    @Override // auth.external.ExternalAuthProvider
    public void setPrimary(boolean primary) {
    }

    @Override // auth.external.ExternalAuthProvider
    public int getSortOrder() {
        return R.color.email_color;
    }
}
