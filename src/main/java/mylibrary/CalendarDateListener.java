/*
 * Handles a day picked on the calendar. It moves the view model's order and newspaper to that
 * issue date, rebuilds the library group and announces the date. Its loading check asks the issue
 * repository about the stored service and title pair.
 */
package mylibrary;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

public final class CalendarDateListener implements CalendarView.CalendarSelectionListener {
    public final NewspaperItemViewModel viewModel;
    public final kotlin.Pair<Service, String> serviceAndTitle;

    public CalendarDateListener(NewspaperItemViewModel viewModel,
                                kotlin.Pair<Service, String> serviceAndTitle) {
        this.viewModel = viewModel;
        this.serviceAndTitle = serviceAndTitle;
    }

    @Override
    public void onDateSelected(Date date) {
        final NewspaperItemViewModel viewModel = this.viewModel;
        Date dateSelected = date;

        // Both dates must be set before refreshGroup, which looks the library item up by the
        // order's issue date. dateSubject fires last so its listeners see the updated state.
        viewModel.getResult().issueDate = new IssueDateInfo(date);
        viewModel.getNewspaper().issueDate = dateSelected;
        viewModel.refreshGroup();
        viewModel.dateSubject.onNext(viewModel.getResult().issueDate);
    }

    @Override
    public boolean isLoading() {
        return viewModel.repository.loadIfNeeded(serviceAndTitle);
    }
}
