package app.common;

import java.util.Date;

public interface IssueMetadata {
   String getCid();

   Date getIssueDate();

   String getTitle();

   boolean isFree();
}
