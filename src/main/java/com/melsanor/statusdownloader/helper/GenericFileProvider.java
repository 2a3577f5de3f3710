/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.melsanor.statusdownloader.helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
