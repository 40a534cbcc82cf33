package api;

/**
 * Mutable slot written by ElementTextListener while a document is parsed.
 */
public class ElementValue {
    public boolean flag;
    public String text;
}
