/*
 * MyLibraryItem holds one downloaded library issue: the catalog and database values it is loaded
 * with, a bitmask of which downloaded parts are present, and the files those parts live in.
 * Directory getters resolve under getBaseDir. The is*Valid checks compare the flag bits against
 * the files on disk, opening archives through isFileValid and caching a fingerprint for each file
 * that passes. cleanInvalidFiles deletes failed parts and clears their bits, then updateFlags
 * decides whether to set bit 0x0001 again and writes the flags through
 * MyLibraryItemDbAdapter.updateState. Locking, unlocking and download requests go through
 * stateManager and its DownloadToggle.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import io.reactivex.internal.operators.single.SingleFromCallable;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.di.AppComponent4;
import app.ads.FileDownloader;
import app.ads.IssueEntry;
import app.article2.Article;
import app.article2.Issue;
import app.article2.IssueLayout;
import app.common.NetworkUtils;
import app.common.ServiceIssueInfo;
import app.common.StorageUtils;
import app.common.TaskExecutor;
import app.common.UrlBuilder;
import app.dispatch.Logger;
import app.expunge.ExpungeDao;
import app.library.parser.DownloadToggle;
import app.library.parser.ReadingProgressTask;
import app.library.parser.ServiceDownloadToggle;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.render.SizeSnapper;
import api.ImageUrlProvider;

import model.Attachment;

import bus.EventBus;

import events.IssueLockedEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.IssueRequests;

import io.reactivex.schedulers.Schedulers;

import app.files.FileFingerprint;
import app.files.FileUtils;

import io.reactivex.Single;

import pagedb.ArticleScripts;

import pdf.odyssey.PdfDocument;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

public class MyLibraryItem implements Cloneable, ServiceIssueInfo
{

    public boolean isSubscribed;
    public ProgressListener progressListener;
    public boolean isPaidNewspaper;
    /**
     * Filled lazily by getIssue and then reused, so later changes to issueCode, title, displayName
     * or issueNumber are not seen until this is set back to null.
     */
    public Issue cachedIssueId;
    public boolean hasPuzzles;
    public String folderIdentity;
    public boolean hasGlobalVideo;
    public boolean isArchived;
    public boolean isCached;
    public boolean isPortrait;
    public boolean isBookmarked;
    public boolean isPunchActive;
    public boolean firstRun;
    public boolean needsInit;
    public boolean isDownloading;
    public boolean isSmart;
    public boolean newspaperSubscription;
    public boolean likesDisabled;
    public int radioMode;
    public int issueNumber;
    public Date expiryDate;
    public String cidKey;
    public long storageId;
    public String coverUrl;
    public String issueCode;
    public long publishTime;
    public Date issueDate;
    public long lastReadTime;
    public String title;
    public long lastOpenTime;
    public Date lastOpenDate;
    public int pageCount;
    public Date readDate;
    public boolean enableSmart;
    public boolean isNew;
    public String issueUrl;
    public String serviceName;
    public String sourceUrl;
    public boolean isReadOnly;
    public String defaultTitle;
    public String dateText;
    public String displayName;
    public String displayDate;
    /**
     * Set only by selectCacheDir. When non-null, getBaseDir returns it instead of searching the
     * data dir, and getCacheDir uses its "cache" child.
     */
    public File cacheDir;
    public boolean isFreeIssue;
    /**
     * Null until loadLayout has run, and loadLayout reloads it only when asked to.
     * updateArticleStats does nothing while it is null.
     */
    public IssueLayout articles;
    public boolean isPreviewAvailable;
    public boolean allowSharing;
    public boolean isHidden;
    public boolean allowPrinting;
    public int storageVersion;
    public boolean allowTranslation;
    public int downloadCount;
    public boolean allowAudio;
    public CatalogItem.PublicationType issueStatus;
    public boolean isCommentsDisabled;
    public String schedule;
    public boolean isSponsored;
    // Flags and values of the my_library_items row that the library catalog XML and the database
    // adapter carry; see MyLibraryItemDbAdapter.toContentValues for their columns.
    public boolean isStarred;
    public boolean isSaved;
    public boolean isSelected;
    public boolean isHot;
    public boolean isOffline;
    public boolean isLocal;
    public boolean isPurchased;
    public boolean isPinned;
    public boolean isMarked;
    public boolean isSearchable;
    public boolean isHighlighted;
    public boolean isExported;
    public boolean isDirty;
    public boolean isFavorite;
    public boolean excludedFromCidLimit;
    public String preview;
    public String downloadPath;
    public String cachedDateText;
    public int lastRequestId;
    public int rank;
    public IssueEntry advertisement;
    public List<Attachment> attachments = new ArrayList<>();
    public final List<String> regionIds = new ArrayList<>();
    public final AtomicInteger progress = new AtomicInteger();
    /**
     * Cache for isFileValid, keyed by the lowercased absolute path. A hit skips reopening the
     * archive while the file's length and modification time still match.
     */
    public final Hashtable<String, FileFingerprint> fileFingerprints = new Hashtable<>();
    public int state = 2;
    /**
     * Bitmask of the FLAG_ constants below plus unnamed bits such as 0x200. Each change is a plain
     * get-then-set, not a compare-and-set.
     */
    public AtomicInteger flags = new AtomicInteger();
    public String expungeVersion = "";
    /** The item as its kind stores it (a book keeps its book and licence as JSON); null for issues. */
    public String serializedData;
    public int radioType = -1;
    public int radioFrequency = -1;
    public int currentPageNumber = 1;
    public int sortOrder = 0;
    /**
     * setDownloadReady and clearDownloadFlags change the flags of this toggle's item, not of the
     * receiver directly.
     */
    public DownloadToggle stateManager = new ServiceDownloadToggle( this );
    public Integer radioIdentity = null;
    // Parts that must all be present for the issue to count as fully downloaded
    public int requiredFlags = ( PdfDocument.isPDFSupported() ? 128 : 32 ) | 0xa5c;
    public boolean showInLibrary = true;
    // The locked event is posted only the first time the item gets locked
    public boolean lockEventPending = true;
    // Set on the stand-in item an Issue makes for itself when the library holds no item for it
    public boolean isLoaded;

    /**
     * Bits of flags. The HAS_ bits mark a downloaded part, LOCKED and READABLE carry the lock
     * state, and 0x0001 is the mark that updateFlags sets once the required parts are present.
     */
    protected static final int FLAG_FREE_PREVIEW = 0x0001;
    protected static final int FLAG_ON_HOLD = 0x0002;
    protected static final int FLAG_HAS_THUMBNAIL = 0x0004;
    protected static final int FLAG_HAS_LAYOUT = 0x0008;
    protected static final int FLAG_HAS_PAGES = 0x0010;
    protected static final int FLAG_HAS_ZOOMS = 0x0020;
    protected static final int FLAG_READABLE = 0x0100;
    protected static final int FLAG_HAS_SMALL_PAGES = 0x0800;
    protected static final int FLAG_LOCKED = 0x1000;
    protected static final int FLAG_HAS_PDF = 0x0080;

    protected static final int FLAG_ACCESSIBLE = 0x0040;

    public Issue getIssue() {
        // The Issue is built on the first call only.
        if( cachedIssueId == null ) {
            Issue issue = new Issue( issueCode, title );
            issue.displayName = displayName;
            issue.issueNumber = issueNumber;
            cachedIssueId = issue;
        }
        return cachedIssueId;
    }

    /** The issue of this item; kinds that hold their own issue (books) answer it through getIssue. */
    public Issue getIssueId() {
        return getIssue();
    }

    /** Identifies the item across the app's events and stores: its issue code. */
    public String getKey() {
        return getIssueCode();
    }

    /** The id the library looks the item up by (findItemById): its issue code. */
    public String getItemId() {
        return getIssueCode();
    }

    /** Shown under the title: the issue's date text. */
    public String getSubtitle() {
        return dateText;
    }

    /** The edition's name, when the issue has one. */
    public String getEditionName() {
        return displayName;
    }

    @Override public boolean getEnableSmart() { return enableSmart; }
    @Override public String getCid() { return getIssueId().getCid(); }
    public String getIssueLabel() { return getIssueId().getDateDigits(); }
    @Override public Date getIssueDate() { return getIssueId().getDate(); }
    /**
     * Parses characters 18 and 19 of issueCode as an int. A code shorter than 20 characters, or
     * one with non-digits there, throws instead of returning a value.
     */
    @Override public int getIssueVersion() { return Integer.parseInt( issueCode.substring( 18, 20 ) ); }
    public String formatIssueDate( String format, Locale locale ) { return getIssueId().formatDate( format, locale ); }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public File getLayoutDir() {
        return new File(getBaseDir(true), "layout");
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public int getPageCount() {
        return pageCount;
    }

    public File getPagesDir() {
        return new File(getBaseDir(true), "pages");
    }

    public File getPdfDir() {
        return new File(getBaseDir(true), "pdf");
    }

    public int getProgress() {
        // A free preview always reports 100, whatever the counter holds.
        if( isFreePreview() ) return 100;
        return progress.get();
    }

    /** The item's publication type, kept in issueStatus. */
    public CatalogItem.PublicationType getPublicationType() {
        return issueStatus;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public File getCacheDir() {
        if( cacheDir != null ) {
            File dir = new File( cacheDir, "cache" );
            // Uses <cacheDir>/cache only when that directory exists or can be created. Otherwise
            // it falls back to the shared cache subdirectory "issue/<code>".
            if( dir.exists() || dir.mkdirs() ) return dir;
        }
        return StorageUtils.getCacheSubdir( "issue/" + getIssueCode() );
    }

    public File getSmallPagesDir() {
        return new File(getBaseDir(true), "small_pages");
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    public int getFlags() {
        return flags.get();
    }

    public File getThumbnailDir() {
        return new File(getBaseDir(true), "thumbnail");
    }

    public String loadPreviewImage( final int desiredWidth ) {
        return new UrlBuilder().buildUrl( new UrlBuilder.ParametersProvider() {
            @Override public String getBaseUrl() {
                // Returns null when the history manager has no service under serviceName. It
                // blocks on the thumbnail URL Single, so it must run off the main thread.
                Service service = AppComponent4.get().getHistoryManager().getService( MyLibraryItem.this.serviceName );
                if( service != null ) return ImageUrlProvider.getThumbnailUrl( service ).blockingGet();
                return null;
            }

            @Override public UrlBuilder.Parameters getParameters() {
                // Asks for page 1 of this issue, with the requested width snapped by SizeSnapper.
                return new UrlBuilder.Parameters(
                        MyLibraryItem.this.getCid(),
                        1,
                        null,
                        MyLibraryItem.this.getIssueLabel(),
                        MyLibraryItem.this.getIssueVersion(),
                        MyLibraryItem.this.expungeVersion,
                        SizeSnapper.snapWidth( desiredWidth ),
                        null,
                        null
                );
            }
        } );
    }

    public File getWhiteMastheadDir() {
        return new File(getBaseDir(true), "white-masthead");
    }

    public int getStorageVersion() {
        return storageVersion;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The server refused to activate this issue: it is locked like an issue that may no longer be
     * read, which also stops its download.
     */
    public void onActivationFailed() {
        // Has the same effect as markForRefresh: the item is locked, the event is posted if still
        // pending, and the download is cancelled.
        setDownloadReady( true );
    }

    public File getZoomsDir() {
        return new File(getBaseDir(true), "zooms");
    }

    public boolean isPreviewEnabled() {
        return isPreviewAvailable;
    }

    /** Opened at least once: the library stats hold an open time for the issue. */
    public boolean isRead() {
        return lastOpenDate != null;
    }

    public boolean isRecent() {
        if (readDate == null) return false;
        if (issueDate == null) return false;

        // The 1000l literal makes the product a long: 365*24*60*60 = 31,536,000, times 1000 gives
        // 31,536,000,000 ms, which would overflow an int. A read date after the issue date gives a
        // negative difference, which also counts as recent.
        boolean isRecent = (issueDate.getTime() - readDate.getTime()) < 365 * 24 * 60 * 60 * 1000l;

        return  isRecent;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone is shallow, so the copy shares flags, progress, fileFingerprints,
            // attachments, regionIds and stateManager with this item.
            return super.clone();
        }
        catch( CloneNotSupportedException e ) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isPagesValid() {
        // A part that is not flagged as downloaded counts as valid, because there is nothing to
        // check. A flagged part must exist and open as a non-empty archive.
        if( ( getFlags() & FLAG_HAS_PAGES ) == 0 ) return true;
        if( getBaseDir( false ) == null ) return false;
        File d = getPagesDir();
        if( d.exists() ) return isFileValid( d );
        return false;
    }

    public boolean canAccess() {
        // A free issue is never accessible here. Otherwise the item is accessible when it is a
        // free preview or has the FLAG_ACCESSIBLE bit set.
        return !isFreeIssue && ( isFreePreview() || ( getFlags() & FLAG_ACCESSIBLE ) == FLAG_ACCESSIBLE );
    }

    public boolean isAvailableOffline() {
        // Read-only items, and items with any expiry date, count as offline-available.
        return isReadOnly || expiryDate != null;
    }

    public boolean isPdfValid() {
        if( !hasPdf() ) return false;
        if( getBaseDir( false ) == null ) return false;
        return getPdfDir().exists();
    }

    public boolean isReadable() {
        // A locked item still reports readable, even when FLAG_READABLE is clear.
        return isLocked() || ( getFlags() & FLAG_READABLE ) != 0;
    }

    public boolean isSmallPagesValid() {
        if( ( getFlags() & FLAG_HAS_SMALL_PAGES ) == 0 ) return true;
        if( getBaseDir( false ) == null ) return false;
        File d = getSmallPagesDir();
        if( d.exists() ) return isFileValid( d );
        return false;
    }

    public boolean isFreePreview() {
        // Bit 0x0001 is ignored for free issues, so they never count as a free preview.
        if( isFreeIssue ) return false;
        return ( getFlags() & FLAG_FREE_PREVIEW ) != 0;
    }

    @Override public String getServiceName() {
        return serviceName;
    }

    public boolean hasLayout() {
        return ( getFlags() & FLAG_HAS_LAYOUT ) != 0;
    }

    public boolean hasPdf() {
        return ( getFlags() & FLAG_HAS_PDF ) != 0;
    }

    public boolean hasThumbnail() {
        return ( getFlags() & FLAG_HAS_THUMBNAIL ) != 0;
    }

    public boolean updateArticleStats( int... types ) {
        // Needs four things: a connection, a loaded layout, a known service that is not offline,
        // and at least one of comments or likes enabled. Otherwise it returns false without a
        // request.
        if( NetworkUtils.isConnected() && articles != null ) {
            final boolean commentsDisabled = this.isCommentsDisabled;
            final boolean likesDisabled = this.likesDisabled;
            Service history = AppComponent4.get().getHistoryManager().getService( serviceName );
            if(  history != null && !history.getOffline() ) {
                if( !commentsDisabled || !likesDisabled ) {
                    try {
                        // Blocks until the pages metadata arrives. Any exception while fetching or
                        // reading the JSON is caught below and ends in false.
                        JsonElement metadata = IssueRequests.getPagesMetadata( history, getIssueCode(), types ).blockingGet();
                        if( metadata != null && metadata.isJsonArray() ) {
                            final JsonArray pages = metadata.getAsJsonArray();
                            for( int i = 0, n = pages.size(); i < n; i++ ) {
                                final JsonObject pageMetadata = pages.get( i ).getAsJsonObject();
                                final JsonArray articles = pageMetadata.getAsJsonArray( "Articles" );
                                for( int j = 0, m = articles.size(); j < m; j++ ) {
                                    // The field is checked again for each article. If it has
                                    // become null, the method returns false and keeps the updates
                                    // already written to earlier articles.
                                    if( this.articles == null ) return false;
                                    final JsonObject article = articles.get( j ).getAsJsonObject();
                                    // The server article is matched to the layout by its RegionId.
                                    // Server articles with no match in the layout are skipped.
                                    final Article a = this.articles.findArticle( article.getAsJsonPrimitive( "RegionId" ).getAsString() );
                                    if( a != null ) {
                                        // The server's ArticleId goes into displayTitle and the
                                        // comment count into pageNumber. LikeIt and HateIt become
                                        // the second and third arguments of setDimensions. A
                                        // disabled feature writes zeros instead.
                                        a.displayTitle = article.getAsJsonPrimitive( "ArticleId" ).getAsString();
                                        if (!commentsDisabled) {
                                            a.pageNumber = article.getAsJsonPrimitive("Comments").getAsInt();
                                        } else {
                                            a.pageNumber = 0;
                                        }
                                        if (!likesDisabled) {
                                            a.setDimensions(0, article.getAsJsonPrimitive("LikeIt").getAsInt(), article.getAsJsonPrimitive("HateIt").getAsInt());
                                        } else {
                                            a.setDimensions(0, 0, 0);
                                        }
                                    }
                                }
                            }
                            // True means a JSON array came back, even if it matched no article.
                            return true;
                        }
                    } catch( Throwable e ) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public boolean isZoomsValid() {
        // When PDF is supported, supportsZoom is always true, so this checks the zooms archive
        // whether or not FLAG_HAS_ZOOMS is set.
        if( supportsZoom() == false ) return true;
        if( getBaseDir( false ) == null ) return false;
        File d = getZoomsDir();
        if( d.exists() ) return isFileValid( d );
        return false;
    }

    @Override
    public boolean isRadioSupported() {
        // The checks run in order, and each runs only while the result is still true: not SDK
        // simplified mode, radio support on, smart mode, radioType 1, a positive issueNumber, and
        // radioMode 0.
        boolean result = !AppComponent4.get().getAppSettings().appMode.isSdkSimplifiedMode;
        if( result ) result = AppComponent4.get().getAppSettings().settingsOptions.isRadioSupport;
        if( result ) result = enableSmart;
        if( result ) result = radioType == 1;
        if( result ) result = issueNumber > 0;
        if( result ) result = radioMode == 0 ;
        Service service = AppComponent4.get().getHistoryManager().getService( serviceName );
        // The last check passes with local TTS, or with a reachable service that is not offline.
        // The service is looked up even when an earlier check has already failed.
        if( result ) result = AppComponent4.get().getRemoteConfig().isUseLocalTts() || ( AppComponent4.get().getReaderManager().isReachable( service ) && !service.getOffline() );
        return result;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    public File resolveIssueDir( File temp, boolean force ) {
        // An existing <temp>/<code> is reused only when it holds at least one non-empty regular
        // file. An empty folder, or one with only subfolders, falls through to the issues path.
        File issue = new File( temp, getIssueCode() );
        if( issue.exists() ) {
            File[] children = issue.listFiles();
            if( children != null && children.length > 0 ) {
                for( File child : children ) {
                    if( child.isFile() && child.length() > 0 ) {
                        return issue;
                    }
                }
            }
        }
        // Java's File(parent, child) treats the leading slash as relative, giving
        // <temp>/issues/<code>. The directory is created only when force is true.
        issue = new File( temp, "/issues/" + getIssueCode() );
        if( force ) issue.mkdirs();
        return issue;
    }

    public File getIndexDir() {
        return new File( getBaseDir( true ), "index" );
    }

    public File getColorMastheadDir() {
        return new File( getBaseDir( true ), "color-masthead" );
    }

    public void clearFiles() {
        File d = getBaseDir( false );
        // Removes the whole base directory, which is every part file. The cache directory is
        // separate and is removed only by delete.
        if( d != null && d.exists() ) FileUtils.deleteRecursively( d );
    }

    public void markForRefresh() {
        // Locks the item through setDownloadReady(true), which also cancels any running download.
        setDownloadReady( true );
    }

    public void deletePdfRangeFiles() {
        final File b = getBaseDir( true );
        // Resolving with temp=true may create the base directory. Only direct children whose names
        // start with "pdf_" are removed.
        if( !b.exists() ) return;

        File[] ranges = b.listFiles( new FilenameFilter() {
            @Override public boolean accept( File dir, String filename ) {
                return filename.startsWith( "pdf_" );
            }
        } );

        for( File range : ranges ) {
            boolean deleted = range.delete();
            Logger.debug( "MyLibraryItem", String.format( "delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(), range.getName(), deleted ) );
        }
    }

    public void setDownloadReady( boolean ready ) {
        // Locking sets both LOCKED and READABLE. Unlocking keeps READABLE set and clears only
        // LOCKED.
        DownloadToggle toggle = stateManager;
        MyLibraryItem item = toggle.item;
        if( ready ) {
            item.flags.set( item.getFlags() | FLAG_LOCKED | FLAG_READABLE );
        } else {
            item.flags.set( ( item.getFlags() | FLAG_READABLE ) & ~FLAG_LOCKED );
        }
        // lockEventPending makes IssueLockedEvent fire on the first lock only. Unlocking does not
        // rearm it.
        if( ready && item.lockEventPending ) {
            EventBus.instance.post( new IssueLockedEvent( item ) );
            item.lockEventPending = false;
        }
        // The new flags are saved before the download is cancelled. Both branches cancel.
        MyLibraryItemDbAdapter.updateState( item.storageId, item.getFlags() );
        toggle.cancelDownload();
    }

    public interface ProgressListener {
        void onProgress( int progress );
    }

    public void clearProgressListener() {
        this.progressListener = null;
    }

    public MyLibraryItem setProgressListener( ProgressListener listener ) {
        this.progressListener = listener;
        return this;
    }

    public void cleanInvalidFiles() {
        // Each invalid part has its file deleted and its HAS_ bit cleared together with bit
        // 0x0001. The item then no longer counts as complete until updateFlags sets that bit
        // again.
        if( !isThumbnailValid() ) {
            {
                File d = getThumbnailDir();
                if( d.exists() ) d.delete();
            }
            flags.set( getFlags() & ~FLAG_HAS_THUMBNAIL & ~0x0001 );
        }
        if( !isPagesValid() ) {
            {
                File d = getPagesDir();
                if( d.exists() ) d.delete();
            }
            flags.set( getFlags() & ~FLAG_HAS_PAGES & ~0x0001 );
        }

        if( !isSmallPagesValid() ) {
            {
                File d = getSmallPagesDir();
                if( d.exists() ) d.delete();
            }
            flags.set( getFlags() & ~FLAG_HAS_SMALL_PAGES & ~0x0001 );
        }

        if( !isLayoutValid() ) {
            {
                File d = getLayoutDir();
                if( d.exists() ) d.delete();
            }
            flags.set( getFlags() & ~FLAG_HAS_LAYOUT & ~0x0001 );
        }

        // Only the page-image part that matches the platform is checked: zooms without PDF
        // support, the PDF file with it.
        if( !PdfDocument.isPDFSupported() ) {
            if( !isZoomsValid() ) {
                {
                    File d = getZoomsDir();
                    if( d.exists() ) d.delete();
                }
                flags.set( getFlags() & ~FLAG_HAS_ZOOMS & ~0x0001 );
            }
        } else {
            if( !isPdfValid() ) {
                {
                    File d = getPdfDir();
                    if( d.exists() ) d.delete();
                }
                flags.set( getFlags() & ~FLAG_HAS_PDF & ~0x0001 );
            }
        }
        // updateFlags may set bit 0x0001 again from the bits that are left, and it saves the
        // flags. Progress always restarts at 0.
        updateFlags();

        progress.set( 0 );
    }

    public boolean isDownloadComplete() {
        // Parsed as (hasPdf() && supported) ? isPdfValid() : isZoomsValid(). An item without the
        // PDF bit is therefore judged by its zooms even on a device that supports PDF.
        return
                ( hasPdf() && PdfDocument.isPDFSupported() ? isPdfValid() : isZoomsValid() ) &&
                getBaseDir( false ) != null &&
                        isThumbnailValid() &&
                        isPagesValid() &&
                        isLayoutValid() &&
                        isSmallPagesValid();
    }

    public void delete() {
        // The in-memory and database removal happen on the caller's thread, so the library stops
        // listing the item at once. The file and data cleanup runs later on the shared executor.
        if( isQueued() ) cancelDownload();
        AppComponent4.get().getMyLibrary().removeItem( this );
        MyLibraryItemDbAdapter.deleteItem( this );
        final MyLibraryItem item = this;
        // The task uses item, and issueCode and the directory getters of this object. So they must
        // stay unchanged until the task has run.
        TaskExecutor.shared.execute( new TaskExecutor.Task( "MyLibraryItem delete" ) {
            @Override public void run() {
                ArticleScripts.deletePages( item );
                ExpungeDao.deleteForItem( item );
                MyLibraryStatsDbAdapter.deleteStats( issueCode );
                clearFiles();
                FileUtils.deleteRecursively( getCacheDir() );
                AppComponent4.get().getRewardsManager().deleteIssue( item );
            }
        } );
    }

    public boolean isLayoutValid() {
        if( hasLayout() == false ) return true;
        if( getBaseDir( false ) == null ) return false;
        File d = getLayoutDir();
        if( d.exists() ) return isFileValid( d );
        return false;
    }

    public void stopDownload() {
        // Despite the name, this clears LOCKED and READABLE and then requests the download again
        // through clearDownloadFlags.
        clearDownloadFlags( true );
    }

    public void setDownloadEnabled( boolean enabled ) {
        // Passes straight to the toggle. No flags are changed here.
        stateManager.requestDownload( enabled );
    }

    public void clearDownloadFlags( boolean lockItem ) {
        DownloadToggle toggle = stateManager;
        MyLibraryItem item = toggle.item;
        // Unlike setDownloadReady, this clears READABLE as well as LOCKED. It posts no event and
        // does not rearm lockEventPending.
        item.flags.set( item.getFlags() & ~FLAG_LOCKED & ~FLAG_READABLE );
        MyLibraryItemDbAdapter.updateState( item.storageId, item.getFlags() );
        toggle.requestDownload( true );
    }

    public boolean supportsZoom() {
        // With PDF support every item counts as zoomable, whatever its flags say.
        return PdfDocument.isPDFSupported() || ( getFlags() & FLAG_HAS_ZOOMS ) != 0;
    }

    public File getBaseDir( boolean temp ) {
        // temp=true is what creates directories: cacheDir itself, or the issues folder inside
        // resolveIssueDir. temp=false only computes the path, and it can look in a different data
        // dir.
        if( cacheDir != null ) {
            if( temp ) cacheDir.mkdirs();
            return cacheDir;
        }
        return resolveIssueDir( StorageUtils.getDataDir( temp ), temp );
    }

    /**
     * The issue holds a licence: the certificate its activation returned (stored in the
     * "certificate" column) is present.
     */
    public boolean isLicensed() {
        return preview != null && !preview.isEmpty();
    }

    public boolean isLocked() {
        return ( getFlags() & FLAG_LOCKED ) != 0;
    }

    public boolean isQueued() {
        return ( getFlags() & FLAG_ON_HOLD ) != 0;
    }

    @Override public boolean isFree() {
        return false;
    }

    public void cancelDownload() {
        stateManager.cancelDownload();
    }

    public File getThumbnailImage( boolean grayscale, int quality, int width, int height ) {
        return getPageImageFile( "thumbnail", grayscale, quality, width, height );
    }

    public File getSubDir( String subDir ) {
        // Creates the folder on every call, so callers can write into it at once.
        File dir = new File( getCacheDir(), subDir );
        dir.mkdirs();
        return dir;
    }

    public void showAdvertisement() {
        FileDownloader downloader = FileDownloader.instance;
        // FileDownloader.downloading holds issue codes. It stops a second call for the same issue
        // from starting its downloads while this one is between add and remove.
        if( !downloader.downloading.contains( getIssueCode() ) ) {
            downloader.downloading.add( getIssueCode() );
            final IssueEntry advertisement = this.advertisement;
            if( advertisement != null ) {
                // Each of the six URLs is saved to its own fixed file name in the base directory,
                // and only when the URL is non-empty.
                if( !TextUtils.isEmpty( advertisement.url ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_bag" ), advertisement.url, false );
                if( !TextUtils.isEmpty( advertisement.adviseUrl ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_advice_bag" ), advertisement.adviseUrl, false );
                if( !TextUtils.isEmpty( advertisement.unreadUrl ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_unread_bag" ), advertisement.unreadUrl, false );
                if( !TextUtils.isEmpty( advertisement.newsstandUrl ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_newstand_bag" ), advertisement.newsstandUrl, false );
                if( !TextUtils.isEmpty( advertisement.adviceNewsstandUrl ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_newstand_advice_bag" ), advertisement.adviceNewsstandUrl, false );
                if( !TextUtils.isEmpty( advertisement.unreadNewsstandUrl ) )
                    downloader.download( new File( getBaseDir( true ), "advertisement_newstand_unread_bag" ), advertisement.unreadNewsstandUrl, false );

                downloader.downloading.remove( getIssueCode() );
                System.out.println( ":::::::::: advertisement display is downloaded for " + getTitle() );
            }
        }
    }

    public void selectCacheDir() {
        // Cleared first, so if any check below fails the item goes back to the data dir in
        // getBaseDir.
        cacheDir = null;
        File root = AppComponent4.get().getRemoteConfig().selectedDir;
        if( root != null ) {
            root.mkdirs();
            // The chosen root is used only when getSpace reports at least 100*1024*1024 =
            // 104,857,600, and only when the resolved issue folder can be read and written.
            if( StorageUtils.getSpace( false, root ) >= 100 * 1024 * 1024 ) {
                File dir = resolveIssueDir( root, true );
                if( dir.exists() && dir.canRead() && dir.canWrite() ) {
                    cacheDir = dir;
                }
            }
        }
    }

    /** Makes pageNumber the page the reader is on, as setCurrentPageNumber does. */
    public void setActivePage( int pageNumber ) {
        setCurrentPageNumber( pageNumber );
    }

    public void setCurrentPageNumber( int pageNumber ) {
        currentPageNumber = pageNumber;
        // Saving the reading position is queued on the shared executor. The field itself is
        // updated at once.
        TaskExecutor.shared.execute( new ReadingProgressTask( this, "MyLibraryItem setCurrentPageNumber", pageNumber ) );
    }

    public Single<IssueLayout> loadLayout( final boolean reload ) {
        // Nothing runs until the Single is subscribed. The callable then runs on the io scheduler.
        return new SingleFromCallable<>( new Callable<IssueLayout>() {
            @Override public IssueLayout call() throws Exception {
                updateStatusFromCatalog();
                // After the first load the cached layout is returned, unless reload is true or the
                // last load gave null.
                if( articles == null || reload ) {
                    articles = IssueLayout.load( MyLibraryItem.this );
                    // pageCount follows the loaded layout, and drops to 0 when IssueLayout.load
                    // returns null.
                    pageCount = articles != null ? articles.getPages().size() : 0;
                }
                return articles;
            }
        } ).subscribeOn( Schedulers.io() );
    }

    /**
     * Takes the issue's language (kept in defaultTitle, the "language" column) from its newspaper's
     * catalog entry; left as it is when the catalog does not know the newspaper.
     */
    public void loadLanguage() {
        CatalogItem catalogItem = AppComponent4.get().getCatalogManager().findNewspaperByCid( getCid() );
        if( catalogItem != null ) defaultTitle = catalogItem.language;
    }

    public void updateStatusFromCatalog() {
        String title = defaultTitle;
        CatalogItem catalogItem = AppComponent4.get().getCatalogManager().findNewspaperByCid( getCid() );
        // The catalog entry's extra text wins when it is non-empty. Otherwise displayName falls
        // back to defaultTitle.
        if( catalogItem != null && !TextUtils.isEmpty( catalogItem.extra ) ) title = catalogItem.extra;
        displayName = title;
    }

    public final File getPageImageFile( String folder, boolean grayscale, int quality, int width, int height ) {
        // For example, issueCode "X", grayscale true, quality 80 and size 600x800 give
        // ".X_hq_pt_80_w600_h800.jpg". Each distinct size and quality therefore gets its own
        // cached file.
        final String fileName = "." + getIssueCode() +
                ( grayscale ? "_hq" : "" ) +
                "_pt_" + quality +
                "_w" + width +
                "_h" + height +
                ".jpg";
        return new File( getSubDir( folder ), fileName );
    }

    public boolean isThumbnailValid() {
        if( hasThumbnail() == false ) return true;
        if( getBaseDir( false ) == null ) return false;
        File d = getThumbnailDir();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The image is decoded at a quarter of its width and height just to prove the file is a
        // readable image. The bitmap itself is thrown away.
        options.inSampleSize = 4;
        if( d.exists() ) return BitmapFactory.decodeFile( d.getAbsolutePath(), options ) != null;
        return false;
    }

    public void updateProgress( int value, boolean force ) {
        // Listeners are told only when the value changes, or when force is true. A free preview is
        // always reported as 100.
        if( isFreePreview() ) value = 100;
        if( value != progress.get() || force ) {
            progress.set( value );
            // The listener is copied to a local first, so a clearProgressListener call from
            // another thread cannot null it between the check and the call.
            ProgressListener listener = progressListener;
            if( listener != null ) listener.onProgress( progress.get() );
        }
        // A free preview gets its readDate stamped once, on the first progress update, and that
        // date is saved as the download date.
        if( isFreePreview() && readDate == null ) {
            readDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate( this );
        }
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void updateFlags() {
        // With PDF support, requiredFlags is 0x80 | 0xa5c = 0xadc. Bit 0x0001 is set when all of
        // those bits are present.
        int current = getFlags();
        int mask = requiredFlags;
        if( ( current & mask ) != mask ) {
            // Without smart mode the layout and 0x200 parts are not required
            if( ( getFlags() & requiredFlags ) == ( requiredFlags ^ 0x208 ) && !enableSmart || ( getFlags() & FLAG_HAS_THUMBNAIL ) == FLAG_HAS_THUMBNAIL && isFreeIssue ) {
                flags.set( getFlags() | FLAG_FREE_PREVIEW );
            }
        } else {
            flags.set( getFlags() | FLAG_FREE_PREVIEW );
        }
        // FLAG_ON_HOLD is masked out of the saved state, so the queued state is never written to
        // the database.
        MyLibraryItemDbAdapter.updateState( storageId, getFlags() & ~FLAG_ON_HOLD );
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public boolean isFileValid( File f ) {
        // Validity means the path exists, is not empty, and opens as a zip archive. A fingerprint
        // is stored only after a successful open.
        final String cachePath = f.getAbsolutePath().toLowerCase();

        // A missing or empty file also drops any stale fingerprint for its path.
        if( !f.exists() || f.length() == 0 ) {
            fileFingerprints.remove( cachePath );
            return false;
        }

        FileFingerprint fp = fileFingerprints.get( cachePath );
        // The cached result is trusted only if length, modification time and path (ignoring case)
        // all still match the saved fingerprint. Any change forces the archive to be reopened
        // below.
        if( fp != null ) {
            if( f.exists() && f.length() > 0 && f.isFile() && f.length() == fp.length &&
                    f.lastModified() == fp.lastModified && f.getAbsolutePath().equalsIgnoreCase( fp.path ) ) {
                return true;
            }
        }

        fileFingerprints.remove( cachePath );
        try {
            // Opening and closing the archive is the whole check. Any failure, including out of
            // memory, is caught as Throwable and reported as invalid.
            ZipFile z = new ZipFile( f );
            z.close();

            fileFingerprints.put( cachePath, new FileFingerprint( f ) );
            return true;
        } catch( Throwable tr ) {
            tr.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return String.format( "%s (%s)", getTitle(), getIssueCode() );
    }
}
