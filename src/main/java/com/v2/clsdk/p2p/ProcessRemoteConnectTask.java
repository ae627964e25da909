/*
 * Reads one pushed command from an incoming P2P session and reports it to camera message
 * listeners. start runs dojob on a new thread; dojob reads a 4-byte command code, then a payload
 * specific to that command, storing a decoded status or timestamp in value. The live-control
 * acknowledgement is the exception: its body is a length-prefixed text message passed to
 * MessageProcessor, and no CameraMessage is sent. Every other path, including failed reads and
 * exceptions, ends by notifying a CameraMessage built from srcId, command and value.
 */
package com.v2.clsdk.p2p;

import com.arcsoft.p2p.P2PWrapper;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v2.clsdk.utils.ByteUtils;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.p2p.ConfigMessage;
import com.v3.clsdk.p2p.PeerMessage;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSessionProxy;

public class ProcessRemoteConnectTask {

	public static final String TAG = "ProcessRemoteConnectTask";
	public String fullPeerId;
	public String srcId;
	public long session;
	/**
	 * Boxed payload of the command: an Integer stub status, a Long camera time, or null when the
	 * command carries none or its payload read failed.
	 */
	public Object value;
	/**
	 * Command code from the first four bytes; stays 0 if nothing was read.
	 */
	public int command;

	public ProcessRemoteConnectTask(String fullPeerId, long session) {
		this.fullPeerId = fullPeerId;
		// Keeps the last 18 characters, e.g. a 25-character id yields characters 7 to 24; callers
		// must pass at least 18 characters or substring throws.
		this.srcId = fullPeerId.substring(fullPeerId.length() - 18);
		this.session = session;
	}

	private void dojob() {
		CLLog.d(TAG, String.format("doInBackground, srcId=[%s]", srcId));
		P2PWrapper wrapper = LogonSessionProxy.getInstance().getP2pWrapper();
		try {
			// Blocks for the 4-byte command header, with the same 30000 timeout value used by
			// every read here.
			byte[] bs = wrapper.RecvData(session, 4, 30000);
			if (bs != null) {
				if (bs.length < 4) {
					CLLog.w(TAG, "received invalid length data: " + bs.length);
					return;
				}
				// ByteUtils decides the byte order used to turn the four bytes into the code.
				command = (int) ByteUtils.fourBytesToLong(bs);
				if (command == PeerMessage.UserCmd.CMD_PushStubStatus) {
					CLLog.d(TAG, "push stub status command");
					byte[] bytes = new byte[4];
					if (wrapper.RecvDataWithBuf(session, bytes, 4, 30000)) {
						ConfigMessage.PushStubStatus pushStubStatus = new ConfigMessage.PushStubStatus();
						pushStubStatus.parse(bytes);
						int status = pushStubStatus.getStatus();
						this.value = status;
						CLLog.d(TAG, "Stub status: " + status);
					}
				} else if (command == PeerMessage.UserCmd.CMD_PushIPCameraTime) {
					CLLog.d(TAG, "push camera time command");
					byte[] bytes = new byte[8];
					if (wrapper.RecvDataWithBuf(session, bytes, 8, 30000)) {
						ConfigMessage.PushCameraTime pushCameraTime = new ConfigMessage.PushCameraTime();
						pushCameraTime.parse(bytes);
						long time = pushCameraTime.getTimestamp();
						this.value = time;
						CLLog.d(TAG, "camera time: " + time);
					}
				} else if (command == PeerMessage.UserCmd.CMD_CameraUploadStatus) {
					CLLog.d(TAG, "camera update status command");
				} else if (command == PeerMessage.UserCmd.CMD_P2PLiveCtrlAck) {
					CLLog.d(TAG, "receive camera liveCtrl P2P command");
					processPTZP2PLiveCtrl(wrapper, session);
					// Returns early so no CameraMessage is sent; the message processor handles the
					// acknowledgement's body instead.
					return;
				} else {
					CLLog.w(TAG, "unknown command: " + command);
				}
			} else {
				CLLog.w(TAG, "can not recv data");
			}
		} catch (Exception e) {
			// After logging, control falls through to the notification below, so listeners still
			// get whatever command and value were read before the failure.
			CLLog.info(TAG, e, "process remove connect error");
		}
		// Also reached when no data arrived, in which case command is 0 and value null.
		CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.CameraMessage,
				new CameraMessageInfo(srcId, command, value), null);
	}

	private void processPTZP2PLiveCtrl(P2PWrapper wrapper, long session) throws UtilException {
		int size;
		byte[] sizeBytes = wrapper.RecvData(session, 4, 30000);
		size = (int) ByteUtils.fourBytesToLong(sizeBytes);
		// A size of zero or less is treated as a failed read and nothing is dispatched.
		if (size > 0) {
			CLLog.d(TAG, String.format("receive msg size OK, srcId=%s, imageSize=%s", srcId, size));

			byte[] msgByte = new byte[size];
			if (wrapper.RecvDataWithBuf(session, msgByte, size, 30000)) {
				// Text is built from exactly size bytes, and the full peer id rather than srcId is
				// given as the sender.
				String msg = ByteUtils.byteArrayToString(msgByte, 0, size);
				CLLog.d(TAG, "receive msg:" + msg);
				MessageProcessor.processCommonMessage(msg, fullPeerId, "ProcessRemoteConnectTask");
			} else {
				CLLog.d(TAG, "receive msg data failed");
			}
		} else {
			CLLog.d(TAG, "receive msg failed, srcId=" + srcId);
		}
	}

	public void start() {
		// Each task gets its own unpooled thread, named so it can be told apart in logs.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				dojob();
			}
		}, "ProcessRemoteConnectThread");
		thread.start();
		return;
	}

}
