/*
 * Shows the accounts as a ListView. reloadItems rebuilds mItems from the history manager's
 * services with the current service first, may append a sign-in or add-account link row, then
 * picks the selected row and passes that choice to the parent controller, which must implement
 * AccountsHost. AccountsAdapter renders mItems, giving service rows a subtitle and avatar and the
 * link row a plus icon, and it sets an AccountRowClickListener on each row. Selection is kept in
 * each item's selected flag and is skipped in single-panel mode, a flag that survives saved state.
 */
package account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.HomeView;
import app.common.NetworkUtils;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.ui.dispatch2.ClickDispatcher;
import app.ui.events.ClickRouter;
import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import services.ServiceHolder;

public class PreviewFragment extends BaseController {
    /**
     * When true, selectItem does nothing and reloadItems reports no selection to the parent; the
     * flag is saved and restored under the key "mIsSinglePanel".
     */
    public boolean mIsSinglePanel;
    /**
     * Rows in display order, cleared and refilled in place by reloadItems, so the adapter and the
     * click listeners all read this same list.
     */
    public ArrayList<AccountItem> mItems = new ArrayList<AccountItem>(3);
    /**
     * Set in onCreateView; setPreviewVisible checks it for null, while reloadItems and selectItem
     * assume it is already set.
     */
    public ListView mListView;

    /**
     * reloadItems casts getParentController() to this type without a check, so the parent must
     * implement it.
     */
    public static interface AccountsHost {
        void showSignIn();

        void refreshAccounts();

        Service getSelectedService();

        void setSelectedService(Service service);
    }

    /** The parent told which account row was tapped. */
    public interface Listener {
        void onServiceSelected(Service service);

        Service getSelectedService();

        void selectService(Service service);

        void confirmSignOut();

        void confirmDeleteAccount();
    }

    /**
     * A row whose service is null is the link row; count holds subtitle text such as a nickname,
     * not a number, and selected is written only by selectItem.
     */
    public class AccountItem {
        public boolean enabled;
        public String title;
        public boolean selected;
        public String count;
        public Service service;
        public View.OnClickListener clickListener;

        public AccountItem(Service service, String title, String count, boolean enabled, View.OnClickListener clickListener) {
            this.service = service;
            this.title = title;
            this.count = count;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }
    }

    class AccountsAdapter extends BaseAdapter {
        /**
         * These three types match getViewTypeCount: LINK_VIEW for a null service, TITLE_VIEW for a
         * service row, ADD_ACCOUNT_VIEW for the position just past mItems.
         */
        private final static int TITLE_VIEW = 0;
        private final static int LINK_VIEW = 1;
        private final static int ADD_ACCOUNT_VIEW = 2;

        final PreviewFragment fragment = PreviewFragment.this;

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mItems.size()) {
                return ADD_ACCOUNT_VIEW;
            }

            // For example, with two services and a link row, positions 0 and 1 give TITLE_VIEW and
            // position 2 gives LINK_VIEW.
            return mItems.get(position).service == null ? LINK_VIEW : TITLE_VIEW;
        }

        @Override
        public int getCount() {
            int size = mItems.size();
            AppComponent4.getInstance().getHistoryManager();
            // the add-account row is not counted
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so a row's id changes whenever a reload reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == mItems.size()) {
                HomeView.TabType accounts = HomeView.TabType.Accounts;
                throw null;
            }
            // The row is inflated only when no recycled view is passed in; the same layout serves
            // both service rows and the link row.
            if (convertView == null) {
                convertView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_list_item, parent, false);
            }

            AccountItem account = mItems.get(position);
            // Enabled and selected are set on the row view itself, so its drawable state follows
            // the item.
            convertView.setEnabled(account.enabled);
            convertView.setSelected(account.selected);

            ((TextView) convertView.findViewById(com.comscore.R.id.title)).setText(account.title);
            // The title is the default content description; service rows replace it below with a
            // prefix plus the service's string form.
            convertView.setContentDescription(account.title);


            if (account.service != null) {
                convertView.setContentDescription("ServiceContentDescription_" + account.service);

                TextView countView = (TextView) convertView.findViewById(R.id.count);
                // A null or empty count hides the subtitle view instead of leaving it blank.
                if (TextUtils.isEmpty(account.count)) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(account.count);
                }
            } else {
                // The link row shows a plus icon in place of the avatar and never shows a count.
                convertView.findViewById(R.id.plus).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.avatar).setVisibility(View.GONE);
                convertView.findViewById(R.id.count).setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new AccountRowClickListener(this, account, position));

            ImageView imageView = (ImageView) convertView.findViewById(R.id.avatar);
            // A remote image is loaded only for a registered service with a non-empty language
            // value; every other row gets the placeholder.
            if (account.service != null && account.service.isRegisteredUser() && !TextUtils.isEmpty(account.service.language)) {
                // The value gets width and height parameters of dp(40) pixels, joined by "&" if it
                // already contains "?" and by "?" otherwise; for example "a?x=1" becomes
                // "a?x=1&width=N&height=N" with N = dp(40).
                String size = String.format(new StringBuilder("%1$s").append(account.service.language.contains("?") ? "&" : "?").append("width=%2$d&height=%2$d").toString(), account.service.language, ScreenUtils.dp(40));
                ((RequestBuilder) Glide.with(imageView)
                        .load(size)
                        .placeholder(R.drawable.user_photo))
                        .into(imageView);
            } else imageView.setImageResource(R.drawable.user_photo);

            return convertView;
        }
    }

    /**
     * Appends one service row and records its index in serviceToIndexMap, which reloadItems later
     * uses to find the row to select.
     */
    public final void addAccountItem(Service service, HashMap<Service, Integer> serviceToIndexMap) {
        // A row is enabled when its service is offline or when the reader is not multi-account; in
        // multi-account mode only offline services can be tapped.
        boolean enabled = service.getOffline() || !AppComponent4.getInstance().getReaderManager().isMultiAccount();

        String count;
        // Device accounts show the unregistered label; otherwise a non-empty user-info nickname
        // wins over the service's nickname, and checkNotNull throws NullPointerException if the
        // chosen value is null.
        if (service.isDeviceAccount()) {
            count = AppComponent4.getInstance().appContext.getString(R.string.unregistered);
        } else if (service.userInfo != null) {
            count = !TextUtils.isEmpty(service.userInfo.nickname) ? service.userInfo.nickname : service.nickname;
            Intrinsics.checkNotNull(count);
        } else {
            count = service.nickname;
            Intrinsics.checkNotNull(count);
        }

        // Registered or offline services are titled by their display name; others get the generic
        // reader-account label.
        mItems.add(new AccountItem(service,
                service.isRegisteredUser() || service.getOffline()
                        ? service.getDisplayName()
                        : getActivity().getString(R.string.reader_account), count, enabled, new ClickDispatcher(this, service)));
        // The index is size minus one because the row was just appended.
        serviceToIndexMap.put(service, mItems.size() - 1);
    }

    /**
     * Rebuilds every row, then chooses the service to select: with refresh or no parent selection,
     * the first offline account from the reader manager; otherwise the parent's current selection.
     */
    public void reloadItems(final boolean refresh) {
        List<Service> services = AppComponent4.getInstance().getHistoryManager().getServices();
        mItems.clear();

        HashMap<Service, Integer> mapIndices = new HashMap<>();

        Service currentService = ServiceHolder.get();
        if (currentService != null) {
            // Removing the current service from the list and adding it first puts it at row 0 and
            // keeps it from appearing twice.
            services.remove(currentService);
            addAccountItem(currentService, mapIndices);
        }

        for (Service service : services) {
            addAccountItem(service, mapIndices);
        }

        // The link row appears only when online, when accounts are supported and when not in
        // multi-account mode; canAddAccount picks its label.
        if (NetworkUtils.isConnected() && AppComponent4.getInstance().getReaderManager().isAccountSupported()
                && !AppComponent4.getInstance().getReaderManager().isMultiAccount()) {
            mItems.add(new AccountItem(null,
                    getActivity().getString(AppComponent4.getInstance().getHistoryManager().canAddAccount()
                            ? R.string.add_account
                            : R.string.sing_in),
                    null,
                    true,
                    new ClickRouter(this)));
        }

        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();

        // preselect item
        Service selectedService = ((AccountsHost) getParentController()).getSelectedService();

        // If no offline account is found, currentService keeps the ServiceHolder value read above,
        // which may be null.
        if (selectedService == null || refresh) {
            for (Service service : AppComponent4.getInstance().getReaderManager().getAccounts()) {
                if (service.getOffline()) {
                    currentService = service;
                    break;
                }
            }
        } else {
            currentService = selectedService;
        }

        // Only a service that got a row can be selected; in single-panel mode nothing is selected
        // or reported.
        if (!mIsSinglePanel && currentService != null && mapIndices.containsKey(currentService)) {
            // update only if selected item doesn't match expected one
            int index = mapIndices.get(currentService);
            selectItem(mItems, index);
            // With refresh the parent is always told; otherwise it is told only when its selection
            // is a different object from currentService.
            if (refresh || ((AccountsHost) getParentController()).getSelectedService() != currentService)
                ((AccountsHost) getParentController()).setSelectedService(currentService);
        }
    }

    /** The account rows rebuilt once the service list changed (setPreviewVisible). */
    public final void showProgress(boolean refresh) {
        setPreviewVisible(refresh);
    }

    /** Shows the rows again after an account change; with refresh the selection is re-read. */
    public final void setPreviewVisible(boolean refresh) {
        // Before onCreateView has built the list there is nothing to reload, so the call is
        // dropped.
        if (mListView != null) reloadItems(refresh);
    }

    /**
     * Sets the selected flag on the row at index only, or on no row if the index is out of range,
     * then scrolls there and redraws.
     */
    public final void selectItem(List<AccountItem> items, int index) {
        if (mIsSinglePanel) return;

        for (int i = 0; i < items.size(); ++i)
            items.get(i).selected = i == index;
        mListView.setSelection(index);
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();

    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Each attach rebuilds the rows without refresh, so the parent's existing selection is
        // kept.
        reloadItems(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        AppComponent4.getInstance();
        // The adapter must be in place before reloading, because reloadItems calls
        // notifyDataSetChanged on it.
        mListView.setAdapter(new AccountsAdapter());

        // Only the first creation reloads with refresh; rows that already exist stay as they are
        // until onAttach reloads them.
        if (mItems.isEmpty()) reloadItems(true);

        return mListView;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to false when the bundle lacks the key.
        mIsSinglePanel = savedInstanceState.getBoolean("mIsSinglePanel", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsSinglePanel", mIsSinglePanel);
    }
}
