/*
 * Consumer of ServicePair events. By its type it either posts the pair's first element to the view
 * model's currentService or passes it to loadService.
 */
package app.articles;

import app.events2.ServicePair;

public final class ArticlesModelConsumer implements io.reactivex.functions.Consumer {
    // 0: publish the event's service, otherwise: load it
    public final int type;

    public final ArticlesViewModel viewModel;

    public ArticlesModelConsumer(ArticlesViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        switch(this.type) {
            case 0: {
                ServicePair event = (ServicePair) value;
                // postValue delivers the value on the main thread whichever thread accept runs on.
                this.viewModel.currentService.postValue(event.first);
                return;
            }
            default: {
                ServicePair event = (ServicePair) value;
                this.viewModel.loadService(event.first);
                return;
            }
        }
    }
}
