/*
 * Binds an up/down vote widget in a root view to one article: it wires both buttons, draws counts,
 * bars and icon tints from the article, and subscribes a CallbackDispatcher to vote result events.
 * A click reaches vote, which sends the vote online or runs a local action otherwise; the bus
 * subscription and each request go into the caller's CompositeDisposable.
 */
package app.reading2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article2.Article;
import app.bundles.TaskRunnable;
import bus.EventBus;
import app.common.NetworkUtils;
import app.content.DefaultSettings;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.feed.CallbackDispatcher;
import app.gallery.IndexedTask;
import app.pageset.VoteResultPayload;
import services.ServiceHolder;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.SocialVoteApi;
import com.evsanor.pressreader.android.core.net.VoteResultConsumer;

import java.util.Objects;

public class VotePresenter {
    public final Article article;
    public final boolean compact;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final View root;
    /**
     * Taken from the DI graph's defaultSettingsProvider at construction; vote only checks that it
     * is non-null.
     */
    public DefaultSettings voteApi;

    public VotePresenter(Article article, View root, io.reactivex.disposables.CompositeDisposable disposables, boolean compact) {
        this.article = article;
        this.root = root;
        this.compact = compact;
        this.disposables = disposables;
        this.voteApi = ((AppComponent3) AppComponent4.getInstance().graph).defaultSettingsProvider.get();
        this.root.findViewById(R.id.vote_up).setOnClickListener(new VoteClickListener(this, article, disposables, 0));
        this.root.findViewById(R.id.vote_down).setOnClickListener(new VoteClickListener(this, article, disposables, 1));
        updateVoteViews();
        // Events are delivered on the Android main thread, so the dispatcher's handling runs
        // there.
        disposables.add(EventBus.INSTANCE.listen(VoteResultPayload.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, article)));
    }

    public void updateVoteViews() {
        Context context = this.root.getContext();
        final ImageView upImage = (ImageView) this.root.findViewById(R.id.vote_up_image);
        final ImageView downImage = (ImageView) this.root.findViewById(R.id.vote_down_image);
        final TextView upCount = (TextView) this.root.findViewById(R.id.vote_up_count);
        final TextView downCount = (TextView) this.root.findViewById(R.id.vote_down_count);
        View upBar = this.root.findViewById(R.id.vote_bar_up);
        View downBar = this.root.findViewById(R.id.vote_bar_down);
        // pageHeight serves as the up count and pageIndex as the down count: a positive count
        // shows a formatted counter and a visible bar, while zero or less shows the plain label
        // and hides the bar but keeps its space.
        if (this.article.pageHeight > 0) {
            upCount.setText(context.getString(R.string.bump_it_counter, new Object[]{Integer.valueOf(this.article.pageHeight)}));
            upBar.setVisibility(View.VISIBLE);
        } else {
            upCount.setText(this.root.getContext().getString(R.string.bump_it));
            upBar.setVisibility(View.INVISIBLE);
        }
        if (this.article.pageIndex > 0) {
            downCount.setText(context.getString(R.string.dump_it_counter, new Object[]{Integer.valueOf(this.article.pageIndex)}));
            downBar.setVisibility(View.VISIBLE);
        } else {
            downCount.setText(this.root.getContext().getString(R.string.dump_it));
            downBar.setVisibility(View.INVISIBLE);
        }
        Resources resources = context.getResources();
        // The theme's card title colour is read once, with 0 as fallback, and the TypedArray is
        // recycled in finally even if reading fails.
        TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        int textColor;
        try {
            textColor = attr.getColor(0, 0);
        } finally {
            attr.recycle();
        }
        // The sign of pageWidth picks the tint: positive makes up green, negative makes down red,
        // and the other icon keeps the text colour.
        upImage.setColorFilter(this.article.pageWidth > 0 ? resources.getColor(R.color.green) : textColor);
        downImage.setColorFilter(this.article.pageWidth < 0 ? resources.getColor(R.color.red) : textColor);
        // Icons not matching the vote are half transparent at 128; in compact mode a zero
        // pageWidth leaves both fully opaque.
        int alphaUp = (this.article.pageWidth > 0 || (this.compact && this.article.pageWidth == 0)) ? 255 : 128;
        int alphaDown = (this.article.pageWidth < 0 || (this.compact && this.article.pageWidth == 0)) ? 255 : 128;
        upImage.setAlpha(alphaUp);
        downImage.setAlpha(alphaDown);
        upCount.setTextColor(textColor);
        downCount.setTextColor(textColor);
        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upBar.getLayoutParams();
        // The bars split the row by weight in proportion to their counts, so 30 up and 10 down
        // give the up bar three times the down bar's share.
        upParams.weight = (float) this.article.pageHeight;
        upBar.setLayoutParams(upParams);
        LinearLayout.LayoutParams downParams = (LinearLayout.LayoutParams) downBar.getLayoutParams();
        downParams.weight = (float) this.article.pageIndex;
        downBar.setLayoutParams(downParams);
    }

    public final void vote(Article article, int direction, io.reactivex.disposables.CompositeDisposable disposables) {
        DefaultSettings voteApi = this.voteApi;
        Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        Objects.requireNonNull(voteApi);
        // Online and not in offline mode, SocialVoteApi gets the article's first title and
        // VoteResultConsumer handles the reply; in offline mode, or offline with pageWidth already
        // equal to direction, IndexedTask.EIGHT runs; otherwise a TaskRunnable gets article,
        // direction and current service. onErrorComplete drops failures.
        disposables.add((NetworkUtils.isConnected() && !AppComponent4.getInstance().getReaderManager().isOfflineMode() ? io.reactivex.Completable.fromSingle(SocialVoteApi.vote(ServiceHolder.current(), article.getFirstTitle(), direction).doOnSuccess(new VoteResultConsumer(article))) : (NetworkUtils.isConnected() || article.pageWidth == direction) ? io.reactivex.Completable.fromAction(IndexedTask.EIGHT) : io.reactivex.Completable.fromAction(new TaskRunnable(article, direction, service))).onErrorComplete().subscribe());
    }
}
