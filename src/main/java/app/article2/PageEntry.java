/*
 * Pairs a page index with an optional layout rectangle.
 */
package app.article2;

public class PageEntry {

	public final int pageIndex;
	public PageRect layoutRect;
	
	public PageEntry(Article section, int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
