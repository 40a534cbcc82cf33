package mappers;

import xml.Config;

/**
 * Turns the XML answer of a dq request into its value.
 */
public interface ResponseMapper<T> {
    T map(Config xml);
}
