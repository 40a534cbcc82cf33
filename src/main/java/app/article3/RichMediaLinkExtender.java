package app.article3;

import java.util.Date;

/**
 * Extends rich media links.
 */
public interface RichMediaLinkExtender {

    /**
     * Extends the rich media links.
     *
     * @param url       the rich media link
     * @param cid       the CID
     * @param issueDate the issue date
     */
    String extendRichMediaLink(String url, String cid, Date issueDate);

}
