/*
 * Runnable that applies a program-list response: it hands the eight program references to
 * TrackList, then updates the connected device's idle mode. The work runs when the task is run,
 * not when it is built.
 */
package com.lordara.connection;

import com.lordara.manager.TrackList;
import com.lordara.message.MessageBase;
import com.lordara.message.MessageGetProgramListResponse;
import com.lordara.program.Device;
import com.lordara.util.EventBus;

final class IdleModeTask implements Runnable {
  final UdpConnection owner;
  final MessageBase message;

  IdleModeTask(UdpConnection owner, MessageBase message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void run() {
    MessageGetProgramListResponse response = (MessageGetProgramListResponse) this.message;
    TrackList.getInstance().applyStates(response.programReferences);
    Device connected = WifiConnectionManager.getInstance().connectedSystem;
    // Only a real change posts "IdleModeChanged", so repeated identical responses raise no event;
    // with no connected device nothing is stored.
    if (connected != null && connected.idleMode != response.currentIdleMode) {
      connected.idleMode = response.currentIdleMode;
      EventBus.getInstance().post("IdleModeChanged", new Object[]{response.currentIdleMode});
    }
  }
}
