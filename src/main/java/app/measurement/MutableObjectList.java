/*
 * Growable array-backed list of objects. items holds the elements and size counts how many leading
 * slots are in use; the slots past size are spare capacity. Writes call ensureIsMutable first and
 * bump modCount, and reads check the index against size rather than items.length. EMPTY is a
 * shared zero-length instance marked not mutable.
 */
package app.measurement;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableObjectList extends AbstractList implements RandomAccess
{
    public static final MutableObjectList EMPTY;

    public Object[] items;
    public int size;

    public MutableObjectList(Object[] items, int size){
        this.items = items;
        this.size = size;
    }

    @Override
    public final void add(int index, Object value)
    {
        ensureIsMutable();

        // index may equal size, which appends.
        if(index >= 0 && index <= size){
            if (size < items.length) {
                System.arraycopy(items, index, items, index + 1, size - index);
            } else {
                // Grows by half plus one, so size 4 gives a new array of 7, and the plus one lets
                // a zero-length array grow to 1; the two copies leave slot index free for the new
                // value.
                Object[] newArray = new Object[size * 3 / 2 + 1];
                System.arraycopy(items, 0, newArray, 0, index);
                System.arraycopy(items, index, newArray, index + 1, size - index);
                items = newArray;
            }

            items[index] = value;
            ++size;
            modCount++;
        }
        else {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        int size = this.size;
        // For example, index 5 and size 3 give "Index:5, Size:3".
        return new StringBuilder(35).append("Index:").append(index).append(", Size:").append(size).toString();
    }

    public final void ensureIndexValid(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    @Override
    public final Object get(int index)
    {
        ensureIndexValid(index);
        return items[index];
    }

    @Override
    public final ImmutableAwareList mutableCopyWithCapacity(int capacity)
    {
        // A capacity below size would drop elements; an equal or larger capacity keeps all of them
        // and pads the rest with nulls.
        if (capacity < size) {
            throw new IllegalArgumentException();
        } else {
            Object[] newArray = Arrays.copyOf(items, capacity);
            return new MutableObjectList(newArray, size);
        }
    }

    @Override
    public final Object remove(int index)
    {
        ensureIsMutable();
        ensureIndexValid(index);
        Object value = items[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(items, index + 1, items, index, size - index - 1);
        }
        --size;
        ++modCount;
        return value;
    }

    @Override
    public final Object set(int index, Object value)
    {
        ensureIsMutable();
        ensureIndexValid(index);
        Object old = items[index];
        items[index] = value;
        modCount++;
        return old;
    }

    @Override
    public final boolean add(Object value)
    {
        ensureIsMutable();
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 3 / 2 + 1);
        }
        items[size++] = value;
        ++modCount;
        return true;
    }

    @Override
    public final int size()
    {
        return size;
    }

    static
    {
        EMPTY = new MutableObjectList(new Object[0], 0);
        EMPTY.mutable = false;
    }
}
