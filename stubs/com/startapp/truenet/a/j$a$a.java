// Stand-in for the unserved StartApp SDK: only the members com/startapp/truenet/a/j.java uses.
package com.startapp.truenet.a;

import android.content.Context;

import java.util.concurrent.SynchronousQueue;

/**
 * Main-thread task that hands the caller of j.a.a(Context) its value: the system's HTTP agent
 * string (empty when the system has none).
 */
public final class j$a$a implements Runnable {

    private final Context context;
    private final SynchronousQueue<Object> result;

    public j$a$a(Context context, SynchronousQueue result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        String agent = System.getProperty("http.agent");
        try {
            result.put(agent != null ? agent : "");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
