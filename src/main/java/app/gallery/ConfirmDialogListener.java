/*
 * Handles clicks for four different confirmation dialogs, one per constructor. Each constructor
 * stores a mode and three untyped slots (owner, item, callback) whose real types depend on that
 * mode, and onClick casts them back. Mode 0 saves a checkbox as the data_access_wifi setting and
 * marks a library item subscribed. Mode 1 starts a trial subscription request, mode 2 deletes a
 * collection, and mode 3 applies a translation language chosen from a list dialog.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.Objects;

import account.DispatchRunnable;
import api.SubscriptionRequests;
import app.catalog.mapping.TrialCallback;
import app.catalog.mapping.TrialPresenter;
import app.collections.ui2.CollectionEditDialog;
import app.collections.ui2.TranslationLanguagePicker;
import app.di.AppComponent4;
import bus.EventBus;
import app.progress.ProgressTransformer;
import resources.TranslationLanguages;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick and fixes what owner, item and callback hold; only the
     * constructors set it.
     */
    public final int mode;
    public final Object owner;
    public final Object item;
    public final Object callback;

    public ConfirmDialogListener(CheckBox checkBox, MyLibraryItem item, Runnable callback){
        mode = 0;
        owner = checkBox;
        this.item = item;
        this.callback = callback;
    }

    public ConfirmDialogListener(TrialPresenter presenter, Subscription subscription, TrialEligibilityResponse entitlementsResponse) {
        mode = 1;
        owner = presenter;
        item = subscription;
        callback = entitlementsResponse;
    }

    public ConfirmDialogListener(CollectionEditDialog collectionEditDialog, Collection collection, Runnable runnable) {
        mode = 2;
        owner = collectionEditDialog;
        item = collection;
        callback = runnable;
    }

    public ConfirmDialogListener(TranslationLanguagePicker translationLanguagePicker, List list, TranslationLanguages.Language language) {
        mode = 3;

        this.owner = translationLanguagePicker;
        this.item = list;
        this.callback = language;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                CheckBox checkBox = (CheckBox)owner;
                MyLibraryItem item = (MyLibraryItem)this.item;
                Runnable completionCallback = (Runnable)this.callback;

                // The checkbox is compared with the stored setting before the next lines overwrite
                // it; reading it afterwards would always match, and the library change event would
                // never be posted.
                boolean postEvent = checkBox.isChecked() != AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi();
                boolean checked = checkBox.isChecked();
                AppComponent4.getInstance().getRemoteConfig().preferences.edit().putBoolean("data_access_wifi", checked).apply();
                item.isSubscribed = true;
                if (postEvent) {
                    EventBus eventBus = EventBus.instance;
                    MyLibraryCatalog.LibraryChangedEvent libraryChangedEvent = new MyLibraryCatalog.LibraryChangedEvent();
                    eventBus.events.post(libraryChangedEvent);
                }
                if (completionCallback != null) {
                    // Errors from the completion callback are printed and reported instead of
                    // thrown, so they do not escape the dialog click handler.
                    try {
                        completionCallback.run();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        AppComponent4.getInstance().preferenceStore.report(throwable);
                    }
                }
                break;
            }

            case 1: {
                TrialPresenter presenter = (TrialPresenter)owner;
                Subscription subscription = (Subscription)item;
                TrialEligibilityResponse entitlementsResponse = (TrialEligibilityResponse)callback;

                Objects.requireNonNull(presenter);
                // The dialog is closed before the request starts; while the flow runs, progress is
                // shown through ProgressTransformer on the presenter's context.
                dialog.dismiss();

                String string = entitlementsResponse.promoCode;
                Service service = TrialPresenter.currentService();
                // The request uses the campaign id of the subscription and the promo code from the
                // eligibility response. Results arrive on the main thread, with success going to
                // DispatchRunnable and errors to TrialCallback. The subscription is held in the
                // presenter's disposables.
                presenter.disposables.add(SubscriptionRequests.fetchSubscriptionFlow(presenter.activity, service, subscription.promoCampaign.id, string)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(new ProgressTransformer<>(presenter.getContext()))
                        .subscribe(new DispatchRunnable(presenter, service), new TrialCallback(presenter, 3)));
                break;
            }

            case 2: {
                CollectionEditDialog collectionEditDialog = (CollectionEditDialog)owner;
                Collection collection = (Collection)item;
                Runnable onSuccess = (Runnable)callback;

                int i = CollectionEditDialog.MAX_WIDTH;
                Objects.requireNonNull(collectionEditDialog);
                dialog.dismiss();

                collectionEditDialog.deleteCollection(collection, onSuccess, true);
                break;
            }

            case 3: {
                TranslationLanguagePicker picker = (TranslationLanguagePicker)owner;
                List list = (List)item;
                TranslationLanguages.Language source = (TranslationLanguages.Language)callback;

                Objects.requireNonNull(picker);
                dialog.dismiss();

                // which is the index of the tapped row, so this list must have the same order as
                // the rows the dialog shows; for example, which 2 picks the third language.
                TranslationLanguages.Language lang = (TranslationLanguages.Language)list.get(which);
                AppComponent4.getInstance().networkMonitor.saveTranslation(source.code, lang.code);
                String code = lang.code;

                TranslationLanguages.Language sourceLanguage = picker.sourceLanguage;
                // The last used language is saved only when it differs, ignoring case, from the
                // picker's source language. A null source compares against an empty string, so any
                // non-empty code is then saved.
                if (!code.equalsIgnoreCase(sourceLanguage == null ? "" : sourceLanguage.code)) {
                    AppComponent4.getInstance().getRemoteConfig().languagePreferences.edit().putString("last_used_translation_lang", code).apply();
                }
                // When the picker has no listener, the saved preferences are the only effect of
                // the choice.
                if (picker.listener != null) {
                    picker.listener.onLanguageSelected(lang);
                    return;
                }
            }
        }
    }
}
