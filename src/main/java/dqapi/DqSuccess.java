package dqapi;

import xml.Config;

/** The request's response element. */
public final class DqSuccess extends DqResult {
    public final Config xml;

    public DqSuccess(Config xml) {
        this.xml = xml;
    }
}
