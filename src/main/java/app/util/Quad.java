/*
 * Mutable holder for four values of independent types, all set together by the constructor.
 */
package app.util;

public class Quad<A, B, C, D> {
    public A first;
    public D fourth;
    public B second;
    public C third;

    public Quad(A a, B b, C c, D d) {
        this.first = a;
        this.second = b;
        this.third = c;
        this.fourth = d;
    }
}
