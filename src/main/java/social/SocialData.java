package social;

import app.social.Comment;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Social activity shown on an article card: a comment, the bookmarks (with the collections they
 * are in), or a bump with its optional comment. Compared by value, so a card can tell whether it
 * already shows the same data.
 */
public class SocialData {
    public Comment comment;
    public ArticleBookmarks bookmarks;
    public boolean bumped;
    public Comment bumpComment;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SocialData)) return false;
        SocialData other = (SocialData) o;
        return bumped == other.bumped
                && Objects.equals(comment, other.comment)
                && Objects.equals(bookmarks, other.bookmarks)
                && Objects.equals(bumpComment, other.bumpComment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(comment, bookmarks, bumped, bumpComment);
    }

    /** Bookmarks of the article and the names of the collections they are in. */
    public static class ArticleBookmarks {
        public List<ArticleBookmark> bookmarks;
        public Collection<String> collections;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ArticleBookmarks)) return false;
            ArticleBookmarks other = (ArticleBookmarks) o;
            return Objects.equals(bookmarks, other.bookmarks) && Objects.equals(collections, other.collections);
        }

        @Override
        public int hashCode() {
            return Objects.hash(bookmarks, collections);
        }

        /** One user's bookmark: who made it and the note they left. */
        public static class ArticleBookmark {
            public String name;
            public String avatarUrl;
            public String text;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof ArticleBookmark)) return false;
                ArticleBookmark other = (ArticleBookmark) o;
                return Objects.equals(name, other.name) && Objects.equals(avatarUrl, other.avatarUrl) && Objects.equals(text, other.text);
            }

            @Override
            public int hashCode() {
                return Objects.hash(name, avatarUrl, text);
            }
        }
    }
}
