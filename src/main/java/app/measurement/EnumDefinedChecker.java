package app.measurement;

/** An {@link EnumChecker} that accepts values for which {@link EnumHelper} returns a non-zero result. */
public final class EnumDefinedChecker implements EnumChecker 
{

    public static final EnumChecker instance = new EnumDefinedChecker();

    @Override
    public boolean isDefined(int value) 
    {
        // A value counts as defined only when EnumHelper.lookup gives a non-zero result.
        return EnumHelper.lookup(value) != 0;
    }
}
