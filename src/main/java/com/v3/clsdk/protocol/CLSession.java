package com.v3.clsdk.protocol;

import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.model.CLXMsgParam;

/**
 * Base session covering server address, logging, connect and disconnect, messaging, SD card and
 * PTZ calls.
 */
public interface CLSession {

	public String getServerHost();
	
	/**
	 * Returns the port as an int, while connect takes it as a String.
	 */
	public int getServerPort();
	
	/**
	 * @param level 0,OFF; 1,ERROR; 2,WARNING; 3,INFO; 4,DEBUG; 5,TRACE; 6,ALL;
	 */
	public void setLogLevel(int level);
	
	public String getSDKVersion();
	
	/**
	 * @param serverHost IP address
	 * @param serverPort port value
	 * @param appId getting from Cloud Access information file
	 * @param appKey getting from Cloud Access information file
	 * @param userName
	 * @param password
	 */
	public void connect(String serverHost, String serverPort, String appId, String appKey, String userName, String password);
	
	public void disconnect();
	
	/**
	 * @param msgParam
	 * @param request
	 * @return 0 is successful
	 */
	public int sendMessage(CLXMsgParam msgParam, IXmppRequest request);
	
	/**
	 * @param deviceId
	 * @return 0 is successful
	 */
	public int formatSDCard(String deviceId);
	
	/**
	 * @param deviceId
	 * @return 0 is successful
	 */
	public int setVBoxPtzPosition(String deviceId, int action, int position);


	/**
	 * @param deviceId
	 * @param ptzType 0 is hash, 1 is number
	 * @param ptzAction
	 * @param data set hash or number according to the CLXPTZType
	 * @return 0 is successful
	 */
	public int setPtzPosition(String deviceId, CLXPTZType ptzType, int ptzAction, int[] data);
	
	/**
	 * CLCmdSession redeclares this method with the same signature.
	 */
	public int[] getPtzPosition(String deviceId);
	
	public void uninit();
}
