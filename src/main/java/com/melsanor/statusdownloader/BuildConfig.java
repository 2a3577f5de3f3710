package com.melsanor.statusdownloader;

public final class BuildConfig {
}
