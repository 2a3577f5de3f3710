// Stand-in for the unserved StartApp SDK: only the members com/startapp/truenet/a/j.java uses.
package com.startapp.b.d.b;

/** Null checks. */
public final class h {

    private h() {
    }

    /** Reports an unexpected null. */
    public static void a() {
        throw new NullPointerException();
    }

    /** Throws when value is null; message names the expression. */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
