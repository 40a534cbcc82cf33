/*
 * Bundles several Rx callbacks for AccountDetailsController into one Consumer, and the index fixed
 * at construction picks which one runs. Indexes 0 to 2 store loaded data on the owner and then
 * refresh the account view. Indexes 3, 5 and 6 show the throwable's message in a short toast.
 * Index 4 loads a service from a JSON reply. Index 7 and every other index show the
 * last_account_for_signin string.
 */
package account;

import android.util.SparseArray;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.common.LocalizationInfo;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

public final class CallbackDispatcher implements Consumer {
  public final int index;
  public final AccountDetailsController owner;

  public CallbackDispatcher(AccountDetailsController owner, int index) {
    this.index = index;
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    // The runtime type of value must match the index, such as a Pair for 0 and 2 or a Throwable
    // for 3, or the cast throws ClassCastException.
    switch (index) {
    case 0: {
      Pair pair = (Pair) value;
      this.owner.subscription = ((LocalizationInfo) pair.getFirst());
      this.owner.sparseEntries = ((SparseArray) pair.getSecond());
      this.owner.refreshAccount();
      return;
    }
    case 1:
      this.owner.products = ((List) value);
      this.owner.refreshAccount();
      return;
    case 2: {
      Pair pair = (Pair) value;
      // Only the values of the first map are kept as the account list, while the second map is
      // stored whole for lookups by id.
      this.owner.socialAccounts = ((Map) pair.getFirst()).values();
      this.owner.socialAccountsById = ((Map) pair.getSecond());
      this.owner.refreshAccount();
      return;
    }
    case 3:
      Toast.makeText(this.owner.getActivity(), ((Throwable) value).getMessage(), Toast.LENGTH_SHORT).show();
      return;
    case 4:
      // Expects a params object holding a url string; if params or url is missing, the lookup
      // throws.
      this.owner.loadService(((JsonObject) value).getAsJsonObject("params").get("url").getAsString());
      return;
    case 5:
      Toast.makeText(this.owner.getActivity(), ((Throwable) value).getMessage(), Toast.LENGTH_SHORT).show();
      return;
    case 6:
      Toast.makeText(this.owner.getActivity(), ((Throwable) value).getMessage(), Toast.LENGTH_SHORT).show();
      return;
    case 7:
      ((Throwable) value).printStackTrace();
      Toast.makeText(this.owner.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
      return;
    default:
      Toast.makeText(this.owner.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
      return;
    }
  }
}
