package posts;

import java.util.List;

/**
 * The body of a post: a title and an ordered list of blocks (text, title, image or video).
 */
public class PostContent {
    private Title title;
    private List<Block> blocks;

    public Title getTitle() {
        return title;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void setHeader(Title title) {
        this.title = title;
    }

    public void setItems(List<Block> blocks) {
        this.blocks = blocks;
    }

    /** The post's title line. */
    public static class Title {
        private String type;
        private int format;
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** One content block; format 0 is body text and 2 a heading. */
    public static class Block {
        private String type;
        private int format;
        private String text;
        private String caption;
        private String imageUrl;
        private String thumbnailUrl;
        private String title;
        private int width;
        private int height;
        private String videoUrl;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** The image's path on the image server (the stored image url), to follow the server's address. */
        public String getImagePath() {
            return imageUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
