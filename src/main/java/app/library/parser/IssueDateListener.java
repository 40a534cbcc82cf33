/*
 * Parses the element's text into the library item's issueDate. Kind 0 reads a plain yyyy-MM-dd
 * date and applies it only while the holder is empty. Any other kind reads a full UTC timestamp
 * and also stores it in the holder, so a timestamp that comes first blocks a later plain date.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses one of the issue date elements, the kind of element must be specified in the constructor.
 */
public final class IssueDateListener implements EndTextElementListener {
	public final int kind;
	public final MyLibraryItemDownloader parser;
	public final Holder<Date> holder;

	public IssueDateListener(MyLibraryItemDownloader parser, Holder<Date> holder, int kind) {
		this.kind = kind;
		this.parser = parser;
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		switch (kind) {
			case 0:
				if (holder.value == null) {
					try {
						parser.libraryItem.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
					} catch (ParseException e) {
						// Unparseable text leaves issueDate as it was.
						e.printStackTrace();
					}
				}
				break;
			default:
				try {
					final SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
					// The Z is a quoted literal, so the zone must be set here or the text would be
					// read in the device's zone.
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					parser.libraryItem.issueDate = sdf.parse(body);
					holder.value = parser.libraryItem.issueDate;
				} catch (ParseException e) {
					e.printStackTrace();
				}
		}
	}
}
