/*
 * Builds Glide bitmap requests for an issue's cover image. getServiceUrl picks the service whose
 * thumbnail base URL is used. buildUrl encodes the issue's cid, date, versions and snapped width
 * as the image path. The buildRequest variants pair the two in a ThumbnailItem model for Glide.
 * getServiceUrl waits on each thumbnail URL lookup with blockingGet, so the builders that resolve
 * the service URL themselves block the calling thread.
 */
package app.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.di.AppComponent4;
import app.common.ReachabilityManager;
import services.ServiceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ImageUrlProvider;

import thumbnails.ThumbnailItem;

public class IssueImageRequest extends ImageRequest {
    public final CatalogItem issue;

    /**
     * Wraps a library newspaper as a catalog item: its title becomes the cid, and the service is
     * the current one from ServiceHolder.
     */
    public IssueImageRequest(NewspaperInfo newspaper) {
        final CatalogItem item = new CatalogItem();
        item.cid = newspaper.title;
        item.issueDate = newspaper.issueDate;
        item.serviceId = ServiceHolder.getCurrent().serviceId;
        this.issue = item;
    }

    public IssueImageRequest(CatalogItem issue) {
        this.issue = issue;
    }

    @Override
    public RequestBuilder<Bitmap> createRequest(View view) {
        String serviceUrl = getServiceUrl();
        return buildRequest(serviceUrl, view);
    }

    public RequestBuilder<Bitmap> buildRequest(Activity activity) {
        String serviceUrl = getServiceUrl();
        String url = buildUrl();
        Object model = ThumbnailItem.create(serviceUrl, url);
        // Bound to the activity's lifecycle rather than to a view's.
        return Glide.with(activity).asBitmap()
                .load(model);
    }

    public RequestBuilder<Bitmap> buildScaledRequest(View view, int reqDimen) {
        String serviceUrl = getServiceUrl();
        RequestBuilder<Bitmap> builder = buildRequest(serviceUrl, view);
        // With reqDimen > 0, a second request is attached as the Glide thumbnail and shown while
        // the full image loads. Its URL is built from the clone's width set to reqDimen; for
        // example, reqDimen 100 snaps to width 80.
        if (reqDimen > 0) {
            IssueImageRequest scaled = (IssueImageRequest) clone();
            scaled.width = reqDimen;
            String scaledUrl = scaled.buildUrl();
            Object tag = ThumbnailItem.create(serviceUrl, scaledUrl);
            RequestBuilder<Bitmap> scaledBuilder = Glide.with(view)
                    .asBitmap().load(tag);
            return builder.thumbnail(scaledBuilder);
        }
        return builder;
    }

    public RequestBuilder<Bitmap> buildRequest(String serviceUrl, View view) {
        String url = buildUrl();
        Object model = ThumbnailItem.create(serviceUrl, url);
        return Glide.with(view)
                .asBitmap()
                .load(model);
    }

    /** The service URL a new request loads from (getServiceUrl, as the confirmation screen calls it). */
    public final String newRequest() {
        return getServiceUrl();
    }

    /** buildRequest(serviceUrl, view), as the confirmation screen calls it. */
    public final RequestBuilder<Bitmap> build(String serviceUrl, View view) {
        return buildRequest(serviceUrl, view);
    }

    public final String getServiceUrl() {
        final CatalogItem tempItem = issue;
        ReachabilityManager reachabilityManager = AppComponent4.getInstance().getReaderManager();
        // Copied so the sort does not reorder the issue's own service list.
        List<Service> services = new ArrayList<Service>(tempItem.getServices());
        reachabilityManager.sortServices(services, null);
        String defaultUrl = null;
        String serviceUrl = null;
        Service activeService = null;
        // Services that do not carry this issue are only tried after the others
        List<Service> unmatchedServices = new ArrayList<>();

        search:
        for (Service service : services) {
            // A service matches when the issue itself or one of its children has the same issue
            // date and that service's id; with no issue date, no service matches.
            boolean validated = false;
            Date date = tempItem.issueDate;
            if (date != null && service != null) {
                List<CatalogItem> toCheck = new ArrayList<CatalogItem>();
                toCheck.add(tempItem);
                if (tempItem.children != null && !tempItem.children.isEmpty()) {
                    toCheck.addAll(tempItem.children);
                }
                for (CatalogItem item : toCheck) {
                    if (date.equals(item.issueDate)) {
                        if (service.serviceId == item.serviceId) {
                            validated = true;
                            break;
                        }
                    }
                }
            }
            if (!validated) {
                unmatchedServices.add(service);
                continue search;
            }
            String thumb = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
            if (TextUtils.isEmpty(thumb)) {
                continue search;
            }
            activeService = service;
            break search;
        }
        // Fallback: the first unmatched service, in sorted order, with a non-empty thumbnail URL.
        if (activeService == null) {
            for (Service s : unmatchedServices) {
                String thumb = ImageUrlProvider.getThumbnailUrl(s).blockingGet();
                if (!TextUtils.isEmpty(thumb)) {
                    activeService = s;
                    break;
                }
            }
        }
        if (activeService != null) {
            // The URL is looked up again for the chosen service rather than reusing the value
            // tested above.
            serviceUrl = ImageUrlProvider.getThumbnailUrl(activeService).blockingGet();
        } else {
            // With no usable service this returns defaultUrl, which is null.
            serviceUrl = defaultUrl;
        }
        return serviceUrl;
    }

    public int snappedWidth() {
        // Integer.MIN_VALUE marks an unset width; buildUrl only asks when width is positive.
        return width > 0
                ? SizeSnapper.snapWidth(width)
                : Integer.MIN_VALUE;
    }

    public String buildUrl() {
        final Date date = issue.issueDate;
        // The path starts with the issue's cid and always asks for page 1.
        final StringBuilder urlBuilder = new StringBuilder("" + issue.cid)
                .append("&page=").append(1);
        if (date != null) {
            urlBuilder.append("&date=")
                    .append(new SimpleDateFormat("", Locale.US).format(date));
        }
        urlBuilder.append("")
                .append(issue.issueVersion);
        if (!TextUtils.isEmpty(issue.expungeVersion)) {
            urlBuilder.append("")
                    .append(issue.expungeVersion);
        }
        // The width is snapped to a fixed step so nearby sizes produce the same URL; for example,
        // 500 and 520 both become 480.
        if (this.width > 0) {
            urlBuilder.append("&width=").append(snappedWidth());
        }
        return urlBuilder.toString();
    }
}
