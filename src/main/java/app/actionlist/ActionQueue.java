package app.actionlist;

import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;

import flow.FlowEntry;

import flowrules.FlowRule;
import actions.ActionItem;
import flow.GroupFlowEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Groups feed items using ordered rules. Primary and secondary lists are kept separately, and
 * callers choose which list to run.
 */
public class ActionQueue {
    public final LinkedList<ActionItem> primaryItems;
    public final LinkedList<ActionItem> secondaryItems;

    public ActionQueue() {
        primaryItems = new LinkedList<>();
        secondaryItems = new LinkedList<>();
    }

    public final void addPrimary(FlowRule ...rules) {
        for (FlowRule r : rules)
            primaryItems.add(r);
    }

    public final void addSecondary(FlowRule ...rules) {
        for (FlowRule r : rules)
            secondaryItems.add(r);
    }

    /**
     * Applies the first rule that matches, emits one group entry, rotates that rule to the end,
     * and returns true. Returns false when no rule matches.
     */
    public final boolean fill(LinkedList<ActionItem> list, LinkedList<FeedItem> news, List<FlowEntry> results) {
        for (ActionItem rule : list) {
            if (rule.matches(news)) {
                int code = rule.getCode();
                int count = rule.getMinCount();
                ArrayList<ArticleItem> articles = new ArrayList<>();
                // Takes up to getMinCount items and stops early if news runs out, so a group can
                // be smaller than the count.
                while ((articles.size() < count) && !news.isEmpty()) {
                    final ArticleItem article = (ArticleItem) news.pop();
                    // Null items are consumed but not added to the group.
                    if (article == null) {
                        continue;
                    }
                    articles.add(article);
                }
                final HomeFeedSectionGroupItem actionsGroup = new HomeFeedSectionGroupItem(code, articles);
                final FlowEntry entry = new GroupFlowEntry(actionsGroup);
                results.add(entry);
                // move the used rule to the end so the others get their turn
                list.remove(rule);
                list.add(rule);
                return true;
            }
        }
        return false;
    }
}
