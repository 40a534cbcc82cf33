/*
 * Decides whether an article has anything to show. Missing content or paragraphs count as empty,
 * and a non-blank title counts as content. Otherwise the paragraph blocks are scanned in order,
 * and the first block whose type-specific field is filled ends the scan with false.
 */
package app.content2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class EmptyArticleChecker extends Article {
    public boolean empty;

    /**
     * The new block has type "text" and no text, so isArticleEmpty counts it as empty until text
     * is set.
     */
    public static ArticleBlock createTextBlock() {
        ArticleBlock articleBlock = new ArticleBlock();
        articleBlock.setType("text");
        return articleBlock;
    }

    public boolean isArticleEmpty() {
        boolean blockEmpty;
        // allEmpty starts true and is only ever reassigned a true value, so the scan returns true
        // unless a filled block breaks out of it.
        boolean allEmpty = true;
        ArticleContent content = getContent();
        if (content == null) {
            return true;
        }
        // A title with non-blank text decides the answer before the paragraphs are read.
        if (content.getTitle() != null && !TextUtils.isEmpty(content.getTitle().getText())) {
            return false;
        }
        List<ArticleBlock> paragraphs = content.getParagraphs();
        boolean noParagraphs = paragraphs == null || paragraphs.isEmpty();
        if (noParagraphs)
            return true;
        Iterator<ArticleBlock> it = paragraphs.iterator();
        while (true) {
            blockEmpty = allEmpty;
            if (!it.hasNext()) {
                break;
            }
            ArticleBlock articleBlock = it.next();
            // Null blocks are skipped.
            if (articleBlock == null) {
                blockEmpty = allEmpty;
                if (!blockEmpty) {
                    break;
                }
                allEmpty = blockEmpty;
            } else {
                String str = articleBlock.getType();
                // A block with a null type throws NullPointerException here instead of being
                // skipped.
                Objects.requireNonNull(str);
                // Types other than text, title, image and video count as empty.
                switch (str.hashCode()) {
                    case 3556653:
                        if (!str.equals("text")) {
                            blockEmpty = allEmpty;
                            break;
                        } else {
                            blockEmpty = TextUtils.isEmpty(articleBlock.getText());
                            break;
                        }
                    case 100313435:
                        if (!str.equals("image")) {
                            blockEmpty = allEmpty;
                            break;
                        } else {
                            blockEmpty = TextUtils.isEmpty(articleBlock.getImageId());
                            break;
                        }
                    case 110371416:
                        if (!str.equals("title")) {
                            blockEmpty = allEmpty;
                            break;
                        } else {
                            blockEmpty = TextUtils.isEmpty(articleBlock.getText());
                            break;
                        }
                    case 112202875:
                        if (!str.equals("video")) {
                            blockEmpty = allEmpty;
                            break;
                        } else {
                            blockEmpty = TextUtils.isEmpty(articleBlock.getUrl());
                            break;
                        }
                    default:
                        blockEmpty = allEmpty;
                        break;
                }
                if (!blockEmpty) {
                    break;
                }
            }
        }
        // Example: for blocks [null, image with empty imageId, text "Hi"], the first is skipped,
        // the second counts as empty, and the third breaks the loop with false.
        return blockEmpty;
    }
}
