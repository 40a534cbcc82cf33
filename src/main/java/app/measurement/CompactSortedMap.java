package app.measurement;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A map from {@link Comparable} keys to values that keeps up to {@code arrayLimit} entries in a
 * list sorted by key and puts the rest into a sorted overflow map. The underlying data structures
 * are allocated lazily.
 */
public class CompactSortedMap extends AbstractMap 
{

    /**
     * Entries whose sorted position is at or past this index go to the overflow map.
     */
    public final int arrayLimit;

    /** The array entries, sorted by key. */
    public List entries;

    public Map overflow;
    public boolean immutable;
    public volatile EntrySetView entrySetView;
    public Map descendingOverflow;

    /**
     * Empty shared collections stand in until the first put, so unused maps allocate nothing.
     */
    public CompactSortedMap(final int arrayLimit) 
    {
        this.arrayLimit = arrayLimit;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }

    /** Indicate that any attempts to modify this map should result in an {@link UnsupportedOperationException}. */
    public void makeImmutable() 
    {
        if (this.immutable) 
        {
            return;
        }
        // Empty maps are swapped for the shared empty map instead of wrapped; later writes fail in
        // checkMutable first.
        this.overflow = overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(overflow);
        this.descendingOverflow = descendingOverflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(descendingOverflow);
        this.immutable = true;
    }

    /**
     * @return the number of array entries in this map.
     */
    public final int getArraySize() 
    {
        return entries.size();
    }

    /**
     * Gets the array entry at the given index.
     */
    public final Map.Entry getArrayEntry(final int index) 
    {
        return (Map.Entry) entries.get(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int size() 
    {
        return entries.size() + overflow.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean containsKey(Object o) 
    {
        // Keys must be Comparable; any other key type throws ClassCastException.
        Comparable k = (Comparable) o;
        return binarySearch(k) >= 0 || overflow.containsKey(k);
    }

    @Override
    public final Object get(Object o) 
    {
        Comparable k = (Comparable) o;
        int index = binarySearch(k);
        if (index >= 0) 
        {
            return ((SortedEntry) entries.get(index)).value;
        }
        return overflow.get(k);
    }

    @Override
    public final Object put(Object key, Object value) 
    {
        return putInternal((Comparable) key, value);
    }

    /**
     * Puts a mapping into the sorted array, moving the last array entry into the overflow when the
     * array is full, or into the overflow when the key sorts past the array limit.
     */
    public final Object putInternal(final Comparable key, final Object value) 
    {
        checkMutable();
        int index = binarySearch(key);
        if (index >= 0) 
        {
            // Replace existing value in the array.
            SortedEntry entry = (SortedEntry) entries.get(index);
            // The entry's owner may be a different map instance, so its mutability is checked too.
            entry.owner.checkMutable();
            Object oldValue = entry.value;
            entry.value = value;
            return oldValue;
        }

        checkMutable();
        // The first insert replaces the shared empty list with an ArrayList sized to arrayLimit.
        if (entries.isEmpty() && !(entries instanceof ArrayList)) 
        {
            entries = new ArrayList<>(arrayLimit);
        }
        // Decodes binarySearch's negative result: -(index + 1) gives the slot where the key
        // belongs.
        int insertionPoint = -(index + 1);
        if (insertionPoint >= arrayLimit) 
        {
            // The arrays are full, insert in the overflow.
            return getOverflowMap().put(key, value);
        } 
        else 
        {
            // Insert in the array.
            if (entries.size() == arrayLimit) 
            {
                // Shift the last array entry into the overflow.
                SortedEntry lastEntryInArray = (SortedEntry) entries.remove(arrayLimit - 1);
                // Keeps the list at most arrayLimit long; the evicted entry is the largest array
                // key, so it still sorts before every overflow key.
                getOverflowMap().put(lastEntryInArray.key, lastEntryInArray.value);
            }
            entries.add(insertionPoint, new SortedEntry(this, key, value));
            return null;
        }
    }

    @Override
    public final void clear() 
    {
        checkMutable();
        if (!entries.isEmpty()) 
        {
            entries.clear();
        }
        if (!overflow.isEmpty()) 
        {
            overflow.clear();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object remove(Object o) 
    {
        checkMutable();
        Comparable k = (Comparable) o;
        int index = binarySearch(k);
        if (index >= 0) 
        {
            return removeArrayEntry(index);
        }
        // Skips the lookup when overflow is still the shared empty map.
        if (overflow.isEmpty()) 
        {
            return null;
        }
        return overflow.remove(k);
    }

    public final Object removeArrayEntry(final int index) 
    {
        checkMutable();
        Object removed = ((SortedEntry) entries.remove(index)).value;
        if (!overflow.isEmpty()) 
        {
            // Move the first overflow entry into the array.
            Iterator iterator = getOverflowMap().entrySet().iterator();
            // The overflow's first key is its smallest and larger than every array key, so
            // appending keeps the list sorted.
            Map.Entry entry = (Map.Entry) iterator.next();
            entries.add(new SortedEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            iterator.remove();
        }
        return removed;
    }

    @Override
    public final Set entrySet() 
    {
        // Racing threads may each create a view; the volatile write makes any of them visible.
        if (entrySetView == null) 
        {
            entrySetView = new EntrySetView(this);
        }
        return entrySetView;
    }

    public final void checkMutable() 
    {
        if (immutable) 
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Performs a binary search for the given key in the array. Clients should always check if the
     * key is in the overflow if the array search fails.
     */
    public final int binarySearch(final Comparable key) 
    {
        int left = 0;
        int right = entries.size() - 1;

        // For the common case in which entries are added in ascending order, check the right-most
        // element before doing a proper binary search.
        if (right >= 0) 
        {
            // For a list of 3 whose last key is below the new key, this returns -4, meaning
            // insertion point 3.
            int cmp = key.compareTo(((SortedEntry) entries.get(right)).key);
            if (cmp > 0) 
            {
                return -(right + 2); // Insertion point is (right + 1) and negative by convention.
            } 
            else if (cmp == 0) 
            {
                return right;
            }
        }

        while (left <= right) 
        {
            // Invariant: If the key is in the array, its index must be in [left, right].
            int mid = (left + right) / 2;
            int cmp = key.compareTo(((SortedEntry) entries.get(mid)).key);
            if (cmp < 0) 
            {
                right = mid - 1;
            } 
            else if (cmp > 0) 
            {
                left = mid + 1;
            } 
            else 
            {
                return mid;
            }
        }

        // Negative result encodes the insertion point; for example left = 2 yields -3.
        return -(left + 1);
    }

    /**
     * Lazily creates the overflow map when values are put into it and returns the existing one
     * otherwise.
     */
    public final SortedMap getOverflowMap() 
    {
        // Calling this on an immutable map throws, even when only reading.
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) 
        {
            overflow = new TreeMap<>();
            // The descending view is tied to the new TreeMap, so both must be replaced together.
            descendingOverflow = ((TreeMap) overflow).descendingMap();
        }
        return (SortedMap) overflow;
    }

    @Override
    public final boolean equals(final Object object) 
    {
        if (this == object) 
        {
            return true;
        }
        if (!(object instanceof CompactSortedMap)) 
        {
            return super.equals(object);
        }

        CompactSortedMap other = (CompactSortedMap) object;
        int size = size();
        if (size != other.size()) 
        {
            return false;
        }

        int arraySize = getArraySize();
        if (arraySize != other.getArraySize()) 
        {
            // Same size but split differently between array and overflow, so fall back to
            // comparing all entries.
            return entrySet().equals(other.entrySet());
        }

        for (int i = 0; i < arraySize; i++) 
        {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) 
            {
                return false;
            }
        }

        if (arraySize != size) 
        {
            // Array parts matched, so only the overflows remain to compare.
            return overflow.equals(other.overflow);
        }

        return true;
    }

    @Override
    public final int hashCode() 
    {
        int h = 0;
        final int listSize = getArraySize();
        for (int i = 0; i < listSize; i++) 
        {
            h += entries.get(i).hashCode();
        }
        // Summing entry hashes matches the AbstractMap contract, so equal maps hash alike
        // regardless of split.
        if (overflow.size() > 0) 
        {
            h += overflow.hashCode();
        }
        return h;
    }
}
