/*
 * An RxJava Consumer that makes a PublicationsViewModel reload its items when an event arrives.
 * type chooses how the event is judged. Types 0, 1 and 2 reload on every emission whatever it
 * holds. Any other type treats the emission as a ServicePair and reloads only when its first
 * Service is marked dirty.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.events2.ServicePair;

import io.reactivex.functions.Consumer;

public final class ReloadConsumer implements Consumer
{
	public final int type;
	public final PublicationsViewModel presenter;

	@Override
	public final void accept(Object object) {
		switch (type) {

			case 0:
			{
				PublicationsViewModel viewModel = presenter;

				viewModel.loadItems();
				break;
			}

			case 1:
			{
				PublicationsViewModel viewModel = presenter;

				viewModel.loadItems();
				break;
			}

			case 2:
			{
				PublicationsViewModel viewModel = presenter;

				viewModel.loadItems();
				break;
			}

			default:
			{
				PublicationsViewModel viewModel = presenter;
				// For types other than 0 to 2, an emission that is not a ServicePair makes this
				// cast throw ClassCastException.
				ServicePair servicePair = (ServicePair) object;

				// A null pair or a null service counts as not dirty, so no reload happens.
				if (servicePair != null) {
					Service service = servicePair.first;
					boolean dirty = false;
					if (service != null) {
						dirty = service.dirty;
					} else {
						dirty = false;
					}
					if (dirty) {
						viewModel.loadItems();
						break;
					} else
						break;
				} else
					break;
			}
		}
	}

	public ReloadConsumer(PublicationsViewModel presenter ,int type) {
		this.type = type;
		this.presenter = presenter;
	}
}
