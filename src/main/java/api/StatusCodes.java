/*
 * A fixed set of integer codes in a static HashSet, filled once when the class is first loaded and
 * used for membership lookups. It holds seven single-digit values and sixteen three-digit values;
 * for example, 206 is in the set and 205 is not.
 */
package api;

import java.util.HashSet;

public final class StatusCodes {

    public static final HashSet<Integer> codes = new HashSet<>();

    static {
        codes.add(1);
        codes.add(2);
        codes.add(3);
        codes.add(4);
        codes.add(5);
        codes.add(6);
        codes.add(7);

        codes.add(100);
        codes.add(101);
        codes.add(200);
        codes.add(201);
        codes.add(202);
        codes.add(203);
        codes.add(204);
        codes.add(206);

        codes.add(400);
        codes.add(401);

        codes.add(410);
        codes.add(411);
        codes.add(420);
        codes.add(421);
        codes.add(450);
        codes.add(451);
    }


}
