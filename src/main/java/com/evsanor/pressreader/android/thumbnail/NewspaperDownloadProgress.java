/*
 * Shows the download status of one library item as a small overlay made of a progress bar and four
 * icons. Assigning a group item through setMylibraryGroup, or calling refresh, reruns
 * onItemSelected, which derives a DownloadState from the item's flags and hands it to setState.
 * setState switches which views are visible only when the state actually changes, and it updates
 * the bar's progress separately. The state and progress fields are public and hold the values last
 * applied.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bdfm.bdmag.android.R;

import app.library.holder.LibraryItemProvider;

import app.issue.MyLibraryGroupItem;

public class NewspaperDownloadProgress extends RelativeLayout implements LibraryItemProvider {

    public MyLibraryGroupItem myLibraryGroupItem;

    public enum DownloadState {None, Stopped, Downloading, Cloud, Ready, Disabled}

    /**
     * Starting at None means the constructor's setState(None, 0) matches the current state and
     * skips the switch, so the first icon visibility comes from the inflated layout.
     */
    public DownloadState state = DownloadState.None;
    public int progress = 0;

    public final ProgressBar progressBar;
    public final View iconDownload;
    public final View iconDownloaded;
    public final View iconCloud;
    public final View iconStop;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.newspaper_download_progress, this);

        progressBar = findViewById(R.id.progress);
        iconDownload = findViewById(R.id.icon_download);
        iconDownloaded = findViewById(R.id.icon_downloaded);
        iconCloud = findViewById(R.id.icon_cloud);
        iconStop = findViewById(R.id.icon_stop);

        setState(state, 0);
    }

    @Override
    public void onItemSelected() {
        if(myLibraryGroupItem != null && myLibraryGroupItem.libraryItem != null) {
            if(myLibraryGroupItem.libraryItem.isFreePreview()) {
                setState(DownloadState.Ready, 0);
            }
            else if(myLibraryGroupItem.libraryItem.isFreeIssue) {
                setState(DownloadState.Stopped, 0);
            } else if(myLibraryGroupItem.libraryItem.isReadable()) {
                setState(DownloadState.Cloud, 0);
            } else {
                setState(DownloadState.Downloading, myLibraryGroupItem.libraryItem.getProgress());
            }
        } else {
            setState(DownloadState.Stopped, 0);
        }
    }

    @Override
    public MyLibraryGroupItem getMyLibraryGroupItem() {
        return myLibraryGroupItem;
    }

    /**
     * Recomputes the state from the current library group item (e.g. once a download has started).
     */
    public void refresh() {
        onItemSelected();
    }

    public DownloadState getState() {
        return state;
    }

    public void setMylibraryGroup(MyLibraryGroupItem item) {
        myLibraryGroupItem = item;
        onItemSelected();
    }

    /**
     * Visibility and content description change only on an actual state change. Progress is
     * applied whenever it differs and is not negative, so setState(Downloading, -1) keeps the old
     * bar value.
     */
    public void setState(DownloadState state, int progress) {
        if (!state.equals(this.state)) {
            this.state = state;

            switch (this.state) {
                case Downloading:
                    progressBar.setVisibility(View.VISIBLE);
                    iconStop.setVisibility(View.VISIBLE);

                    iconDownload.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);

                    setContentDescription(null);
                    break;
                case Cloud:
                    progressBar.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);

                    iconDownload.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.VISIBLE);

                    setContentDescription(null);
                    break;
                case Ready:
                    progressBar.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);

                    iconDownload.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.VISIBLE);
                    iconCloud.setVisibility(View.GONE);

                    // Only Ready sets a content description; every other state clears it.
                    setContentDescription(getContext().getString(R.string.newspaper_download_progress_content_description_downloaded));
                    break;
                case Disabled:
                    progressBar.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);

                    iconDownload.setVisibility(View.VISIBLE);
                    // Disabled dims the download icon to 30% opacity, and the default branch (None
                    // and Stopped) resets it to full opacity. The other states hide the icon and
                    // leave its alpha as it was.
                    iconDownload.setAlpha(0.3f);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);

                    setContentDescription(null);
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);

                    iconDownload.setVisibility(View.VISIBLE);
                    iconDownload.setAlpha(1f);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);

                    setContentDescription(null);
            }
        }

        if (this.progress != progress && progress >= 0) {
            this.progress = progress;
            progressBar.setProgress(this.progress);
        }
    }
}
