package app.search;

/**
 * A search as the user typed it: the text and the section it is run in ("Articles" for the
 * article search). Two queries are equal when both parts are.
 */
public final class SearchQuery {
    public final String text;
    public final String section;

    public SearchQuery(String text) {
        this(text, null);
    }

    public SearchQuery(String text, String section) {
        this.text = text == null ? "" : text;
        this.section = section;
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
