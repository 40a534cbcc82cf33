/*
 * Describes downloadable web resources by name. Each resource has a storage directory under
 * "resources/", an optional entry file whose presence means the download finished, a list of file
 * URLs and an enabled flag, and subclasses change these per resource. Each instance is built once
 * in the static block and registered in resourceRegistry, which is a ConcurrentHashMap; every
 * access to files locks the list. Constructors read preferences through AppComponent4, so the
 * class must not load before that component holds an application context. ApiUrls and
 * OnlineViewResource build service URLs from a base URL, a token and a path.
 */
package resources;

import android.net.Uri;
import android.text.TextUtils;

import catalog.Language;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.common.StorageUtils;

import app.di.AppComponent4;

import pdf.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import android.content.Context;

public class OnlineResource {

    public static final DialogsResource dialogsResource;
    public static final PdfFontsFilesResource pdfFontsFilesResource;
    public static final OnlineResource onlineViewFiles;
    public static final OnlineViewResource onlineViewResource;
    public static final BookServicesResource bookServicesResource;
    public static final BookEventsServicesResource bookEventsServicesResource;
    public static final BookCatalogServicesResource bookCatalogServicesResource;
    public static final BookAccessServicesResource bookAccessServicesResource;
    public static final BookPurchaseServicesResource bookPurchaseServicesResource;
    public static final UploadLogsResource uploadLogsResource;
    /**
     * Keys are resource names; the fonts and both help-center resources are reachable only through
     * this map, having no static field of their own.
     */
    public static final ConcurrentHashMap<String, OnlineResource> resourceRegistry;

    static {
        onlineViewFiles = new OnlineResource("online-view-files");
        OnlineResource fontsResource = new OnlineResource("online-view-fonts");
        dialogsResource = new DialogsResource();
        pdfFontsFilesResource = new PdfFontsFilesResource();
        onlineViewResource = new OnlineViewResource();
        bookServicesResource = new BookServicesResource();
        bookEventsServicesResource = new BookEventsServicesResource();
        bookCatalogServicesResource = new BookCatalogServicesResource();
        bookAccessServicesResource = new BookAccessServicesResource();
        bookPurchaseServicesResource = new BookPurchaseServicesResource();
        HelpCenterResource helpCenterResource = new HelpCenterResource();
        CommonHelpCenterResource commonHelpCenterResource = new CommonHelpCenterResource();
        uploadLogsResource = new UploadLogsResource();
        resourceRegistry = new ConcurrentHashMap<>();
        resourceRegistry.put(onlineViewFiles.name, onlineViewFiles);
        resourceRegistry.put(fontsResource.name, fontsResource);
        resourceRegistry.put(dialogsResource.name, dialogsResource);
        resourceRegistry.put(pdfFontsFilesResource.name, pdfFontsFilesResource);
        resourceRegistry.put(onlineViewResource.name, onlineViewResource);
        resourceRegistry.put(helpCenterResource.name, helpCenterResource);
        // Put under a literal key because CommonHelpCenterResource inherits the name
        // "help-center"; keying it by name would replace the help-center entry.
        resourceRegistry.put("common-help-center", commonHelpCenterResource);
        resourceRegistry.put(bookServicesResource.name, bookServicesResource);
        resourceRegistry.put(bookCatalogServicesResource.name, bookCatalogServicesResource);
        resourceRegistry.put(bookAccessServicesResource.name, bookAccessServicesResource);
        resourceRegistry.put(bookPurchaseServicesResource.name, bookPurchaseServicesResource);
        resourceRegistry.put(bookEventsServicesResource.name, bookEventsServicesResource);
        resourceRegistry.put(uploadLogsResource.name, uploadLogsResource);
    }

    public final String name;
    /**
     * Guarded by locking the list itself wherever this class touches it; addFile appends in call
     * order, so the first URL added is the one getFirstFile returns.
     */
    public final List<String> files = new ArrayList();
    public String directoryName;
    public String entryFileName;
    /**
     * Set from the preference named after the resource in resource_url_downloader_settings, "0"
     * when absent.
     */
    public String firstFileName = "";
    public String fileNameDefault = "";
    public boolean enabled = true;

    public OnlineResource(String name) {
        this.name = name;
        this.directoryName = name;
        this.firstFileName = AppComponent4.getInstance().appContext.getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE).getString(name, "0");
        // The fonts resource shares the online-view-files directory and counts as downloaded once
        // its fonts entry exists there; both name checks ignore case.
        if ("online-view-fonts".equalsIgnoreCase(name)) {
            this.directoryName = "online-view-files";
            this.entryFileName = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(name)) {
            this.entryFileName = "ftvhtmlmain.html";
        }
    }

    /**
     * Returns 0 when index is past the array or the entry is empty or not an integer; with data
     * {"4", "", "x"}, index 0 gives 4 and indexes 1, 2 and 5 give 0.
     */
    public static int parseIntOrZero(int index, String[] data) {
        if (data.length <= index || TextUtils.isEmpty(data[index])) {
            return 0;
        }
        try {
            return Integer.parseInt(data[index]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One part of a dotted version string as a number, 0 when missing or not a number (as parseIntOrZero). */
    public static int parseVersionPart(int index, String[] parts) {
        return parseIntOrZero(index, parts);
    }

    public void addFile(String file) {
        // Null and empty strings are ignored, so addFile never adds an empty entry.
        if (!TextUtils.isEmpty(file)) {
            synchronized (this.files) {
                this.files.add(file);
            }
        }
    }

    public File getDirectory() {
        // StorageUtils.getDataDir(false) plus resources/ and the directory name, so resources
        // sharing a directoryName share one folder.
        return new File(StorageUtils.getDataDir(false), "resources/" + this.directoryName);
    }

    public String getFirstFile() {
        String str;
        synchronized (this.files) {
            // Read under the lock so the empty check and get(0) see the same list; null when
            // nothing was added.
            str = this.files.isEmpty() ? null : this.files.get(0);
        }
        return str;
    }

    public boolean isDownloaded() {
        // With an entry file, only that file is checked, e.g.
        // resources/online-view-files/ftvhtmlmain.html; without one, any existing directory
        // counts, even an empty one.
        if (!TextUtils.isEmpty(this.entryFileName)) {
            return new File(getDirectory(), this.entryFileName).exists();
        }
        return getDirectory().exists();
    }

    public boolean isEnabledResource() {
        // The two online-view files resources report enabled whatever their flag holds.
        return this.enabled || name.equals("online-view-files") || name.equals("online-view-fonts");
    }

    /** Builds the API URLs of a service's server (a path there, with the user's access token). */
    public static final ApiUrls instance = new ApiUrls();

    public static final class ApiUrls {
        /**
         * The token becomes an accessToken query parameter only when non-null; the rest of the URL
         * comes from RestRequest.buildUrl for the service and path.
         */
        public String resolveUrl(Service service, String accessToken, String path) {
            com.evsanor.pressreader.android.core.net.RestRequest request = new com.evsanor.pressreader.android.core.net.RestRequest(service, path);
            if (accessToken != null) {
                request.uriBuilder.appendQueryParameter("accessToken", accessToken);
            }
            return request.buildUrl();
        }
    }

    /**
     * Starts disabled; every URL it builds begins with getBaseUrl, and paths are appended to it
     * with no separator of their own.
     */
    public static class OnlineViewResource extends OnlineResource {
        public OnlineViewResource() {
            super("online-view");
            this.enabled = false;
        }

        public String buildAuthUrl(Service service, String ticketToken) {
            String serviceTitle = getBaseUrl(service);
            // With no base the method returns null; a base B gives B + "auth/?ticket=T&lng=" plus
            // the normalized default-locale language code.
            if (TextUtils.isEmpty(serviceTitle)) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(serviceTitle);
            sb.append(String.format("auth/?ticket=%s&lng=%s", new Object[]{ticketToken, Language.normalizeCode(Locale.getDefault().getLanguage())}));
            return sb.toString();
        }

        public String buildViewUrl(Service service, String accessJwt, String pageChapter) {
            String serviceTitle = getBaseUrl(service);
            if (TextUtils.isEmpty(serviceTitle)) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(serviceTitle);
            // Only the access token is URL-encoded here; pageChapter goes in as given, followed by
            // "/?accessToken=".
            sb.append(String.format("%s/?accessToken=%s", new Object[]{pageChapter, Uri.encode(accessJwt)}));
            return sb.toString();
        }

        /** A page of the service's online site (path under its base URL) opened with the user's access token. */
        public String buildUrl(Service service, String accessToken, String path) {
            return Uri.parse(getBaseUrl(service) + path).buildUpon()
                    .appendQueryParameter("accessToken", accessToken).build().toString();
        }

        public String getBaseUrl(Service service) {
            String accessToken = service != null ? service.token : null;
            // Base URL priority: a non-empty service token field first, then the first added file
            // URL, then the online_services string resource.
            if (!TextUtils.isEmpty(accessToken)) {
                return accessToken;
            }
            String defFileTitle = getFirstFile();
            return TextUtils.isEmpty(defFileTitle) ? AppComponent4.getInstance().appContext.getResources().getString(R.string.online_services) : defFileTitle;
        }
    }

    public static class CommonHelpCenterResource extends HelpCenterResource {
        /**
         * Runs after HelpCenterResource has seeded its default URL, so this resource starts with
         * no files while keeping the help-center name, directory and help.html entry.
         */
        public CommonHelpCenterResource() {
            synchronized (this.files) {
                this.files.clear();
            }
        }
    }

    public static class HelpCenterResource extends OnlineResource {
        public HelpCenterResource() {
            super("help-center");
            this.enabled = false;
            this.entryFileName = "help.html";
            // Seeds files with the online_help_center string, so getFirstFile returns it even
            // after later addFile calls, which append behind it.
            addFile(AppComponent4.getInstance().appContext.getResources().getString(R.string.online_help_center));
        }
    }

    public static class UploadLogsResource extends OnlineResource {
        /**
         * Like the book-* resources below, this one sets only a name and starts disabled.
         */
        public UploadLogsResource() {
            super("upload-logs");
            this.enabled = false;
        }
    }

    public static class BookPurchaseServicesResource extends OnlineResource {
        public BookPurchaseServicesResource() {
            super("book-purchase-services");
            this.enabled = false;
        }
    }

    public static class BookAccessServicesResource extends OnlineResource {
        public BookAccessServicesResource() {
            super("book-access-services");
            this.enabled = false;
        }
    }

    public static class BookCatalogServicesResource extends OnlineResource {
        public BookCatalogServicesResource() {
            super("book-catalog-services");
            this.enabled = false;
        }
    }

    public static class BookEventsServicesResource extends OnlineResource {
        public BookEventsServicesResource() {
            super("book-events-services");
            this.enabled = false;
        }
    }

    public static class BookServicesResource extends OnlineResource {
        public BookServicesResource() {
            super("book-services");
            this.enabled = false;
        }
    }

    public static class PdfFontsFilesResource extends OnlineResource {
        public PdfFontsFilesResource() {
            super("pdf-fonts-files");
        }

        @Override
        public boolean isDownloaded() {
            File directory = getDirectory();
            String[] files = directory.list();
            return directory.exists() && files != null && files.length > 0;
        }

        @Override
        public boolean isEnabledResource() {
            return PdfDocument.isPDFSupported();
        }
    }

    public static class DialogsResource extends OnlineResource {
        public DialogsResource() {
            super("dialogs");
            this.entryFileName = "alert3.html";
        }

        @Override
        public File getDirectory() {
            // Prefers the base folder when it holds platformAdapter.js, then its dialogs_new
            // subfolder when that one does, and otherwise falls back to the base folder.
            File folder = super.getDirectory();
            if (new File(folder, "platformAdapter.js").exists()) {
                return folder;
            }
            File newDialogsFolder = new File(folder, "dialogs_new");
            if (new File(newDialogsFolder, "platformAdapter.js").exists()) {
                return newDialogsFolder;
            }
            return folder;
        }

        @Override
        public boolean isDownloaded() {
            // Checks alert3.html in whichever folder getDirectory chose, so a download into
            // dialogs_new also counts.
            return new File(getDirectory(), "alert3.html").exists();
        }
    }
}
