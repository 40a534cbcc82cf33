/*
 * Abstract base that passes null to its f_2 superclass constructor and implements h_2.
 */
package app.measurement;

public abstract class BaseServiceStub extends com.google.android.gms.internal.measurement.f_2
        implements com.google.android.gms.internal.measurement.h_2
{

    protected BaseServiceStub()
    {
        super(null);
    }
}
