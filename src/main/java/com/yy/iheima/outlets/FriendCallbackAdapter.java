/*
 * Receives relation events from the service side and forwards each one, together with the wrapped
 * target, to CallbackPoster. onRelationsUpdated passes the state and all five arrays unchanged,
 * and onRelationResult passes success and uid.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.friend.AppContactRelationListener;
import com.yy.sdk.module.friend.AppContactRelationListenerStub;

final class FriendCallbackAdapter extends AppContactRelationListenerStub {
	final AppContactRelationListener target;

	FriendCallbackAdapter(AppContactRelationListener target) {
		super();
		this.target = target;
	}

	public final void onRelationsUpdated(int state, long[] ids, int[] flags,
			String[] usernames, String[] nicknames, byte[] configs) {
		CallbackPoster.postFriendList(this.target, state, ids, flags, usernames,
				nicknames, configs);
	}

	public final void onRelationResult(int success, int uid) {
		CallbackPoster.postFriendStatus(this.target, success, uid);
	}
}
