package xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One element of a parsed XML document: its tag, attributes, text and child elements. After
 * {@link #parse} the node is the document's root element. Looking up a child that is not there
 * gives an empty node, so lookups can be chained.
 */
public class Config {
    public String tag;
    public String text;
    /** The element's text as callers read it as a field; "" for an empty node, like getValue. */
    public String value = "";
    public final HashMap<String, String> attributes = new HashMap<>();
    public final List<Config> children = new ArrayList<>();
    /** Text of the child elements by tag (the first one wins). */
    public final HashMap<String, String> values = new HashMap<>();

    public Config() {
    }

    public Config(String tag) {
        this.tag = tag;
    }

    /** Reads the document from the stream into this node; the stream is closed. */
    public void parse(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("No XML to parse");
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, null);
            int event = parser.next();
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("Empty XML document");
            }
            clear();
            readElement(parser, this);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            inputStream.close();
        }
    }

    /** Reads the element the parser stands on (START_TAG) into node, up to its END_TAG. */
    private static void readElement(XmlPullParser parser, Config node) throws IOException, XmlPullParserException {
        node.tag = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                Config child = new Config();
                readElement(parser, child);
                node.children.add(child);
                if (!node.values.containsKey(child.tag)) {
                    node.values.put(child.tag, child.text);
                }
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("Unexpected end of XML");
            }
        }
        node.text = text.toString().trim();
        node.value = node.text;
    }

    public void clear() {
        tag = null;
        text = null;
        value = "";
        attributes.clear();
        children.clear();
        values.clear();
    }

    /** The first direct child with the tag, or an empty node. */
    public Config getChild(String name) {
        for (Config child : children) {
            if (name.equals(child.tag)) {
                return child;
            }
        }
        return new Config(name);
    }

    /** As getChild: the first direct child with the tag, or an empty node. */
    public Config child(String name) {
        return getChild(name);
    }

    /** The element's text; "" for an empty node. */
    public String getValue() {
        return text != null ? text : "";
    }

    /** The first element with the tag at any depth below this node, or null. */
    public Config findNodeOrNull(String name) {
        for (Config child : children) {
            if (name.equals(child.tag)) {
                return child;
            }
        }
        for (Config child : children) {
            Config found = child.findNodeOrNull(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** As findNodeOrNull, but an empty node when there is none. */
    public Config findNode(String name) {
        Config found = findNodeOrNull(name);
        return found != null ? found : new Config(name);
    }
}
