package app.article2;

/**
 * Builds the slash-separated path of the XML element being read: each nesting level (entry, node,
 * tag, attribute) reaches the builder through its enclosing level, and a listener on an attribute's
 * text sets the builder's path to that attribute's element path.
 */
public final class XmlBuilder {
    /** The path of the element read last, such as "a/b/c". */
    public String path;

    /** A top-level entry of the document being read. */
    public static final class Entry {
        public final XmlBuilder builder;

        public Entry(XmlBuilder builder) {
            this.builder = builder;
        }

        /** A node inside an entry. */
        public static final class Node {
            public final Entry outer;

            public Node(Entry outer) {
                this.outer = outer;
            }

            /** A tag inside a node. */
            public static final class Tag {
                public final Node outer;

                public Tag(Node outer) {
                    this.outer = outer;
                }

                /** An attribute element of a tag. */
                public static final class Attr {
                    public final Tag outer;

                    public Attr(Tag outer) {
                        this.outer = outer;
                    }
                }
            }
        }
    }
}
