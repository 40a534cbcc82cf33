/*
 * Iterates over a StringValue or a c_2 value, with kind choosing the behaviour. Kind 0 yields the
 * string's indices as StringValues ("ab" gives "0" then "1"). Kind 1 yields each character as a
 * one-character StringValue ("ab" gives "a" then "b"). Any other kind steps through c_2, calling q
 * for each index below p(). index holds the next position and only grows; kind is fixed at
 * construction, and the c_2 constructor always picks 2.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c_2;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ValueIterator implements Iterator
{
    public final int kind;
    public final Object source;
    public int index;

    public ValueIterator(c_2 value)
    {
        kind = 2;
        source = value;
        index = 0;
    }

    @Override
    public final boolean hasNext()
    {
        switch (kind)
        {
            // Kinds 0 and 1 stop at the string's length, so an empty string yields nothing.
            case 0, 1 -> { return index < ((StringValue) source).value.length(); }
            default -> { return index < ((c_2) source).p(); }
        }
    }

    @Override
    public final Object next()
    {
        switch (kind)
        {
            case 0:
                int j = this.index;
                if (j >= ((StringValue) source).value.length())
                {
                    throw new NoSuchElementException();
                }
                else
                {
                    this.index = j + 1;
                    return new StringValue(String.valueOf(j));
                }
            case 1:
                j = this.index;
                StringValue stringValue = (StringValue) source;
                if (j >= stringValue.value.length())
                {
                    throw new NoSuchElementException();
                }
                else
                {
                    String str = stringValue.value;
                    this.index = j + 1;
                    return new StringValue(String.valueOf(str.charAt(j)));
                }
            default:
                if (this.index < ((c_2) source).p())
                {
                    return ((c_2) source).q(this.index++);
                }
                else
                {
                    // The message carries the index at the time of the call, for example "Out of
                    // bounds index: 3".
                    throw new NoSuchElementException("Out of bounds index: ".concat(new StringBuilder(32).append(index).toString()));
                }
        }
    }

    public ValueIterator(StringValue value, int kind)
    {
        this.kind = kind;
        if (kind != 1)
        {
            source = value;
            index = 0;
            return;
        }
        source = value;
        index = 0;
    }
}
