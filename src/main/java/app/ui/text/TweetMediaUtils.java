/*
 * Helpers for picking media out of a Tweet: they gather its media entities, find the first one
 * that plays as video, and choose a playable variant.
 */
package app.ui.text;

import java.util.ArrayList;
import java.util.List;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.VideoInfo;

public final class TweetMediaUtils {
	public static List<MediaEntity> getMedia(Tweet Tweet) {
		ArrayList<MediaEntity> media = new ArrayList<>();
		TweetEntities entities = Tweet.entities;
		// Entries from entities come first, then those from extendedEntities, and no duplicates
		// are removed.
		if (entities != null && entities.media != null) {
			media.addAll(entities.media);
		}
		TweetEntities extendedEntities = Tweet.extendedEntities;
		if (extendedEntities != null && extendedEntities.media != null) {
			media.addAll(extendedEntities.media);
		}
		return media;
	}

	/**
	 * Returns the first HLS or MP4 variant in list order, or null if none matches.
	 */
	public static VideoInfo.Variant getVideoVariant(MediaEntity entity) {
		for (VideoInfo.Variant variant : entity.videoInfo.variants) {
			if ("application/x-mpegURL".equals(variant.contentType)
					|| "video/mp4".equals(variant.contentType)) {
				return variant;
			}
		}

		return null;
	}

	/**
	 * Scans the combined list, so a video in either entity set is found.
	 */
	public static MediaEntity getFirstVideoMedia(Tweet Tweet) {
		List<MediaEntity> entityList = getMedia(Tweet);
		for (MediaEntity entity : entityList) {
			if (entity.type != null) {
				if (isVideo(entity)) {
					return entity;
				}
			}
		}

		return null;
	}

	public static boolean isPhoto(MediaEntity entity) {
		return "photo".equals(entity.type);
	}

	public static boolean isVideo(MediaEntity entity) {
		// Animated GIFs count as video here.
		return "video".equals(entity.type) || "animated_gif".equals(entity.type);
	}
}
