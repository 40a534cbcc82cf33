package com.evsanor.pressreader.android.core.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import posts.Post;

/** Maps one post's JSON (as posts/ID returns it) to a Post. */
public final class PostResponseMapper implements Function<JsonElement, Post> {
    @Override
    public Post apply(JsonElement json) throws Exception {
        Post post = new Gson().fromJson(json, Post.class);
        if (post == null) {
            throw new IllegalStateException("empty post response");
        }
        return post;
    }
}
