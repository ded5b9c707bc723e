/*
 * Handles the result of the program list request that ScanTask sends while connected. A timeout
 * drops a live connection back to CONNECTING, cancels queued sends and rescans at once. A
 * successful program list reply updates track running states and, when the connected system's idle
 * mode differs, stores the new mode and posts IdleModeChanged.
 */
package com.lordara.connection;

import com.google.common.base.Function;
import com.lordara.manager.TrackList;
import com.lordara.message.MessageBase;
import com.lordara.message.MessageGetProgramListResponse;
import com.lordara.message.MessageType;
import com.lordara.util.EventBus;

final class ResponseCallback implements Function {
	
	private final WifiConnectionManager manager;

	ResponseCallback(WifiConnectionManager manager) {
	    super();
	    this.manager = manager;
	}

	@Override
	public Object apply(Object value) {
        // The argument is an array of the reply message, the result code and the sent message,
        // which is unused here.
        Object[] responseArgs = (Object[])value; 
        MessageBase message = (MessageBase)responseArgs[0];
        ResultCode result = (ResultCode)responseArgs[1];
        if (result == ResultCode.TIMEOUT) {
        	// Timeouts in any other state are ignored, so only an established connection is torn
        	// down.
        	if (manager.state == ConnectionState.CONNECTION_STATE_CONNECTED) {
        		manager.messageQueue.cancelAll();
				manager.setState(ConnectionState.CONNECTION_STATE_CONNECTING);
				// Clearing the system also resets channels, programs and tracks and posts
				// ConnectedSystemChanged.
				manager.setConnectedSystem(null);
				manager.scheduleScan(0.0);
			}
        }
        else if (result == ResultCode.SUCCESS) {
            if (message.messageType == MessageType.MESSAGE_GET_PROGRAM_LIST_RESPONSE) {
                // Apply pattern running states
                MessageGetProgramListResponse getProgramListResponse =
                    (MessageGetProgramListResponse)message;
                TrackList.getInstance().applyStates(getProgramListResponse.programReferences);
                // Update idle mode
                if ((manager.connectedSystem != null) &&
                        (manager.connectedSystem.idleMode != getProgramListResponse.currentIdleMode))
                {
                    manager.connectedSystem.idleMode = getProgramListResponse.currentIdleMode;
                    EventBus.getInstance().post("IdleModeChanged",
                        new Object[] {getProgramListResponse.currentIdleMode});
                }
            }
        }
        return null;
	}
}
