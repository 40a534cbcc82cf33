package com.evsanor.pressreader.android.core.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.UUID;

import io.reactivex.functions.Function;
import posts.Post;

/**
 * Maps the user's post list (the JSON array of "posts", or an object holding it under "items")
 * to the post the editor opens: the first one listed, or a new empty post when there is none.
 */
public final class PostsResponseMapper implements Function<JsonElement, Post> {
    @Override
    public Post apply(JsonElement json) {
        JsonArray posts = null;
        if (json != null && json.isJsonArray()) {
            posts = json.getAsJsonArray();
        } else if (json != null && json.isJsonObject() && json.getAsJsonObject().has("items")
                && json.getAsJsonObject().get("items").isJsonArray()) {
            posts = json.getAsJsonObject().getAsJsonArray("items");
        }
        if (posts != null && posts.size() > 0) {
            Post post = new Gson().fromJson(posts.get(0), Post.class);
            if (post != null) {
                return post;
            }
        }
        return new Post(UUID.randomUUID().toString());
    }
}
