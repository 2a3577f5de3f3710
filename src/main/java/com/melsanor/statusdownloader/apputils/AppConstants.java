/*
 * Declares an empty class that holds no constants or members.
 */
package com.melsanor.statusdownloader.apputils;

public class AppConstants {
}
