package app.viewmodel2;

import androidx.lifecycle.y_2;

import java.util.List;

public final class StringListViewModel extends y_2 {
    public List<String> items;

    @Override
    public void d() {
        // Any call to this override fails with a NullPointerException; nothing is cleaned up here.
        throw new NullPointerException();
    }
}
