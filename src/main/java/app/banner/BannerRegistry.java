/*
 * Holds one shared, mutable static map from string keys to banner ad factories.
 */
package app.banner;

import java.util.HashMap;

public class BannerRegistry {
    public static HashMap<String, BannerAd.AdFactory> factories = new HashMap<>();
}
