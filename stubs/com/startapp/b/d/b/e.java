// Stand-in for the unserved StartApp SDK: only the members com/startapp/truenet/a/j.java uses.
package com.startapp.b.d.b;

/** Constructor marker type (only ever passed as null). */
public final class e {
    private e() {
    }
}
