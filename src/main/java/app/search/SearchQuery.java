package app.search;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A search as the user typed it: the text and the section it is run in ("Articles" for the
 * article search). Two queries are equal when both parts are.
 * The text view also passes its view arguments in one: the filters of an advanced search or the
 * ids of a profile (params, sent to the page script as JSON) and the article to open (payload).
 */
public final class SearchQuery {
    public String text;
    public final String section;
    public Object payload;
    public JSONObject params = new JSONObject();

    public SearchQuery(String text) {
        this(text, null);
    }

    public SearchQuery(String text, String section) {
        this.text = text == null ? "" : text;
        this.section = section;
    }

    /** The arguments of the profile view for one profile. */
    public static SearchQuery forProfile(String profileId) {
        return forProfile(profileId, null);
    }

    /** The arguments of the profile view: the profile and, when given, one of its bookmarks. */
    public static SearchQuery forProfile(String profileId, String bookmarkId) {
        SearchQuery query = new SearchQuery(null);
        try {
            query.params.putOpt("profileId", profileId);
            query.params.putOpt("bookmarkId", bookmarkId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return query;
    }

    /** Takes the filters the page script sent; its "searchText" becomes the query text. */
    public void setParams(JSONObject json) {
        params = json == null ? new JSONObject() : json;
        if (params.has("searchText")) {
            text = params.optString("searchText");
        }
    }

    /** The filters with the query text (if any) under "searchText", as the page script reads them. */
    public String toJson() {
        try {
            JSONObject json = new JSONObject(params.toString());
            return (text.isEmpty() ? json : json.put("searchText", text)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchQuery)) {
            return false;
        }
        SearchQuery other = (SearchQuery) obj;
        return text.equals(other.text) && (section == null ? other.section == null : section.equals(other.section));
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + (section == null ? 0 : section.hashCode());
    }

    @Override
    public String toString() {
        return "SearchQuery(text=" + text + ", section=" + section + ')';
    }
}
