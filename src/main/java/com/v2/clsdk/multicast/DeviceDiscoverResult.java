/*
 * Carries one parsed discovery reply: a status code, the replying device's details, a message and
 * a time string. BroadcastMessage.deviceDiscoverResultParse fills it, and it is passed to
 * DeviceDiscoverCallback.onReceiveDeviceInfo.
 */
package com.v2.clsdk.multicast;

/**
 * @Desc The response frame for multicast/broadcast information.
 */
public class DeviceDiscoverResult
{

	/**
	 * Holds the value given to the constructor until the reply's "code" parses as an integer.
	 */
	public int code;

	/**
	 * Null when the reply has no parsable "data" object.
	 */
	public LANDeviceInfo data;

	public String message;

	public String time;

	public DeviceDiscoverResult(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	public LANDeviceInfo getData()
	{
		return data;
	}

	public String getMessage()
	{
		return message;
	}

	public String getTime()
	{
		return time;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setData(LANDeviceInfo data)
	{
		this.data = data;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("code: [%s]", code));
		sb.append(String.format(", data: [%s]", data));
		sb.append(String.format(", message: [%s]", message));
		sb.append(String.format(", time: [%s]", time));

		return sb.toString();
	}

}
