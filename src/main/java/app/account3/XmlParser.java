package app.account3;

import xml.Config;

/**
 * Turns one parsed XML node into a value of type T.
 */
public interface XmlParser<T> {
    T parse(Config xmlNode);
}
