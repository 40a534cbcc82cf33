/*
 * Lets the user type an opinion, counts down the remaining characters and requests matching
 * opinions. Each text change goes into a PublishSubject, which is debounced before OpinionConsumer
 * slot 0 sees it, while the watcher also updates the counter and signals the owner through
 * uiHandler. loadSuggestedOpinions fetches suggestions by GET, and loadRelatedOpinions posts the
 * text with an article id. Both deliver results to numbered OpinionConsumer slots on the main
 * thread. Detaching hides the keyboard, drops the subscriptions and releases the handler.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import app.callback.OpinionConsumer;
import app.collections.OpinionsAdapter;
import app.mapping.ResponseMapper;
import app.tasks2.DispatchRunnable;

import analytics.ConfigMapper;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Locale;
import java.util.concurrent.TimeUnit;


import services.ServiceHolder;

public class AddOpinionView extends FrameLayout {

  public static final int DEFAULT_TYPE = 0;
  public Handler uiHandler;

  /**
   * The counter only reports the difference from this limit, so 130 typed characters would show
   * -10.
   */
  public int maxLength = 120;
  public TextView symbolsLeft;
  public OpinionsAdapter adapter;
  public View progress;
  public RecyclerView relatedOpinions;
  public EditText searchText;
  public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  @SuppressLint("SetTextI18n")
  public AddOpinionView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.opinion_add_view, this);

    searchText = findViewById(R.id.opinion_search_text);
    progress = findViewById(R.id.progress);
    relatedOpinions = findViewById(R.id.related_opinions);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    relatedOpinions.setLayoutManager(linearLayoutManager);

    symbolsLeft = findViewById(R.id.opinion_symbols_left);

    // The watcher below captures this subject, and hide() exposes it to the chain only as an
    // Observable. The debounce emits only after 500 ms with no new text, so typing abc quickly
    // yields a single abc. It emits on RxJava's computation scheduler, not the main thread.
    io.reactivex.subjects.PublishSubject<String> subject = io.reactivex.subjects.PublishSubject.create();

    // typed text is debounced before it is handled
    disposables.add(subject.hide()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe(new OpinionConsumer(this, 0)));

    symbolsLeft.setText(Integer.toString(maxLength));
    searchText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change is pushed, including deletions down to empty text, and the debounce decides
        // which ones get through.
        subject.onNext(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {
        // For example, 15 typed characters leave 120 - 15 = 105.
        int symbolsCount = maxLength - s.length();
        symbolsLeft.setText(Integer.toString(symbolsCount));
        if (uiHandler != null) {
          // 200002 enables the action button, 200003 disables it
          uiHandler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
        }
      }
    });
  }

  /**
   * Requests up to 40 suggested opinions for the current text, starting at skip 0. The
   * DispatchRunnable is posted first, so uiHandler must be set. Slot 1 receives the mapped list on
   * the main thread, and slot 2 receives any error.
   */
  public void loadSuggestedOpinions() {
    uiHandler.post(new DispatchRunnable(this));
    String text = searchText.getText().toString();
    RestRequest request = new RestRequest(ServiceHolder.getService(), "Opinions/suggested");
    request.uriBuilder.appendQueryParameter("text", text == null ? "" : text);
    request.uriBuilder.appendQueryParameter("skip", "0");
    request.uriBuilder.appendQueryParameter("take", "40");
    request.uriBuilder.appendQueryParameter("excludeMyOpinions", "false");
    request.uriBuilder.appendQueryParameter("orderby", "0");
    disposables.add(request.get()
            .map(ResponseMapper.suggestedOpinionsMapper)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new OpinionConsumer(this, 1),
                    new OpinionConsumer(this, 2)));
  }

  /** Shows the opinions related to the typed text in the article's context (the panel's action button). */
  public void show(String articleId) {
    loadRelatedOpinions(articleId);
  }

  public void loadRelatedOpinions(String articleId) {
    uiHandler.sendEmptyMessage(200004);
    String text = searchText.getText().toString();
    // The text goes into the form body URL encoded, the id as it is. Locale.US keeps the
    // formatting the same on every device locale.
    String opinionsBody = String.format(Locale.US, "text=%s&context[articleId]=%s", Uri.encode(text), articleId);
    RestRequest request = new RestRequest(ServiceHolder.getService(), "Opinions/");
    request.body = opinionsBody;
    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
    // Slot 3 takes the mapped result and slot 4 the failure, both on the main thread.
    request.post()
            .map(ConfigMapper.mapper21)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new OpinionConsumer(this, 3),
                    new OpinionConsumer(this, 4));
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Context appContext = AppComponent4.getInstance().appContext;
    InputMethodManager inputManager =
            (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

    // clear() disposes the current subscriptions but leaves the container usable if the view is
    // attached again. Nulling uiHandler stops the watcher's messages.
    this.disposables.clear();
    uiHandler = null;
  }
}
