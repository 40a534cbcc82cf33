/*
 * Holds one shared f_2 in a volatile static field, so a replacement is seen across threads.
 */
package telemetry;

import z.f_2;

public final class CacheHolder {
    public static volatile f_2 cache = new f_2(6);
}
