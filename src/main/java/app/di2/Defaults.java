/*
 * Declares startValue, which initStartValue sets to 0, and a Holder with a static current
 * reference and a singleton.
 */
package app.di2;

public interface Defaults {

    int startValue = initStartValue();

    static int initStartValue() {
        return 0;
    }


    final class Holder {
        public static Defaults current;

        public static final Holder INSTANCE = new Holder();
    }
}
