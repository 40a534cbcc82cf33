package app.fields;

import android.text.TextUtils;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values a card update sends: (tag name, value) pairs keyed by the form field's view id. */
public final class UpdateData {
    public final Map<Integer, Pair<String, String>> fields = new LinkedHashMap<>();

    /** Whether the field with that id has a non-empty value. */
    public boolean hasValue(int id) {
        Pair<String, String> pair = fields.get(id);
        return pair != null && !TextUtils.isEmpty(pair.second);
    }
}
