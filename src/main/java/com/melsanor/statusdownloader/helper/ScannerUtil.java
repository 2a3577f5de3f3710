/*
 * Declares an empty class with no fields or methods.
 */
package com.melsanor.statusdownloader.helper;

public class ScannerUtil
{
}
