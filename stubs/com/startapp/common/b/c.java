// Stand-in for the unserved StartApp SDK: only the members com/startapp/truenet/a/j.java uses.
package com.startapp.common.b;

/** Log tags. */
public final class c {

    private c() {
    }

    /** The log tag of a class: its simple name. */
    public static String a(Class<?> cls) {
        return cls.getSimpleName();
    }
}
