/*
 * Holds the values for one registration request: session and command identifiers, the cloud proxy
 * address, port and app id, the user id, the reply timeout and two device records.
 * BroadcastMessage.deviceRegisterRequestMsg turns them into the JSON payload. DeviceRegisterTask
 * sends that payload to deviceInfo's address and port and waits up to timeoutMs for the answer.
 */
package com.v2.clsdk.multicast;

import java.util.Random;

/**
 * @Desc The parameter of the registration device defines the parameters related to register the device
 */
public class DeviceRegisterParams
{

	public String sessionId;
	
	public String commandType = "RegAndBind";
	
	// cloud proxy address
	public String url = "https://andlink.and-home.cn:8243";
	
	// cloud proxy port
	public String port = "3478";
	
	// user appid
	public String appId = "";
	
	/**
	 * Used as the registration socket's read timeout, so receive waits at most this many
	 * milliseconds (60 s by default) for a device that never answers.
	 */
	public int timeoutMs = 60000;
	
	/**
	 * Written into the payload only when parentDeviceInfo is null.
	 */
	public String userId;
	
	// child device information to be registered
	public LANDeviceInfo deviceInfo = null;
	
	// parent device information
	public LANDeviceInfo parentDeviceInfo = null;

	public String getAppId()
	{
		return appId;
	}

	public String getCommandType()
	{
		return commandType;
	}

	public LANDeviceInfo getDeviceInfo()
	{
		return deviceInfo;
	}
	
	/**
	 * A non-null value switches the payload to the parent-device form with protocol HTTP.
	 */
	public LANDeviceInfo getParentDeviceInfo()
	{
		return parentDeviceInfo;
	}

	/**
	 * Kept as text and written into the JSON as a string value.
	 */
	public String getPort()
	{
		return port;
	}

	/**
	 * Unlike the discovery parameters, this id is generated once and then kept, so every request
	 * built from this object carries the same id. A new id is drawn from a Random seeded with the
	 * current milliseconds only while the field is null or empty.
	 */
	public String getSessionId()
	{
		if (sessionId == null || sessionId.length() == 0)
		{
			sessionId = String.valueOf(new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE));
		}
		
		return sessionId;
	}

	public int getTimeout()
	{
		return timeoutMs;
	}

	public String getUrl()
	{
		return url;
	}
	
	public String getUserId()
	{
		return userId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setCommandType(String commandType)
	{
		this.commandType = commandType;
	}

	public void setDeviceInfo(LANDeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}
	
	public void setParentDeviceInfo(LANDeviceInfo parentDeviceInfo)
	{
		this.parentDeviceInfo = parentDeviceInfo;
	}

	public void setPort(String port)
	{
		this.port = port;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setTimeout(int timeout)
	{
		this.timeoutMs = timeout;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("commandType: [%s]", commandType));
		sb.append(String.format(", url: [%s]", url));
		sb.append(String.format(", port: [%s]", port));
		sb.append(String.format(", appId: [%s]", appId));
		sb.append(String.format(", sessionId: [%s]", sessionId));
		sb.append(String.format(", userId: [%s]", userId));
		sb.append(String.format(", timeoutMs: [%s]", timeoutMs));
		sb.append(String.format(", deviceInfo: [%s]", deviceInfo));
		sb.append(String.format(", parentDeviceInfo: [%s]", parentDeviceInfo));

		return sb.toString();
	}

}
