/*
 * One Observer type serves each stream of the radio listening screen, and the kind fixed at
 * construction picks which branch of onChanged handles an update. Branches cover the reader,
 * playback speed, section banner, article change, preview bitmap, playback controls, TTS checks,
 * issue ordering, errors, position, progress and remaining time. Each branch writes into the
 * fragment's views and fields, looking views up by id on every update and skipping work when the
 * root or view is null. Branches that read the fragment's viewModel throw if it is not set yet.
 * Case 3 stores the preview image that case 4 later fills.
 */
package app.radio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;

import app.article.event.ArticleChangedEvent;
import app.article.event.ArticleCloseEvent;
import app.article.event.ArticleErrorEvent;
import app.article.event.ArticleLoadedEvent;
import app.article.event.ArticleSaveEvent;
import app.article.event.ArticleShareEvent;
import app.article.event.SectionChangeReason;
import app.article.presenter.ArticlePresenter;
import app.article2.Article;
import app.article2.Byline;
import app.article2.TextBlock;
import app.common.IssueOrderHelper;
import app.common.UiHelpers;
import app.di.AppComponent4;
import app.issue.CallbackRouter;
import app.tasks2.DispatchRunnable;
import com.bluelinelabs.conductor.Controller;
import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import issue.ArticleInfo;
import issue.IssueBuyingRequest;
import issue.IssueReader;
import issue.ReaderSource;
import issue.ReadingOrigin;
import issue.IssueSection;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pdf.odyssey.PdfDocumentController;

import player.viewmodel.PlayerViewModel;

public final class LiveDataObserver implements Observer {
   /**
    * Chooses the branch of onChanged; the value a branch receives must have the type that branch
    * casts it to, or a ClassCastException is thrown.
    */
   public final int kind;
   public final RadioListenFragment fragment;

   public LiveDataObserver(RadioListenFragment fragment, int kind) {
      this.kind = kind;
      // The switch has only a default label, so fragment is assigned for every kind.
      switch (kind) {
         default:
            this.fragment = fragment;
      }
   }

   @Override
   public final void onChanged(Object value) {
      // Kinds 0 to 18 have their own cases; any other kind falls to the default, which shows the
      // remaining playback time.
      switch (this.kind) {
         case 0: {
            RadioListenFragment fragment = this.fragment;
            ReaderSource readerItem = (ReaderSource) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            IssueReader reader;
            // A ReaderSource that is not an IssueReader is replaced by a new empty IssueReader, so
            // the preview is given a reader object in either case.
            if (readerItem instanceof IssueReader) {
               reader = (IssueReader) readerItem;
            } else {
               reader = new IssueReader();
            }

            RadioPagePreview pagePreview = fragment.pagePreview;
            // Without a page preview view, the PDF controller, library item and reader are not
            // passed on, but the loading view is still hidden below.
            if (pagePreview != null) {
               PdfDocumentController pdfRenderer = fragment.pdfRenderer;
               MyLibraryItem libraryItem = fragment.issue;
               Intrinsics.checkExpressionValueIsNotNull(reader, "item");
               pagePreview.document = pdfRenderer;
               pagePreview.pageSource = libraryItem;
               pagePreview.issue = reader;
            }

            // The loading indicator is hidden once a reader arrives; root is null before the view
            // exists and the lookup can also return null, so both are checked.
            View root = fragment.getView();
            View loading;
            if (root == null) {
               loading = null;
            } else {
               loading = root.findViewById(R.id.radio_loading);
            }

            if (loading != null) {
               loading.setVisibility(View.GONE);
            }

            PlayerViewModel viewModel = fragment.viewModel;
            // viewModel is a late-initialized property: reading it while unset throws
            // UninitializedPropertyAccessException, so the throw null after it is never reached.
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            // The gesture detector is set up here only when an origin is already published; case
            // 11 runs the same setup from the origin side once article info exists.
            ReadingOrigin origin = viewModel.articleTypeData.getValue();
            if (origin != null) {
               fragment.setupGestureDetector(origin);
            }

            return;
         }
         case 1: {
            RadioListenFragment fragment = this.fragment;
            Integer speed = (Integer) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            ImageView playbackSpeedButton = fragment.playbackSpeedButton;
            if (playbackSpeedButton != null) {
               int resource;
               // Maps the speed code to an icon: 50, 100 and 150 each pick their own drawable, and
               // any other value, null included, shows ic_20x, so 200 and 75 both get ic_20x.
               if (speed == null || speed.intValue() != 50) {
                  if (speed == null || speed.intValue() != 100) {
                     if (speed == null || speed.intValue() != 150) {
                        resource = R.drawable.ic_20x;
                     } else {
                        resource = R.drawable.ic_15x;
                     }
                  } else {
                     resource = R.drawable.ic_10x;
                  }
               } else {
                  resource = R.drawable.ic_05x;
               }

               playbackSpeedButton.setImageResource(resource);
            }

            return;
         }
         case 2: {
            RadioListenFragment fragment = this.fragment;
            IssueSection section = (IssueSection) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            View root = fragment.getView();
            View sectionFrame;
            if (root == null) {
               sectionFrame = null;
            } else {
               sectionFrame = root.findViewById(R.id.section_frame);
            }

            if (sectionFrame != null) {
               // The frame is shown at full alpha and handed to a
               // DispatchRunnable posted 2000 ms later, so each new section restarts the banner.
               sectionFrame.setVisibility(View.VISIBLE);
               sectionFrame.setAlpha(1.0F);
               TextView sectionTitle = (TextView) sectionFrame.findViewById(R.id.section_title);
               if (sectionTitle != null) {
                  sectionTitle.setText(section.name);
               }

               // The subtitle carries the fragment title and is hidden (GONE) when that title is
               // null or empty.
               TextView sectionSubtitle = (TextView) sectionFrame.findViewById(R.id.section_subtitle);
               if (sectionSubtitle != null) {
                  sectionSubtitle.setText(fragment.getTitle());
                  sectionSubtitle.setVisibility(!TextUtils.isEmpty(fragment.getTitle()) ? View.VISIBLE : View.GONE);
               }

               fragment.handler.postDelayed(new DispatchRunnable(sectionFrame), 2000L);
               DotPager dotPager = fragment.dotPager;
               if (dotPager != null) {
                  // The dot count is the section's article count, or 0 when the section or its
                  // list is null. The current dot is the presenter's index, or 0 without a
                  // presenter; for example, 7 articles at index 2 call setDotCount(7, 2).
                  List<ArticleInfo> articles;
                  int size;
                  if (section != null && (articles = section.articles) != null) {
                     size = articles.size();
                  } else {
                     size = 0;
                  }

                  PlayerViewModel viewModel = fragment.viewModel;
                  if (viewModel == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                     throw null;
                  }

                  ArticlePresenter presenter = viewModel.presenter;
                  dotPager.setDotCount(size, presenter != null ? presenter.getCurrentIndex() : 0);
               }
            }

            return;
         }
         case 3: {
            RadioListenFragment fragment = this.fragment;
            ArticleChangedEvent event = (ArticleChangedEvent) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // A close event refills the switcher's current view in place; any other reason fills
            // the next view, which showNext reveals further down.
            SectionChangeReason reason = event.reason;
            ArticleCloseEvent closeEvent = ArticleCloseEvent.INSTANCE;
            View nextView;
            if (!Intrinsics.areEqual(reason, closeEvent)) {
               ViewSwitcher switcher = fragment.articlePreviewSwitcher;
               if (switcher != null) {
                  nextView = switcher.getNextView();
               } else {
                  nextView = null;
               }
            } else {
               ViewSwitcher switcher = fragment.articlePreviewSwitcher;
               if (switcher != null) {
                  nextView = switcher.getCurrentView();
               } else {
                  nextView = null;
               }
            }

            ArticleInfo article = event.article;
            Intrinsics.checkParameterIsNotNull(article, "article");
            // The toolbar title takes the first non-empty value of the article subtitle, its
            // summary block text, its byline creator name, then the article title. With an empty
            // subtitle, no summary block and a named creator, the creator name is shown.
            TextView toolbarTitle = fragment.toolbarTitle;
            if (toolbarTitle != null) {
               String title;
               if (article.subtitle.length() > 0) {
                  title = article.subtitle;
               } else {
                  Article content = article.article;
                  TextBlock summary;
                  String summaryText;
                  // Each hop may be null, so every step is guarded before the length test.
                  boolean hasSummary = content != null && (summary = content.getSummaryBlock()) != null
                        && (summaryText = summary.text) != null && summaryText.length() > 0;
                  if (hasSummary) {
                     title = article.article.getSummaryBlock().text;
                  } else {
                     Article bylineContent = article.article;
                     Byline byline;
                     String creatorName;
                     boolean hasCreator = bylineContent != null && (byline = bylineContent.byline) != null
                           && (creatorName = byline.getCreatorName()) != null && creatorName.length() > 0;
                     if (hasCreator) {
                        Byline articleByline = article.article.byline;
                        title = articleByline == null ? null : articleByline.getCreatorName();
                     } else {
                        title = article.title;
                     }
                  }
               }

               toolbarTitle.setText(title);
            }

            // With an image URL, the masthead replaces the title and Glide loads the image, with
            // ArticleImageListener bringing the title back if that load fails. A null or empty URL
            // shows the title and removes the masthead.
            if (!TextUtils.isEmpty(article.imageUrl)) {
               ImageView masthead = fragment.toolbarMasthead;
               if (masthead != null) {
                  masthead.setVisibility(View.VISIBLE);
                  TextView titleView = fragment.toolbarTitle;
                  if (titleView != null) {
                     titleView.setVisibility(View.GONE);
                  }

                  Glide.with(masthead).load(article.imageUrl).listener(new ArticleImageListener(fragment)).into(masthead);
               }
            } else {
               TextView titleView = fragment.toolbarTitle;
               if (titleView != null) {
                  titleView.setVisibility(View.VISIBLE);
               }

               ImageView masthead = fragment.toolbarMasthead;
               if (masthead != null) {
                  masthead.setVisibility(View.GONE);
               }
            }

            TextView previewTitle;
            // The preview title and image are looked up in the view chosen above; with no switcher
            // that view is null and both are skipped.
            if (nextView == null) {
               previewTitle = null;
            } else {
               previewTitle = (TextView) nextView.findViewById(R.id.article_preview_title);
            }

            if (previewTitle != null) {
               previewTitle.setText(event.article.title);
            }

            ImageView previewImage;
            // The image is cleared and hidden until case 4 delivers a bitmap for it.
            if (nextView != null
                  && (previewImage = (ImageView) nextView.findViewById(R.id.article_preview_image)) != null) {
               previewImage.setImageBitmap(null);
               previewImage.setVisibility(View.GONE);
            } else {
               previewImage = null;
            }

            // Stored on the fragment as the target for case 4; it is null when there is no chosen
            // view or that view has no image view.
            fragment.articlePreviewImage = previewImage;
            RadioPagePreview pagePreview = fragment.pagePreview;
            // The page preview turns to the article's page. Fog is updated only when the preview's
            // drawable reports an intrinsic height above 0, and a missing drawable passes null to
            // that check.
            if (pagePreview != null) {
               pagePreview.turnToPage(event.article);
               Drawable drawable = pagePreview.getPagePreview().getDrawable();
               if (UiHelpers.isGreater(drawable == null ? null : Integer.valueOf(drawable.getIntrinsicHeight()), 0)) {
                  pagePreview.updateFog();
               }
            }

            // Close events skip the switch because the current view was refilled in place.
            // Otherwise the reason picks the animation pair: loaded slides left, save slides
            // right, error slides up and share slides down. Any other reason keeps the pair set
            // last, and showNext then brings in the filled view.
            if (!Intrinsics.areEqual(event.reason, closeEvent)) {
               SectionChangeReason changeReason = event.reason;
               if (Intrinsics.areEqual(changeReason, ArticleLoadedEvent.INSTANCE)) {
                  ViewSwitcher inSwitcher = fragment.articlePreviewSwitcher;
                  if (inSwitcher != null) {
                     inSwitcher.setInAnimation(fragment.getActivity(), R.anim.slide_left_in_750ms);
                  }

                  ViewSwitcher outSwitcher = fragment.articlePreviewSwitcher;
                  if (outSwitcher != null) {
                     outSwitcher.setOutAnimation(fragment.getActivity(), R.anim.slide_left_out_750ms);
                  }
               } else if (Intrinsics.areEqual(changeReason, ArticleSaveEvent.INSTANCE)) {
                  ViewSwitcher inSwitcher = fragment.articlePreviewSwitcher;
                  if (inSwitcher != null) {
                     inSwitcher.setInAnimation(fragment.getActivity(), R.anim.slide_right_in_750ms);
                  }

                  ViewSwitcher outSwitcher = fragment.articlePreviewSwitcher;
                  if (outSwitcher != null) {
                     outSwitcher.setOutAnimation(fragment.getActivity(), R.anim.slide_right_out_750ms);
                  }
               } else if (Intrinsics.areEqual(changeReason, ArticleErrorEvent.INSTANCE)) {
                  // The up and down pairs load with the switcher's own context, while the left and
                  // right pairs use the fragment's activity.
                  ViewSwitcher upSwitcher = fragment.articlePreviewSwitcher;
                  if (upSwitcher != null) {
                     upSwitcher.setInAnimation(upSwitcher.getContext(), R.anim.slide_up_in);
                     upSwitcher.setOutAnimation(upSwitcher.getContext(), R.anim.slide_up_out);
                  }
               } else if (Intrinsics.areEqual(changeReason, ArticleShareEvent.INSTANCE)) {
                  ViewSwitcher downSwitcher = fragment.articlePreviewSwitcher;
                  if (downSwitcher != null) {
                     downSwitcher.setInAnimation(downSwitcher.getContext(), R.anim.slide_down_in);
                     downSwitcher.setOutAnimation(downSwitcher.getContext(), R.anim.slide_down_out);
                  }
               }

               ViewSwitcher switcher = fragment.articlePreviewSwitcher;
               if (switcher != null) {
                  switcher.showNext();
               }
            }

            DotPager dotPager = fragment.dotPager;
            // The dot pager follows the presenter's current index, or 0 when the view model has no
            // presenter.
            if (dotPager != null) {
               PlayerViewModel viewModel = fragment.viewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }

               ArticlePresenter presenter = viewModel.presenter;
               dotPager.setCurrentItem(presenter != null ? presenter.getCurrentIndex() : 0);
            }

            return;
         }
         case 4: {
            RadioListenFragment fragment = this.fragment;
            Bitmap bitmap = (Bitmap) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // Fills the preview image chosen by case 3. A null bitmap still goes into a new
            // BitmapDrawable, and the view is then hidden (GONE).
            ImageView previewImage = fragment.articlePreviewImage;
            if (previewImage != null) {
               previewImage.setImageDrawable(new BitmapDrawable(bitmap));
               previewImage.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
            }

            return;
         }
         case 5: {
            Controller controller = this.fragment;
            Boolean isTimelineEnabled = (Boolean) value;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            // True shows the playback container and false removes it (GONE); a null value fails
            // the not-null check and throws when the container exists.
            View root = controller.getView();
            View container = null;
            if (root != null) {
               container = root.findViewById(R.id.radio_playback_container);
            }

            if (container != null) {
               Intrinsics.checkExpressionValueIsNotNull(isTimelineEnabled, "isTimelineEnabled");
               container.setVisibility(!isTimelineEnabled.booleanValue() ? View.GONE : View.VISIBLE);
            }

            return;
         }
         case 6: {
            Controller controller = this.fragment;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");

            try {
               // Asks the installed TTS engine to check its data, with the result returned to the
               // controller under request code 10002. A failure to start, such as no activity for
               // the intent, is only printed; the update value itself is ignored.
               controller.startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
            } catch (Throwable error) {
               error.printStackTrace();
            }

            return;
         }
         case 7: {
            RadioListenFragment fragment = this.fragment;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // The dialog gets the missing-language message, the download and use-English labels,
            // and three actions in order: DelayedAction kinds 2, 3 and 4, which run
            // installTtsData(10000), finish and the force-English command.
            fragment.showChoiceDialog(fragment.getString(R.string.tts_language_not_installed), fragment.getString(R.string.btn_download), fragment.getString(R.string.tts_use_english), new DelayedAction(fragment, 2), new DelayedAction(fragment, 3), new DelayedAction(fragment, 4));
            return;
         }
         case 8: {
            RadioListenFragment fragment = this.fragment;
            IssueBuyingRequest request = (IssueBuyingRequest) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // A fresh order helper is built from the activity component for the requested issue
            // and kept on the fragment, replacing any earlier one. Both callbacks are attached
            // before startOrder so they are in place when the order runs; the second callback also
            // holds the app component.
            String issueString = request.issueString;
            Service service = request.service;
            AppComponent4 appComponent = AppComponent4.getInstance();
            (fragment.issueLoader = appComponent.createActivityComponent(fragment.getActivity())).setIssue(issueString, service);
            IssueOrderHelper issueLoader = fragment.issueLoader;
            if (issueLoader != null) {
               issueLoader.resultCallback = new CallbackRouter(fragment);
            }

            if (issueLoader != null) {
               issueLoader.listener = new IssuesCallback(fragment, appComponent);
            }

            if (issueLoader != null) {
               issueLoader.startOrder();
            }

            return;
         }
         case 9: {
            RadioListenFragment fragment = this.fragment;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // Only an error (true) tells that there is no radio; the load's start clears it (false).
            if (!Boolean.TRUE.equals(value)) {
               return;
            }
            // The toast uses the activity as its context and is shown before finish closes the
            // screen.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_radio), Toast.LENGTH_LONG).show();
            fragment.finish();
            return;
         }
         case 10: {
            RadioListenFragment fragment = this.fragment;
            String position = (String) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // Shows the position text unchanged; a null value leaves the view empty.
            TextView toolbarPosition = fragment.toolbarPosition;
            if (toolbarPosition != null) {
               toolbarPosition.setText(position);
            }

            return;
         }
         case 11: {
            RadioListenFragment fragment = this.fragment;
            ReadingOrigin origin = (ReadingOrigin) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            PlayerViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            // Runs only once article info exists; case 0 performs the same setup from the reader
            // side when articleTypeData already holds an origin.
            if (viewModel.articleInfoData.getValue() != null) {
               fragment.setupGestureDetector(origin);
            }

            return;
         }
         case 12: {
            Controller controller = this.fragment;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            // Switches the play button to the pause icon; the update value is ignored.
            View root = controller.getView();
            if (root != null) {
               ImageView playButton = (ImageView) root.findViewById(R.id.playback_control_play);
               if (playButton != null) {
                  playButton.setImageResource(R.drawable.ic_pause_white_24dp);
               }
            }

            return;
         }
         case 13: {
            Controller controller = this.fragment;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            // Switches the play button back to the play icon; the update value is ignored.
            View root = controller.getView();
            if (root != null) {
               ImageView playButton = (ImageView) root.findViewById(R.id.playback_control_play);
               if (playButton != null) {
                  playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
               }
            }

            return;
         }
         case 14: {
            Controller controller = this.fragment;
            Boolean isActive = (Boolean) value;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            View root = controller.getView();
            View status;
            if (root == null) {
               status = null;
            } else {
               status = root.findViewById(R.id.playback_control_status);
            }

            if (status != null) {
               Intrinsics.checkExpressionValueIsNotNull(isActive, "it");
               // INVISIBLE keeps its space. Status and play button are
               // exclusive: active shows the status, inactive shows the play button.
               status.setVisibility(isActive.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            }

            View playRoot = controller.getView();
            ImageView playButton = null;
            if (playRoot != null) {
               playButton = (ImageView) playRoot.findViewById(R.id.playback_control_play);
            }

            if (playButton != null) {
               Intrinsics.checkExpressionValueIsNotNull(isActive, "it");
               playButton.setVisibility(!isActive.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            }

            return;
         }
         case 15: {
            Controller controller = this.fragment;
            List list = (List) value;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            View root = controller.getView();
            View tocButton = null;
            if (root != null) {
               tocButton = root.findViewById(R.id.radio_toolbar_toc);
            }

            // The TOC button is visible for any non-null list, even an empty one; null makes it
            // INVISIBLE so the toolbar keeps its space.
            if (tocButton != null) {
               tocButton.setVisibility(list != null ? View.VISIBLE : View.INVISIBLE);
            }

            return;
         }
         case 16: {
            RadioListenFragment fragment = this.fragment;
            Boolean isConnected = (Boolean) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            Intrinsics.checkExpressionValueIsNotNull(isConnected, "isConnected");
            // Only a true connection value starts the radio. The whole args bundle goes out as
            // COMMAND_INIT_RADIO_PROVIDER, loading is set true, the error flag is set false and
            // radioInitialized is marked; false does nothing.
            if (isConnected) {
               PlayerViewModel viewModel = fragment.viewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }

               Bundle args = fragment.getArgs();
               Intrinsics.checkExpressionValueIsNotNull(args, "args");
               String issueCid = args.getString("issue_cid");
               String issueDate = args.getString("issue_date");
               if (viewModel.serviceManager.getService(args.getString("issue_service_name")) != null) {
                  // The combined key is built but its value is not used.
                  String.format("%s%s", issueCid, issueDate);
               }

               // The command is sent whether or not the service lookup above finds a service.
               viewModel.serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args);
               viewModel.isLoading.setValue(Boolean.TRUE);
               viewModel.hasError.setValue(Boolean.FALSE);
               viewModel.radioInitialized = true;
            }

            return;
         }
         case 17: {
            RadioListenFragment fragment = this.fragment;
            Integer duration = (Integer) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            SeekBar playbackProgress = fragment.playbackProgress;
            if (playbackProgress != null) {
               Intrinsics.checkExpressionValueIsNotNull(duration, "duration");
               // The duration becomes the seek bar's maximum, which case 18 uses as the upper
               // limit for progress.
               playbackProgress.setMax(duration);
            }

            return;
         }
         case 18: {
            RadioListenFragment fragment = this.fragment;
            Integer progress = (Integer) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
            int progressValue = progress;
            SeekBar maxBar = fragment.playbackProgress;
            // Progress is applied only when it does not exceed the bar's max, and a missing bar
            // gives a limit of 0. With max 300, progress 301 is dropped, while 120 moves the bar
            // and shows formatTime(120).
            if (progressValue <= (maxBar != null ? maxBar.getMax() : 0)) {
               SeekBar playbackProgress = fragment.playbackProgress;
               if (playbackProgress != null) {
                  playbackProgress.setProgress(progress.intValue());
               }

               TextView playedTime = fragment.playedTime;
               if (playedTime != null) {
                  playedTime.setText(fragment.formatTime(progress.intValue()));
               }
            }

            return;
         }
         default: {
            RadioListenFragment fragment = this.fragment;
            Integer left = (Integer) value;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            // Shows the remaining time through formatTime; a null value fails the not-null check
            // and throws only when the view exists.
            View root = fragment.getView();
            TextView leftView = null;
            if (root != null) {
               leftView = (TextView) root.findViewById(R.id.radio_playback_left);
            }

            if (leftView != null) {
               Intrinsics.checkExpressionValueIsNotNull(left, "left");
               leftView.setText(fragment.formatTime(left.intValue()));
            }

            return;
         }
      }
   }
}
