/*
 * A no-argument callback that resets the onboarding fragment's search field: it drops focus, then
 * empties the text.
 */
package onboarding2;

import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SearchClearAction extends Lambda implements Function0 {
    public final OnboardingFragment host;

    public SearchClearAction(OnboardingFragment fragment) {
        super(0);
        this.host = fragment;
    }

    @Override
    public Object invoke() {
        SearchView searchView = this.host.searchView;
        if (searchView != null) {
            searchView.defocusSearch(true);
        }
        // The field is read again before clearing, so each step checks for null on its own and
        // does nothing when no search view exists.
        SearchView searchView2 = this.host.searchView;
        if (searchView2 != null) {
            searchView2.setText("");
        }
        return Unit.INSTANCE;
    }
}
