/*
 * Mutable holder for one suggestion's text; the history job in SearchCallable creates one per row.
 */
package search;

public class SuggestionItem {
    public String text;

    public SuggestionItem(){}

    public SuggestionItem(String text) {
        this.text = text;
    }
}
