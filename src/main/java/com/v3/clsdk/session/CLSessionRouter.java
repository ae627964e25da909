/*
 * Process-wide router that owns the command and stream sessions of the SDK. init fills a
 * RouterParam, hands logon settings to LogonSessionProxy and posts a message to a private
 * HandlerThread, which resolves the STUN/TURN hosts and then sets up the tcpbuffer and websocket
 * layers once. connect stores credentials, makes sure that setup has run, starts hole punching and
 * connects both command sessions; getCommandSession picks one of them by a speed flag. Stream
 * requests are routed to P2P or tcpbuffer sessions cached in streamBuffer under composite string
 * keys, and the relay and AP-mode update methods rebuild those keys to reach live sessions. uninit
 * tears all of this down and clears the singleton, so a later getInstance yields a fresh router
 * that needs init before connect.
 */
package com.v3.clsdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.GetRelayIpPortManager;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CLSessionRouter {
    public static final String TAG = "CLSessionRouter";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; uninit
     * resets it to null.
     */
    public volatile static CLSessionRouter instance;
    public Context mContext;
    public RouterParam routerParam;
    public SessionDef.IGetLogonServerInfo mCallback;
    /**
     * Null until init, and every accessor checks for that. P2P sessions are keyed by full peer id;
     * tcpbuffer sessions by srcId or relaySrcId plus stream channel, optional channel number and
     * optional preKey; download sessions add a "_download" suffix.
     */
    public StreamSessionBuffer<CLStreamSession> streamBuffer;
    /**
     * Created in init, handed out by getChannelSession and cleared in uninit; nothing else in this
     * class writes to it.
     */
    public Map<String, int[]> channelSession;
    public TCPBufferCallback mTcpbufferCB;
    public TCPBufferCallback mWebsocketCB;
    public HandlerThread handlerThread = null;// 子线程
    public Handler routerHandler = null;
    public static final int MSG_PARSE_SERVER = 1; //刷新服务器信息

    public static final int CHANNEL_RELAY = 0; //中继模式
    public static final int CHANNEL_P2P = 1; //P2P模式
    /**
     * Defaults to 0, the value of CHANNEL_RELAY; setP2PChannel stores whatever int it is given.
     */
    public int p2pChannel = 0;//p2p通道
    public GetRelayIpPortManager mGetRelayIpPortManager;//中继操作的管理类

    public static CLSessionRouter getInstance() {
        if (null == instance) {
            synchronized (CLSessionRouter.class) {
                if (null == instance) {
                    instance = new CLSessionRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a dedicated looper thread so DNS lookups and tcpbuffer setup never block the caller;
     * the handler reacts only to MSG_PARSE_SERVER.
     */
    public CLSessionRouter() {
        handlerThread = new HandlerThread("CLSessionRouterThread");
        // 开启子线程
        handlerThread.start();
        routerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PARSE_SERVER) {
                    parseStunReTurnServerIP();
                }
            }
        };
    }

    /**
     * routerParam and both TCPBufferCallback fields are set before the message is posted, because
     * initTcpBuffer on the handler thread reads them.
     */
    public void init(Context context, String productkey, String iniFilePath, String certFilePath, String arcModelFilePath, String lookupServer, SessionDef.IGetLogonServerInfo callback, P2PWrapperCallback p2pCallback, TCPBufferCallback webSocketCB , TCPBufferCallback tcpBufferCB) {
        CLLog.d(TAG, "CLSessionRouter init method enter");
        routerParam = new RouterParam();
        routerParam.androidSrcId = SessionDef.getSelfSrcId(context);
        routerParam.productKey = productkey;
        routerParam.iniFilePath = iniFilePath;
        routerParam.certFilePath = certFilePath;
        routerParam.arcConfigFilePath = arcModelFilePath;

        routerParam.lookupServer = lookupServer;
        // The port is fixed at 443 and is reused for the websocket parameters in initTcpBuffer.
        routerParam.lookupServerPort = 443;
        routerParam.flowInfo = FlowUtils.getFlowInfo(context);

        this.mContext = context;
        this.mCallback = callback;
        this.mWebsocketCB = webSocketCB;
        this.mTcpbufferCB = tcpBufferCB;
        // Resolution runs asynchronously. connect also calls initTcpBuffer, so whichever path
        // arrives first performs the setup and the other only logs a skip.
        routerHandler.sendEmptyMessage(MSG_PARSE_SERVER);

        LogonParam logonParam = new LogonParam(routerParam, mCallback);
        LogonSessionProxy.getInstance().init(mContext, logonParam, p2pCallback);

        // Stream getters return null until this point, so a stream request made before init gets
        // no session.
        streamBuffer = new StreamSessionBuffer<>();

        channelSession = new ConcurrentHashMap<String, int[]>();
        mGetRelayIpPortManager = new GetRelayIpPortManager(mCallback);

        CLLog.d(TAG, "CLSessionRouter init method exit");
    }

    //解析STUN/TURN服务器域名，然后初始化tcpbuffer
    private void parseStunReTurnServerIP() {
        // needInit only appears in the log. initTcpBuffer is called in every case and does nothing
        // once tcpInited is true, so resolved addresses take effect only if they arrive before the
        // first setup.
        boolean needInit = false;
        //解析域名
        String stunServerIP = "";
        String retruenServerIP = "";
        final String stun = CLDNS.getNewStunServer();
        final String returnServ = CLDNS.getNewReTurnServer();
        // Both lookups run in one task, so the wait below is bounded by a single 5 second timeout;
        // a failed lookup leaves its array slot null.
        Future<String[]> stunReturnFuture = ThreadManager.getInstance().execute(new Callable<String[]>() {
            @Override
            public String[] call() {
                String[] stunReRurnServerIP = new String[2];
                try {
                    stunReRurnServerIP[0] = InetAddress.getByName(stun).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                try {
                    stunReRurnServerIP[1] = InetAddress.getByName(returnServ).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return stunReRurnServerIP;
            }
        });

        try {
            // On timeout, interruption or an execution error, both addresses stay empty and the
            // current SessionParam servers are kept.
            String[] stunReturnServer = stunReturnFuture.get(5, TimeUnit.SECONDS);
            stunServerIP = stunReturnServer[0];
            retruenServerIP = stunReturnServer[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(stunServerIP) && !"0.0.0.0".equals(stunServerIP) &&  !SessionParam.stunServer.equals(stunServerIP)) {
            SessionParam.stunServer = stunServerIP;
            needInit = true;
        }

        if (!TextUtils.isEmpty(retruenServerIP) && !"0.0.0.0".equals(retruenServerIP)  && !SessionParam.turnServer.equals(retruenServerIP)) {
            SessionParam.turnServer = retruenServerIP;
            needInit = true;
        }

        CLLog.d(TAG, String.format("parse Stun:%s:%s, ReTurn:%s:%s, needUpdate:%s",
                stun, stunServerIP, returnServ, retruenServerIP, Boolean.valueOf(needInit)));

        initTcpBuffer("parseServerIP");
    }

    /**
     * Volatile so the unsynchronized first check sees writes made under the class lock, which
     * initTcpBuffer and uninit share.
     */
    public volatile boolean tcpInited = false;//tcpbuffer是否已初始化
    /**
     * The tcpbuffer is set up first and the websocket second. The flag is set only after both
     * calls return, so if either throws, the next call tries again. The from argument is used only
     * in log lines.
     */
    private void initTcpBuffer(String from) {
        if (!tcpInited) {
            synchronized (CLSessionRouter.class) {
                if (!tcpInited) {
                    CLLog.d(TAG, String.format("initTcpBuffer start from %s", from));

                    TcpBufferSession.initTcpbuffer(SessionParam.stunServer, SessionParam.stunServerPort,
                            SessionParam.turnServer, SessionParam.turnServerPort, mTcpbufferCB);

                    // The websocket uses the lookup server and port stored by init.
                    WebsocketParam websocketParam = new WebsocketParam(routerParam, routerParam.lookupServer, routerParam.lookupServerPort);
                    WebsocketSession.getInstance().init(websocketParam, mWebsocketCB);

                    tcpInited = true;

                    CLLog.d(TAG, String.format("initTcpBuffer end from %s", from));
                } else {
                    CLLog.d(TAG, String.format("skip initTcpBuffer 2 from %s", from));
                }
            }
        } else {
            CLLog.d(TAG, String.format("skip initTcpBuffer 1 from %s", from));
        }
    }

    /**
     * Requires a prior init because routerParam is dereferenced. productkey replaces the one from
     * init only when it is non-empty.
     */
    public void connect(String account, String password, String unifiedId, String token, String productkey) {
        routerParam.account = account;
        routerParam.password = password;
        routerParam.unifiedId = unifiedId;
        routerParam.token = token;
        if(!TextUtils.isEmpty(productkey)) {
            routerParam.productKey = productkey;
        }
        // Guarantees the tcpbuffer is ready even if background resolution has not finished. In
        // that case the default SessionParam servers are used and the later resolution pass skips
        // setup.
        initTcpBuffer("connect");
        HolePunchManager.getInstance().init();// 带上P2P初始化
        // The account uid from CloudManager is passed as a string source to both command sessions.
        String source = String.valueOf(CloudManager.getInstance().getAccountInfo().getUid());
        LogonSessionProxy.getInstance().connect(routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token, routerParam.productKey, source);
        WebsocketSession.getInstance().connect(routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token, routerParam.productKey, source);
    }

    /**
     * Leaves routerParam, the tcpbuffer layer and the handler thread in place, so connect can be
     * called again without init. It empties the stream cache so later getters build new sessions.
     */
    public void disconnect() {
        //注销p2p所需要的holepunch
        HolePunchManager.getInstance().uninit();

        LogonSessionProxy.getInstance().disconnect();
        WebsocketSession.getInstance().disconnect();
        if (null != streamBuffer) {
            streamBuffer.clear();
        }
    }

    /**
     * Only stores the token for later connect calls and for tcpbuffer sessions built without a
     * data source. It returns false before init.
     */
    public boolean setToken(String token) {
        //1, save
        if (null != routerParam) {
            routerParam.token = token;
        } else {
            CLLog.e(TAG, "set token failed because it was not initialized.");
            return false;
        }

        return true;
    }

    /**
     * 登录服务器
     */
    public CLCmdSession getLogonSession() {
        return LogonSessionProxy.getInstance();
    }

    /**
     * websocket服务器
     */
    public CLCmdSession getWebsocketSession() {
        return WebsocketSession.getInstance();
    }

    /**
     * 获取命令Session, speed为true时走websocket，否则走logonSession
     *
     * @param speed
     */
    public CLCmdSession getCommandSession(boolean speed) {
        if (speed) {
            return getWebsocketSession();
        } else {
            return getLogonSession();
        }
    }


    /**
     * P2P session
     *
     * @param srcId device srcid
     * @return P2P socket
     */
    public CLStreamSession getP2PSession(String srcId) {
        if (null == streamBuffer) {
            return null;
        }

        synchronized (streamBuffer) {
            String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
            CLLog.d(TAG, "getP2PSession fullPeerId:" + fullPeerId);
            if (!TextUtils.isEmpty(fullPeerId)) {
                CLStreamSession cmdSession = streamBuffer.getExist(fullPeerId);
                if (null != cmdSession) {
                    CLLog.d(TAG, String.format("getP2PSession from streamBuffer srcId:%s, fullPeerId:%s", srcId, fullPeerId));
                    return cmdSession;
                }

                CLLog.d(TAG, String.format("getP2PSession from new srcId:%s, fullPeerId:%s", srcId, fullPeerId));
                cmdSession = new P2PSession(getLogonSession().getHandle(), srcId, fullPeerId);
                streamBuffer.addWhenNew(fullPeerId, cmdSession);

                return cmdSession;
            }

            CLLog.d(TAG, String.format("getP2PSession srcId:%s, fullPeerId:%s", srcId, fullPeerId));
            return null;
        }
    }

    public void setP2PChannel(int channel) {
        this.p2pChannel = channel;
    }

    public int getP2PChannel() {
        return this.p2pChannel;
    }


    /**
     * 获取流Session：tcpbuffer或P2P
     */
    public CLStreamSession getStreamSession(boolean speed, int ds,
                                            boolean bPlayback,
                                            boolean isPlaySDCard,
                                            boolean isSupportNewP2P,
                                            String ip, int streamType, String streamName, String streamparam, int port, boolean isStreamIncludeVideo, String preKey, String relaySrcId, int channelNo, boolean sdcardRely, String MLgonId, String IVideo, String IAudio, CLXSessionConsoleDataSource ds_token) {

        // The full peer id matters only for the P2P branches and the logs.
        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(ip);

        CLLog.e(TAG, "getStreamSession bPlayback : "+ bPlayback+" ,isPlaySDCard : "+isPlaySDCard+" ,sdCardRelay : "+ sdcardRely +" ,isSupportNewP2P : "+isSupportNewP2P+" ,fullPeerId : "+fullPeerId);

        if(bPlayback)
        {
            if(isPlaySDCard)
            {
                CLLog.d(TAG, String.format("getStreamSession playSDCard, fullPeerId=[%s], supportNewP2P=[%s]", fullPeerId, isSupportNewP2P));
                if(sdcardRely || isSupportNewP2P) {
                    // Arguments are positional: speed becomes bPlay, while MLgonId, IVideo and
                    // IAudio become iv2, iv3 and isLocalCachePlayback in getTCPSession.
                    return getTCPSession(ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, speed, MLgonId, IVideo, IAudio, ds_token, relaySrcId, channelNo);
                } else {
                    if(!TextUtils.isEmpty(fullPeerId)) {
                        return getP2PSession(ip);
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }

        } else {
            if(ds == 0) {
                return getTCPSession(ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, speed, MLgonId, IVideo, IAudio, ds_token, relaySrcId, channelNo);
            } else {
                CLLog.d(TAG, String.format("getStreamSession playLive, fullPeerId=[%s], supportNewP2P=[%s]", fullPeerId, isSupportNewP2P));
                if(isSupportNewP2P) {
                    return getTCPSession(ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, speed, MLgonId, IVideo, IAudio, ds_token, relaySrcId, channelNo);
                } else {
                    if(!TextUtils.isEmpty(fullPeerId)) {
                        return getP2PSession(ip);
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * relaySrcId takes precedence over ip as the key prefix, and a negative channel drops the
     * channel part. For example, ip "A", channel 2 and preKey "k" give "A_<streamChannel>_2_k". A
     * cached session is reused only if its feature flags match iv2; otherwise it is closed and
     * replaced.
     */
    public CLStreamSession getTCPSession(String ip, int streamType, String streamName, String streamparam, int port, boolean isStreamIncludeVideo, String preKey, boolean bPlay, String iv2, String iv3, String isLocalCachePlayback, CLXSessionConsoleDataSource ds, String relaySrcId, int channel) {
        CLLog.d(TAG, String.format("getTCPSession relaySrcId=[%s],srcId=[%s],channelNo=[%s]", relaySrcId, ip, channel));
        if (null == streamBuffer) {
            return null;
        }

        synchronized (streamBuffer) {
            String streamFlag = "";
            if(!TextUtils.isEmpty(relaySrcId)) {
                if (channel >= 0) {
                    streamFlag = relaySrcId+"_"+ TcpBufferParam.getStreamChannel(bPlay, streamType) + "_" + channel;
                } else {
                    streamFlag = relaySrcId+"_"+ TcpBufferParam.getStreamChannel(bPlay, streamType);
                }
            } else {
                if (channel >= 0) {
                    streamFlag = ip + "_" + TcpBufferParam.getStreamChannel(bPlay, streamType) + "_" + channel;
                } else {
                    streamFlag = ip + "_" + TcpBufferParam.getStreamChannel(bPlay, streamType);
                }
            }

            if (!TextUtils.isEmpty(preKey)) {
                streamFlag += ("_" + preKey);
            }
            CLLog.e(TAG, "getTcpSession streamFlag is "+streamFlag);
            CLStreamSession cmdSession = streamBuffer.getExist(streamFlag);
            if (null != cmdSession) {
                boolean suc = false;
                // Reuse requires bit 8 of the feature to be set exactly when iv2 is non-empty. For
                // example, feature 9 with iv2 "x" gives 9&8=8, so the session is reused; feature 9
                // with an empty iv2 does not match.
                if (!TextUtils.isEmpty(iv2) && (cmdSession.getSessionFeature() & 8) == 8) {
                    suc = true;
                } else if (TextUtils.isEmpty(iv2) && (cmdSession.getSessionFeature() & 8) == 0) {
                    suc = true;
                }

                CLLog.d(TAG, String.format("get tcpbuffer from streamBuffer=[%s],checked=[%s],feature=[%s],iv2=[%s]", streamFlag, suc, cmdSession.getSessionFeature(), !TextUtils.isEmpty(iv2)));

                if (suc) {
                    return cmdSession;
                }
                //从流缓存中移除并关闭旧流
                boolean closed = streamBuffer.closeItem(streamFlag);
                CLLog.d(TAG, String.format("closeStream tcpbuffer from streamBuffer=[%s],suc=[%s]", streamFlag, closed));
            }

            CLLog.d(TAG, "get tcpbuffer from new " + streamFlag);

            CLLog.d(TAG,"ds is null: " + (ds == null));

            TcpBufferParam tcpBufferParam = null;

            // A data source supplies per-stream credentials. Without one, the connection-wide
            // credentials stored by connect or setToken are used.
            if(ds != null)
            {
                CLLog.d(TAG,"dataSource value not null , Token: ***, UnifiledId: "+ ds.getUnifiledId()+",Account: "+ ds.getAccount()+", Password: ***");

                // flowInfo is the value captured once in init, unlike download sessions, which
                // read it on each call.
                tcpBufferParam = new TcpBufferParam(routerParam, ds.getAccount(), ds.getPassword(), ds.getUnifiledId(), ds.getToken(), routerParam.arcConfigFilePath, ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, routerParam.flowInfo, bPlay, iv2, iv3, isLocalCachePlayback,relaySrcId,channel);

            } else {

                CLLog.d(TAG,"routerParam value not null , Token: ***, UnifiledId: "+ routerParam.unifiedId+",Account: "+ routerParam.account+", Password: ***");

                tcpBufferParam = new TcpBufferParam(routerParam, routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token, routerParam.arcConfigFilePath, ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, routerParam.flowInfo, bPlay, iv2, iv3, isLocalCachePlayback,relaySrcId,channel);

            }

            // false marks a playback or live session; getDownloadSession passes true.
            cmdSession = new TcpBufferSession(tcpBufferParam, false);
            CLLog.d(TAG,"addWhenNew streamFlag is " + streamFlag);
            streamBuffer.addWhenNew(streamFlag, cmdSession);

            return cmdSession;
        }
    }

    /**
     * Parameters are built before the cache check, so they are built even when a cached session is
     * returned. The key uses ip rather than relaySrcId and leaves out preKey.
     */
    public CLStreamSession getDownloadSession(Context context, String ip, int streamType, String streamName, String streamparam,int port, boolean isStreamIncludeVideo,String preKey,boolean isLocalCachePlayback,String MLgonId,String IVideo,String IAudio,CLXSessionConsoleDataSource ds,String relaySrcId,int channelNo) {

        CLLog.d(TAG,"getDownloadSession ds is null: " + (ds == null));

        TcpBufferParam tcpBufferParam = null;

        if(ds != null)
        {
            CLLog.d(TAG,"getDownloadSession dataSource value not null , Token: ***, UnifiledId: "+ ds.getUnifiledId()+",Account: "+ ds.getAccount()+", Password: ***");

            // This TcpBufferParam constructor takes the boolean before MLgonId, IVideo and IAudio,
            // which is a different order from the one used in getTCPSession.
            tcpBufferParam = new TcpBufferParam(routerParam, ds.getAccount(), ds.getPassword(), ds.getUnifiledId(), ds.getToken(), routerParam.arcConfigFilePath, ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, FlowUtils.getFlowInfoDownload(context), isLocalCachePlayback, MLgonId, IVideo, IAudio,relaySrcId,channelNo);

        } else {

            CLLog.d(TAG,"getDownloadSession routerParam value not null , Token: ***, UnifiledId: "+ routerParam.unifiedId+",Account: "+ routerParam.account+", Password: ***");

            tcpBufferParam = new TcpBufferParam(routerParam, routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token, routerParam.arcConfigFilePath, ip, streamType, streamName, streamparam, port, isStreamIncludeVideo, preKey, FlowUtils.getFlowInfoDownload(context), isLocalCachePlayback,MLgonId,IVideo,IAudio,relaySrcId,channelNo);

        }

        String streamFlag = "";
        if (channelNo >= 0) {
            // Example: ip "A" and channelNo 1 give "A_<streamChannel>_1_download".
            // updateRelayIPAndPort reaches this session only when its own key plus "_download"
            // equals this string.
            streamFlag = ip + "_" + TcpBufferParam.getStreamChannel(isLocalCachePlayback, streamType) + "_" + channelNo + "_download";
        } else {
            streamFlag = ip + "_" + TcpBufferParam.getStreamChannel(isLocalCachePlayback, streamType) + "_download";
        }

        CLStreamSession downloadSession = streamBuffer.getExist(streamFlag);

        if (null != downloadSession) {
            return downloadSession;
        }

        downloadSession = new TcpBufferSession(tcpBufferParam, true);

        streamBuffer.addWhenNew(streamFlag, downloadSession);

        return downloadSession;
    }

    /**
     * 设置网络状态
     */
    public void setNetworkStatus(boolean available) {
        // Both command sessions receive the same status, whichever one getCommandSession would
        // pick.
        getLogonSession().setNetworkStatus(available);

        getWebsocketSession().setNetworkStatus(available);
    }

    /**
     * Returns the live concurrent map itself, so callers' changes are visible to the router.
     */
    public Map<String, int[]> getChannelSession() {
        return channelSession;
    }

    /**
     * 注销
     */
    public void uninit() {

        HolePunchManager.getInstance().uninit();// 注销p2p

        LogonSessionProxy.getInstance().uninit();
        WebsocketSession.getInstance().uninit();

        if (null != streamBuffer) {
            streamBuffer.uninit();
        }
        if (null != channelSession) {
            channelSession.clear();
        }
        if (routerHandler != null) {
            // 移除所有MSG
            routerHandler.removeCallbacksAndMessages(null);
            routerHandler = null;
        }

        if (handlerThread != null) {
            // 结束消息循环
            handlerThread.quit();
            handlerThread = null;
        }

        // Shares the class lock with initTcpBuffer, so teardown and setup of the tcpbuffer cannot
        // interleave.
        synchronized (CLSessionRouter.class) {
            TcpBufferSession.uninitTcpbuffer();
            tcpInited = false;
        }

        instance = null;
    }

    /**
     * 更新AP模式参数
     * @param ds_deviceid 设备id
     * @param ip 流ip
     * @param port 流port
     * @param iv2
     * @param iv3
     * @param authToken
     */
    public void updateApModeParam(String ds_deviceid, String ip, int port, String iv2, String iv3, String authToken) {
        if (null == streamBuffer) {
            CLLog.d(TAG, "updateApModeParam streamBuffer is null");
            return;
        }

        synchronized (streamBuffer) {
            boolean suc = false;

            //check 720p
            String key720p = ds_deviceid + "_720p";
            CLStreamSession cmdSession = streamBuffer.getExist(key720p);
            if (null != cmdSession) {
                CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + key720p);
                cmdSession.updateApModeParam(ip, port, iv2, iv3, authToken);
                suc = true;
            }

            //check qvga
            String keyQvga = ds_deviceid + "_qvga";
            CLStreamSession qvgaSession = streamBuffer.getExist(keyQvga);
            if (null != qvgaSession) {
                CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + keyQvga);
                qvgaSession.updateApModeParam(ip, port, iv2, iv3, authToken);
                suc = true;
            }

            if (!suc) {
                CLLog.d(TAG, "updateApModeParam skips because tcpbuffer does not exist yet:" + ds_deviceid);
            }
        }
    }

    /**
     * 启动中继操作
     */
    public void startUpdateRelayIpPort(String params, CLCallback<StreamResultInfo> callback ) {
        // Does nothing before init, when the manager is still null, or when params is empty.
        if(mGetRelayIpPortManager == null || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            // Missing fields become "" through optString or 0 through optInt. Malformed JSON is
            // only printed and never reaches the manager.
            JSONObject paramsJson = new JSONObject(params);
            String deviceId = paramsJson.optString("deviceid");
            String streamName = paramsJson.optString("streamname");
            String channelName = paramsJson.optString("channelname");
            int channelNo = paramsJson.optInt("channelno");
            String streamTag = paramsJson.optString("shareid");
            String token = paramsJson.optString("token");
            CLLog.d("CLSessionRouter", "deviceId : "+deviceId +", streamname : "+streamName +" , channelname : "+channelName+ " , channelno : "+channelNo+" , shareid : "+streamTag+ " , token : ***");
            mGetRelayIpPortManager.start(deviceId, streamName, channelName, channelNo, streamTag, token, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: deviceid "D", relayChannelID "3" and ShareID "s" give "D_720p_3_s", the download
     * key "D_720p_3_s_download" and the qvga key "D_qvga_3_s".
     */
    public void updateRelayIPAndPort(String deviceid, String ShareID, String relayIP, int relayPort, String relayChannelID) {
        if (null == streamBuffer) {
            CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is null");
            return;
        }

        synchronized (streamBuffer) {
            boolean suc = false;
            String streamFlag = deviceid + "_720p";
            try {
                if (!TextUtils.isEmpty(relayChannelID)) {
                    // A non-numeric or negative relayChannelID leaves out the channel part,
                    // because the exception is swallowed.
                    int id = Integer.valueOf(relayChannelID);
                    if (id >= 0) {
                        streamFlag = streamFlag + "_" + relayChannelID;
                    }
                }
            } catch (Exception e) {
            }

            if(!TextUtils.isEmpty(ShareID)){
                streamFlag = streamFlag+"_"+ShareID;
            }

            CLLog.d(TAG, "updateRelayIPAndPort streamFlag is "+streamFlag);

            CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is "+streamBuffer.toString());

            CLStreamSession cmdSession = streamBuffer.getExist(streamFlag);
            if (null != cmdSession) {
                CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + streamFlag);
                CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer ip : " + relayIP + " port"+relayPort);
                cmdSession.updateRelayIPAndPort(relayIP, relayPort);
                suc = true;
            }

            //update download session
            String downloadStreamFlag = streamFlag + "_download";
            CLStreamSession downloadSession = streamBuffer.getExist(downloadStreamFlag);

            if (null != downloadSession) {
                // Every "720p" or "qvga" substring in the relay address is replaced with
                // "download". For example, "x-720p-y" becomes "x-download-y". Updating this
                // session does not set suc.
                String downloadIP = relayIP;
                if(downloadIP.contains("720p")) {
                    downloadIP = downloadIP.replace("720p", "download");
                }
                if(downloadIP.contains("qvga")) {
                    downloadIP = downloadIP.replace("qvga", "download");
                }
                CLLog.d(TAG, String.format("downloadStream exist,replace end ip=[%s], port=[%s]", downloadIP, relayPort));
                downloadSession.updateRelayIPAndPort(downloadIP, relayPort);
            }


            // Rebuilds the key with the same channel and ShareID rules for the qvga stream.
            streamFlag = deviceid + "_qvga";
            try {
                if (!TextUtils.isEmpty(relayChannelID) && Integer.valueOf(relayChannelID) >= 0) {
                    streamFlag = streamFlag + "_" + relayChannelID;
                }
            } catch (Exception e) {
            }
            if(!TextUtils.isEmpty(ShareID)){
                streamFlag = streamFlag+"_"+ShareID;
            }
            CLStreamSession qvgaSession = streamBuffer.getExist(streamFlag);
            if (null != qvgaSession) {
                CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + streamFlag);
                CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer ip : " + relayIP + " port"+relayPort);
                qvgaSession.updateRelayIPAndPort(relayIP, relayPort);
                suc = true;
            }


            // suc reflects only the 720p and qvga sessions.
            if (!suc) {
                CLLog.d(TAG, "updateRelayIPAndPort skips because tcpbuffer does not exist yet:" + deviceid);
            }
        }
    }
}
