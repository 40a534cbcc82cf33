package app.login;

import android.content.Context;

import com.bdfm.bdmag.android.R;

/**
 * The texts screens put into web addresses and labels, by key, in the app's language.
 */
public class StringProvider {
    public enum Key {
        BUY(R.string.buy);

        public final int resId;

        Key(int resId) {
            this.resId = resId;
        }
    }

    public final Context context;

    public StringProvider(Context context) {
        this.context = context;
    }

    public String getString(Key key) {
        return context.getString(key.resId);
    }
}
