/*
 * RxJava Function that turns a VideoInfo into a PostContent.Block of type "video", copying its
 * title, thumbnail URL, width, height and video URL. The presenter passed to the constructor is
 * not kept.
 */
package app.reading;

import posts.PostContent;

import io.reactivex.functions.Function;

import video.source.VideoInfo;

public class DataMapper implements Function {
    public DataMapper(final ArticlePresenter articlePresenter) {
        super();
    }

    @Override
    public Object apply(final Object object) throws Exception {
        // The cast throws for any other non-null input type.
        VideoInfo videoInfo = (VideoInfo) object;
        PostContent.Block videoItem;
        // A null input yields null instead of an empty block.
        if (videoInfo == null) {
            videoItem = null;
        }
        else {
            videoItem = new PostContent.Block();
            videoItem.setType("video");
            videoItem.setTitle(videoInfo.title);
            videoItem.setThumbnailUrl(videoInfo.thumbnailUrl);
            videoItem.setWidth(videoInfo.width);
            videoItem.setHeight(videoInfo.height);
            videoItem.setVideoUrl(videoInfo.videoUrl);
        }
        return videoItem;
    }
}
