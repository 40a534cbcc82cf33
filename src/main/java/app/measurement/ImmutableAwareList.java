/*
 * Random-access list contract that can report its mutability, give it up, and copy itself with a
 * given capacity.
 */
package app.measurement;

import java.util.List;
import java.util.RandomAccess;

public interface ImmutableAwareList extends List, RandomAccess
{
    boolean isMutable();

    void makeImmutable();

    ImmutableAwareList mutableCopyWithCapacity(int size);
}
