/*
 * Empty class declaring no fields or methods.
 */
package com.melsanor.statusdownloader.helper;

public class DirectoryCleaner {
}
