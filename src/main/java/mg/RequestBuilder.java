package mg;

/**
 * Builders of the elements a request carries.
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    /**
     * An image element of a request: its type ("image") and its value (the image's id or address),
     * as ResponseMapper.IMAGE_REQUEST builds it from an image id.
     */
    public static final class ImageBuilder {
        public String type;
        public String value;

        public ImageBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ImageBuilder setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
