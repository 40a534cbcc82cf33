/*
 * Event consumer that makes the owning LatestIssuesRepository drop entries for services that are
 * no longer current. Both kinds do the same thing, so kind only selects a switch branch.
 */
package app.publications3;

import io.reactivex.functions.Consumer;

public final class ServiceChangeConsumer implements Consumer {

	public final LatestIssuesRepository owner;
	public final int kind;

	public ServiceChangeConsumer(final LatestIssuesRepository owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void accept(final Object it) {
		switch (kind) {
			case 0: {
				final LatestIssuesRepository owner = this.owner;
				owner.removeStaleServices();
				return;
			}
			default: {
				final LatestIssuesRepository owner = this.owner;
				owner.removeStaleServices();
				return;
			}
		}
	}
}
