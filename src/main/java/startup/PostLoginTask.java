package startup;

import app.startup.SplashViewModel;

/**
 * After signing in from the splash, routes the splash again for the signed-in account.
 */
public final class PostLoginTask implements Runnable {
    public final SplashViewModel viewModel;

    public PostLoginTask(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.loadPrimaryService();
    }
}
