/*
 * Stores the text body of a SAX element when it ends, with type choosing how. Most types write the
 * raw text into the shared Holder, so a later element of the same type overwrites an earlier one.
 * Other types append to, parse into or update the object the Holder already carries, so that
 * object must be put in the Holder before its child elements end. Type 19 keeps only the first
 * non-empty text, and type 20 also posts an event.
 */
package app.auth3;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import bus.EventBus;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.IssueRequests;

import app.common.Holder;

import app.events2.ResourceUrlUpdated;

import api.ImageUrlProvider;

import java.text.ParseException;

import model.Attachment;

import resources.OnlineResource;

public final class ElementTextListener implements EndTextElementListener {

    public final int type;
    public final Holder target;

    public ElementTextListener(Holder target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (type) {
            case 0:
                target.value = body;
                break;
            case 1:
                target.value = body;
                break;
            case 2:
                target.value = body;
                break;
            case 3:
                target.value = body;
                break;
            case 4:
                target.value = body;
                break;
            case 5:
                target.value = body;
                break;
            case 6:
                target.value = body;
                break;
            case 7:
                target.value = body;
                break;
            case 8:
                target.value = body;
                break;
            case 9:
                target.value = body;
                break;
            case 10:
                target.value = body;
                break;
            case 11:
                target.value = body;
                break;
            case 12:
                target.value = body;
                break;
            case 13:
                target.value = body;
                break;
            case 14:
                target.value = body;
                break;
            case 15:
                target.value = body;
                break;
            case 16:
                ((Attachment) target.value).items.add(body);
                break;
            case 17:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text,
                // which ends the parse.
                target.value = Integer.parseInt(body);
                break;
            case 18:
                target.value = Integer.parseInt(body);
                break;
            case 19:
                Holder headline = target;
                // Writes only while the stored value is null or empty, so the first non-empty text
                // wins and later ones are ignored.
                if (TextUtils.isEmpty((CharSequence) headline.value)) headline.value = body;
                break;
            case 20:
                Holder resource = target;
                // Skipped when the text is empty or no OnlineResource is held; otherwise the URL
                // is added to its files and a ResourceUrlUpdated carrying the resource name is
                // posted on the shared event bus.
                if (!TextUtils.isEmpty(body) && resource.value != null) {
                    ((OnlineResource) resource.value).addFile(body);
                    EventBus.instance.publisher.post(new ResourceUrlUpdated(((OnlineResource) resource.value).name));
                }
                break;
            case 21:
                Holder result = target;
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                result.value = body;
                break;
            case 22:
                Holder holder = target;
                try {
                    ((IssueDateInfo) holder.value).date = IssueRequests.dateFormat().parse(body);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                Holder holder2 = target;
                try {
                    ((IssueDateInfo) holder2.value).date = IssueRequests.dateFormat().parse(body);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                break;
            case 24:
                target.value = body;
                break;
            case 25:
                target.value = body;
                break;
            case 26:
                target.value = body;
                break;
            case 27:
                target.value = body;
                break;
            case 28:
                target.value = body;
                break;
            default:
                target.value = body;
                break;
        }
    }
}
