/*
 * Publishes the service chosen in a spinner to the view model's currentService LiveData; clearing
 * the selection changes nothing.
 */
package app.publications2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.search.PublicationViewModel;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ArrayAdapter<Service> serviceAdapter;
    public final PublicationViewModel viewModel;

    public ServiceSpinnerListener(ArrayAdapter<Service> serviceAdapter, PublicationViewModel viewModel) {
        this.serviceAdapter = serviceAdapter;
        this.viewModel = viewModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Service item = serviceAdapter.getItem(position);
        // postValue passes the value to the main thread later, so observers see it after this
        // returns and quick successive picks may collapse into the last one; a null item from the
        // adapter is posted as it is.
        viewModel.currentService.postValue(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
