/*
 * Callback contract reporting integer progress, then a single completion.
 */
package com.melsanor.statusdownloader.listener;

public interface CallBackListener {
    public void onProgressChanged(int progress);
    public void onFinished();
}
