package com.pelsavik.evrenia.solrcharger.free;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
