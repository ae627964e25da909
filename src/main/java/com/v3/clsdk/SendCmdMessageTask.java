/*
 * Sends one command request to a device and, when the request has a timeout, waits for the
 * matching reply before returning it. start registers a camera-message listener, sends through
 * ISendCmdCallback, then blocks on the request object's monitor. handleCameraMessage runs on
 * whichever thread delivers messages; it stores a matching response and wakes the waiter.
 * Afterwards the outcome is logged as a 71000 event with timing, command, device and a type
 * derived from the session, and the listener is removed.
 */
package com.v3.clsdk;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CLGPSessionCmdMessage;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.TcpBufferSession;

import java.util.Map;

public class SendCmdMessageTask {
    public final static String TAG = "SendCmdMessageTask";
    public IXmppResponse response;
    public CLStreamSession streamSession;
    public int sessionType;
    public CLXMsgParam param;
    public IXmppRequest request;
    public ISendCmdCallback mCallback;
    public CLCmdSession cmdSession;

    /**
     * Only onCameraMessage is acted on; online and offline notices are ignored.
     */
    public final OnCameraMessageListener listener = new OnCameraMessageListener()
    {

        @Override
        public void onCameraOnline(String domain, String did, Object message)
        {
        }

        @Override
        public void onCameraOffline(String domain, String did, Object message)
        {
        }

        @Override
        public void onCameraMessage(MessageType type, Object obj, Map<String, String> extra) {
            handleCameraMessage(type,obj);
        }

    };

    public SendCmdMessageTask(CLXMsgParam param,int sessionType,TcpBufferSession streamSession,ISendCmdCallback callback,IXmppRequest request) {
        this.param = param;
        this.mCallback = callback;
        this.sessionType = sessionType;
        this.request = request;
        this.streamSession = streamSession;
    }

    /**
     * A settings reply must carry the same session and request as the sent request, while update
     * replies and download progress are matched by device id, ignoring case. Each match stores the
     * response and calls notifyAll under the request's monitor, which is the monitor start waits
     * on.
     */
    private void handleCameraMessage(OnCameraMessageListener.MessageType type, Object response)
    {
        if ((type == OnCameraMessageListener.MessageType.Setting) && (response != null) && (response instanceof IXmppResponse))
        {
            IXmppResponse rs = (IXmppResponse) response;
            if (request.getSession() == rs.getSession() && request.getRequest() == rs.getResponseRequest()) {
                synchronized (request)  {
                    this.response = rs;
                    request.notifyAll();
                }
            }
        }
        else if ((type == OnCameraMessageListener.MessageType.UpdatingCamera) && (XmppUpdateResponse.class.isInstance(response)))
        {
            XmppUpdateResponse rs = (XmppUpdateResponse) response;
            // An update response ends the wait only when it comes from this request's device.
            if (param.getDeviceId().equalsIgnoreCase(rs.getSrcId())) {
                synchronized (request)  {
                    this.response = rs;
                    request.notifyAll();
                }
            }
        }
        else if ((type == OnCameraMessageListener.MessageType.DownloadProgress) && (DownloadProgressInfo.class.isInstance(response))) {
            DownloadProgressInfo rs = (DownloadProgressInfo)response;
            if (param.getDeviceId().equalsIgnoreCase(rs.getSrcId())) {

                synchronized (request)
                {
                    // Download progress carries no reply body, so the response is built from code
                    // 0 and the request's own JSON.
                    this.response = new XmppResponse(0, request.toJsonString());
                    request.notifyAll();
                }
            }
        }
    }


    public IXmppResponse start() {
        if (TextUtils.isEmpty(param.getDeviceId()) || request == null)
        {
            return new XmppResponse(4097, "device id or request is null");
        }
        String jsonString = request.toJsonString();

        CLGPSessionCmdMessage message = (CLGPSessionCmdMessage)CLGPManager.getInstance().newEventMsg("71000");
        message.setClackTime(System.currentTimeMillis());


        // The listener is registered before sending, so a reply that arrives right after sendMsg
        // is not lost.
        CLMessageManager.getInstance().addMessageListener(listener);
        // Without a callback, result stays -1 and becomes the response code with no waiting.
        int result = -1;
        if (mCallback != null)
        {
            result = mCallback.sendMsg(param.getDeviceId(), request);
        }
        if (result == 0)
        {
            long timeout = request.getTimeout();
            if (timeout > 0)
            {
                // An exception while waiting, such as an interrupt, is logged, and the finally
                // block then applies the same no-reply response.
                try {
                    synchronized (request)
                    {
                        CLLog.d(TAG, String.format("start to wait timeout=[%s]", timeout));
                        // Checking response under the same lock the notifier uses avoids waiting
                        // for a notify that already happened. wait returns on notify or after
                        // timeout milliseconds.
                        if (response == null) {
                            request.wait(timeout);
                        }
                    }
                }
                catch (Exception ex)
                {
                    CLLog.info(TAG, ex, "IXmppResponse start() error");
                }
                finally
                {
                    // no reply arrived within the timeout
                    if (response == null)
                    {
                        response = new XmppResponse(-1879048194, jsonString);
                    }
                }
            } else {
                // A non-positive timeout means no wait: success is reported with the request JSON
                // at once.
                response = new XmppResponse(0, jsonString);
            }
        } else {
            // A non-zero send result becomes the response code directly.
            this.response = new XmppResponse(result, jsonString);
        }

        if (response instanceof XmppSettingsResponse)
        {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse)response;
            message.setRes(settingsResponse.toString());
        }
        else
        {
            message.setRes(response.toString());
        }
        message.setCmd(request.getRequest());
        message.setSubcmd(request.getSubrequest());
        message.setEndTime(System.currentTimeMillis());
        message.setDid(param.getDeviceId());
        message.setStatusCode(response.getResponse());
        // The event type is 4 for a stream session on the new P2P path, 3 for other stream
        // sessions, 2 when sessionType is 2, and 0 otherwise.
        if(streamSession != null){
            message.setType(streamSession.isViaNewP2P()? 4 : 3);
        } else if (sessionType == 2)
        {
            message.setType(2);
        } else {
            message.setType(0);
        }
        CLGPManager.getInstance().onEvent("71000", message, ProtoLogManager.generateRequestId());
        // The listener is removed only here. The early return for a missing device id or request
        // happens before it is registered.
        CLMessageManager.getInstance().removeMessageListener(listener);
        CLLog.d(TAG, String.format("Send xmpp message task end, result: response=[%s], request=[%s], subrequest=[%s]", response.getResponse(),response.getResponseRequest(),response.getResponseSubrequest()));
        return response;
    }

    public interface ISendCmdCallback {
        public int sendMsg(String srcId, IXmppRequest xmppRequest);
    }
}
