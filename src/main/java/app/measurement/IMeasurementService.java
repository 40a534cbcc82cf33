/*
 * Binder interface that declares no methods beyond those of IInterface.
 */
package app.measurement;

import android.os.IInterface;

public interface IMeasurementService extends IInterface {
}
