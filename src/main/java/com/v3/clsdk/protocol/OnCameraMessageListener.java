/*
 * Callback contract for camera events. onCameraMessage delivers a MessageType tag with an untyped
 * payload and a string map of extras. onCameraOnline and onCameraOffline report connectivity
 * changes for a device and channel.
 */
package com.v3.clsdk.protocol;

import java.util.Map;

public interface OnCameraMessageListener {
	/**
	 * Event kinds that tag each onCameraMessage call. Inserting a constant in the middle shifts
	 * the ordinal() of every constant after it.
	 */
	public enum MessageType {
		AddNewCamera, // add success,failed
		AddNewCameraError, ChangePassword, DeleteCamera, ServiceExpired, ServiceUpgraded, Setting, CameraNotification,
		CameraMessage, Customized, BatteryMode, DownloadProgress, UpdatingCamera, MechanicalShutter, RemoveAccount, RingCall, IotDeviceOperation, P2PError, P2PLoginError, BatteryStatusNotify, Net4GStatusNotify, DoorbellActive, DoorbellPIR, DoorbellWakeup, AbnormalLogin, ConnectionState
		,DoorbellSleepOn,DoorbellSleepOff,AbnormalMovie

		,Remnant
		,Take//丢取
		,Intrusion//入侵
		,MaskDetection//陌生人识别，口罩识别
		,HelmetDetection//头盔识别
		,FloatingObjectDetection//漂浮物识别
		,WaterLevelDetection//水位识别
		,CrossLine//跨线入侵识别
		,VideoAnomaly//视频异常识别
		,Linger//徘徊识别

		,ManualVA//手动视分析
		,FaceMessage//人脸消息

		,userInfoUpdate
		,userDelete
		,smbChangePwd
		,userExpire
		,multiTerminalLimit
		,retailWaitRectification
		,retailWaitAccept
		,retailVideoTask
		,personIdentification
		,humanoid
		,occupationFirePassage
		,nonMotorVehicleDetection
		,itemsLeftOver2
		,occupyRoad
		,abnormalParking
		,garbageDetection
		;
		}


	/**
	 * message is typed Object, so a receiver has to choose its cast from type.
	 */
	public void onCameraMessage(MessageType type, Object message, Map<String,String> ext);
	
	/**
	 * Receives the device id, channel id and an untyped extra object for a device that came
	 * online.
	 */
	public void onCameraOnline(String deviceId, String channelId,Object obj);
	
	/**
	 * Mirrors onCameraOnline with the same arguments, for a device that went offline.
	 */
	public void onCameraOffline(String deviceId, String channelId,Object obj);
}
