package onboarding2;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * Only text changes are used. Cancel, submit and clear do nothing here.
 */
public final class SearchTextListener implements SearchView.Listener {
    public final OnboardingFragment fragment;

    public SearchTextListener(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onTextChanged(String str) {
        // Every keystroke is pushed into the view model's query stream.
        this.fragment.viewModel.listState.queries.u(str);
    }
}
