package pager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import app.rss.CollectionController;
import app.social.CollectionList;

/**
 * One page per collection: each page hosts a CollectionController for its collection in a child
 * router of the host controller, made when the page is shown and removed with the page.
 */
public final class CollectionsPagerAdapter extends PagerAdapter {
    public final Controller host;
    public List<Collection> items;
    // Set by the host's observer; shown once refreshCollections() is called.
    public CollectionList collections;
    private final SparseArray<Router> routers = new SparseArray<>();

    public CollectionsPagerAdapter(Controller host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).displayName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Collection collection = items.get(position);
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(View.generateViewId());
        container.addView(page);
        Router router = host.getChildRouter(page, collection.key);
        if (!router.hasRootController()) {
            Bundle args = new Bundle();
            args.putParcelable("COLLECTION", collection);
            router.setRoot(RouterTransaction.with(new CollectionController(args)));
        }
        routers.put(page.getId(), router);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        Router router = routers.get(page.getId());
        if (router != null) {
            routers.remove(page.getId());
            host.removeChildRouter(router);
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Shows the collections last set (or reloads the pages of the current ones). */
    public void refreshCollections() {
        items = collections;
        notifyDataSetChanged();
    }

    /** Pages are rebuilt on every data change, so a changed collection list is shown at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
