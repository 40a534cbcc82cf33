/*
 * Turns the attributes of each SAX start element into entries of a caller-owned list, with kind
 * fixing the entry type: 0 adds an AccountDevice, 1 an ad configuration, 2 bundle id strings, and
 * any other kind a BundleProduct. Every matched element adds to the same list, so repeated
 * elements add entries in document order. Most numeric attributes go through Integer or Long
 * parsing with no fallback, so a missing or non-numeric one throws out of start before anything is
 * added for that element.
 */
package app.auth3;

import android.sax.StartElementListener;

import app.ads.AdConfig;
import app.ads.Placement;
import app.ads.Position;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.xml.sax.Attributes;

import app.util.Values;

public final class ConfigStartListener implements StartElementListener {

    public final int kind;
    public final List items;

    public ConfigStartListener(List items, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.items = items;
                break;
            case 2:
                this.items = items;
                break;
            default:
                this.items = items;
                break;
        }
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0:
                // Both timestamps go through Long.parseLong, which throws NumberFormatException on
                // null or non-digits, so an element without last-active-at or created-at aborts
                // the parse.
                items.add(new AccountDevice(attributes.getValue("activation-number"),
                        attributes.getValue("client-number"),
                        attributes.getValue("client-name"),
                        Long.parseLong(attributes.getValue("last-active-at")),
                        Long.parseLong(attributes.getValue("created-at"))));
                break;
            case 1: {
                List list = items;
                Placement placement = Placement.Companion.fromPlacement(attributes.getValue("placement"));
                Position position = Position.Companion.fromPosition(attributes.getValue("position"));
                AdConfig adConfig;
                // Only the ARTICLE placement has special types: INLINE there needs inlinePosition,
                // and INTERSTITIAL needs the three frequency values and sizes; every other
                // placement and position pair becomes a plain BannerConfig.
                if (position == Position.INLINE && placement == Placement.ARTICLE) {
                    String unitId = attributes.getValue("unitId");
                    int inlinePosition = Integer.valueOf(attributes.getValue("inlinePosition"));
                    adConfig = new AdConfig.InlineBannerConfig(unitId, placement, position, inlinePosition);
                } else if (position == Position.INTERSTITIAL && placement == Placement.ARTICLE) {
                    String unitId = attributes.getValue("unitId");
                    int interstitialFirst = Integer.valueOf(attributes.getValue("interstitialFirst"));
                    int interstitialBetween = Integer.valueOf(attributes.getValue("interstitialBetween"));
                    int interstitialPerSession = Integer.valueOf(attributes.getValue("interstitialPerSession"));
                    // Comma-separated list of "WIDTHxHEIGHT" sizes
                    List sizeTokens = StringsKt.split(attributes.getValue("interstitialSizes"), new char[]{','}, false, 0);
                    ArrayList sizes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sizeTokens, 10));
                    for (String size : (Iterable<String>) sizeTokens) {
                        // Each token splits on 'x', so "320x480" becomes Pair(320, 480); tokens
                        // are not trimmed, so the list must have no spaces, and every token needs
                        // an 'x' for dimensions.get(1).
                        List dimensions = StringsKt.split(size, new char[]{'x'}, false, 0);
                        Integer width = Integer.parseInt((String) dimensions.get(0));
                        Integer height = Integer.parseInt((String) dimensions.get(1));
                        sizes.add(new kotlin.Pair(width, height));
                    }
                    adConfig = new AdConfig.InterstitialConfig(unitId, placement, position,
                            interstitialFirst, interstitialBetween, interstitialPerSession, sizes);
                } else {
                    adConfig = new AdConfig.BannerConfig(attributes.getValue("unitId"), placement, position);
                }
                list.add(adConfig);
                break;
            }
            case 2:
                List list2 = items;
                // A missing bundleIds attribute adds nothing; "a,b" adds "a" and "b", and an empty
                // value adds one empty string.
                String value = attributes.getValue("bundleIds");
                if (value != null) {
                    list2.addAll(StringsKt.split(value, new String[]{","}, false, 0));
                    break;
                }
                break;
            default:
                List list3 = items;
                int intValue = Integer.valueOf(attributes.getValue("id"));
                String value2 = attributes.getValue("product-name");
                // These flags are true only for the exact string "1"; any other value or a missing
                // attribute gives false.
                boolean equals = "1".equals(attributes.getValue("is-subscription"));
                boolean equals2 = "1".equals(attributes.getValue("non-consumable"));
                list3.add(new BundleProduct(intValue, value2, equals, equals2, "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("price"),
                        new BundleProduct.Period(Values.parseIntRadixOr(attributes.getValue("issue-date-to"), 10, 1),
                                attributes.getValue("issue-date-to-type"))));
                break;
        }
    }
}
