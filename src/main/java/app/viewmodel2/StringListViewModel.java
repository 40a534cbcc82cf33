package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import java.util.List;

public final class StringListViewModel extends ViewModel {
    public List<String> items;

    @Override
    public void onCleared() {
        // Any call to this override fails with a NullPointerException; nothing is cleaned up here.
        throw new NullPointerException();
    }
}
