package app.measurement;

/**
 * A key made of an object and an integer. The identity of the object is used rather than
 * equality.
 */
public final class IdentityIntKey 
{

    public final Object object;
    public final int index;

    /**
     * Construct a new key for the given object and integer. The identity hash code of the object
     * and the value of the integer are used in determining equality of this class.
     */
    public IdentityIntKey(final Object object, final int index) 
    {
        this.object = object;
        this.index = index;
    }

    @Override
    public boolean equals(final Object other) 
    {
        if (!(other instanceof IdentityIntKey)) 
        {
            return false;
        }

        final IdentityIntKey otherIdentityIntKey = (IdentityIntKey) other;
        // Objects are compared with ==, so two equal but distinct objects give different keys.
        return object == otherIdentityIntKey.object && index == otherIdentityIntKey.index;
    }

    @Override
    public int hashCode() 
    {
        // Multiplies the identity hash by 65535 and adds the index; overflow wraps silently, which
        // hashCode tolerates.
        return System.identityHashCode(object) * ((1 << 16) - 1) + index;
    }
}
