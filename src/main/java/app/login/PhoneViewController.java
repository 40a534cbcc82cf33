package app.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.controller.BaseController;

import com.bdfm.bdmag.android.R;

/**
 * The sign-in screen of builds that sign in through Gigya's screen sets. This build carries no
 * Gigya SDK, so the screen says that this sign-in is not available and its button closes it
 * (no result is returned, so nothing counts as signed in).
 */
public class PhoneViewController extends BaseController {

    public PhoneViewController(@Nullable Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                @Nullable Bundle savedViewState) {
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(container.getContext());
        message.setText(R.string.sign_in_unavailable);
        layout.addView(message);
        Button close = new Button(container.getContext());
        close.setText(R.string.close);
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        return layout;
    }
}
