package app.fields;

import android.util.Pair;

import java.util.ArrayList;

/** The (tag name, value) pairs of a card update in the order they are sent; data is the update they come from. */
public final class FieldList extends ArrayList<Pair<String, String>> {
    public final UpdateData data;

    public FieldList(UpdateData data) {
        this.data = data;
    }
}
