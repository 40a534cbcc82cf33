/*
 * Click listener that starts a download on a newspaper item. Kind 0 calls onDownloadClick(2,
 * false), and every other kind calls onDownloadClick(0, true).
 */
package app.more;

import android.view.View;

import mylibrary.NewspaperItemViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler
implements View.OnClickListener
{
    public ClickHandler(NewspaperItemViewModel vm, int param)
    {
        kind = param;
        viewModel = vm;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                NewspaperItemViewModel vm0 = viewModel;
                Intrinsics.checkNotNullParameter(vm0, "$vm");
                vm0.onDownloadClick(2, false);
                break;
            // Every kind other than 0, not only 1, reaches this call.
            default:
                NewspaperItemViewModel vm1 = viewModel;
                Intrinsics.checkNotNullParameter(vm1, "$vm");
                vm1.onDownloadClick(0, true);
                break;
        }
    }

    public final NewspaperItemViewModel viewModel;
    /**
     * Fixed at construction; picks which onDownloadClick arguments each click sends.
     */
    public final int kind;
}
