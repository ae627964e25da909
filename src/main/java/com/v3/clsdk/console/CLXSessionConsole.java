/*
 * Chooses whether a camera session uses relay or P2P, and forwards SD-card, thumbnail and timeline
 * queries to the chosen session. Subclasses supply the device's properties through the abstract
 * getters. getLiveChannel combines these with a per-device priority record kept in
 * CLSessionRouter's channel-session map, which updatePriorityAccess writes and
 * removePriorityAccess clears. channelIndex picks the first or second entry of a two-step priority
 * pair, and retry advances it so a failed attempt can be repeated on the other channel. The router
 * and data source are static, so connect, setDataSource and uninit affect every console at once.
 */
package com.v3.clsdk.console;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.HolePunchManager;

/**
 * 全局的channel切换入口类，此类负责智能的决策应该获取何种channel的道理
 */
public abstract class CLXSessionConsole {

    public static final String TAG = "CLXSessionConsole";

    public static final int CHANNEL_MODE_PRIOR_RELAY = 0;// 优先中转
    public static final int CHANNEL_MODE_PRIOR_P2P = 1;// 优先P2P
    public static final int CHANNEL_MODE_ONLY_RELAY = 2;// 只使用中转
    public static final int CHANNEL_MODE_ONLY_P2P = 3;// 只使用P2P

    /**
     * One row per channel mode, indexed by the CHANNEL_MODE constants, and one column per attempt,
     * chosen by channelIndex. Every entry is either CHANNEL_MODE_PRIOR_RELAY (0) or
     * CHANNEL_MODE_PRIOR_P2P (1). The PRIOR_RELAY row tries 0 then 1, the PRIOR_P2P row tries 1
     * then 0, and the two ONLY rows repeat the same value in both columns.
     */
    public static int[][] channelArray =
            {{CHANNEL_MODE_PRIOR_RELAY, CHANNEL_MODE_PRIOR_P2P}, {CHANNEL_MODE_PRIOR_P2P, CHANNEL_MODE_PRIOR_RELAY},
                    {CHANNEL_MODE_PRIOR_RELAY, CHANNEL_MODE_PRIOR_RELAY},
                    {CHANNEL_MODE_PRIOR_P2P, CHANNEL_MODE_PRIOR_P2P}};
    /**
     * Starts at 0 and only retry changes it, cycling 0, 1, 0.
     */
    public int channelIndex = 0;
    /**
     * Holds the last session returned by either getStreamSession overload.
     */
    public CLStreamSession mStreamSession;
    /**
     * Static and shared by all consoles; assigned by the constructor and by connect.
     */
    public static CLSessionRouter mSessionRouter;
    /**
     * Static, written through the instance method setDataSource and cleared by uninit, so the last
     * writer wins for every console.
     */
    public static CLXSessionConsoleDataSource mDataSource;

    public abstract String getDeviceId();

    public abstract int getCameraModel();

    // 是否支持新P2P
    public abstract boolean isSupportNewP2P();

    public abstract String getShareId();

    // 目标设备中转服务器地址
    public abstract String getRelayHost();

    // 目标设备中转服务器端口
    public abstract int getRelayPort();

    public abstract String getIv2();

    public abstract String getKey2();

    public abstract String getKey3();

    public abstract String getRelaySrcId();

    public abstract int getSvrStatus();

    public abstract boolean isThird();

    public abstract long getDeviceAddTime();

    public abstract int getChannelNo();

    public abstract boolean isApMode();

    public abstract boolean isSupport4GCard();

    public abstract boolean isSupportLiveCtrl();

    public abstract boolean isSupportWebsocket();

    public abstract boolean isSDCardRelay();

    /**
     * Always returns true. With a null data source the credentials come from CloudManager and an
     * empty product key is sent. Otherwise an empty or null product key is replaced by "", since
     * TextUtils.isEmpty treats both as empty.
     */
    public static boolean connect(CLXSessionConsoleDataSourceGb dataSource) {
        CLLog.d(TAG, String.format("connect, data source = %s", dataSource));
        mSessionRouter = CLSessionRouter.getInstance();
        if (dataSource != null) {
            if (TextUtils.isEmpty(dataSource.getProductKey())) {
                mSessionRouter
                        .connect(dataSource.getAccount(), dataSource.getPassword(), dataSource.getUnifiledId(),
                                dataSource.getToken(), "");
            } else {
                mSessionRouter
                        .connect(dataSource.getAccount(), dataSource.getPassword(), dataSource.getUnifiledId(),
                                dataSource.getToken(), dataSource.getProductKey());
            }
        } else {
            mSessionRouter
                    .connect(CloudManager.getInstance().getAccount(), CloudManager.getInstance().getPassword(),
                            CloudManager.getInstance().getUnifiedId(), CloudManager.getInstance().getToken(), "");
        }
        return true;
    }

    public static boolean disconnect() {
        // Does nothing if neither connect nor the constructor has run, and always returns true.
        if (mSessionRouter != null) {
            mSessionRouter.disconnect();
        }
        return true;
    }

    public static void uninit() {
        // Only drops the shared data source; the router connection stays until disconnect.
        mDataSource = null;
    }

    public CLXSessionConsole() {
        mSessionRouter = CLSessionRouter.getInstance();
    }

    public CLCmdSession getCmdSession() {
        // Passes the subclass's WebSocket flag to the router, which returns the command session.
        return mSessionRouter.getCommandSession(isSupportWebsocket());
    }

    public CLStreamSession getBusyStream() {
        // Requests a TCP session from the router. The share flag is true whenever getShareId is
        // non-empty, and the fixed false argument sits between the share id and the encryption
        // values.
        return mSessionRouter
                .getTCPSession(getDeviceId(), getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(),
                        !TextUtils.isEmpty(getShareId()), getShareId(), false, getIv2(), getKey2(), getKey3(),
                        mDataSource, getRelaySrcId(), getChannelNo());
    }

    /**
     * 总控：回放/直播非wifi模式下控制中转流的channel
     * */
    public CLStreamSession getStreamSession(boolean forceRelay, boolean playBack, boolean isWebsockt) {
        // The channel comes from getLiveChannel, so the saved priority record and channelIndex
        // decide it. forceRelay is passed both there and to the router.
        int channel = getLiveChannel(forceRelay);

        mStreamSession = mSessionRouter
                .getStreamSession(forceRelay, channel, playBack, isWebsockt, isSupportNewP2P(), getDeviceId(),
                        getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(),
                        !TextUtils.isEmpty(getShareId()), getShareId(), getRelaySrcId(), getChannelNo(), isSDCardRelay(),
                        getIv2(), getKey2(), getKey3(), mDataSource);
        return mStreamSession;
    }

    /**
     * 总控：回放/直播非wifi模式下控制中转流的channel
     * */
    public CLStreamSession getStreamSession(boolean forceRelay, boolean playBack, boolean isWebsockt, int channel) {

        // Skips getLiveChannel and uses the caller's channel directly.
        mStreamSession = mSessionRouter
                .getStreamSession(forceRelay, channel, playBack, isWebsockt, isSupportNewP2P(), getDeviceId(),
                        getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(),
                        !TextUtils.isEmpty(getShareId()), getShareId(), getRelaySrcId(), getChannelNo(), isSDCardRelay(),
                        getIv2(), getKey2(), getKey3(), mDataSource);
        return mStreamSession;
    }

    /*
     * 同步获取sd卡状态
     * */
    public int getSDCardInfo(SDCardInfo.SDCardUsage stUsageInfo) {
        // Third-party devices are asked through the command session with the device id; other
        // devices answer over the TCP session from getBusyStream.
        if (isThird()) {
            return getCmdSession().getSDCardInfo(getDeviceId(), stUsageInfo);
        } else {
            return getBusyStream().getSDCardInfo(stUsageInfo, null);
        }
    }

    /*
     * 同步获取sd卡录像列表
     * */
    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam stInTimeLineParam,
            TimelineDef.OutTimeLineParam stOutTimeLineParam) {
        return getBusyStream().getSDCardTimeLineSectionList(stInTimeLineParam, stOutTimeLineParam, null);
    }

    /*
     * 同步获取缩略图
     * */
    public byte[] getThumbnail(int nWidth, int nHeight) {
        return getBusyStream().getThumbnail(nWidth, nHeight, null);
    }

    /*
     * 同步释放缩略图
     * */
    public void releaseThumbnail(byte[] thumbnailData) {
        getBusyStream().releaseThumbnail(thumbnailData);
    }

    /*
     * 获取用于本地保存的通道
     * return:  null:无记录
     * */
    public int[] getChannelSession() {
        // The key is the device id, plus "_" and the channel number when that number is 0 or more.
        // Device "cam1" on channel 2 maps to "cam1_2", and on channel -1 to just "cam1".
        // updatePriorityAccess and removePriorityAccess build the same key.
        StringBuilder deviceChannel = new StringBuilder();
        deviceChannel.append(getDeviceId());
        if (getChannelNo() >= 0) {
            deviceChannel.append("_").append(getChannelNo());
        }

        if (CLSessionRouter.getInstance().getChannelSession().containsKey(deviceChannel.toString())) {
            return CLSessionRouter.getInstance().getChannelSession().get(deviceChannel.toString());
        }

        return null;
    }

    /**
     * 获取中转通道
     *
     * @param isSupport4GDoorbell 是否强制中转
     */
    public int getLiveChannel(boolean isSupport4GDoorbell) {
        boolean hasService = allowFullRelay();
        // Devices with the new P2P capability count as online without asking CLMessageManager.
        boolean isOnline = isSupportNewP2P() ? true : CLMessageManager.getInstance().isCameraOnline(getDeviceId());

        CLLog.d(TAG, "getLiveChannel hasService : " + hasService + " isSupportNewP2P : " +
                isSupportNewP2P() + " isApMode : " + isApMode());
        /**
         * AP mode（Wifi）
         * 优先走P2P通道
         * */
        if (!isApMode()) {
            /**
             * 只要有新p2p能力 || isOnline，则据本地优先级选择
             * */
            if (isSupportNewP2P() || isOnline) {
                StringBuilder deviceChannel = new StringBuilder();
                deviceChannel.append(getDeviceId());
                if (getChannelNo() >= 0) {
                    deviceChannel.append("_").append(getChannelNo());
                }
                // A saved record is used only outside AP mode, and only when the device supports
                // the new P2P or is online; otherwise the fallback below runs.
                int[] channelSession = getChannelSession();

                CLLog.d(TAG, "getLiveChannel channelSession is null ? " + (channelSession == null) +
                        " containHole ? " +
                        HolePunchManager.getInstance().containHoleSession(deviceChannel.toString()) +
                        " channelIndex : " + channelIndex);
                if (channelSession != null) {
                    // An existing hole-punch session for this key overrides the saved record with
                    // the P2P-first pair, so channelIndex 0 gives 1 and index 1 gives 0.
                    if (HolePunchManager.getInstance().containHoleSession(deviceChannel.toString())) {
                        return channelArray[CHANNEL_MODE_PRIOR_P2P][channelIndex];
                    } else {
                        // The stored array must have an entry at channelIndex, so records saved
                        // through updatePriorityAccess need at least two elements.
                        return channelSession[channelIndex];
                    }
                }
            }
        }

        // 首次无优先级记录情况
        int channelMode;
        // Fallback: AP mode uses the ONLY_P2P row. An online device with no 4G card, no full-relay
        // service and no forced relay uses PRIOR_P2P, any other online device uses PRIOR_RELAY,
        // and an offline one uses ONLY_RELAY. Example: an online device with svrStatus 0,
        // ALLOW_FULLRELAY false, no 4G card, the flag false and channelIndex 0 returns 1.
        if (isApMode()) {
            channelMode = CHANNEL_MODE_ONLY_P2P;
        } else if (isOnline) {
            if (!isSupport4GCard() && !hasService && !isSupport4GDoorbell) { // 免费用户，强制走P2P
                channelMode = CHANNEL_MODE_PRIOR_P2P;
            } else {
                channelMode = CHANNEL_MODE_PRIOR_RELAY;
            }
        } else {
            channelMode = CHANNEL_MODE_ONLY_RELAY;
        }
        return channelArray[channelMode][channelIndex];
    }

    public void updatePriorityAccess(int[] channel) {
        StringBuilder deviceChannel = new StringBuilder();
        deviceChannel.append(getDeviceId());
        if (getChannelNo() >= 0) {
            deviceChannel.append("_").append(getChannelNo());
        }

        // Replaces any earlier record for the same key, so the next getLiveChannel call follows
        // this array.
        CLSessionRouter.getInstance().getChannelSession().put(deviceChannel.toString(), channel);
    }

    public void removePriorityAccess() {
        StringBuilder deviceChannel = new StringBuilder();
        deviceChannel.append(getDeviceId());
        if (getChannelNo() >= 0) {
            deviceChannel.append("_").append(getChannelNo());
        }

        CLSessionRouter.getInstance().getChannelSession().remove(deviceChannel.toString());
    }

    public int retry() {
        // With two columns the index wraps after 1, so 0 becomes 1 and 1 becomes 0; the new value
        // is returned.
        channelIndex++;
        if (channelIndex > channelArray[0].length - 1) {
            channelIndex = 0;
        }
        return channelIndex;
    }

    public int getP2PChannel(boolean isSupport4GCard, boolean isLTEConnect, boolean allowFullRelay, int channelMode) {
        // P2P service
        int p2pChannel = mSessionRouter.getP2PChannel();
        // A router value of 0 or less falls back to the ordinal of CHANNELMODE_P2P_DYNAMIC.
        if (p2pChannel <= 0) {
            p2pChannel = SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal();
        }

        // check the network type
        if (channelMode == 0 && !isSupport4GCard) {
            // Both later checks replace the value with the relay ordinal: channelMode 0 without a
            // 4G card, or a 4G card on an LTE link. Example: a router value of 0, channelMode 1
            // and no 4G card returns the dynamic P2P ordinal.
            p2pChannel = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }

        // The lte device should use Relay
        if (isSupport4GCard && isLTEConnect) {
            p2pChannel = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }
        return p2pChannel;
    }

    /**
     * Allow the full relay visit.
     * */
    private boolean allowFullRelay() {
        // Full relay is allowed when the device's service status is positive or the global
        // ALLOW_FULLRELAY flag is set. getLiveChannel uses this to pick the free-user path.
        if (getSvrStatus() > 0) {
            return true;
        } else {
            if (GlobalConfig.ALLOW_FULLRELAY) {
                return true;
            }
        }
        return false;
    }

    public void addFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        // Registration happens on the FullRelayProxy singleton rather than on this console.
        FullRelayProxy.getInstance().addFullRelayCallback(callback);
    }

    public void removeFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        FullRelayProxy.getInstance().removeFullRelayCallback(callback);
    }

    public void setDataSource(CLXSessionConsoleDataSource dataSource) {
        CLLog.d(TAG, "setDataSource");
        if (dataSource != null) {
            CLLog.d("CLSessionRouter",
                    "setDataSource DataSource value not null , " +
                            "UnifiledId: " + dataSource.getUnifiledId() + "," +
                            "Account: " + dataSource.getAccount());
        }
        // A null argument is accepted and clears the shared source, just as uninit does.
        mDataSource = dataSource;
    }

    /**
     * 停止查询
     */
    public int stopSDCardSectionQuery() {
        // Stops the query on whatever session getBusyStream returns for this device, and passes
        // its result through.
        return getBusyStream().stopSDCardSectionQuery();
    }
}
