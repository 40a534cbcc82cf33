/*
 * A plain feed item holding a title and an optional rank. It reports view type 1 and uses its
 * hashCode as item id.
 */
package app.items;

public class ListItem implements FeedItem {

	public String title;
	public int rank;

	/**
	 * rank stays 0 with this constructor.
	 */
	public ListItem(String name) {
		this.title = name;
	}

	@Override
	public long getItemId() {
		return hashCode();
	}

	public ListItem(int rank, String title) {
		this.rank = rank;
		this.title = title;
	}

	@Override
	public int getViewType() {
		return 1;
	}

	@Override
	public String getTitle() {
		return null;
	}
}
