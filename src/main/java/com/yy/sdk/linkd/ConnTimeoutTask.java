/*
 * Runs as a connect timeout posted on the LinkdManager handler. When it fires, it reports the
 * connection stored by setConnection as disconnected with reason 13.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.util.Logger;

final class ConnTimeoutTask implements Runnable {
	private LinkdClient connection;
	final LinkdManager linkd;
	
	ConnTimeoutTask(final LinkdManager linkdManager) {						
		this.linkd = linkdManager;
	}
	
	/**
	 * Must be called before the task runs. Otherwise onDisconnected receives null.
	 */
	public final void setConnection(final LinkdClient conn) {
		this.connection = conn;
	}
	
	@Override
	public final void run() {
		Logger.warn("yysdk-linkd", "ConnTimeoutTask.run mConn=" + this.connection);					
		this.linkd.onDisconnected(this.connection, 13);
	}
}
