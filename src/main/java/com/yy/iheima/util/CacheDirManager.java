package com.yy.iheima.util;

import android.content.Context;

/** Keeps the path of the system cache directory, which CacheDirInitializer reports in the background. */
final class CacheDirManager {
	static Context appContext;
	static CacheDirManager sInstance;
	String sysCacheDir;

	static void sendSysCacheDirBackgound(CacheDirManager manager, String path) {
		if (manager != null) {
			manager.sysCacheDir = path;
		}
	}
}
