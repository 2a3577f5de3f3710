/*
 * Holds MIME_TYPE, a marker annotation kept only in source and discarded by the compiler.
 */
package com.melsanor.statusdownloader.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataHolder {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MIME_TYPE {
    }
}
