package app.billing3;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
 * The notifications screen: its button opens the system's notification settings of this app,
 * where the reader turns the app's notifications on or off.
 */
public class NotificationsViewController extends BaseController {

    public NotificationsViewController(@Nullable Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                @Nullable Bundle savedViewState) {
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(container.getContext());
        title.setText(R.string.notifications_title);
        layout.addView(title);
        Button settings = new Button(container.getContext());
        settings.setText(R.string.notifications_settings_button);
        settings.setOnClickListener(v -> openSettings());
        layout.addView(settings);
        return layout;
    }

    @Override
    public String getTitle() {
        return getString(R.string.notifications_title);
    }

    /** The app's notification settings (its details page before Android 8). */
    void openSettings() {
        if (getActivity() == null) {
            return;
        }
        String packageName = getActivity().getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", packageName, null));
        }
        startActivity(intent);
    }
}
