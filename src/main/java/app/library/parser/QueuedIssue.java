/*
 * Rebuilds a library item from the queued XML description that is stored on disk under its publish
 * time. The constructor sets cacheDir and publishTime, loads the required flags and cleans invalid
 * files. It then parses queue/<publishTime>.xml with SAX listeners that write straight into this
 * object, takes pageCount from the Page counter, and forces every status flag true and radioMode
 * to 1. The directory getters place layout, pages and the .pdn file under issues/<publishTime>,
 * and loadLayout reads the layout on the computation scheduler.
 */
package app.library.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.article2.IssueLayout;
import app.common.Holder;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class QueuedIssue extends MyLibraryItem {
	public QueuedIssue(String dirName, long publishTime) {
		cacheDir = new File(dirName);
		this.publishTime = publishTime;

		flags.set(requiredFlags);
		cleanInvalidFiles();

		File queueFile = new File(getBaseDir(true), "queue/" +
				publishTime + ".xml");
		try (final FileInputStream is = new FileInputStream(queueFile)) {

			// The listeners fire only inside a root tag named m plus the publish time, for example
			// m1234 when publishTime is 1234.
			RootElement issueElement = new RootElement("m" + publishTime);
			issueElement.getChild("issue-id").setEndTextElementListener(
					new KeyListener(this));

			issueElement.getChild("title").setEndTextElementListener(
					new TitleListener(this));

			issueElement.getChild("enable-smart").setEndTextElementListener(
					new BooleanListener(this));

			issueElement.getChild("parent-name").setEndTextElementListener(
					new NameListener(this));

			issueElement.getChild("country").setEndTextElementListener(
					new ValueListener(this));

			issueElement.getChild("language").setEndTextElementListener(
					new IssueTrimmedTextListener(this));

			issueElement.getChild("smartflow-disabled").setEndTextElementListener(
					new IssueSmartflowFlagListener(this));

			issueElement.getChild("Certificate").setEndTextElementListener(
					new IssueCertificateListener(this));

			issueElement.getChild("EncryptionType").setEndTextElementListener(
					new IssueEncryptionListener(this));

			Element documentInfo = issueElement.getChild("DocumentInfo");
			documentInfo.getChild("IsRightToLeft").setEndTextElementListener(
					new ItemTrueFlagListener(this));

			// This counter is handed to the Page listener, and its value after the parse becomes
			// pageCount, which stays 0 if no pages are counted.
			final Holder<Integer> layoutPageCount = new Holder<>(0);
			documentInfo.getChild("Pages").getChild("Page").setEndTextElementListener(
					new CounterIncrementListener(this, layoutPageCount));
			Xml.parse(is, Xml.Encoding.UTF_8, issueElement.getContentHandler());
			pageCount = layoutPageCount.value;

			// These flags and radioMode are set only after a successful parse. On a SAX or I/O
			// error the stack trace is printed, and fields filled before the failure keep their
			// values.
			isSaved
					= isArchived
					= isSelected
					= isCommentsDisabled
					= isHot
					= isDownloading
					= isHidden
					= isNew
					= isOffline
					= isLocal
					= isPurchased
					= isPinned
					= isCached
					= isBookmarked
					= isSearchable
					= isHighlighted
					= isExported
					= true;
			radioMode = 1;
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public File getLayoutDir() {
		return new File(getBaseDir(true), "issues/" +
				publishTime + "/layout");
	}

	@Override
	public File getPagesDir() {
		return new File(getBaseDir(true), "issues/" +
				publishTime + "/pages");
	}

	@Override
	public File getPdfDir() {
		// Unlike the two getters above, this returns a file path:
		// issues/<publishTime>/<publishTime>.pdn.
		return new File(getBaseDir(true), "issues/" +
				publishTime + "/" + publishTime + ".pdn");
	}

	@Override
	public Single<IssueLayout> loadLayout(boolean reloadLayout) {
		// SingleFromCallable defers the work, so ContentInfoLoader runs only when the Single is
		// subscribed, on the computation scheduler.
		return new SingleFromCallable<IssueLayout>(new ContentInfoLoader(this, reloadLayout)).subscribeOn(Schedulers.computation());
	}
}
