package app.common;

public interface ServiceIssueInfo extends IssueMetadata {
   boolean getEnableSmart();

   String getExpungeVersion();

   String getPreviewUrl();

   int getIssueVersion();

   String getServiceName();

   String getSchedule();

   boolean hasSupplements();

   boolean isRadioSupported();
}
