package app.account3;

import xml.Config;

/**
 * Turns one parsed XML node into a value of type T.
 */
public interface XmlParser<T> extends mappers.ResponseMapper<T> {
    T parse(Config xmlNode);

    /** A dq answer is mapped by parsing its XML. */
    @Override
    default T map(Config xml) {
        return parse(xml);
    }
}
