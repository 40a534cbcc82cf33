/*
 * Binds a list of account devices into rows that show the device name, a last-active line and a
 * deauthorize button. Lists reach the adapter through ListAdapter, which diffs them with
 * diffCallback. Each bind fills a recycled row holder and attaches a ClickDispatcher built from
 * this adapter and that row's device. The three-string deauthorize callback given to the
 * constructor is kept for the adapter's whole life.
 */
package devicemanagement;

import app.account.AccountDeviceItem;
import app.ui.dispatch2.ClickDispatcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceAdapter extends ListAdapter<AccountDeviceItem, DeviceAdapter.DeviceViewHolder> {
    /**
     * Both checks use full equality, so a device whose fields change counts as a different item:
     * the diff reports a removal plus an insertion rather than an in-place change.
     */
    public static final DiffUtil.ItemCallback<AccountDeviceItem> diffCallback = new DiffUtil.ItemCallback<AccountDeviceItem>() {
        @Override
        public boolean areItemsTheSame(AccountDeviceItem oldItem, AccountDeviceItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(AccountDeviceItem oldItem, AccountDeviceItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };
    public final SimpleDateFormat dateFormat;
    public final Function3<String, String, String, Unit> onDeauthorize;

    public DeviceAdapter(Function3<? super String, ? super String, ? super String, Unit> onDeauthorize) {
        super(diffCallback);
        this.onDeauthorize = (Function3<String, String, String, Unit>) onDeauthorize;
        // Created once and reused for every bind; the fixed US locale keeps month, day and
        // four-digit year as digits separated by dots, whatever the device language.
        this.dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_management_view_holder, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(\n                parent.context\n            ).inflate(\n                R.layout.device_management_view_holder, parent, false\n            )");
        return new DeviceViewHolder(view);
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final View deauthorizeButton;
        public final TextView lastActiveView;
        public final TextView nameView;

        /**
         * Looks up the three child views once per holder; if the row layout lacks any of these
         * ids, the null check throws when the holder is created.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.last_active);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.last_active)");
            this.lastActiveView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.deauthorize);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.deauthorize)");
            this.deauthorizeButton = findViewById2;
            View findViewById3 = itemView.findViewById(R.id.name);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.name)");
            this.nameView = (TextView) findViewById3;
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        DeviceViewHolder holder2 = holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        AccountDeviceItem device = getItem(position);
        Intrinsics.checkNotNullExpressionValue(device, "getItem(position)");
        Intrinsics.checkNotNullParameter(device, "device");
        // Both branches set the button's visibility because holders are reused: a row that showed
        // the current device would otherwise keep its button hidden when rebound to another
        // device.
        if (device.isCurrentDevice) {
            holder2.deauthorizeButton.setVisibility(8);
            holder2.lastActiveView.setText(holder2.itemView.getContext().getString(R.string.device_management_this_device));
        } else {
            holder2.deauthorizeButton.setVisibility(0);
            TextView textView = holder2.lastActiveView;
            String string = holder2.itemView.getContext().getString(R.string.device_management_date);
            Intrinsics.checkNotNullExpressionValue(string, "itemView.context.getString(R.string.device_management_date)");
            // The formatted date fills the first placeholder of the device_management_date string.
            String format = String.format(string, Arrays.copyOf(new Object[]{this.dateFormat.format(device.lastActiveAt)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            textView.setText(format);
        }
        holder2.nameView.setText(device.clientName);
        // The listener is replaced on every bind, so a recycled row never acts on the device it
        // showed before.
        holder2.deauthorizeButton.setOnClickListener(new ClickDispatcher(this, device));
    }
}
