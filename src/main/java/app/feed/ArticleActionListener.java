package app.feed;

import android.view.View;

import app.items.HeaderItem;

import java.util.Date;

/**
 * Callbacks for a section header's See all and options controls, on top of the general block events.
 */
public interface ArticleActionListener extends FlowBlockListener {

  void onSectionSeeAllClick(
      HeaderItem.HeaderType model,
      View anchor,
      String issueName,
      String issueToken,
      Date issueDate);

  void onSectionMenuClick(HeaderItem.HeaderType model, View anchor);
}
