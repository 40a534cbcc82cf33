/*
 * Holds image ids and dimensions under their Gson field names. Its loader builds an image URL by
 * taking the first config value from ConfigHolder's subject and mapping it with the id and a PNG
 * height parameter.
 */
package catalog;

import com.google.gson.annotations.SerializedName;
import io.reactivex.Single;
import app.social.ConfigHolder;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

public class ImageInfo {
	@SerializedName("colorImageId")
	public String colorImageId;
	@SerializedName("whiteImageId")
	public String whiteImageId;
	@SerializedName("height")
	public int height;
	@SerializedName("width")
	public int width;

    public static class ImageLoader {

        public static Single<String> loadImage(String imageId, int size){
            BehaviorSubject configSubject = ConfigHolder.getHolder();
            Objects.requireNonNull(configSubject);
            // elementAtOrError(0) emits the subject's current or first value. If the subject
            // completes without a value, the Single fails with an error.
            return configSubject.elementAtOrError(0L).map(new ImageUrlMapper(imageId, size));
        }

    }
}
