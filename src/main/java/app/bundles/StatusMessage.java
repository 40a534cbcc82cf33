/*
 * Status reply whose isOk is true when the text contains "ok:" in any letter case.
 */
package app.bundles;

public abstract class StatusMessage {
    public String statusCode;
    public String text;
    public String extra;

    public abstract String getText();

    public boolean isOk() {
        return getText().toLowerCase().contains("ok:");
    }
}
