package com.volcengine.zeus.util.b.b;

public final class c {
    public long b = 0;
    public long c = 0;
    public long d = 0;
    private final long j = 30;
    public int a;
    public int e;
    public int f;
    public int g;
    public String h;
    public long i;

    /**
     * Sum of c() and a(); for example e=2, g=3, c=0, d=5 gives (2+30+3)+5 = 40.
     */
    public final long b() {
        return c() + a();
    }

    // Uses c while it is positive, otherwise falls back to d.
    public final long a() {
        return c > 0 ? c : d;
    }

    /**
     * The constant j adds 30 to every result, so this is never below 30 when e and g are
     * non-negative.
     */
    public final long c() {
        return e + j + g;
    }
}
