/*
 * Wraps a position callback so that, for articles outside the main layout, reported positions
 * never exceed 15000 ms; other articles pass through unchanged.
 */
package app.audio;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import issue.ArticleInfo;
import kotlin.Unit;
import app.article2.Article;

public final class ProgressLimiter extends Lambda implements Function1 {
    public final Function1<Long, Unit> callback;
    public final AudioPlayer player;

    

    public ProgressLimiter(AudioPlayer audioPlayer, Function1<? super Long, Unit> function12) {
        super(1);
        this.player = audioPlayer;
        this.callback = (Function1<Long, Unit>) function12;
    }

    @Override
    public Object invoke(Object obj) {
        long longValue = ((Number) obj).longValue();
        // The article is read from the player on every call, so it follows whatever load last
        // stored.
        ArticleInfo articleInfo = this.player.currentArticle;
        boolean isPreview = false;
        if (articleInfo != null) {
            Article layout = articleInfo.article;
            if (layout != null && !layout.isMainLayout()) {
                isPreview = true;
            }
        }
        // Unlike hasPlaybackLimit, the track's duration is not checked: for a preview, 20000
        // becomes 15000 and 9000 passes as 9000.
        if (!isPreview || longValue <= 15000L) {
            this.callback.invoke(Long.valueOf(longValue));
        } else {
            this.callback.invoke(Long.valueOf(15000L));
        }
        return Unit.INSTANCE;
    }
}
