/*
 * Kotlin no-argument function that, when invoked, tells the controller's router to handle back
 * navigation and returns Unit. The 0 passed to Lambda is its arity.
 */
package app.publications4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RouterNavigationAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationsListController controller;

    public RouterNavigationAction(PublicationsListController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Unit invoke() {
        controller.getRouter().handleBack();
        return Unit.INSTANCE;
    }
}
