package api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Later attributes with the same local name overwrite earlier entries in the shared map, which is
 * never cleared here.
 */
public class AttributeCollector implements StartElementListener {
    public final HashMap<String, String> attributes;

    public AttributeCollector(HashMap<String, String> hashMap) {
        this.attributes = hashMap;
    }

    @Override
    public void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            this.attributes.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
