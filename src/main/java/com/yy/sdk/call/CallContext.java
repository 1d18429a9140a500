/*
 * Base request record: the owning QaManager, plus request id, session id, version and parameters.
 */
package com.yy.sdk.call;

class CallContext {
	CallContext(QaManager qaManager) {
		this.owner = qaManager;
	}

	final QaManager owner;
	int requestId;
	int sessionId;
	int version;
	RequestParams params;
}
