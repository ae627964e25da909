/*
 * Receives callbacks from the P2P layer and forwards the few it acts on to the SDK's message
 * manager. Local event code 1 is reported to camera listeners as a P2P error, and non-empty text
 * messages go to MessageProcessor. Each incoming remote connection whose peer id has at least 18
 * characters is handed to a ProcessRemoteConnectTask, which reads its data on its own thread. User
 * presence events are split by resource id: ids starting with CAMLS_ drive LAN online status,
 * while ids the logon session accepts drive either the friend or the own-account online map with
 * its listeners. The remaining callbacks do nothing or return null.
 */
package com.v2.clsdk.p2p;

import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.arcsoft.p2p.TransSessionEvent;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSessionProxy;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

public class P2PCallback implements P2PWrapperCallback {
        public static final String TAG = "P2PCALLBACK";

	@Override
	public void CBHandleConnectionEvent(P2PWrapper wrapper, String id, int status) {

	}

	@Override
	public void CBHandleLocalEvent(P2PWrapper what, int code, long session) {
		CLLog.d(TAG, String.format("CBHandleLocalEvent: code is %s", code));
		// Only code 1 is forwarded; every other local event code is logged and dropped.
		if (code == 1) {
			processP2pError(code);
		}

	}

	private void processP2pError(int code) {
		CLLog.d(TAG, "processP2pError code: " + code);
		// The code itself travels as the message payload, with null as the third argument.
		CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.P2PError, code, null);
	}

	@Override
	public void CBHandleMessageEvent(P2PWrapper wrapper, String from, String message, boolean flag, int type) {
		CLLog.d(TAG, String.format("CBHandleMessageEvent: %s, %s", from, message));
		// Null or empty messages are dropped before parsing; otherwise the sender and a source
		// label are passed along, the same way ProcessRemoteConnectTask passes its own label.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		MessageProcessor.processCommonMessage(message, from, "CBHandleMessageEvent");
	}

	@Override
	public void CBHandleMUCEvent(P2PWrapper wrapper, String roomId, String from, String message, int event) {

	}

	@Override
	public TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper, long session, String fileName, long fileSize, int event, String path, boolean flag) {
		// Returning null means no TransSessionEvent is produced for any file event.
		return null;
	}

	@Override
	public void CBHandleRemoteData(P2PWrapper wrapper, long session, int length) {
		CLLog.d(TAG, String.format("CBHandleRemoteData: %s, %s", session, length));

	}

	@Override
	public void CBHandleFriendEvent(P2PWrapper wrapper, String friendId, int event, String extra) {
	}

	@Override
	public void CBHandleRemoteConnect(P2PWrapper handler, long session) {
		try {
			String fullPeerId = handler.GetPeerId(session);
			// The length check guards the task constructor, which takes the last 18 characters as
			// the source id; a null or shorter id would make that substring throw, so such
			// connections are only logged.
			if (fullPeerId != null && fullPeerId.length() >= 18) {
				CLLog.d(TAG, "ProcessRemoteConnectTask: fullPeerId="+fullPeerId);
				ProcessRemoteConnectTask task = new ProcessRemoteConnectTask(fullPeerId, session);
				// The task does blocking reads with 30000 timeouts, so it runs on its own thread
				// rather than inside this callback.
				task.start();
			} else {
				CLLog.d(TAG, "CBHandleRemoteConnect: fullPeerId="+fullPeerId);
			}
		} catch (Exception e) {
			// Any failure, such as GetPeerId throwing, is logged here and never reaches the P2P
			// layer that invoked the callback.
			CLLog.info(TAG, e, "CBHandleRemoteConnect occur unexpected error");
		}
	}

	@Override
	public void CBHandleUserEvent(P2PWrapper handler, String fullResourceId, int status) {
		CLLog.d(TAG, String.format("CBHandleUserEvent, full=[%s], status=[%s]", fullResourceId, status));

		// The CAMLS_ prefix is checked first, so such ids never reach the logon-session
		// validation; ids matching neither branch are ignored. fullResourceId must not be null,
		// since startsWith would throw.
		if (fullResourceId.startsWith("CAMLS_")) {
			CLLog.d(TAG, String.format("CBHandleUserEventFirstPart, full=[%s], status=[%s]", fullResourceId, status));
			CBHandleUserEventFirstPart(handler, fullResourceId, status);
		} else if (LogonSessionProxy.getInstance().isValidFullResourceId(fullResourceId)) {
			CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, full=[%s], status=[%s]", fullResourceId, status));
			CBHandleUserEventSecondPart(handler, fullResourceId, status);
		}
	}

	private void CBHandleUserEventFirstPart(P2PWrapper handler, String fullResourceId, int status) {
		// Both lists are read from the manager and handed back to notifyLanCameraOnlineStatus
		// together with the id and the online flag; statuses other than 17 and 16 trigger nothing.
		List<String> inLanCameraList = CLMessageManager.getInstance().getInLanCameraList();
		List<OnCameraMessageListener> messageListener = CLMessageManager.getInstance().getMessageListener();
		// 17: camera online in LAN, 16: camera offline in LAN
		if (status == 17) {
			CLMessageManager.getInstance().notifyLanCameraOnlineStatus(fullResourceId, true, inLanCameraList, messageListener);
		} else if (status == 16) {
			CLMessageManager.getInstance().notifyLanCameraOnlineStatus(fullResourceId, false, inLanCameraList, messageListener);
		}
	}

	private void CBHandleUserEventSecondPart(P2PWrapper handler, String fullResourceId, int status) {
		String resourceId;
		// Friend events and own-account events use separate online maps and listener lists; this
		// flag picks which pair is passed to notifyCameraOnlineStatus.
		boolean isFriendEvent = LogonSessionProxy.getInstance().isFriendFullResouceId(fullResourceId);
		resourceId = LogonSessionProxy.getInstance().parseResourceId(fullResourceId);
		ConcurrentMap<String, String> onlineCameraMap;
		List<OnCameraMessageListener> messageListener;
		if (isFriendEvent) {
			onlineCameraMap = CLMessageManager.getInstance().getFriendOnlineCameraMap();
			messageListener = CLMessageManager.getInstance().getFriendMessageListeners();
		} else {
			onlineCameraMap = CLMessageManager.getInstance().getOnlineCameraMap();
			messageListener = CLMessageManager.getInstance().getMessageListener();
		}

		// Any status other than 1, not just one particular code, is passed on as offline; both the
		// parsed resource id and the full id are supplied.
		CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, isFriendEvent=[%b], resourceId=[%s], status=[%s]", isFriendEvent, resourceId, status));
		// status 1 means online
		CLMessageManager.getInstance()
				.notifyCameraOnlineStatus(resourceId, fullResourceId, null, status == 1, onlineCameraMap,
						messageListener);
	}


}
