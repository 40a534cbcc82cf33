/*
 * Shows a user channel's header: name, job title, location, social and contact links, cover image,
 * follow controls, counts of following, followers and collections, and a short collections list.
 * The constructor inflates one row per ChannelTab into channelItems in enum order, so each tab's
 * ordinal indexes its row. bind stores the header item in channelState, fills the views and calls
 * updateActions, which sets visibility from the favorite flag and the profile's private flag. The
 * collections dialog, openCollection and CollectionAdapter all read channelState, so they need
 * bind to have run first.
 */
package app.article.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.actions.ClickDispatcher;
import app.billing3.MultiActionClickListener;
import app.collections.ui2.BookmarkViewHolder;
import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.follow.FollowButtonClickListener;
import app.home2.RecycleAwareAdapter;
import app.home2.ViewUtils;
import app.items.FeedItem;
import app.items.PublicationHeaderItem;
import app.pageset.CollectionUpdateEvent;
import app.publications2.ViewClickListener;
import app.reading2.EmailClickListener;
import app.reading2.PageSelector;
import app.reading2.DialClickListener;
import app.reading2.TextStyles;
import app.social.ConfigHolder;
import io.reactivex.disposables.Disposable;
import bus.EventBus;
import pdf.odyssey.PdfDocumentController;
import social.ProfileSummary;
import social.PublicProfile;
import util.PathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelHolder extends ParallaxViewHolder {

    public static final int VIEW_TYPE = 0;

    public final ImageView coverView;
    public final TextView titleView;
    public final AvatarView avatarView;
    public final TextView nameView;
    public final View privateView;
    public final TextView addressView;
    public final SocialNetworksView socialNetworksView;
    public final View postsHeaderView;
    public final View followDivider;
    public final ButtonEx followButton;
    public final ViewGroup collectionsList;
    public final TextView collectionsCountView;
    public final View collectionsSeeAllView;

    /**
     * The header item from the latest bind. updateActions, the collections dialog and
     * openCollection read its publication info.
     */
    public PublicationHeaderItem channelState;
    public Service service;

    /**
     * The order of these constants matters: each ordinal is the index of that tab's row in
     * channelItems, and isPrivate comes last.
     */
    public enum ChannelTab {
        following,
        followers,
        collections,
        isPrivate
    }

    /**
     * Shows the tab's row only for a positive count. The show flag chooses the green or grey count
     * color and whether clickListener is attached. When show is false, no listener is set by this
     * call.
     */
    public final void updateChannelCount(ChannelTab tab, int count, boolean show, View.OnClickListener clickListener) {
        final ChannelCountHolder holder = channelItems.get(tab.ordinal());
        if (count > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // The count is formatted with the device's default locale, so its digits follow that
            // locale.
            holder.countView.setText(String.format(Locale.getDefault(), "%d", count));
            final int color = holder.countView.getContext().getResources().getColor(
                    show ? R.color.reader_main_green : R.color.grey_15
            );
            holder.countView.setTextColor(color);
            if (show) {
                holder.itemView.setOnClickListener(clickListener);
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public final void updateActions(FlowBlockListener callback) {
        // The favorite flag drives the rest of this method. For favorite channels it shows the
        // divider, makes the follow counts clickable, and stops before the follow button is
        // touched.
        boolean favorite = channelState.isFavorite;
        followDivider.setVisibility(favorite ? View.VISIBLE : View.GONE);

        // For a channel that is not a favorite, a public profile shows the follow button. A
        // private profile shows the private notice instead and hides the posts header.
        followButton.setVisibility(!favorite && !channelState.publicationInfo.publicProfile.isProfilePrivate ? View.VISIBLE : View.GONE);
        privateView.setVisibility(!favorite && channelState.publicationInfo.publicProfile.isProfilePrivate ? View.VISIBLE : View.GONE);
        postsHeaderView.setVisibility(!favorite && channelState.publicationInfo.publicProfile.isProfilePrivate ? View.GONE : View.VISIBLE);

        // The following and followers rows are green and clickable only for favorite channels. The
        // last argument, 0 or 1, tells the listener which of the two rows it serves.
        updateChannelCount(ChannelTab.following, channelState.publicationInfo.followInfo.follows.count, favorite,
                new FollowListClickListener(this, favorite, callback, 0));
        updateChannelCount(ChannelTab.followers, channelState.publicationInfo.followInfo.followers.count, favorite,
                new FollowListClickListener(this, favorite, callback, 1));
        // The collections count is always passed show as true, so a positive count is green and
        // clickable.
        updateChannelCount(ChannelTab.collections, channelState.publicationInfo.collections.count, true, new ViewClickListener(this, callback));

        // The private row in the counts list appears only for favorite private profiles. It
        // complements privateView, which covers the non-favorite case.
        boolean visiblePrivate = favorite && channelState.publicationInfo.publicProfile.isProfilePrivate;
        final ChannelCountHolder privateHolder = channelItems.get(ChannelTab.isPrivate.ordinal());
        if (visiblePrivate) {
            privateHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            privateHolder.itemView.setVisibility(View.GONE);
        }

        if (favorite) {
            return;
        }

        if (channelState.publicationInfo.publicProfile.followedByCurrentUser) {
            followButton.setState(R.string.following, R.drawable.ic_following_boxed, true);
            // A channel already followed gets the following label and a green-tinted icon.
            // Otherwise the icon is tinted with -1, which is opaque white in ARGB.
            followButton.iconView.setColorFilter(itemView.getResources().getColor(R.color.reader_main_green), PorterDuff.Mode.SRC_ATOP);
        } else {
            followButton.setState(R.string.follow, R.drawable.ic_follow_boxed, false);
            followButton.iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        }
        followButton.setOnClickListener(new FollowButtonClickListener(this));
    }

    public Disposable model;


    /**
     * Builds an alert dialog with only an OK button that lists every collection in channelState
     * through an inline adapter. The dialog is created before the adapter is set, so each row's
     * click listener can be given that dialog.
     */
    public final void showCollectionsDialog(Context context, FlowBlockListener callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(context.getString(R.string.collections));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        builder.setPositiveButton(R.string.btn_ok, null);

        builder.setView(recyclerView);
        final AlertDialog dialog = builder.create();

        recyclerView.setAdapter(new RecycleAwareAdapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BookmarkViewHolder(ViewInflater.inflate(parent, R.layout.simple_user_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
                BookmarkViewHolder holder = (BookmarkViewHolder) rawHolder;
                Collection item = channelState.publicationInfo.collections.get(position);
                holder.usernameView.setText(item.displayName);

                rawHolder.itemView.setOnClickListener(new MultiActionClickListener(ChannelHolder.this, callback, item, dialog));
            }

            @Override
            public int getItemCount() {
                return channelState.publicationInfo.collections.size();
            }
        });
        dialog.show();
    }

    /**
     * Hands the channel title, the full collections list and the chosen collection (null for none)
     * to the callback. Only a non-null choice also posts a CollectionUpdateEvent on the shared
     * event bus.
     */
    public final void openCollection(FlowBlockListener callback, @Nullable Collection collection) {
        callback.onCollectionsLoaded(channelState.title, channelState.publicationInfo.collections, collection);
        if (collection != null) {
            EventBus.instance.bus.post(new CollectionUpdateEvent(6, collection, null));
        }
    }

    /**
     * Holds the count and title text views of one channel info row.
     */
    public static class ChannelCountHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;

        public ChannelCountHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.count);
            titleView = view.findViewById(R.id.title);
        }
    }

    /**
     * One holder per ChannelTab, added in enum order by the constructor. updateChannelCount and
     * updateActions look holders up by tab ordinal.
     */
    public List<ChannelCountHolder> channelItems = new ArrayList<>();

    public ChannelHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.channel_title);
        nameView = itemView.findViewById(R.id.channel_name);
        avatarView = itemView.findViewById(R.id.avatar);
        coverView = itemView.findViewById(R.id.channel_cover);
        addressView = itemView.findViewById(R.id.channel_address);
        privateView = itemView.findViewById(R.id.channel_private);
        postsHeaderView = itemView.findViewById(R.id.posts_header);
        socialNetworksView = itemView.findViewById(R.id.socialNetworks);
        followButton = itemView.findViewById(R.id.follow);
        followButton.setTextAllCaps(true);
        followDivider = itemView.findViewById(R.id.followDivider);

        final ViewGroup infoList = itemView.findViewById(R.id.channelInfoList);

        collectionsCountView = itemView.findViewById(R.id.collections_count);
        collectionsSeeAllView = itemView.findViewById(R.id.collections_see_all);
        collectionsList = itemView.findViewById(R.id.collections_list);
        // Each tab gets its own row in the info list: isPrivate uses the private layout, and every
        // other tab uses the count layout. Every row starts hidden until updateChannelCount or
        // updateActions shows it.
        for (ChannelTab tab : ChannelTab.values()) {
            final View child;
            if (tab == ChannelTab.isPrivate) {
                child = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.channel_items_private, infoList, false);
            } else {
                child = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.channel_items_count, infoList, false);
            }
            infoList.addView(child);
            final ChannelCountHolder holder = new ChannelCountHolder(child);
            channelItems.add(holder);
            if (tab.equals(ChannelTab.following)) {
                holder.titleView.setText(R.string.following);
            } else if (tab.equals(ChannelTab.followers)) {
                holder.titleView.setText(R.string.followers);
            } else if (tab.equals(ChannelTab.collections)) {
                holder.titleView.setText(R.string.collections);
            } else if (tab.equals(ChannelTab.isPrivate)) {
                // the private marker keeps its layout text
            }
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind() {
        // Only the avatar is reset in this no-argument bind.
        avatarView.clear();
    }

    /**
     * The attach-state listener that the most recent bind registered on itemView.
     */
    public View.OnAttachStateChangeListener attachListener;

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener callback, PdfDocumentController pdfDocumentController, PageSelector selector, ArticleHtmlController.ViewMode viewMode) {
        this.service = service;
        // The item must be a PublicationHeaderItem; any other FeedItem fails this cast.
        final PublicationHeaderItem headerItem = (PublicationHeaderItem) item;

        channelState = headerItem;

        this.attachListener = new AttachStateListener(this, callback);
        this.itemView.addOnAttachStateChangeListener(attachListener);

        final TextStyles textStyles = TextStyles.INSTANCE;
        textStyles.applyQuoteStyle(nameView);
        textStyles.applySubHeadlineStyle(titleView);
        textStyles.applySubHeadlineStyle(addressView);

        String name = headerItem.publicationInfo.publicProfile.nickname;
        nameView.setText(name);

        final PublicProfile.PublicInfo publicInfo = headerItem.publicationInfo.publicProfile.publicInfo;

        final String jobTitle = publicInfo.title;
        final String company = publicInfo.company;
        // The job title line is hidden when there is no job title. It shows the job title alone
        // when there is no company, or both joined through the channel_full_title format.
        if (TextUtils.isEmpty(jobTitle)) {
            titleView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(company)) {
            titleView.setText(jobTitle);
        } else {
            titleView.setText(this.itemView.getContext().getString(R.string.channel_full_title, jobTitle, company));
        }

        String address = headerItem.publicationInfo.publicProfile.location;
        // The location is shown only when it is non-empty.
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            addressView.setVisibility(View.GONE);
        }

        // Each social button gets a profile URL built from the stored handle, or null when the
        // handle is empty.
        socialNetworksView.bindLink(
                socialNetworksView.facebookButton,
                TextUtils.isEmpty(publicInfo.facebook) ? null : Uri.parse(String.format("https://www.facebook.com/%s", publicInfo.facebook))
        );

        socialNetworksView.bindLink(
                socialNetworksView.googleButton,
                TextUtils.isEmpty(publicInfo.google) ? null : Uri.parse(String.format("https://plus.google.com/%s", publicInfo.google))
        );

        socialNetworksView.bindLink(
                socialNetworksView.twitterButton,
                TextUtils.isEmpty(publicInfo.twitter) ? null : Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", publicInfo.twitter))
        );

        final String website = publicInfo.website;
        if (TextUtils.isEmpty(website)) {
            socialNetworksView.bindLink(socialNetworksView.webButton, null);
        } else {
            // links without a scheme are opened as http
            String url = !website.toLowerCase().startsWith("http") ? PathUtils.concat("http://", website) : website;
            socialNetworksView.bindLink(socialNetworksView.webButton, Uri.parse(url));
        }

        final String tel = publicInfo.tel;
        // The phone and email buttons appear only when a value exists; their listeners dial the
        // number or address the email.
        if (TextUtils.isEmpty(tel)) {
            socialNetworksView.phoneButton.setVisibility(View.GONE);
        } else {
            socialNetworksView.phoneButton.setVisibility(View.VISIBLE);
            socialNetworksView.phoneButton.setOnClickListener(new DialClickListener(socialNetworksView, tel));
        }

        final String email = publicInfo.email;
        if (!TextUtils.isEmpty(email)) {
            socialNetworksView.emailButton.setVisibility(View.VISIBLE);
            socialNetworksView.emailButton.setOnClickListener(new EmailClickListener(socialNetworksView, email));
        } else {
            socialNetworksView.emailButton.setVisibility(View.GONE);
        }

        String backgroundImageId = headerItem.publicationInfo.publicProfile.backgroundImageId;
        // The cover waits for ConfigHolder to emit, delivered on the main thread to a
        // CallbackDispatcher that carries the image id. The cover view is made visible at once,
        // before the image arrives. Errors go to RxJava's missing-error handler.
        if (!TextUtils.isEmpty(backgroundImageId)) {
            ConfigHolder.getHolder().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CallbackDispatcher(this, backgroundImageId), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());

            coverView.setVisibility(View.VISIBLE);
        }

        final ProfileSummary profileSummary = headerItem.publicationInfo.publicProfile;
        avatarView.setAvatar(profileSummary.nickname, profileSummary.photoUrl);

        updateActions(callback);
        // Rows from a previous bind are removed before the list is rebuilt.
        collectionsList.removeAllViews();
        // With no collections, the whole section holding the see-all view is hidden.
        if (headerItem.publicationInfo.collections.isEmpty()) {
            ((View) collectionsSeeAllView.getParent()).setVisibility(View.GONE);
        } else {

            // The header shows the total count in parentheses, for example "(12)". It comes from
            // collections.count rather than from the number of loaded items.
            collectionsCountView.setText(String.format("(%s)", headerItem.publicationInfo.collections.count));
            // See-all stays visible only when at least four collections are loaded, because the
            // inline list shows at most three.
            if (headerItem.publicationInfo.collections.size() < 4) {
                collectionsSeeAllView.setVisibility(View.GONE);
            }
            final Context context = itemView.getContext();
            collectionsSeeAllView.setOnClickListener(new ClickDispatcher(this, context, callback));

            // The inline list holds the first three collections with dividers between them. For
            // example, five collections give three rows and two dividers.
            for (int i = 0; i < headerItem.publicationInfo.collections.size(); i++) {
                if (i >= 3) {
                    break;
                }
                if (i > 0) {
                    collectionsList.addView(ViewUtils.createDivider(context));
                }

                final Collection collection = headerItem.publicationInfo.collections.get(i);
                final View child = LayoutInflater.from(context).inflate(R.layout.collections_listview_item, collectionsList, false);
                ((TextView) child.findViewById(R.id.title)).setText(collection.displayName);
                ((TextView) child.findViewById(R.id.count)).setText(collection.contentCount);
                child.setOnClickListener(new ClickDispatcher(this, callback, collection));
                collectionsList.addView(child);
            }
            collectionsList.setVisibility(View.VISIBLE);
        }
    }


}
