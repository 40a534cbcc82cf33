package fallbacks;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.di.AppComponent4;
import app.files.FileUtils;
import io.reactivex.functions.Function;
import posts.Post;

/**
 * Fallbacks of the post editor's loads: the draft kept in the post_draft_cache file (offline, or
 * when the post list fails), or a new empty post.
 */
public final class FallbackMappers<T, R> implements Function<T, R> {
    /** Any value to the locally kept draft, or a new post when none is kept. */
    public static final FallbackMappers<Object, Post> OFFLINE_POSTS = new FallbackMappers<>(0);
    /** A failed post-list load to the locally kept draft, or a new post. */
    public static final FallbackMappers<Throwable, Post> POSTS_FALLBACK = new FallbackMappers<>(0);
    /** A failed post load to a new empty post. */
    public static final FallbackMappers<Throwable, Post> EMPTY_POST = new FallbackMappers<>(1);
    /** The image server's file id, refused when empty. */
    public static final FallbackMappers<String, String> IMAGE_UPLOAD_MAPPER = new FallbackMappers<>(2);

    static final String DRAFT_FILE = "post_draft_cache";

    public final int kind;

    private FallbackMappers(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R apply(T value) throws Exception {
        switch (kind) {
            case 0: {
                Post draft = readDraft();
                return (R) (draft != null ? draft : newPost());
            }
            case 1:
                return (R) newPost();
            default: {
                String fileId = (String) value;
                if (fileId == null || fileId.trim().isEmpty()) {
                    throw new IOException("The image server returned no file id");
                }
                return (R) fileId;
            }
        }
    }

    static Post newPost() {
        return new Post(UUID.randomUUID().toString());
    }

    /** The draft written by PostPublisher.writeDraftFile, or null when there is none. */
    static Post readDraft() {
        InputStream in = null;
        try {
            in = AppComponent4.getInstance().appContext.openFileInput(DRAFT_FILE);
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Post.class);
        } catch (FileNotFoundException | com.google.gson.JsonParseException e) {
            // No draft, or one that no longer parses: start afresh.
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
