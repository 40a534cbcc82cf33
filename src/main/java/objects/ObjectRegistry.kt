package objects

/**
 * Objects a web view exposes to its page scripts, kept per module by name.
 */
class ObjectRegistry {

    /** One exposed object: the name the page sees and the native value behind it. */
    class Entry(val name: String, val value: Any?)
}
