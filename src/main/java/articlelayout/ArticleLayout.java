package articlelayout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;

import androidx.core.util.LogWriter;

import app.actionlist.ActionQueue;
import app.actionlist.CompactActionSet;
import app.actionlist.ExtraActionSet;
import app.actionlist.FullActionSet;
import app.actionlist.SecondaryActionSet;

import actions.ActionItem;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.dispatch.Logger;

import flow.FlowEntry;
import flow.GroupFlowEntry;

import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.items.HomeFeedSectionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import app.resources.ScreenUtils;

/**
 * Contains layout data for articles List.
 */
public class ArticleLayout {

	// The fields are shared by both constructors: the logging one stores tag, prefix, logger and
	// minimum loggable level, the layout one stores context, layouts, counters and orientation.
	public final Object logTag;
	public final int logLevel;

	// Orientation to ActionQueue list mapping, or the log prefix
	public final Object layoutsByKind;
	public final Object articleCounters;

	/**
	 * pageCount is stored in logLevel, which layoutPages and fillLayout use as the current
	 * orientation key. The caller's refPoint is changed in place.
	 */
	public ArticleLayout(Context context, Point refPoint, int pageCount) {
		logTag = context;
		logLevel = pageCount;

		layoutsByKind = MapsKt.hashMapOf(
			new Pair<Integer, List<ActionQueue>>(Configuration.ORIENTATION_PORTRAIT, new ArrayList<ActionQueue>()),
			new Pair<Integer, List<ActionQueue>>(Configuration.ORIENTATION_LANDSCAPE, new ArrayList<ActionQueue>()));

		articleCounters = MapsKt.mutableMapOf(new Pair<Integer, Integer>(Configuration.ORIENTATION_PORTRAIT, 0),
			new Pair<Integer, Integer>(Configuration.ORIENTATION_LANDSCAPE, 0));

		List<ActionQueue> orientationLandscape = ((Map<Integer, List<ActionQueue>>) layoutsByKind)
			.get(Configuration.ORIENTATION_LANDSCAPE);
		List<ActionQueue> orientationPortrait = ((Map<Integer, List<ActionQueue>>) layoutsByKind)
			.get(Configuration.ORIENTATION_PORTRAIT);
		// A square size counts as portrait. At a width of exactly dpToPx(800), both ExtraActionSet
		// and SecondaryActionSet are added, because both bounds are inclusive.
		Point size = refPoint;
		// first row layout
		if (size.x > size.y) {
			if (size.x >= ScreenUtils.dpToPx(1080)) {
				orientationLandscape.add(new CompactActionSet(context, refPoint));
			}
			if (size.x >= ScreenUtils.dpToPx(800)) {
				orientationLandscape.add(new ExtraActionSet(context, refPoint));
			}

			int minWidth = ScreenUtils.dpToPx(0);
			int maxWidth = ScreenUtils.dpToPx(800);
			if (minWidth <= size.x && size.x <= maxWidth) {
				orientationLandscape.add(new SecondaryActionSet(context, refPoint));
			}

		}
		else {
			if (size.x >= ScreenUtils.dpToPx(1080)) {
				orientationPortrait.add(new FullActionSet(context, refPoint));
			}
			if (size.x >= ScreenUtils.dpToPx(800)) {
				orientationPortrait.add(new ExtraActionSet(context, refPoint));
			}

			int minWidth = ScreenUtils.dpToPx(0);
			int maxWidth = ScreenUtils.dpToPx(800);
			if (minWidth <= size.x && size.x <= maxWidth) {
				orientationPortrait.add(new SecondaryActionSet(context, refPoint));
			}
		}

		// Only the first pass can make construction fail; the transposed pass may add nothing.
		if (!orientationLandscape.isEmpty() || !orientationPortrait.isEmpty()) {

			// Swaps x and y in the caller's Point; the action sets built in the first pass were
			// given this same object.
			refPoint.set(refPoint.y, refPoint.x);
			size = refPoint;
			// second row layouts (landscape layouts for portrait mode and vice versa)
			if (size.x > size.y) {
				if (size.x >= ScreenUtils.dpToPx(1080)) {
					orientationLandscape.add(new CompactActionSet(context, refPoint));
				}
				if (size.x >= ScreenUtils.dpToPx(800)) {
					orientationLandscape.add(new ExtraActionSet(context, refPoint));
				}

				int minWidth = ScreenUtils.dpToPx(0);
				int maxWidth = ScreenUtils.dpToPx(800);
				if (minWidth <= size.x && size.x <= maxWidth) {
					orientationLandscape.add(new SecondaryActionSet(context, refPoint));
				}
			}
			else {

				if (size.x >= ScreenUtils.dpToPx(1080)) {
					orientationPortrait.add(new FullActionSet(context, refPoint));
				}
				if (size.x >= ScreenUtils.dpToPx(800)) {
					orientationPortrait.add(new ExtraActionSet(context, refPoint));
				}

				int minWidth = ScreenUtils.dpToPx(0);
				int maxWidth = ScreenUtils.dpToPx(800);
				if (minWidth <= size.x && size.x <= maxWidth) {
					orientationPortrait.add(new SecondaryActionSet(context, refPoint));
				}

			}

		} else
			throw new RuntimeException("No valid layout for current screen");
	}

	/**
	 * Builds a prefix such as "[a,b] " from tags, or "" for an empty array. A comma is added only
	 * after something follows '[', so {"", "b"} gives "[b] ".
	 */
	public ArticleLayout(String tag, String[] tags) {
		String prefix = "";
		int count = tags.length;
		if (count != 0) {
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			for (int i = 0; i < count; i++) {
				String item = tags[i];
				if (sb.length() > 1) { // more than '['
					sb.append(",");
				}
				sb.append(item);
			}
			sb.append("] ");
			prefix = sb.toString();
		}
		layoutsByKind = prefix;
		logTag = tag;
		articleCounters = new LogWriter(tag);
		// lowest level that is loggable for the tag, checked from VERBOSE up to ASSERT
		int level;
		// If no level is loggable, level ends at Log.ASSERT + 1, so debug() never logs.
		for (level = Log.VERBOSE; level <= Log.ASSERT && !Log.isLoggable(tag, level); level++) {
		}
		logLevel = level;
	}

	/**
	 * Layouts layout content.
	 * 
	 * @param container flow container
	 * @param aContext articles to lay out
	 * @param aLayouts layout ids of the rows
	 * @return number of laid out items, or the number of all items if no layout fits
	 */
	public int layoutPages(final List<FlowEntry> container, final List<? extends FeedItem> aContext,
		final List<Integer> aLayouts) {
		// Works on a copy, so the caller's list is not changed.
		LinkedList<FeedItem> context = new LinkedList<FeedItem>(aContext);
		int total = context.size();

		List<FlowEntry> layedBatch = new ArrayList<FlowEntry>();
		Iterator<Integer> it = aLayouts.iterator();
		int laid = 0;
		while (it.hasNext()) {
			int sectionLayoutId = it.next();
			List<ArticleItem> rowLayout = new ArrayList<ArticleItem>();

			List<ActionQueue> layoutList = ((Map<Integer, List<ActionQueue>>) layoutsByKind).get(logLevel);
			ActionItem actionLayout = layoutList == null ? null : findLayoutSpec(layoutList, sectionLayoutId);

			// When a row id has no spec or the spec cannot be filled, the rows already built are
			// still added and total is returned. fillLayout gets no items here, so it only
			// advances the counter for logLevel.
			if (actionLayout == null || !actionLayout.canFill(context)) {
				container.addAll(layedBatch);
				fillLayout(container, logLevel, new ArrayList<FeedItem>(), context, null, false);
				return total; // no layout found
			}

			// pour out amount we need
			while (rowLayout.size() < actionLayout.getArticleCount() && !context.isEmpty()) {
				// Every item taken must be an ArticleItem, or the cast throws. A row gets fewer
				// than getArticleCount items when the input runs out.
				ArticleItem item = (ArticleItem) context.pop();
				rowLayout.add(item);
				laid++;
			}

			layedBatch.add(new GroupFlowEntry(new HomeFeedSectionGroupItem(sectionLayoutId, rowLayout)));
			new ArrayList<FeedItem>();

		}
		container.addAll(layedBatch);

		return laid;
	}

	/**
	 * Layouts layout content.
	 * 
	 * @param container flow container
	 * @param kind key
	 * @param temp articles to lay out
	 * @param context receives the articles that were not laid out
	 * @param section section whose model records the ids of the laid out entries
	 * @param packAll if true - also use the secondary layouts for the remaining articles
	 */
	public void fillLayout(final List<FlowEntry> container, int kind, final List<? extends FeedItem> temp,
		final List<FeedItem> context, HomeFeedSectionItem section, boolean packAll) {
		// The counter picks the queue for this kind; with three queues, successive calls use 0, 1,
		// 2, 0.
		int layoutId = ((Map<Integer, Integer>) articleCounters).get(kind);

		List<FeedItem> leftoverTemp = new ArrayList<FeedItem>();

		List<ActionQueue> layouts = ((Map<Integer, List<ActionQueue>>) layoutsByKind).get(kind);
		// Throws if the counter is out of range or the queue is null.
		ActionQueue firstLayoutItem = layouts.get(layoutId);
		Objects.requireNonNull(firstLayoutItem);
		List<FlowEntry> layedBatch = new ArrayList<FlowEntry>();
		LinkedList<FeedItem> pending = new LinkedList<FeedItem>(temp);
		// Primary items are filled until fill returns false or nothing is pending. Secondary items
		// are filled only after that, and only with packAll.
		while (!pending.isEmpty() && firstLayoutItem.fill(firstLayoutItem.primaryItems, pending, layedBatch)) {
		}
		while (packAll && !pending.isEmpty()
			&& firstLayoutItem.fill(firstLayoutItem.secondaryItems, pending, layedBatch)) {
		}
		if (!pending.isEmpty()) {
			leftoverTemp.addAll(pending);
			Logger.log("ArticleLayout", "Some articles left and were not added to result, count: " + pending.size());
		}

		// Other orientations update the counter and the section ids but add nothing to container
		// or context.
		if (kind == logLevel) { // leave leftovers only for current(visible) layout
			container.addAll(layedBatch);
			context.addAll(leftoverTemp);
		}
		if (section != null) {
			HomeFeedSection model = section.model;
			if (model != null) {
				ArrayList<Integer> temp_group = new ArrayList<Integer>();
				for (FlowEntry l : layedBatch) {
					temp_group.add((int) l.getId());
				}
				model.groupedItems.put(kind, temp_group);
			}
		}

		layoutId++;
		((Map<Integer, Integer>) articleCounters).put(kind, layoutId);

		if (((Map<Integer, Integer>) articleCounters).get(kind).equals(layouts.size()))
			((Map<Integer, Integer>) articleCounters).put(kind, 0);

	}

	/**
	 * Skips placeholder items (view types 2 and 9).
	 * 
	 * @param context items
	 * @param startIndex index to start from
	 * @return index of the first item that is not a placeholder
	 */
	public int skipPlaceholders(List<? extends FeedItem> context, int startIndex) {
		int index = startIndex;
		// Returns context.size() when only placeholders remain. Returns startIndex unchanged when
		// it is already past the end.
		while (index < context.size()
			&& (context.get(index).getViewType() == 2
				|| context.get(index).getViewType() == 9)) {
			index++;

		}
		return index;
	}

	public void debug(String message, Object... args) {
		if (logLevel <= Log.DEBUG)
			Log.d((String) logTag, formatMessage(message, args));
	}

	public void error(String message, Object... args) {
		Log.e((String) logTag, formatMessage(message, args));
	}

	public String formatMessage(String message, Object... args) {
		String m = message;
		// Without args, the message skips String.format, so a '%' is printed as is. Locale.US
		// fixes number formatting.
		if (args != null && args.length > 0)
			m = String.format(Locale.US, message, args);
		// Only valid on instances built with the tag constructor, where layoutsByKind holds the
		// prefix String.
		return ((String) layoutsByKind).concat(m);
	}

	/**
	 * Searches only primaryItems, in candidate order, and returns the first element whose id
	 * matches, or null.
	 */
	public ActionItem findLayoutSpec(List<? extends ActionQueue> candidates, int layoutId) {
		ActionItem selectedLayout = null;
		for (Iterator<? extends ActionQueue> it = candidates.iterator(); it.hasNext();) {
			Iterator<ActionItem> nestedIt = it.next().primaryItems.iterator();
			while (nestedIt.hasNext()) {
				ActionItem element = nestedIt.next();
				if (element.getId() == layoutId) {
					selectedLayout = element;
					break;
				}
			}
			if (selectedLayout != null) // from candidate
				break;
		}
		return selectedLayout;

	}

}
