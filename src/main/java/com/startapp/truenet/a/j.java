/*
 * Fills the static string c_3 on first use and caches it for later calls. a.a(Context) posts a
 * j$a$a task to the main looper, then blocks the calling thread on a SynchronousQueue until a
 * value is put into it, stores that value through j.a(String) and returns it. When c_3 is already
 * set, the cached value is returned without posting anything. The static b is computed once, at
 * class load, from c.a on the nested class.
 */
package com.startapp.truenet.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.b.d.b.e;
import com.startapp.b.d.b.h;
import com.startapp.common.b.c;

import java.util.concurrent.SynchronousQueue;

public final class j {
    public static String c_3;
    public static final a a = new a((e) null);
    public static final String b;

    public static final class a {
        public a() {
        }

        public a(e marker) {
            this();
        }

        public final String a(Context context) {
            // A SynchronousQueue has no capacity, so take() waits until the posted task puts a
            // value. The task runs on the main thread, so calling this from the main thread would
            // block the thread that task needs.
            SynchronousQueue result = new SynchronousQueue();
            if (j.a() == null) {
                new Handler(Looper.getMainLooper()).post(new j$a$a(context, result));
                try {
                    j.a((String) result.take());
                } catch (InterruptedException e) {
                    // An InterruptedException is rethrown unchecked through sneakyThrow, which
                    // never returns; the throw keyword only ends the branch.
                    throw sneakyThrow(e);
                }
                String cachedValue = j.a();
                if (cachedValue != null) {
                    return cachedValue;
                }
                h.a();
                throw null;
            }
            // Fast path when c_3 is already set; no task is posted.
            String cachedValue2 = j.a();
            if (cachedValue2 != null) {
                return cachedValue2;
            }
            h.a();
            throw null;
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static {
        String s = c.a(a.class);
        h.a((Object) s, "ApiUtil.tag(this::class.java)");
        b = s;
    }

    public static final String a() {
        return c_3;
    }

    public static final void a(String value) {
        c_3 = value;
    }

    public static final String b() {
        return b;
    }
}
