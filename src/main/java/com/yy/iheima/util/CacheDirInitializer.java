/*
 * Passes the app context's cache directory path to CacheDirManager's shared instance, and does
 * nothing while the context or that directory is null.
 */
package com.yy.iheima.util;

final class CacheDirInitializer implements Runnable {

	CacheDirInitializer() {
	}

	@Override
	public void run() {
		if (CacheDirManager.appContext != null && CacheDirManager.appContext.getCacheDir() != null) {
			CacheDirManager
					.sendSysCacheDirBackgound(CacheDirManager.sInstance,
							CacheDirManager.appContext.getCacheDir().getPath());
		}
	}

}
