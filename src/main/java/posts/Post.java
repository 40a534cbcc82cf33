package posts;

import java.util.List;

/**
 * A user's post as the editor holds it: the draft id, its title and content blocks, and whether
 * the current state is already stored.
 */
public class Post extends PostDraft {
    private PostContent content;
    public transient boolean saved;

    public Post() {
    }

    public Post(String id) {
        super(id);
    }

    /** A plain text block, as the editor adds for new paragraphs. */
    public static PostContent.Block newTextBlock() {
        PostContent.Block block = new PostContent.Block();
        block.setType("text");
        block.setFormat(0);
        block.setText("");
        return block;
    }

    public PostContent getContent() {
        return content;
    }

    public void setContent(PostContent content) {
        this.content = content;
    }

    /** True when there is no title text and no block that holds text, an image or a video. */
    public boolean isEmpty() {
        if (content == null) {
            return true;
        }
        PostContent.Title title = content.getTitle();
        if (title != null && !isBlank(title.getText())) {
            return false;
        }
        List<PostContent.Block> blocks = content.getBlocks();
        if (blocks != null) {
            for (PostContent.Block block : blocks) {
                if (!isBlank(block.getText()) || !isBlank(block.getImageUrl()) || !isBlank(block.getVideoUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
