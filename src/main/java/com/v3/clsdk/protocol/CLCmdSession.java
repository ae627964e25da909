package com.v3.clsdk.protocol;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;

import java.util.List;
import java.util.Map;

/**
 * Command session built on CLSession. It adds raw data sending, reconnection and device commands,
 * most of which are addressed by a deviceId String.
 */
public interface CLCmdSession extends CLSession {
	
	/**
	 * Sends without a handle argument, unlike the overload below.
	 */
	public int sendData(byte[] data);
	
	/**
	 * The handle is passed in explicitly, and getHandle supplies the one for this session.
	 * data_len is given separately from data.
	 */
	public boolean sendData(long handle, byte[] data, int data_len, boolean isMediaData);
	
	public long getHandle();
	
	public void reconnect();
	
	/**
	 * @return true is connected successful, otherwise false
	 */
	public boolean isConnected();
	
	/**
	 * The relay port is an int here, while connect takes its port as a String.
	 */
	public void updateRelayIPAndPort(String relayIP, int relayPort);
	
	/**
	 * @param deviceId
	 * @param isAnswer
	 */
	public void setDeviceCall(String deviceId, boolean isAnswer);
	
	/**
	 * @param deviceId
	 * @param channel
	 * @return 0 is successful
	 */
	public int gbSendStartPlay(String deviceId, String channel);

	/**
	 * Overload of the two-argument form that also carries address, port and credentials, all as
	 * Strings.
	 */
	public int gbSendStartPlay(String deviceId, String channel, String szIP, String szPort, String szUsername, String szPassword);
	/**
	 * @param deviceId
	 * @param pulse_speed speed range is [-1.0, 1.0]
	 * @return 0 is successful
	 */
	public int gbMediaCtrl(String deviceId, double pulse_speed, String timeStamp);
	
	
	public int bindGateway(String gatewayId, String deviceId);
	
	
	/**
	 * @param deviceId
	 * @param logType 1-hsiling 2 - all
	 * @return 
	 */
	public IXmppResponse captureDeviceLog(String deviceId, int logType);
	
	/**
	 * @param enable false close connection,true restore connection 
	 */
	public void setNetworkStatus(boolean enable);
	
	/**关闭或者开启报警命令
	 * @param deviceId
	 * @param enable
	 * @return
	 */
	public int setDeviceAlarm(String deviceId,int enable) ;
	/**
	 *设置声光报警
	 *@param enable 0:消息报警1关2开
	 *声音报警 1:开0:关
	 *红色关闭报警  0:开启报警，1：关闭报警
	 ****/
	public int setDeviceAcoustoOptic(String deviceId,int enable);
	
	/**
	 *设置自动巡航
	 *@param enable true为开启，false为关闭 
	 *****/
	public int setDevicePTZAutoCruise(String deviceId,boolean enable);
	/**
	 *设置自动巡航的点
	 *****/
	public int setDevicePTZAutoCruisePos(String deviceId,List<PtzPositionInfo> list);
	/**
	 * 设置摄像头的抓拍模式
	 * @param deviceId
	 * @param channel
	 * @param cropWidth
	 * @param cropHeight
	 * @param setCurrentCfg  true true 属性配置为当前配置,false 这当前参数只做抓拍。
	 * @return
	 */
	public int setDeviceSnapshot(String deviceId,String channel,int cropWidth,int cropHeight,boolean setCurrentCfg);
	
	/**
	 * @param deviceId
	 * @param fileUrl	http://
	 * @param isForce	1 0
	 * @param md5	hexString of MD5
	 * @param type		1 HiSiling Module 2 All in One, 3 MCU Module
	 * @return 0 is successful
	 */
	public int startCameraUpdate(String deviceId, String fileUrl, int isForce, String version, String md5, int type);
	
	
	public GetCameraWiFiListResult getCameraWiFiList(String deviceId);
	
	public int setCameraWiFiInfo(String deviceId,CLXDeviceWifiInfo info);
	/**
	 * 唤醒设备  烧写或升级摄像头时需要
	 * @param deviceId
	 * @param type 0 默认不休眠 1默认休眠
	 * @return 0 is successful
	 */
	public int wakeupDevice(String deviceId,int type);
	
	/**
	 * key selects which SDCardUsage entry is queried, and the result comes back as an int.
	 */
	public int getSDCardInfo(String deviceId,SDCardInfo.SDCardUsage key);
	
	/**
	 * 获取wifi信号强度
	 * @param deviceId
	 * @return 
	 */
	public String getWifiStrength(String deviceId);
	
	/**
	 * 获取4g模块信号强度
	 * @param deviceId
	 * @return 0-31 99:unknown
	 */
	public long get4GSignalStrength(String deviceId);
	
	/**
	 * 获取获取4g模块本月流量
	 * @param deviceId
	 * @return 单位bytes
	 */
	public long get4GSIMFlowBytesCurMonth(String deviceId);
	/**
	 * @param deviceId<br>
	 * @return power status 0-Battery power 1-Power adapter
	 */
	public String getDoorbellPowerStatus(String deviceId);
	/**
	 * @param deviceId<br>
	 * @return
	 */
	public int gbPTZCtrl(String deviceId, int sms, int direction, String timeStamp);
	
	/**
	 * 发送设备模拟信令消息
	 * @return 
	 */
	public IXmppResponse sendMessageTo(String deviceId, int nTag, int eMDataType,Object data);
	
	/**
	 * params is typed Object, so the compiler checks nothing about its shape.
	 */
	public IXmppResponse setDeviceSelfDef(String deviceId, Object params);
	
	public String getDeviceLiveCount(String deviceId);
	
	/**
	 * Unlike most calls here, it takes no deviceId parameter, only the String map.
	 */
	public int sendDeviceFlowValue(Map<String,String> params);
	
	@Override
	public int[] getPtzPosition(String deviceId);
}
