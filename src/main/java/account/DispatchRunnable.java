/*
 * Packs many small completion actions into one RxJava Action. Each constructor stores a fixed kind
 * code with a target object and an argument, and run casts both back and performs that kind's
 * work. Most kinds update a view model, refresh a list item or dismiss dialogs, while kind 16
 * decodes, compresses and uploads an avatar image and then reloads the profile. Everything in run
 * sits inside one try block whose catch rethrows through sneakyThrow, which lets the checked I/O
 * exceptions of the upload escape a method that declares none.
 */
package account;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountDeviceItem;
import devicemanagement.DeviceManagementViewModel;
import resources.OnlineResource;
import app.article.AddToLibraryListener;
import app.article2.Article;
import app.article2.Page;
import app.catalog.PublicationsViewModel;
import app.catalog.mapping.TrialCancelListener;
import app.catalog.mapping.TrialClickListener;
import app.catalog.mapping.TrialPresenter;
import app.common.Result;
import app.controller.PaymentConfirmationFragment;
import app.download.ItemDownloadViewModel;
import app.home.HomeViewController;
import app.more.LibraryViewController;
import app.network.MultipartRequest;
import io.reactivex.functions.Action;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.profile.AvatarUploadTask;
import app.rss.CollectionController;
import app.search.PublicationViewModel;
import model.SubscriptionRecord;
import app.common.StorageUtils;
import bundles.UserBundleProduct;
import androidx.loader.content.CursorLoader;
import offline.action.EditCollectionAction;
import seldefen.OfflineActionDbAdapter;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.registration.Subscription;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

// Shared completion action; the kind selects which target and argument it works on.
public final class DispatchRunnable implements Action {
	/**
	 * Set only by the constructors; kinds 0 to 16 have their own cases, and kind 17 from the
	 * payment constructor reaches the default branch.
	 */
	public final int kind;
	/**
	 * Held as Object and cast in run, so each kind works only with the target and argument types
	 * its own constructor accepts.
	 */
	public final Object target;
	public final Object argument;

	public DispatchRunnable(final AccountDetailsController controller, final UserBundleProduct product) {
		kind = 0;
		target = controller;
		argument = product;
	}

	public DispatchRunnable(final TrialPresenter presenter, final Service service) {
		kind = 1;
		target = presenter;
		argument = service;
	}

	public DispatchRunnable(final PaymentConfirmationFragment fragment, final Subscription subscription) {
		kind = 17;
		target = fragment;
		argument = subscription;
	}

	public DispatchRunnable(final ItemDownloadViewModel viewModel, final SubscriptionRecord subscriptionItem) {
		kind = 2;
		target = viewModel;
		argument = subscriptionItem;
	}

	public DispatchRunnable(final DeviceManagementViewModel viewModel, final String activationNumber) {
		kind = 3;
		target = viewModel;
		argument = activationNumber;
	}

	public DispatchRunnable(final Main main, final Service service) {
		kind = 4;
		target = main;
		argument = service;
	}

	public DispatchRunnable(final CollectionController collectionController, final Article article) {
		kind = 5;
		target = collectionController;
		argument = article;
	}

	public DispatchRunnable(final HomeViewController homeViewController, final Article article) {
		kind = 6;
		target = homeViewController;
		argument = article;
	}

	public DispatchRunnable(final PublicationsViewModel viewModel, final CatalogItem catalogItem) {
		kind = 7;
		target = viewModel;
		argument = catalogItem;
	}

	public DispatchRunnable(final LibraryViewController libraryController, final Article article) {
		kind = 8;
		target = libraryController;
		argument = article;
	}

	public DispatchRunnable(final OnlineStoriesView view, final Article article) {
		kind = 9;
		target = view;
		argument = article;
	}

	/**
	 * Told apart from the next constructor only by the argument type: a String id gives kind 10, a
	 * CatalogItem gives kind 11.
	 */
	public DispatchRunnable(final PublicationViewModel viewModel, final String cid) {
		kind = 10;
		target = viewModel;
		argument = cid;
	}

	public DispatchRunnable(final PublicationViewModel viewModel, final CatalogItem catalogItem) {
		kind = 11;
		target = viewModel;
		argument = catalogItem;
	}

	public DispatchRunnable(final AddToLibraryListener listener, final Dialog dialog) {
		kind = 12;
		target = listener;
		argument = dialog;
	}

	public DispatchRunnable(final EditCollectionAction action, final Collection collection) {
		kind = 13;
		target = action;
		argument = collection;
	}

	public DispatchRunnable(final IssueTextView textView, final CatalogItem catalogItem) {
		kind = 14;
		target = textView;
		argument = catalogItem;
	}

	public DispatchRunnable(final ArticleHtmlController htmlController, final List<Page> pages) {
		kind = 15;
		target = htmlController;
		argument = pages;
	}

	public DispatchRunnable(final AvatarUploadTask task, final Bitmap bitmap) {
		kind = 16;
		target = task;
		argument = bitmap;
	}

	@Override
	public final void run() {
		try {
			switch (kind) {
			case 0: {
				final AccountDetailsController controller = (AccountDetailsController) target;
				final UserBundleProduct product = (UserBundleProduct) argument;
				// Removes the product first, so refreshAccount runs with the shortened list.
				controller.products.remove(product);
				controller.refreshAccount();
				break;
			}
			case 1: {
				final TrialPresenter presenter = (TrialPresenter) target;
				final Service service = (Service) argument;
				// Replaces the service's trial eligibility with a freshly constructed response
				// before the dialog is shown.
				service.trialEligibility = new TrialEligibilityResponse();
				final AlertDialog.Builder builder = new AlertDialog.Builder(presenter.getContext(),
						R.style.Theme_Reader_Info_Dialog_Alert);
				builder.setTitle(R.string.reader_7day_trial_2018_BegunTitle);
				builder.setMessage(R.string.reader_7day_trial_2018_BegunBody);
				// The OK button and cancelling both route back to the presenter, through listener
				// indices 4 and 3.
				builder.setPositiveButton(R.string.btn_ok, new TrialClickListener(presenter, 4));
				final TrialCancelListener cancelListener = new TrialCancelListener(presenter, 3);
				builder.setOnCancelListener(cancelListener);
				builder.show();
				break;
			}
			case 2: {
				final ItemDownloadViewModel viewModel = (ItemDownloadViewModel) target;
				final SubscriptionRecord subscriptionItem = (SubscriptionRecord) argument;
				// Assumes items holds a non-null Result; only the list inside it may be null, in
				// which case null is written back.
				final List<SubscriptionRecord> list = (List<SubscriptionRecord>) ((Result) viewModel.items.getValue()).getValue();
				List<SubscriptionRecord> list2;
				if (list != null) {
					list2 = new ArrayList<>();
					for (final SubscriptionRecord next : list) {
						// Keeps every record whose id differs from the removed one; for ids 3, 7
						// and 9 with 7 removed, the new list holds 3 and 9.
						if (next.id != subscriptionItem.id) {
							list2.add(next);
						}
					}
				} else {
					list2 = null;
				}
				final androidx.lifecycle.MutableLiveData items = viewModel.items;
				// Writes the filtered list back through withValue on the current Result and only
				// then clears the loading flag.
				items.setValue(((Result) items.getValue()).withValue(list2));
				viewModel.loading.setValue(Boolean.FALSE);
				break;
			}
			case 3: {
				final DeviceManagementViewModel viewModel2 = (DeviceManagementViewModel) target;
				final String s = (String) argument;
				final androidx.lifecycle.MutableLiveData<Result<List<AccountDeviceItem>>> devices = viewModel2.resultLiveData;
				final Result<List<AccountDeviceItem>> d = devices.getValue();
				List<AccountDeviceItem> value = null;
				// With no current result the posted list is null, and a null device list also
				// stays null.
				if (d != null) {
					final List<AccountDeviceItem> list3 = d.getValue();
					List<AccountDeviceItem> list4;
					if (list3 != null) {
						list4 = new ArrayList<>();
						for (final AccountDeviceItem next2 : list3) {
							// Objects.equals copes with null activation numbers, so a null
							// argument removes the devices whose number is null.
							if (!Objects.equals(next2.activationNumber, s)) {
								list4.add(next2);
							}
						}
					} else {
						list4 = null;
					}
					value = list4;
				}
				// Posted with postValue rather than setValue, unlike case 2.
				devices.postValue(new Result.Loading<>(value, false));
				break;
			}
			case 4: {
				final Main main = (Main) target;
				final Service service2 = (Service) argument;
				main.userProfileRepository.refresh(service2, true, false);
				break;
			}
			case 5: {
				((CollectionController) target).refreshArticleItem((Article) argument);
				break;
			}
			case 6: {
				final HomeViewController homeViewController = (HomeViewController) target;
				final Article article = (Article) argument;
				homeViewController.refreshItem(article);
				break;
			}
			case 7: {
				final PublicationsViewModel publicationsViewModel = (PublicationsViewModel) target;
				final CatalogItem catalogItem = (CatalogItem) argument;
				// Skipped once the view model is cleared. Setting the item and then null delivers
				// it to active observers and then resets the value, so an observer attaching later
				// does not receive the same item again.
				if (!publicationsViewModel.isCleared) {
					publicationsViewModel.openNewspaper.setValue(catalogItem);
					publicationsViewModel.openNewspaper.setValue(null);
				}
				break;
			}
			case 8: {
				final LibraryViewController libraryViewController = (LibraryViewController) target;
				final Article article2 = (Article) argument;
				libraryViewController.refreshItem(article2);
				break;
			}
			case 9: {
				final OnlineStoriesView onlineStoriesView = (OnlineStoriesView) target;
				final Article article3 = (Article) argument;
				onlineStoriesView.refreshItem(article3);
				break;
			}
			case 10: {
				final PublicationViewModel publicationViewModel = (PublicationViewModel) target;
				final String s2 = (String) argument;
				publicationViewModel.observeFavoriteStatus(s2);
				break;
			}
			case 11: {
				final PublicationViewModel publicationViewModel2 = (PublicationViewModel) target;
				final CatalogItem catalogItem2 = (CatalogItem) argument;
				final androidx.lifecycle.MutableLiveData<FavoriteStatus> favoriteStatus = publicationViewModel2.favoriteStatus;
				final boolean highlighted = catalogItem2.isHighlighted;
				final String title = catalogItem2.title;
				String s3 = title;
				// A missing title becomes an empty string before the status is posted.
				if (title == null) {
					s3 = "";
				}
				favoriteStatus.postValue(new FavoriteStatus(highlighted, s3, true));
				break;
			}
			case 12: {
				final AddToLibraryListener listener = (AddToLibraryListener) target;
				final Dialog dialog = (Dialog) argument;
				// Dismisses the listener's parent dialog as well as the dialog passed in.
				listener.parentDialog.dismiss();
				dialog.dismiss();
				break;
			}
			case 13: {
				final EditCollectionAction action = (EditCollectionAction) target;
				final Collection collection = (Collection) argument;
				// Stores the action through OfflineActionDbAdapter in the app database, under the
				// collection's key.
				OfflineActionDbAdapter.update(AppComponent4.getInstance().getDbHelper().getDatabase(), action, collection.key);
				break;
			}
			case 14: {
				final IssueTextView issueTextView = (IssueTextView) target;
				final CatalogItem catalogItem3 = (CatalogItem) argument;
				// Flips the favourite flag in place and sets the icon from the new value: true
				// shows the filled icon, false the empty one.
				catalogItem3.isHighlighted ^= true;
				issueTextView.favouriteButton.setImageResource(catalogItem3.isHighlighted ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
				break;
			}
			case 15: {
				final ArticleHtmlController htmlController = (ArticleHtmlController) target;
				final List<Page> pages = (List<Page>) argument;
				// Pages whose areas list is null are skipped; the destroyed flag is checked before
				// each page and before each article, and either check ends run early.
				for (final Page page : pages) {
					final List<Article> articles = page.areas;
					if (articles == null) {
						continue;
					}
					if (htmlController.destroyed) {
						break;
					}
					for (final Article article4 : articles) {
						if (htmlController.destroyed) {
							return;
						}
						// Sends one string per article; artId a1 with 3 comments, 2 up votes and 0
						// down votes gives { commentsCounts:[ { artId:'a1', count:3, likes:2,
						// dislikes:0 } ] }. Locale.US keeps the numbers in ASCII digits.
						htmlController.updateDynamicArticleInfo(String.format(Locale.US, "{ commentsCounts:[ { artId:'%s', count:%d, likes:%d, dislikes:%d } ] }",
								article4.getId(), Integer.valueOf(article4.commentCount), Integer.valueOf(article4.votesUp), Integer.valueOf(article4.votesDown)));
					}
				}
				break;
			}
			case 16: {
				final AvatarUploadTask task = (AvatarUploadTask) target;
				Bitmap bitmap = (Bitmap) argument;
				// The avatar view's width is read before any decoding and later used as both width
				// and height in the avatar URL.
				final int width = task.view.getAvatarView().getWidth();
				if (bitmap == null) {
					// Fall back to decoding the picked image from its content URI
					try {
						// Queries the image URI for its file path in the _data column; when no
						// cursor comes back, the URI's own path is used instead.
						final String[] projection = {"_data"};
						final Cursor cursor = new CursorLoader(task.context, task.imageUri, projection, null, null, null).loadInBackground();
						String path = task.imageUri.getPath();
						if (cursor != null) {
							final int columnIndex = cursor.getColumnIndexOrThrow("_data");
							cursor.moveToFirst();
							path = cursor.getString(columnIndex);
							cursor.close();
						}
						bitmap = BitmapFactory.decodeFile(path);
					} catch (OutOfMemoryError | Exception e) {
						e.printStackTrace();
					}
				}
				if (bitmap != null) {
					// Compresses the bitmap as JPEG at quality 90 into a new temporary file under
					// the temp directory.
					final File file = File.createTempFile("avatar", ".jpg", StorageUtils.getDirectory("temp"));
					final FileOutputStream stream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
					stream.close();
					final String token = AuthService.getAuthToken(task.service);
					// Without an auth token nothing is uploaded.
					if (token != null) {
						final String url = OnlineResource.onlineViewResource.buildUrl(task.service, token, "social/UploadPhoto");
						try {
							// An interrupted thread skips the upload, and the same check is
							// repeated before the profile is reloaded.
							if (!Thread.currentThread().isInterrupted()) {
								final MultipartRequest request = new MultipartRequest(new URL(url), false, null);
								boolean uploaded;
								try {
									request.addFilePart("PhotoFile", file.getName(), new FileInputStream(file), null);
									final HttpURLConnection connection = request.execute();
									// Both 200 and 204 count as a successful upload; any other
									// code leaves avatarUrl unchanged.
									uploaded = 200 == connection.getResponseCode() || 204 == connection.getResponseCode();
								} finally {
									// The connection is disconnected even when adding the file
									// part or executing the request throws.
									request.connection.disconnect();
								}
								if (uploaded && !Thread.currentThread().isInterrupted()) {
									// Blocks until the profile reload finishes, so the avatar URL
									// below is built only after it.
									task.profileLoader.load(task.service, true, false).await();
									final Service service = task.service;
									String avatarUrl = null;
									// The URL is built from service.language plus size parameters;
									// with language L and width 120 it is L&width=120&height=120.
									// A missing service or empty language stores null.
									if (service != null && !TextUtils.isEmpty(service.language)) {
										avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", service.language,
												Integer.valueOf(width), Integer.valueOf(width));
									}
									task.avatarUrl = avatarUrl;
								}
							}
						} finally {
							// Deletes the temporary file whether or not the upload succeeded.
							file.delete();
						}
					}
				}
				break;
			}
			default: {
				final PaymentConfirmationFragment fragment = (PaymentConfirmationFragment) target;
				final Subscription subscription = (Subscription) argument;
				// Hides the progress dialog, logs the event, records the product and order ids on
				// the network monitor and commits them before calling back into the fragment.
				fragment.hideProgressDialog();
				Logger.logEvent("Payment", "Subscription Updated");
				AppComponent4.getInstance().networkMonitor.updateSubscription(subscription.getProductId(), subscription.getOrderId());
				AppComponent4.getInstance().networkMonitor.commit();
				fragment.onSubscriptionUpdated();
			}
			}
		} catch (Throwable thrown) {
			// sneakyThrow never returns; giving it a RuntimeException result type lets this line
			// be written as a throw statement.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions from the upload branch without wrapping them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
		// no checked-exception declaration is needed.
		throw (T) thrown;
	}
}
