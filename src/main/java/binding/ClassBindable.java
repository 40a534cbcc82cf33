/*
 * Registers a handler for values of one class and returns the implementing type T, so calls can be
 * chained.
 */
package binding;

import app.encoding.c_2;

public interface ClassBindable<T extends ClassBindable<T>> {
    <U> T subscribe(Class<U> cls, c_2<? super U> encoder);
}
