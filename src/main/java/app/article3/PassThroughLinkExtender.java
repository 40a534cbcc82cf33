package app.article3;

import java.util.Date;

/**
 * Rich media link extender that does nothing.
 */
public final class PassThroughLinkExtender implements RichMediaLinkExtender {

    /**
     * Returns the url unchanged and ignores cid and issueDate.
     */
    @Override
    public String extendRichMediaLink(String url, String cid, Date issueDate) {
        return url;
    }

}
