/*
 * Holds the settings for one discovery run: the target group and port, how many rounds to send and
 * the delay between them. DeviceDiscoverTask resolves the address on each run, uses the interval
 * both as the socket read timeout and as the sleep after each answered round, and asks for a
 * session id on every round.
 */
package com.v2.clsdk.multicast;

import java.util.Random;

/**
 * @Desc The parameter of the local area network device discovery defines the parameter to discover the local area network device
 */
public class DeviceDiscoverParams
{

	public String sessionId;

	public String broadcastType = "deviceDiscover";

	public String broadcastAddress = "225.225.225.225";// UDP multicast/broadcast address

	public int broadcastPort = 8081;// multicast/broadcast port

	public int broadcastTimes = 12;// multicast/broadcast count

	public int broadcastInterval = 5000;// multicast/broadcast interval in milliseconds

	public String getBroadcastAddress()
	{
		return broadcastAddress;
	}

	public int getBroadcastIntervalMs()
	{
		return broadcastInterval;
	}

	public int getBroadcastPort()
	{
		return broadcastPort;
	}

	public int getBroadcastTimes()
	{
		return broadcastTimes;
	}

	public String getBroadcastType()
	{
		return broadcastType;
	}

	public String getSessionId()
	{
		// With broadcastTimes above 1 (the default is 12), this branch runs on every call, so each
		// round's request carries a fresh id. The id comes from a Random seeded with the current
		// milliseconds and lies in the range 0 to Integer.MAX_VALUE - 1. A caller-set id is kept
		// only for single-round runs.
		if (sessionId == null || sessionId.length() == 0 || broadcastTimes > 1)
		{
			sessionId = String.valueOf(new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE));
		}
		
		return sessionId;
	}

	public void setBroadcastAddress(String broadcastAddress)
	{
		this.broadcastAddress = broadcastAddress;
	}

	public void setBroadcastIntervalMs(int broadcastInterval)
	{
		this.broadcastInterval = broadcastInterval;
	}

	public void setBroadcastPort(int broadcastPort)
	{
		this.broadcastPort = broadcastPort;
	}

	public void setBroadcastTimes(int broadcastTimes)
	{
		this.broadcastTimes = broadcastTimes;
	}

	public void setBroadcastType(String broadcastType)
	{
		this.broadcastType = broadcastType;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("broadcastType: [%s]", broadcastType));
		// The field is printed directly, so it shows null until getSessionId has generated an id.
		sb.append(String.format(", sessionId: [%s]", sessionId));
		sb.append(String.format(", broadcastAddress: [%s]", broadcastAddress));
		sb.append(String.format(", broadcastPort: [%s]", broadcastPort));
		sb.append(String.format(", broadcastTimes: [%s]", broadcastTimes));
		sb.append(String.format(", broadcastInterval: [%s]", broadcastInterval));

		return sb.toString();
	}

}
