/*
 * Growable list of primitive floats kept in an array, where only the first size slots hold
 * elements. When the array is full, appends and inserts grow it to length times 3/2 plus one.
 * addAll from another FloatList grows it to exactly the combined size. Mutators call checkMutable
 * before changing anything. equals and hashCode compare raw float bits, while indexOf and contains
 * compare with ==, so the two can disagree on NaN and negative zero.
 */
package app.measurement;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class FloatList extends MutableListBase implements RandomAccess, PrimitiveList {
    public float[] elements;
    public int size;

    static {
        FloatList list = new FloatList(new float[0], 0);
        list.mutable = false;
    }

    /**
     * Starts empty with room for ten elements.
     */
    public FloatList() {
        this(new float[10], 0);
    }

    /**
     * Adopts the given array as is, and v counts its leading slots that hold elements, so v must
     * not exceed the array length.
     */
    public FloatList(float[] floatArray, int v) {
        this.elements = floatArray;
        this.size = v;
    }

    @Override
    public final void add(int index, Object element) {
        // The cast runs before checkMutable, so a non-Float argument throws ClassCastException
        // even on an immutable list.
        float arrayElement = ((Float) element).floatValue();
        checkMutable();
        // index equal to size is allowed and inserts at the end.
        if (index >= 0 && index <= this.size) {
            int v0 = this.size;
            float[] floatArray = this.elements;
            float[] newFloatArray;
            // With spare room the tail shifts right in place, e.g. size 3 and index 1 moves slots
            // 1..2 to 2..3.
            if (v0 < floatArray.length) {
                System.arraycopy(floatArray, index, floatArray, index + 1, v0 - index);
            } else {
                // A full array of 10 becomes 16 slots, and the head and tail are copied on either
                // side of the gap at index.
                newFloatArray = new float[v0 * 3 / 2 + 1];
                System.arraycopy(floatArray, 0, newFloatArray, 0, index);
                System.arraycopy(this.elements, index, newFloatArray, index + 1, this.size - index);
                this.elements = newFloatArray;
            }
            this.elements[index] = arrayElement;
            this.size += 1;
            // Structural changes bump modCount so the inherited list machinery can see that the
            // list changed.
            super.modCount += 1;
            return;
        }
        throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    @Override
    public final boolean add(Object element) {
        this.appendFloat(((Float) element).floatValue());
        return true;
    }

    @Override
    public final boolean addAll(Collection elements) {
        checkMutable();
        Charset charset = Encodings.DEFAULT_CHARSET;
        Objects.requireNonNull(elements);
        if (!(elements instanceof FloatList)) {
            // Collections other than FloatList go through the inherited addAll.
            return super.addAll(elements);
        }
        FloatList list = (FloatList) elements;
        int v0 = list.size;
        // An empty source changes nothing and reports false.
        if (v0 == 0) {
            return false;
        }
        int v1 = this.size;
        // Checks that the two sizes add up without passing Integer.MAX_VALUE before adding them,
        // and throws OutOfMemoryError otherwise.
        if (0x7FFFFFFF - v1 >= v0) {
            int newSize = v1 + v0;
            if (newSize > this.elements.length) {
                // Grows to exactly the needed size rather than by the 3/2 factor.
                this.elements = Arrays.copyOf(this.elements, newSize);
            }

            System.arraycopy(list.elements, 0, this.elements, this.size, list.size);
            this.size = newSize;
            super.modCount += 1;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean contains(Object element) {
        return this.indexOf(element) != -1;
    }

    public final void appendFloat(float element) {
        checkMutable();
        int v0 = this.size;
        float[] floatArray = this.elements;
        // Growth from a zero-length array still works, since 0 * 3 / 2 + 1 gives one slot.
        if (v0 == floatArray.length) {
            float[] newArr = new float[(v0 * 3 / 2) + 1];
            System.arraycopy(floatArray, 0, newArr, 0, v0);
            this.elements = newArr;
        }

        float[] arr = this.elements;
        // Post-increment, so newSize holds the old size, which is the slot written next.
        int newSize=this.size++;
        arr[newSize] = element;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof FloatList)) {
            return super.equals(obj);
        } else {
            FloatList other = (FloatList) obj;
            if (this.size != other.size) {
                return false;
            } else {
                float[] arr = other.elements;
                for (int i = 0; i < this.size; ++i) {
                    // Bit comparison makes NaN equal to NaN and 0.0 unequal to -0.0, consistent
                    // with hashCode.
                    if (Float.floatToIntBits(this.elements[i]) != Float.floatToIntBits(arr[i])) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    public final String outOfBoundsMessage(int index) {
        int v0 = this.size;
        StringBuilder builder = new StringBuilder(35);
        builder.append("Index:").append(index).append(", Size:");
        builder.append(v0);
        return builder.toString();
    }

    @Override
    public final Object get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
        }
    }

    @Override
    public final int hashCode() {
        // Gives the same value List.hashCode would give for the boxed Floats, since Float.hashCode
        // is floatToIntBits.
        int v0 = 1;
        for (int v1=0; v1 < this.size; ++v1) {
            v0 = v0 * 31 + Float.floatToIntBits(this.elements[v1]);
        }

        return v0;
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int capacity) {
        // The new array must hold every current element, and copyOf pads the extra slots with
        // zeros.
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        }
        return new FloatList(Arrays.copyOf(this.elements, capacity), this.size);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Float)) {
            return -1;
        } else {
            float v0 = ((Float) obj).floatValue();
            int v1 = this.size;
            for (int i = 0; i < v1; ++i) {
                // With ==, NaN is never found and -0.0 matches 0.0.
                if (this.elements[i] == v0) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public final Object remove(int index) {
        this.checkMutable();
        this.checkIndex(index);
        float[] arr = this.elements;
        float v0 = arr[index];
        int v1 = this.size;
        // Removing the last element needs no shift.
        if (index < v1 - 1) {
            System.arraycopy(arr, index + 1, arr, index, v1 - index - 1);
        }

        this.size -= 1;
        this.modCount += 1;
        return v0;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        this.checkMutable();
        // Only the order of the bounds is checked here. For size 5 and range 1 to 3, slots 3..4
        // move to 1..2 and size becomes 3.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        System.arraycopy(elements,toIndex,elements,fromIndex, this.size-toIndex);
        this.size -= toIndex - fromIndex;
        this.modCount += 1;
    }

    @Override
    public final Object set(int index, Object element) {
        // Replacing a value is not structural, so modCount stays unchanged.
        float v1 = ((Float) element).floatValue();
        this.checkMutable();
        this.checkIndex(index);
        float[] arr = this.elements;
        float v2 = arr[index];
        arr[index] = v1;
        return v2;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
