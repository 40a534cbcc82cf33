/*
 * RxJava consumer that redraws a header row of the library list whenever its stream emits. The
 * value itself only has to cast to the expected type: a Pair for kind 0, a List for kind 1, an
 * Integer otherwise. Kind 0 redraws the bookmarks header at the adapter's bookmarksPosition. The
 * other kinds redraw the downloaded header at position 0. The redraw goes through the controller's
 * current adapter, read at emission time, and is skipped when that adapter is null.
 */
package app.more;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import app.article.card.ParallaxViewHolder;

public final class ScrollConsumer
implements Consumer
{
    public ScrollConsumer(RecyclerView recycler_view, LibraryViewController.LibraryAdapter this_apply, LibraryViewController this_context, int param)
    {
        kind = param;
        recycler = recycler_view;
        adapter = this_apply;
        owner = this_context;
    }

    @Override
    public final void accept(Object it)
    {
        switch (kind)
        {
            case 0:
                RecyclerView recycler_view0 = recycler;
                LibraryViewController.LibraryAdapter this_apply0 = adapter;
                LibraryViewController this_context0 = owner;
                Pair offsets = (Pair)it;
                
                Intrinsics.checkNotNullParameter((Object)recycler_view0, "$recycler_view");
                Intrinsics.checkNotNullParameter(this_apply0, "$this_apply");
                Intrinsics.checkNotNullParameter(this_context0, "this$0");
                // The position comes from the adapter captured at construction, while the redraw
                // below uses owner.adapter. findViewHolderForAdapterPosition gives null for a row
                // that is not laid out, so off-screen headers are left alone.
                RecyclerView.ViewHolder vh = recycler_view0.findViewHolderForAdapterPosition(adapter.bookmarksPosition);
                if (vh != null)
                {
                    LibraryViewController.LibraryAdapter library_adapter0 = owner.adapter;
                    if (library_adapter0 != null)
                    {
                        // The bookmarks row must hold a ParallaxViewHolder, or this cast throws
                        // ClassCastException.
                        ParallaxViewHolder holder = (ParallaxViewHolder)vh;
                        library_adapter0.updateBookmarksHeader(holder);
                    }
                }
                break;
                
            case 1:
                RecyclerView recycler_view1 = recycler;
                LibraryViewController.LibraryAdapter this_apply1 = adapter;
                LibraryViewController this_context1 = owner;
                List list = (List)it;
                
                Intrinsics.checkNotNullParameter((Object)recycler_view1, "$recycler_view");
                Intrinsics.checkNotNullParameter(this_apply1, "$this_apply");
                Intrinsics.checkNotNullParameter(this_context1, "this$0");
                // The downloaded header is assumed to be the first row; a null holder means it is
                // not on screen.
                RecyclerView.ViewHolder vh2 = recycler_view1.findViewHolderForAdapterPosition(0);
                if (vh2 != null)
                {
                    LibraryViewController.LibraryAdapter library_adapter1 = owner.adapter;
                    if (library_adapter1 != null)
                    {
                    	ParallaxViewHolder holder = (ParallaxViewHolder)vh2;
                        library_adapter1.updateDownloadedHeader(holder);
                    }
                }
                break;
                
            // Same work as kind 1 for any other kind, except the value must be an Integer; its
            // number is not read.
            default:
                RecyclerView recycler_view2 = recycler;
                LibraryViewController.LibraryAdapter this_apply2 = adapter;
                LibraryViewController this_context2 = owner;
                Integer downloads = (Integer)it;
                
                Intrinsics.checkNotNullParameter((Object)recycler_view2, "$recycler_view");
                Intrinsics.checkNotNullParameter(this_apply2, "$this_apply");
                Intrinsics.checkNotNullParameter(this_context2, "this$0");
                // Position 0 is fixed here too, so the downloads count never moves which row is
                // redrawn.
                RecyclerView.ViewHolder vh3 = recycler_view2.findViewHolderForAdapterPosition(0);
                if (vh3 != null)
                {
                    LibraryViewController.LibraryAdapter library_adapter2 = owner.adapter;
                    if (library_adapter2 != null)
                    {
                    	ParallaxViewHolder holder = (ParallaxViewHolder)vh3;
                        library_adapter2.updateDownloadedHeader(holder);
                    }
                }
                break;   
        }
        
    }

    public final RecyclerView recycler;
    /**
     * Read only for bookmarksPosition; header updates go through owner.adapter instead.
     */
    public final LibraryViewController.LibraryAdapter adapter;
    public final LibraryViewController owner;
    public final int kind;
}
