/*
 * Mutable holder for a tag list, a count, a timestamp and a title.
 */
package catalog;

import java.util.ArrayList;
import java.util.List;

public class FilterState {
	/**
	 * Starts as an empty list, so a new instance never has null tags.
	 */
	public List<String> tags = new ArrayList<>();
	public int count;
	public long timestamp;
	public String title;
}
