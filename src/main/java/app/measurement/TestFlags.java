/*
 * Supplies the FlagSource getters from five test flags for the com.google.android.gms.measurement
 * package, each built once in the static initializer. The defaults are false, -3.0, -2, -1 and
 * "---". The double and string flags are wrapped in DoubleFlag and StringFlag, and the others come
 * from builder methods. Each getter reads its flag through b() and casts the result, and the int
 * flag is created as a long, so getIntValue returns long.
 */
package app.measurement;

public final class TestFlags implements FlagSource {
    public static final com.google.android.gms.internal.measurement.x0_2 booleanFlag;
    public static final com.google.android.gms.internal.measurement.x0_2 doubleFlag;
    public static final com.google.android.gms.internal.measurement.x0_2 intFlag;
    public static final com.google.android.gms.internal.measurement.x0_2 longFlag;
    public static final com.google.android.gms.internal.measurement.x0_2 stringFlag;

    static {
        FlagBuilder builder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"));
        booleanFlag =  builder.createBoolean("measurement.test.boolean_flag", false);
        Double doubleDefault = -3.0D;
        doubleFlag =  new DoubleFlag(builder, doubleDefault);
        intFlag =  builder.createLong("measurement.test.int_flag", -2L);
        longFlag =  builder.createLong("measurement.test.long_flag", -1L);
        String flagName = "measurement.test.string_flag";
        stringFlag =  new StringFlag(builder, flagName, "---");
    }

    @Override
    public final boolean getBooleanValue() {
        return (Boolean)booleanFlag.b();
    }

    @Override
    public final long getIntValue() {
        return (Long)intFlag.b();
    }

    @Override
    public final long getLongValue() {
        return (Long)longFlag.b();
    }

    @Override
    public final String getStringValue() {
        return (String)stringFlag.b();
    }

    @Override
    public final double getDoubleValue() {
        return (Double)doubleFlag.b();
    }
}
