/*
 * Empty class declaring no fields or methods.
 */
package com.melsanor.statusdownloader.fragment;

public class VideoViewInfo
{
}
