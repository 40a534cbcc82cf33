/*
 * A text and a date paired together, with no behaviour.
 */
package app.article2;

import java.util.Date;

public class Stamp {
    public String text;
    public Date date;
}
