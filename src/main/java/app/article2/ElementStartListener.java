/*
 * One SAX start-element listener serving four parsers; each constructor sets kind to match the
 * type of its target. On each start it either gives a text-block builder a new block, adds a
 * bundle entry, adds an account device read from attributes, or stores a response attribute in a
 * map. kind is fixed when the listener is made, and start casts target to the type that kind
 * stands for.
 */
package app.article2;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public final class ElementStartListener implements StartElementListener {
    public final int kind;
    public final Object target;

    @Override
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0: {
                TextBlock.TextBlockBuilder builder = (TextBlock.TextBlockBuilder) target;
                // Every start replaces the builder's block, so the builder holds only the element
                // being parsed.
                builder.block = new TextBlock();
                return;
            }
            // Excluded bundle entries are dropped, and nothing is added while the referenced
            // bundle or its list is still null.
            case 1: {
                Ref.ObjectRef bundleRef = (Ref.ObjectRef) target;
                NewspaperBundleInfo newspaperBundleInfo = new NewspaperBundleInfo(attributes);
                if (!newspaperBundleInfo.isExclude()) {
                    Bundle bundle = (Bundle) bundleRef.element;
                    if (bundle != null) {
                        List<NewspaperBundleInfo> array = bundle.bundleInfos;
                        if (array != null) {
                            array.add(newspaperBundleInfo);
                        }
                    }
                }
                return;
            }
            case 2: {
                HttpRequestHelper helper = (HttpRequestHelper) target;
                String activationNumber = attributes.getValue("activation-number");
                String clientNumber = attributes.getValue("client-number");
                String clientName = attributes.getValue("client-name");
                // A missing timestamp attribute throws; values are parsed over the full long range.
                long lastActiveAt = Long.parseLong(attributes.getValue("last-active-at"));
                long createdAt = Long.parseLong(attributes.getValue("created-at"));
                AccountDevice device = new AccountDevice(activationNumber, clientNumber, clientName, lastActiveAt, createdAt);
                // Each device element adds one more entry to the helper's list, without any check
                // for duplicates.
                helper.activations.add(device);
                return;
            }
            default: {
                ((HashMap) target).put("external-service-response", attributes.getValue("response"));
                return;
            }
        }
    }

    public ElementStartListener(Ref.ObjectRef bundleRef) {
        this.kind = 1;
        this.target = bundleRef;
    }

    public ElementStartListener(HttpRequestHelper helper) {
        this.kind = 2;
        this.target = helper;
    }

    public ElementStartListener(HashMap responses) {
        this.kind = 3;
        this.target = responses;
    }

    public ElementStartListener(TextBlock.TextBlockBuilder builder) {
        this.kind = 0;
        this.target = builder;
    }
}
