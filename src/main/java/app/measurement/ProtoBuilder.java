/*
 * Fluent builder over an l0_2 message. The superclass m1_2 is given the instance from l0_2.y1(),
 * and the mutators work on the inherited field b, cast to l0_2, passing it with their argument to
 * a static l0_2 method. Each mutator first checks the inherited flag c; when c is set, i() runs
 * and c is cleared, so i() runs once before the first write and not again until c is set
 * elsewhere. Mutating methods that complete return this so calls chain, while getters read b
 * directly.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.p0_2;
import java.util.Collections;
import java.util.List;

public final class ProtoBuilder extends m1_2
{
    /**
     * Starts from the instance returned by l0_2.y1(); the constructor taking an e1_2 at the end
     * does the same.
     */
    public ProtoBuilder()
    {
        super(l0_2.y1());
    }

    public final ProtoBuilder clearFirstItem()
    {
        // The c check that opens each mutator makes i() run before b is written; a method without
        // it would write b without i() having run, and clearing c keeps i() from repeating.
        if (c)
        {
            i();
            c = false;
        }
        l0_2 message = (l0_2) b;
        int fieldValue = l0_2.zza;
        throw null;
    }

    /**
     * Hands the int with b to l0_2.u0 and returns this, so the next setter can be chained onto the
     * call.
     */
    public final ProtoBuilder setItemIndex(int value)
    {
        if (c)
        {
            i();
            c = false;
        }
        // b is cast to l0_2 on each write, so a b of any other type fails here with
        // ClassCastException.
        l0_2.u0((l0_2) b, value);
        return this;
    }

    /**
     * The long goes to l0_2.O unchanged; no range check is done here.
     */
    public final ProtoBuilder setTimestampMicros(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.O((l0_2) b, value);
        return this;
    }

    /**
     * Int version of the same guard-then-forward shape, through l0_2.x0.
     */
    public final ProtoBuilder setFlagsBits(int value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.x0((l0_2) b, value);
        return this;
    }

    /**
     * Forwards the long to l0_2.A0 with no check of its own.
     */
    public final ProtoBuilder setUnixMillis(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.A0((l0_2) b, value);
        return this;
    }

    /**
     * String setter; a null or empty value reaches l0_2.L without any check in this class.
     */
    public final ProtoBuilder setOrigin(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.L((l0_2) b, value);
        return this;
    }

    /**
     * value goes to l0_2.K as the second argument and index.m(), cast to g0_2, as the third; a
     * holder whose m() yields another type fails with ClassCastException before b is written,
     * though i() may already have run.
     */
    public final ProtoBuilder setEntryAt(int value, MessageBuilderHolder index)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.K((l0_2) b, value, (g0_2) index.m());
        return this;
    }

    /**
     * Same long-forwarding shape, through l0_2.H.
     */
    public final ProtoBuilder setBaseTime(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.H((l0_2) b, value);
        return this;
    }

    /**
     * The string is forwarded through l0_2.e0; setAppVersion below differs only in calling
     * l0_2.a0.
     */
    public final ProtoBuilder setAppId(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.e0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setAppVersion(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.a0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setDurationMicros(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.N0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setEventName(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.Y((l0_2) b, value);
        return this;
    }

    /**
     * Boolean setter; setDebug further down has the same shape through l0_2.b0.
     */
    public final ProtoBuilder setEnabled(boolean value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.S((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setLocale(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.G0((l0_2) b, value);
        return this;
    }

    /**
     * Takes no value: l0_2.F0 receives only b, and the guard still runs first, so i() runs before
     * the change whenever c is set.
     */
    public final ProtoBuilder clearEvents()
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.F0((l0_2) b);
        return this;
    }

    public final ProtoBuilder setStartMicros(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.D0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setEndMicros(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.B0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearParams()
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.g0((l0_2) b);
        return this;
    }

    /**
     * Reads g1() from b without the c check, so this getter and the others never run i().
     */
    public final int getSize()
    {
        return ((l0_2) b).g1();
    }

    public final ProtoBuilder setUserId(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.P0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setSessionCount(int value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.J((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setDebug(boolean value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.b0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setSequence(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.z0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setLevel(int value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.J0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder setCount(long value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.y0((l0_2) b, value);
        return this;
    }

    /**
     * Passes only b to l0_2.O0; like the other clear methods, it still goes through the guard.
     */
    public final ProtoBuilder clearAll()
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.O0((l0_2) b);
        return this;
    }

    /**
     * index and value1 go to l0_2.v0 together; unlike addEntryValue, this takes an already built
     * p0_2 and an int.
     */
    public final ProtoBuilder setEntryValue(int index, p0_2 value1)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.v0((l0_2) b, index, value1);
        return this;
    }

    public final ProtoBuilder setName(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.I0((l0_2) b, value);
        return this;
    }

    /**
     * The int is passed straight to z1 with no bounds check here.
     */
    public final p0_2 getEntryValue(int value)
    {
        return ((l0_2) b).z1(value);
    }

    public final String getOrigin()
    {
        return ((l0_2) b).B1();
    }

    public final String getEventName()
    {
        return ((l0_2) b).y();
    }

    /**
     * Wraps F() in Collections.unmodifiableList, so callers cannot add, remove or set through the
     * returned list.
     */
    public final List getEntryList()
    {
        return Collections.unmodifiableList(((l0_2) b).F());
    }

    /**
     * Same read-only wrapping, applied to G().
     */
    public final List getParamList()
    {
        return Collections.unmodifiableList(((l0_2) b).G());
    }

    public final int getItemCount()
    {
        return ((l0_2) b).k1();
    }

    public final long getStartMicros()
    {
        return ((l0_2) b).p1();
    }

    public final long getEndMicros()
    {
        return ((l0_2) b).t1();
    }

    /**
     * Returns the g0_2 that w1 gives for the int, reading b without the guard.
     */
    public final g0_2 getEntryAt(int value)
    {
        return ((l0_2) b).w1(value);
    }

    /**
     * The Iterable is handed whole to l0_2.c0; its elements are neither checked nor copied in this
     * class.
     */
    public final ProtoBuilder addAllItems(Iterable value)
    {
        if (c) {
            i();
            c = false;
        }
        l0_2.c0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder addAllEntries(Iterable value)
    {
        if (c) {
            i();
            c = false;
        }
        l0_2.s0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder addAllParams(Iterable value)
    {
        if (c) {
            i();
            c = false;
        }
        l0_2.M((l0_2) b, value);
        return this;
    }

    /**
     * Unwraps the holder with m() and casts the result to g0_2 before calling l0_2.N, so the
     * holder must yield a g0_2.
     */
    public final ProtoBuilder addEntry(MessageBuilderHolder index)
    {
        if (c) {
            i();
            c = false;
        }
        l0_2.N((l0_2) b, (g0_2) index.m());
        return this;
    }

    public final ProtoBuilder setTrackingId(String value)
    {
        if (c)
        {
            i();
            c = false;
        }
        l0_2.L0((l0_2) b, value);
        return this;
    }

    /**
     * Unwraps a ValueBuilderHolder with m() into a p0_2; addEntryValueMessage reaches the same
     * l0_2.w0 for callers that already hold a p0_2.
     */
    public final ProtoBuilder addEntryValue(ValueBuilderHolder index) {
        if (c) {
            i();
            c = false;
        }
        l0_2.w0((l0_2) b, (p0_2) index.m());
        return this;
    }

    public final ProtoBuilder setDeviceId(String value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.U((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder addEntryValueMessage(p0_2 value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.w0((l0_2) b, value);
        return this;
    }

    /**
     * From here on, most setters sit next to a clear method that passes only b to its own l0_2
     * method; here K0 sets and V clears.
     */
    public final ProtoBuilder setSessionId(String value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.K0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearSessionId() {
        if (c) {
            i();
            c = false;
        }
        l0_2.V((l0_2) b);
        return this;
    }

    public final ProtoBuilder setUserAgent(String value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.M0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearUserAgent() {
        if (c) {
            i();
            c = false;
        }
        l0_2.d0((l0_2) b);
        return this;
    }

    public final ProtoBuilder clearEntries() {
        if (c) {
            i();
            c = false;
        }
        l0_2.I((l0_2) b);
        return this;
    }

    public final ProtoBuilder setHitCount(int value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.f0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearHits() {
        if (c) {
            i();
            c = false;
        }
        l0_2.t0((l0_2) b);
        return this;
    }

    /**
     * Int setter through l0_2.X; clearPriority, next, passes only b to l0_2.Z.
     */
    public final ProtoBuilder setPriority(int value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.X((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearPriority() {
        if (c) {
            i();
            c = false;
        }
        l0_2.Z((l0_2) b);
        return this;
    }

    public final ProtoBuilder setFirstSeen(long value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.P((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearTimeouts() {
        if (c) {
            i();
            c = false;
        }
        l0_2.T((l0_2) b);
        return this;
    }

    public final ProtoBuilder setLastSeen(long value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.i0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearPayload() {
        if (c) {
            i();
            c = false;
        }
        l0_2.E0((l0_2) b);
        return this;
    }

    public final ProtoBuilder setRegion(String paramString) {
        if (c) {
            i();
            c = false;
        }
        l0_2.Q((l0_2) b, paramString);
        return this;
    }

    public final ProtoBuilder clearRegion() {
        if (c) {
            i();
            c = false;
        }
        l0_2.C0((l0_2) b);
        return this;
    }

    /**
     * Takes a long, unlike int setters such as setHitCount, and forwards it through l0_2.W.
     */
    public final ProtoBuilder setRetryCount(long value) {
        if (c) {
            i();
            c = false;
        }
        l0_2.W((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearRetries() {
        if (c) {
            i();
            c = false;
        }
        l0_2.Q0((l0_2) b);
        return this;
    }

    public final ProtoBuilder setCountry(String value)
    {
        if (c) {
            i();
            c = false;
        }
        l0_2.H0((l0_2) b, value);
        return this;
    }

    public final ProtoBuilder clearCountry() {
        if (c) {
            i();
            c = false;
        }
        l0_2.h0((l0_2) b);
        return this;
    }

    /**
     * The e1_2 argument is never read; this builds exactly as the no-argument constructor does.
     */
    public ProtoBuilder(e1_2 marker)
    {
        super(l0_2.y1());
    }
}
