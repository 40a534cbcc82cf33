package onboarding2;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * Only text changes are used. Back, search action, close and focus loss do nothing here.
 */
public final class SearchTextListener implements SearchView.SearchListener {
    public final OnboardingFragment fragment;

    public SearchTextListener(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onBackClicked() {
    }

    @Override
    public void onSearchAction() {
    }

    @Override
    public void onCloseClicked() {
    }

    @Override
    public void onFocusLost() {
    }

    @Override
    public void onTextChanged(String str) {
        // Every keystroke is pushed into the view model's query stream.
        this.fragment.viewModel.listState.queries.onNext(str);
    }
}
