package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;
import java.util.UUID;

import api.ImageUploadTask;
import http.HttpRequest;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads one image to the image server under a folder identifier (such as "article-images") and
 * emits the file id the server gives it. The stream is left open for the caller to close.
 */
public final class ImageUploader {
    private ImageUploader() {
    }

    public static Single<String> upload(Service service, String fileIdentifier, String contentType, InputStream in,
            HttpRequest.Listener progressListener) {
        String fileName = UUID.randomUUID().toString() + extensionOf(contentType);
        return Single.fromCallable(new ImageUploadTask(service, fileIdentifier, in, fileName, progressListener))
                .subscribeOn(Schedulers.io());
    }

    public static Single<String> uploadImage(Service service, String fileIdentifier, String contentType, InputStream in,
            HttpRequest.Listener progressListener) {
        return upload(service, fileIdentifier, contentType, in, progressListener);
    }

    /** "image/jpeg" gives ".jpg", "image/png" ".png"; other types get no extension. */
    static String extensionOf(String contentType) {
        if ("image/jpeg".equals(contentType) || "image/jpg".equals(contentType)) {
            return ".jpg";
        }
        if (contentType != null && contentType.startsWith("image/")) {
            return "." + contentType.substring("image/".length());
        }
        return "";
    }
}
