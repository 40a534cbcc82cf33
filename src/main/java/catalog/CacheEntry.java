/*
 * Plain mutable record of a cached item's size, date, name, page count and rank.
 */
package catalog;

import java.util.Date;

public class CacheEntry {
	public long size;
	public Date date;
	public String name;
	public int pageCount;
	public int rank;
}
