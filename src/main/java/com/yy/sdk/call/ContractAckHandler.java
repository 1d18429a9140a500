/*
 * Handles a contract acknowledgement from the peer. It decodes a ContractAck and accepts it only
 * while the call manager reports state 5. It matches the ack to the current session by sid when
 * dsrcId is zero, and otherwise by our own ssrcId. It then clears the matching pending entry from
 * the channel's QA list and logs the session state. A decode failure prints the stack trace.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.ContractAck;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class ContractAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    ContractAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "ContractAckHandler");
        ContractAck contractAck = new ContractAck();
        try {
            contractAck.unmarshall(data);
            Logger.verbose("yysdk-call", "ContractAckHandler ack.mSid:" + (contractAck.sid & 0xffffffffL) + " ack.mDSrcId" + (contractAck.dsrcId & 0xffffffffL));
            // The state comes from the call manager and is checked before the current session is
            // fetched.
            if (this.dispatcher.sessionManager.getCallState() != 5) {
                Logger.error("yysdk-call", "ContractAckHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
                return;
            }
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            // A zero dsrcId falls back to comparing sids. For example, an ack with dsrcId 0 and
            // sid 9 matches only a session whose sid is 9, while a nonzero dsrcId must equal
            // session.info.ssrcId.
            if (contractAck.dsrcId == 0) {
                if (session.sid != contractAck.sid) {
                    Logger.error("yysdk-call", "ContractAckHandler ack.mSid=" + (contractAck.sid & 0xffffffffL) + " session.getSid()=" + (session.sid & 0xffffffffL));
                    return;
                }
            } else if (contractAck.dsrcId != session.info.ssrcId) {
                Logger.error("yysdk-call", "ContractAckHandler ack.mDSrcId=" + contractAck.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
                return;
            }
            Logger.verbose("yysdk-call", "onPContractAck");
            // The QaManager is touched only under the messenger lock, matching the other
            // handlers.
            synchronized (session.messenger) {
                // Clears the pending resend identified by 7368 and the ack's ackId.
                session.messenger.session.channel.removeFromQaList(7368, contractAck.ackId);
            }
            // The state is logged after the lock is released.
            session.logState("onPContractAck ");
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
