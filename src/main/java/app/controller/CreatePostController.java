/*
 * Runs a post editor built as a vertical list of views in contentContainer. renderPost always puts
 * the title field first, followed by text, image or video blocks, each tagged with its
 * PostContent.Block under R.id.toolbar_fmt_header. collectPostContent reads that list back into a
 * title and a block list. The ArticlePresenter created in onCreateView loads, saves and publishes
 * posts through its disposables. Loading starts in both onCreateView and onAttach; on detach the
 * edited content is pushed into the presenter and saved when needed. Picked images return through
 * onActivityResult and upload with a progress bar on the new block.
 */
package app.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.ImageUploader;
import com.evsanor.pressreader.android.core.net.PostResponseMapper;
import com.evsanor.pressreader.android.core.net.PostsResponseMapper;

import app.reading.ArticleContract;
import app.reading.ArticlePresenter;
import app.reading.ArticleView;
import app.reading.PageLoadConsumer;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import fallbacks.FallbackMappers;
import gestures.SwipeTouchListener;
import app.authorization.EditorActionHandler;
import handlers.EmptyCallable;
import app.feed.CallbackDispatcher;
import imageupload.ImageBlockConsumer;
import app.social.ConfigHolder;
import keys.BlockKeyListener;
import app.common.NetworkUtils;
import kotlin.jvm.internal.Intrinsics;
import posts.Post;
import posts.PostContent;
import presenters.BasePresenter;
import io.reactivex.Single;
import app.content.PostPublisher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import services.ServiceHolder;
import uploads.UploadErrorConsumer;
import kotlin.Pair;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreatePostController extends BaseController implements ArticleView {

    /**
     * Created in onCreateView only when null, and cast to ArticlePresenter throughout; its
     * disposables and repository carry every load, save and upload here.
     */
    public ArticleContract presenter;
    /**
     * Both listeners are built in onCreateView. The editor listener goes on every field passed
     * through configureEditText; the key listener goes on fields from createTextField.
     */
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnKeyListener keyListener;

    /**
     * Created lazily by showProgress and kept afterwards; dismissProgress only hides it, so later
     * shows reuse the same dialog.
     */
    public ProgressDialog progressDialog;

    public ViewGroup contentContainer;

    public CreatePostController(Bundle bundle)
    {
        super(bundle);
    }

    /**
     * Any type other than "right" picks the left slide-out animation. The view is removed from
     * contentContainer right after the animation is set.
     */
    public static void slideOutView(CreatePostController controller, View view, String type) {
        Objects.requireNonNull(controller);
        Animation slide = AnimationUtils.loadAnimation(view.getContext(),
                type.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out);
        view.setAnimation(slide);
        view.animate();
        controller.contentContainer.removeView(view);
    }

    /**
     * Only formats 0 and 2 change the appearance; any other format leaves the field as it is. The
     * toolbar header toggle calls this after flipping a block between 0 and 2.
     */
    public final void applyTextStyle(PostContent.Block format, EditText editText) {
        switch(format.getFormat()) {
            case 0: {
                editText.setTextAppearance(editText.getContext(), R.style.PostText);
                break;
            }

            case 2: {
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
                break;
            }
        }
    }

    public void renderPost(Post post) {
        // Clearing first makes each render replace the list rather than append to it.
        contentContainer.removeAllViews();

        // A new post gets an empty title and one text block showing the hint.
        if (post.isEmpty()) {
            EditText titleField = this.createTitleField(new PostContent.Title());
            contentContainer.addView(titleField);
            PostContent.Block block = Post.newTextBlock();
            TextView textView = createTextBlock(block, true);
            contentContainer.addView(textView);
        } else {
            EditText titleField = this.createTitleField(post.getContent().getTitle());
            contentContainer.addView(titleField);
            List<PostContent.Block> blocks = post.getContent().getBlocks();
            // With null or empty blocks only the title field remains. Both "text" and "title"
            // become text fields, and any unknown type is skipped.
            if (blocks != null && !blocks.isEmpty()) {
                for (PostContent.Block block : blocks) {
                    switch (block.getType()) {
                        case "text":
                        case "title": {
                            TextView textView = createTextBlock(block, false);
                            contentContainer.addView(textView);
                            break;
                        }

                        case "video": {
                            View view = this.createVideoBlock(block);
                            contentContainer.addView(view);
                            break;
                        }

                        case "image": {
                            View view = this.createImageBlock(block);
                            contentContainer.addView(view);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Base for title and text fields: full width, wrap-content height, transparent background, the
     * shared editor settings and the shared key listener.
     */
    public final EditText createTextField() {
        AppCompatEditText textView = new AppCompatEditText(this.getActivity());
        textView.setBackgroundResource(R.color.transparent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        this.configureEditText(textView);
        textView.setOnKeyListener(keyListener);
        return textView;
    }

    /**
     * Builds an image block from the create_post_image layout, with the caption in its nested
     * title field. The picture is loaded only when the block has an image URL: ImageBlockConsumer
     * does it on the main thread once ConfigHolder emits. A freshly picked image has no URL, so
     * its caller loads it instead.
     */
    public final View createImageBlock(PostContent.Block block) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);
        // collectPostContent and selectBlock use this tag to recognise the view and read its type.
        view.setTag(R.id.toolbar_fmt_header, block);

        EditText titleField = view.findViewById(R.id.title);
        titleField.setText(block.getCaption());
        this.configureEditText(titleField);

        ImageView imageView = view.findViewById(R.id.image);
        imageView.setContentDescription(getString(R.string.image_desc));

        if (!TextUtils.isEmpty(block.getImageUrl())) {
            ConfigHolder.getHolder().observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageBlockConsumer(this, block, imageView),
                    Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        this.bindBlockActions(view, imageView);
        return view;
    }

    public final EditText createTextBlock(PostContent.Block block, boolean hint) {
        EditText textView = this.createTextField();
        // The hint is set only for the first block of a new post.
        if (hint) {
            textView.setHint(R.string.new_post_text_hint);
        }

        textView.setContentDescription(this.getResources().getString(R.string.new_post_text_desc));
        // The tag holds the same Block object that collectPostContent later writes the edited text
        // back into.
        textView.setTag(R.id.toolbar_fmt_header, block);
        textView.setText(block.getText());
        this.applyTextStyle(block, textView);
        return textView;
    }

    public final EditText createTitleField(PostContent.Title title) {
        EditText titleField = this.createTextField();
        titleField.setTextAppearance(titleField.getContext(), R.style.TextAppearance_AppCompat_Display1);
        titleField.setTextColor(Color.WHITE);
        titleField.setHint(R.string.new_post_title_hint);
        titleField.setContentDescription(this.getResources().getString(R.string.new_post_title_desc));
        // The title uses the plain tag rather than the block key. selectBlock and the header
        // toggle therefore skip it, and collectPostContent finds it by position instead.
        titleField.setTag(title);
        titleField.setText(title.getText());
        return titleField;
    }

    /**
     * Reuses the image block layout with a Glide-loaded thumbnail. Videos differ from images on
     * screen only by the visible image_video marker.
     */
    public final View createVideoBlock(PostContent.Block block) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);
        view.setTag(R.id.toolbar_fmt_header, block);

        EditText titleField = view.findViewById(R.id.title);
        titleField.setText(block.getCaption());
        this.configureEditText(titleField);

        ImageView imageView = view.findViewById(R.id.image);
        Glide.with(view.getContext()).load(block.getThumbnailUrl()).into(imageView);

        view.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
        this.bindBlockActions(view, imageView);
        return view;
    }

    @Override
    public boolean handleBack() {
        // Back always closes the screen and reports the press as handled.
        this.finish();
        return true;

    }

    /**
     * Walks the container in order. Child 0 becomes a fresh title with format 1 and type "title".
     * Each later child with a block tag gets its text or caption written into that same Block,
     * which is then added; untagged children are dropped. Example: a title field, a text field and
     * an image block give one title plus two blocks, the text block's text and the image block's
     * caption updated in place.
     */
    public final Pair<PostContent.Title, List<PostContent.Block>> collectPostContent() {
        PostContent.Title title = new PostContent.Title();
        List<PostContent.Block> blocks = new ArrayList<>();
        ViewGroup container = this.contentContainer;

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            if (i == 0) {
                // Child 0 is cast to EditText without a check, so the container has to start with
                // the title field.
                EditText editText = (EditText) child;
                String titleText = editText.getText().toString();
                title = new PostContent.Title();
                title.setFormat(1);
                title.setType("title");
                title.setText(titleText);
            } else {
                PostContent.Block block = (PostContent.Block) child.getTag(R.id.toolbar_fmt_header);
                if (block == null) {
                    continue;
                }

                // Maps the type string to a local code: text 0, image 1, title 2, video 3. An
                // unknown type stays -1, its view is not read, and its block is still added
                // unchanged.
                byte blockType = -1;
                String fieldContent;

                switch (block.getType()) {
                    case "text": {
                        blockType = 0;
                        break;
                    }

                    case "title": {
                        blockType = 2;
                        break;
                    }

                    case "video": {
                        blockType = 3;
                        break;
                    }
                    case "image":
                        blockType = 1;
                        break;
                }

                // Text and title blocks are the EditText itself, while image and video blocks keep
                // their caption in a nested R.id.title field.
                switch (blockType) {
                    case 0:
                    case 2: {
                        fieldContent = ((EditText) child).getText().toString();
                        block.setText(fieldContent);
                        break;
                    }
                    case 1: {
                        fieldContent = ((EditText) child.findViewById(R.id.title)).getText().toString();
                        block.setCaption(fieldContent);
                        break;
                    }
                    case 3: {
                        fieldContent = ((EditText) child.findViewById(R.id.title)).getText().toString();
                        block.setCaption(fieldContent);
                        break;
                    }
                }
                blocks.add(block);
            }
        }
        return new Pair<>(title, blocks);
    }

    /**
     * Text input with the Next action. Turning off horizontal scrolling and allowing up to 1000
     * lines makes long input wrap instead of scrolling sideways.
     */
    public final void configureEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(editorActionListener);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The delete button removes the block at once, and swiping the image left or right removes it
     * through slideOutView with the matching animation.
     */
    public final void bindBlockActions(final View view, ImageView imageView) {
        view.findViewById(R.id.selection_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                contentContainer.removeView(view);
            }
        });

        imageView.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            public void onSwipeLeft()
            {
                slideOutView(CreatePostController.this, view, "left");
            }

            public void onSwipeRight()
            {
                slideOutView(CreatePostController.this, view, "right");
            }
        });
    }

    /**
     * The index goes after the focused child, or at the end when nothing is focused. If that is
     * the end, an empty text block is appended and focused first, so the caller's block lands just
     * above a trailing text field. Example: with three children and focus on the last, index is 3,
     * a fourth text child is added, and the caller inserts at 3, directly above it.
     */
    public final int getInsertIndex() {
        View view = this.contentContainer.getFocusedChild();
        int index = this.contentContainer.getChildCount();
        if (view != null) {
            index = this.contentContainer.indexOfChild(view) + 1;
        }

        if (index == this.contentContainer.getChildCount()) {
            PostContent.Block block = Post.newTextBlock();
            TextView textView = createTextBlock(block, false);
            contentContainer.addView(textView);
            textView.requestFocus();
        }

        return index;
    }

    /**
     * Without article_id it loads the post list, or an offline substitute when not connected. With
     * an id it loads that single post, but only when connected; offline it loads nothing.
     * PageLoadConsumer actions 0 and 1 receive the two results on the main thread.
     */
    public final void loadPost() {
        String articleId = this.getArgs().getString("article_id");

        if (TextUtils.isEmpty(articleId)) {
            Objects.requireNonNull(AppComponent4.getInstance().networkMonitor);
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            ((CreatePostController) articlePresenter.view).showProgress();
            CompositeDisposable disposables = articlePresenter.disposables;
            PostPublisher repository = articlePresenter.repository;
            Service service = AppComponent4.getInstance().getServiceManager().getActiveService();
            Objects.requireNonNull(repository);
            Single single;
            // Online, posts come from the "posts" endpoint; offline, EmptyCallable's value is
            // mapped by OFFLINE_POSTS. In both cases an error is replaced by the POSTS_FALLBACK
            // value.
            if (NetworkUtils.isConnected()) {
                single = new RestRequest(service, "posts").get().map(new PostsResponseMapper());
            } else {
                single = Single.fromCallable(EmptyCallable.INSTANCE).map(FallbackMappers.OFFLINE_POSTS);
            }
            disposables.add(single.onErrorReturn(FallbackMappers.POSTS_FALLBACK).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageLoadConsumer(articlePresenter, 0), Functions.ERROR_CONSUMER));
        } else {
            Objects.requireNonNull(AppComponent4.getInstance().networkMonitor);
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            Objects.requireNonNull(articlePresenter);
            if (NetworkUtils.isConnected()) {
                ((CreatePostController) articlePresenter.view).showProgress();
                CompositeDisposable disposables = articlePresenter.disposables;
                Service service = ServiceHolder.getService();
                // The path is "posts/" plus the id, for example "posts/42". A failed request
                // yields the EMPTY_POST value instead of an error.
                disposables.add(new RestRequest(service, Intrinsics.stringPlus("posts/", articleId)).get()
                        .map(new PostResponseMapper()).onErrorReturn(FallbackMappers.EMPTY_POST).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PageLoadConsumer(articlePresenter, 1), Functions.ERROR_CONSUMER));
            }
        }
    }

    /**
     * Selects the given image or video block and shows its selection overlay, clearing both on
     * every other image or video block. Text blocks and the title field are left alone.
     */
    public final void selectBlock(View selectedView) {
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View view = contentContainer.getChildAt(i);
            PostContent.Block block = (PostContent.Block) view.getTag(R.id.toolbar_fmt_header);
            if (block == null) continue;

            switch (block.getType()) {
                case "image":
                case "video": {
                    if (view == selectedView) {
                        view.setSelected(true);
                        view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
                    } else {
                        view.setSelected(false);
                        view.findViewById(R.id.selection).setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code ToolbarClickListener uses for the image picker. Other codes,
        // or results without data, go to the superclass.
        if (requestCode == 10001 && data != null && data.getData() != null) {
            final Context context = this.getActivity();
            try {
                // The new image block shows the picked picture before uploading. It is inserted at
                // getInsertIndex with its progress bar visible.
                PostContent.Block block = new PostContent.Block();
                block.setType("image");
                View view = this.createImageBlock(block);
                ImageView imageView = view.findViewById(R.id.image);
                Glide.with(context).load(data.getData()).into(imageView);
                final int insertIndex = this.getInsertIndex();
                this.contentContainer.addView(view, insertIndex);
                final ProgressBar progressBar = view.findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
                // Opening the picked URI can throw FileNotFoundException, which is reported as a
                // toast. The opened stream is passed both to the upload and to its success and
                // error consumers.
                final InputStream is = context.getContentResolver().openInputStream(data.getData());
                ArticleContract contract = this.presenter;
                CallbackDispatcher progressListener = new CallbackDispatcher(this, progressBar);
                Objects.requireNonNull((ArticlePresenter) contract);
                // Uploads as "image/jpeg" to "article-images" on the active service, with
                // CallbackDispatcher reporting progress to the bar. The result is mapped by
                // IMAGE_UPLOAD_MAPPER and handled on the main thread.
                ImageUploader.upload(AppComponent4.getInstance().getServiceManager().getActiveService(), "article-images",
                        "image/jpeg", is, progressListener).map(FallbackMappers.IMAGE_UPLOAD_MAPPER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ImageBlockConsumer(is, view, progressBar), new UploadErrorConsumer(this, is, view, context));
            } catch (FileNotFoundException ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Loading runs on every attach as well as in onCreateView, so returning to the screen
        // reloads the post.
        this.loadPost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_create_post, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_post);
        this.contentContainer = view.findViewById(R.id.content_container);

        editorActionListener = new EditorActionHandler(this);
        keyListener = new BlockKeyListener(this);

        // Each button gets a ToolbarClickListener whose action number picks its behaviour: 0
        // publish, 1 close, 2 header toggle, 3 add image, 4 add video.
        view.findViewById(R.id.btn_post).setOnClickListener(new ToolbarClickListener(this, 0));
        view.findViewById(R.id.back).setOnClickListener(new ToolbarClickListener(this, 1));
        view.findViewById(R.id.toolbar_fmt_header).setOnClickListener(new ToolbarClickListener(this, 2));
        view.findViewById(R.id.toolbar_add_image).setOnClickListener(new ToolbarClickListener(this, 3));
        view.findViewById(R.id.toolbar_add_video).setOnClickListener(new ToolbarClickListener(this, 4));

        // An existing presenter is kept when the view is recreated; only the first onCreateView
        // creates one.
        if (this.presenter == null) {
            this.presenter = new ArticlePresenter(this);
        }
        this.loadPost();
        return view;
    }

    @Override
    public void onDestroy()
    {
        // The presenter is released only when the controller is destroyed, not when its view goes
        // away.
        super.onDestroy();
        ((BasePresenter) this.presenter).release();
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);
        // Every detach copies the editor's current title and blocks into the presenter.
        Pair<PostContent.Title, List<PostContent.Block>> content = this.collectPostContent();
        ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
        articlePresenter.updateDetails(content.getFirst(), content.getSecond());
        // pageData is saved in the background when present and not marked saved; onErrorComplete
        // swallows save errors.
        if (articlePresenter.pageData != null && !articlePresenter.pageData.saved) {
            articlePresenter.disposables
                    .add(articlePresenter.repository.save(ServiceHolder.getService(), articlePresenter.pageData).onErrorComplete().subscribe());
        }
    }

    public void showProgress() {
        // The first call creates the dialog through createProgressDialog. Later calls only show it
        // again when it is hidden.
        if (progressDialog == null) {
            progressDialog = AppComponent4.getInstance().getTimeProvider().createProgressDialog(getActivity(), "",
                    getString(R.string.dlg_processing), true, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
