/*
 * RxJava consumer that pushes stream values into one NewspaperDownloadProgress view. The kind
 * chosen at construction fixes the expected value type. Kind 0 takes a MyLibraryGroupItem and sets
 * it as the group. Kind 1 takes a Boolean and only triggers refresh(). Any other kind takes a
 * DownloadState and sets it.
 */
package app.more;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.issue.MyLibraryGroupItem;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class ProgressConsumer
implements Consumer
{
    public ProgressConsumer(NewspaperDownloadProgress download_progress, int param)
    {
        kind = param;
        // Both branches store the same progress, so only kind changes behavior.
        if (param != 1)
        {
            progress = download_progress;
            return;
        }
        progress = download_progress;
    }

    @Override
    public final void accept(Object item)
    {
        switch (kind)
        {
            case 0:
                NewspaperDownloadProgress progress0 = progress;
                MyLibraryGroupItem item0 = (MyLibraryGroupItem)item;
                Intrinsics.checkNotNullParameter((Object)progress0, "$progress");
                progress0.setMylibraryGroup(item0);
                break;
            case 1:
                NewspaperDownloadProgress progress1 = progress;
                // The Boolean's value is never read; every emission refreshes the progress view.
                Boolean download_started  = (Boolean)item;
                Intrinsics.checkNotNullParameter((Object)progress1, "$progress");
                progress1.refresh();
                break;
            // Every kind other than 0 and 1 lands here; the state is always applied with -1 as the
            // second argument.
            default:
                NewspaperDownloadProgress progress2 = progress;
                NewspaperDownloadProgress.DownloadState download_state = (NewspaperDownloadProgress.DownloadState)item;
                Intrinsics.checkNotNullParameter((Object)progress2, "$progress");
                progress2.setState(download_state, -1);
                break;
        }
        
    }

    public final NewspaperDownloadProgress progress;
    public final int kind;
}
