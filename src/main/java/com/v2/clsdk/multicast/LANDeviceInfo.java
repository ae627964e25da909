/*
 * Describes one device found on the LAN: where its discovery reply came from and what that reply
 * said about it. parse builds an instance from the reply's "data" object plus the sender's address
 * and port. DeviceRegisterTask sends the registration to the stored address and port, and
 * deviceRegisterRequestMsg copies the other fields into the payload.
 */
package com.v2.clsdk.multicast;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc LAN device data Bean
 */
public class LANDeviceInfo
{

	// device registration status: not registered
	public static final int DEVICE_STATUS_UNREGISTERED = 0;
	// registered
	public static final int DEVICE_STATUS_REGISTERED = 1;
	
	// device protocol: HTTP
	public static final String DEVICE_PROTOCOL_HTTP = "HTTP";
	// HTTPS
	public static final String DEVICE_PROTOCOL_HTTPS = "HTTPS";
	// HTTPS and HTTP
	public static final String DEVICE_PROTOCOL_HTTPS_HTTP = "HTTPS,HTTP";
	
	// device type: hub
	public static final String DEVICE_TYPE_HUB = "hub";
	
	// camera
	public static final String DEVICE_TYPE_CAMERA = "camera";
	
	// gateway
	public static final String DEVICE_TYPE_GATEWAY = "GATEWAY";
	
	/**
	 * Set from the sender of the discovery reply, not read from its JSON.
	 */
	public InetAddress inetAddress;
	
	public int port;
	
	public String mac;
	
	/**
	 * Read from "regStatus". A missing or non-numeric value becomes 0, which matches
	 * DEVICE_STATUS_UNREGISTERED.
	 */
	public int registerStatus;
	
	public String protocol;
	
	public String deviceType;
	
	public String deviceId;
	
	public static LANDeviceInfo parse(String deviceStr, InetAddress inetAddress, int port)
	{
		// Returns null for null or empty text and for text that is not a JSON object, so callers
		// must check for null. Missing string keys become empty strings through optString.
		if (deviceStr == null || deviceStr.length() == 0)
		{
			return null;
		}
		
		System.out.println(String.format("Local area network device info: %s", deviceStr));
		
		LANDeviceInfo deviceInfo = new LANDeviceInfo();
		
		try
		{
			JSONObject obj = new JSONObject(deviceStr);
			
			// Address and port are set inside the try, so a parse failure discards them along with
			// the partly filled object.
			deviceInfo.setInetAddress(inetAddress);
			deviceInfo.setPort(port);
			deviceInfo.setMac(obj.optString("mac"));
			deviceInfo.setRegisterStatus(obj.optInt("regStatus"));
			deviceInfo.setProtocol(obj.optString("protocol"));
			deviceInfo.setDeviceType(obj.optString("deviceType"));
			deviceInfo.setDeviceId(obj.optString("deviceId"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			return null;
		}
		
		return deviceInfo;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public InetAddress getInetAddress()
	{
		return inetAddress;
	}

	public String getMac()
	{
		return mac;
	}

	public int getPort()
	{
		return port;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public int getRegisterStatus()
	{
		return registerStatus;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	public void setInetAddress(InetAddress address)
	{
		this.inetAddress = address;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}

	public void setRegisterStatus(int registerStatus)
	{
		this.registerStatus = registerStatus;
	}

	@Override
	public String toString()
	{		
		// The address and port are left out of this text.
		StringBuilder sb = new StringBuilder();
		
		sb.append(String.format("mac: [%s]", mac));
		sb.append(String.format(", regStatus: [%s]", registerStatus));
		sb.append(String.format(", protocol: [%s]", protocol));
		sb.append(String.format(", deviceType: [%s]", deviceType));
		sb.append(String.format(", deviceId: [%s]", deviceId));
		
		return sb.toString();
	}

}
