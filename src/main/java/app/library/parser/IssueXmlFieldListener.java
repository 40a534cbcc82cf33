/*
 * Routes the text of one XML element, chosen by the kind constant, to a library item field or to
 * the URL list of one of the downloader's file downloaders.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

/**
 * A single instance of this class can be used to retrieve any single parameter from the XML,
 * for that the kind of parameter must be specified in the constructor.
 */
public final class IssueXmlFieldListener implements EndTextElementListener {
	private static final int IMAGE_THUMBNAIL = 7;
	private static final int IMAGE_ISSUE_PREVIEW = 6;
	private static final int IMAGE_ISSUE_CONTENTS = 5;
	private static final int IMAGE_ISSUE_SEARCH = 4;
	private static final int IMAGE_ISSUE_LAYOUT = 3;
	private static final int IMAGE_FIRST_PAGE = 2;
	private static final int IS_PREVIEW_AVAILABLE = 1;
	private static final int PREVIEW = 0;
	private static final int ID_STATE = 10;
	private static final int ID_ISSUE_CODE = 9;
	private static final int ID_ACTIVATION_FAILED = 8;

	public final int kind;
	public final MyLibraryItemDownloader parser;

	public IssueXmlFieldListener(MyLibraryItemDownloader parser, int kind) {
		this.kind = kind;
		this.parser = parser;
	}

	@Override
	public final void end(String body) {
		switch (kind) {
			case PREVIEW:
				parser.libraryItem.preview = body;
				break;
			case IS_PREVIEW_AVAILABLE:
				// Only the exact lowercase text "true" counts here, unlike Boolean.parseBoolean in
				// the default branch.
				parser.libraryItem.isPreviewAvailable = "true".equals(body);
				break;
			case IMAGE_FIRST_PAGE:
				// URL kinds append, so each repeated element adds another file to the same
				// downloader.
				parser.firstPageDownloader.urls.add(body);
				break;
			case IMAGE_ISSUE_LAYOUT:
				parser.layoutDownloader.urls.add(body);
				break;
			case IMAGE_ISSUE_SEARCH:
				parser.searchDownloader.urls.add(body);
				break;
			case IMAGE_ISSUE_CONTENTS:
				parser.contentDownloader.urls.add(body);
				break;
			case IMAGE_ISSUE_PREVIEW:
				parser.previewDownloader.urls.add(body);
				break;
			case IMAGE_THUMBNAIL:
				parser.thumbnailDownloader.urls.add(body);
				break;
			case ID_ACTIVATION_FAILED:
				// Only these two status texts trigger onActivationFailed; any other text is
				// ignored.
				if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
					parser.libraryItem.onActivationFailed();
				}
				break;
			case ID_ISSUE_CODE:
				parser.libraryItem.issueCode = body;
				break;
			case ID_STATE:
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text.
				parser.libraryItem.state = Integer.parseInt(body);
				break;
			default:
				// Any kind above 10 lands here and inverts the value: "true" in any letter case
				// gives radioMode 0, and anything else gives 1.
				parser.libraryItem.radioMode = Boolean.parseBoolean(body) ? 0 : 1;
				break;
		}
	}
}
