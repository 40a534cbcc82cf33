/*
 * Builds image URLs from the service key of a ConfigHolder, in one of two modes set by the
 * constructor. Kind 0 appends a plain image id with a height parameter. Kind 1 appends an
 * Interest's image id with a width parameter.
 */
package catalog;

import app.model.Interest;
import app.social.ConfigHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUrlMapper implements io.reactivex.functions.Function {

    public final int kind;
    public final Object source;
    public final int size;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                String imageId = (String) source;
                int height = size;
                // No separator is added between the key and the id. For example, key K, id abc and
                // height 40 give "Kabc?encoding=png&height=40".
                return ((ConfigHolder) obj).serviceKey + imageId + "?encoding=png&height=" + height;
            default:
                Interest interest = (Interest) source;
                int width = size;
                ConfigHolder smartFlowConfig = (ConfigHolder) obj;
                Intrinsics.checkNotNullParameter(interest, "this$0");
                Intrinsics.checkNotNullParameter(smartFlowConfig, "smartFlowConfig");
                // Same format as kind 0, but the size goes into a width parameter instead of
                // height.
                return smartFlowConfig.serviceKey + interest.imageId + "?encoding=png&width=" + width;
        }
    }

    public ImageUrlMapper(String imageId, int height) {
        this.kind = 0;
        this.source = imageId;
        this.size = height;
    }

    public ImageUrlMapper(Interest interest, int width) {
        this.kind = 1;
        this.source = interest;
        this.size = width;
    }
}
