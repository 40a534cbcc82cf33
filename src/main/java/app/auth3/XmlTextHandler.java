/*
 * SAX end-of-text listeners for XML parsing, with one class serving three element handlers chosen
 * by type: one fills a map from element text, one extends a builder's path, and one stores the
 * current attribute's text.
 */
package app.auth3;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import api.ImageUrlProvider;

import app.article2.XmlBuilder;
import app.common.Holder;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class XmlTextHandler implements EndTextElementListener {
    // Selects which of the captured element handlers this instance performs.
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * The HashMap and Map constructors differ only in the static type of the first argument: a
     * HashMap-typed expression picks type 0, a Map-typed one type 2.
     */
    public XmlTextHandler(HashMap hashMap, Holder holder) {
        this.type = 0;
        this.target = hashMap;
        this.argument = holder;
    }

    public XmlTextHandler(Map result, Holder currentAttribute) {
        this.type = 2;
        this.target = result;
        this.argument = currentAttribute;
    }

    public XmlTextHandler(XmlBuilder.Entry.Node.Tag.Attr attrHandler, String nodePath) {
        this.type = 1;
        this.target = attrHandler;
        this.argument = nodePath;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        switch (this.type) {
            case 0:
                HashMap hashMap = (HashMap) this.target;
                Holder holder = (Holder) this.argument;
                // Empty text is ignored. Otherwise the text is the key, and the holder's value is
                // the value, or the text itself when that is empty: "en" with an empty holder maps
                // "en" to "en".
                if (!TextUtils.isEmpty(text)) {
                    hashMap.put(text, TextUtils.isEmpty((CharSequence) holder.value) ? text : (String) holder.value);
                }
                return;
            case 1:
                XmlBuilder.Entry.Node.Tag.Attr attrHandler = (XmlBuilder.Entry.Node.Tag.Attr) this.target;
                String nodePath = (String) this.argument;
                // The builder path becomes nodePath/text, e.g. "a/b" and "c" give "a/b/c".
                attrHandler.outer.outer.outer.builder.path = nodePath + "/" + text;
                return;
            default:
                Map result = (Map) this.target;
                Holder currentAttribute = (Holder) this.argument;
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                Intrinsics.checkNotNullParameter(result, "$result");
                Intrinsics.checkNotNullParameter(currentAttribute, "$currentAttribute");
                // A null attribute name or null text throws instead of being stored.
                Object obj = currentAttribute.value;
                Intrinsics.checkNotNullExpressionValue(obj, "currentAttribute.value");
                Intrinsics.checkNotNullExpressionValue(text, "s");
                result.put(obj, text);
                return;
        }
    }
}
