/*
 * Carries the arguments of one relay address lookup into a pool thread. There run calls the
 * logon-server interface synchronously and hands the address, together with the source, stream and
 * share ids, to the listener.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

public class GetRelayIpPortTask implements ITaskRunnable{

    public final static String TAG = "GetRelayIpPortTask";
    public String srcId;
    public String streamName;
    public String channelName;
    public int channelNo;
    public String shareId;
    public String token;
    public SessionDef.IGetLogonServerInfo mTask;
    public CLCallback<StreamResultInfo> mListener;

    public GetRelayIpPortTask(SessionDef.IGetLogonServerInfo task,CLCallback<StreamResultInfo> listener, String srcId, String streamName, String channelName, int channelNo, String shareId ,String token) {
        this.srcId = srcId;
        this.streamName = streamName;
        this.channelName = channelName;
        this.channelNo = channelNo;
        this.shareId = shareId;
        this.token = token;
        this.mTask = task;
        this.mListener = listener;
    }


    @Override
    public void run() {
        CLLog.d(TAG,String.format("getRelayIpPort:%s_%s_%s,start",srcId,streamName,shareId));

        // Blocks this worker thread until the lookup returns. The channel fields and token go to
        // the lookup, while streamName only travels into the result.
        String ip_port = mTask.getRelayIpPort(this.srcId, this.channelName, this.channelNo, this.shareId, this.token);
        StreamResultInfo resultInfo = new StreamResultInfo(this.srcId,this.streamName,this.shareId,ip_port);

        CLLog.d(TAG,String.format("getRelayIpPort:%s_%s_%s,end",srcId,streamName,shareId));
        // The listener is called on the worker thread, not on the thread that called start.
        if(mListener!=null){
            mListener.onResponse(resultInfo);
        }
    }

    @Override
    public void stop() {

    }
}
