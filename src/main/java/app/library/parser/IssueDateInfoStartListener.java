/*
 * On each start element, builds a new record from the element's attributes, stores it in the
 * shared holder and appends it to the list. Kind 0 builds an Attachment from From and To, and any
 * other kind builds an IssueDateInfo that IssueRequests.parseIssueAttributes fills.
 */
package app.library.parser;

import android.sax.StartElementListener;

import app.common.Holder;
import model.Attachment;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.IssueRequests;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateInfoStartListener implements StartElementListener {
	public final int kind;
	public final Holder holder;
	public final List list;

	public IssueDateInfoStartListener(Holder holder, List list, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.list = list;
	}

	@Override
	public final void start(Attributes attributes) {
		switch (kind) {
			case 0:
				Attachment attachment = new Attachment();
				holder.value = attachment;
				// Integer.parseInt throws NumberFormatException when the attribute is missing or
				// not a number, so no record is added to the list.
				attachment.from = Integer.parseInt(attributes.getValue("From"));
				((Attachment) holder.value).to = Integer.parseInt(attributes.getValue("To"));
				list.add(holder.value);
				break;
			case 1:
				holder.value = new IssueDateInfo();
				IssueRequests.parseIssueAttributes(holder, attributes);
				list.add(holder.value);
				break;
			default:
				holder.value = new IssueDateInfo();
				IssueRequests.parseIssueAttributes(holder, attributes);
				list.add(holder.value);
				break;
		}
	}
}
