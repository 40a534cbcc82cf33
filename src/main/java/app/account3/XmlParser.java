package app.account3;

import xml.Config;

/**
 * Turns one parsed XML node into a value of type T.
 */
public interface XmlParser<T> {
    T parse(Config xmlNode);

    /** The same as parse, under the name the response handler calls. */
    default T map(Config xmlNode) {
        return parse(xmlNode);
    }
}
