/*
 * Builds the JSON payloads for the discovery and registration datagrams and turns reply datagrams
 * into result objects. The two builders return the JSON text's bytes in the platform default
 * charset, or null if a JSONException is thrown. The two parsers always return a result object,
 * which keeps its constructor code when the packet is missing or its JSON cannot be read.
 * DeviceDiscoverTask and DeviceRegisterTask send the built bytes and pass the received packets to
 * the parsers on pool threads.
 */
package com.v2.clsdk.multicast;

import com.v2.clsdk.utils.ByteUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc Frame for multicast/broadcast information
 */
public class BroadcastMessage
{

	/**
	 * @Desc format the device discovery request as JSON
	 */
	public static byte[] deviceDiscoverMsg(String sessionId, String broadcastType)
	{
		JSONObject object = new JSONObject();

		try
		{
			object.put("sessionId", sessionId);
			object.put("broadcastType", broadcastType);
			
			String data = object.toString();
			
			return data.getBytes();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @Desc parsing the result data of discovering LAN devices
	 */
	public static DeviceDiscoverResult deviceDiscoverResultParse(DatagramPacket packet)
	{
		// This constructor code stays in place for a null packet, for a packet without data,
		// address or port, and when parsing throws before setCode. For example, a reply without a
		// "code" key gives optString "", so parseInt("") throws NumberFormatException and the
		// result keeps this code with null data.
		DeviceDiscoverResult discoverResult = new DeviceDiscoverResult(100302);

		if (packet == null)
		{
			System.out.println("discover packet is null");
			
			return discoverResult;
		}

		byte[] data = packet.getData();

		InetAddress address = packet.getAddress();
		int port = packet.getPort();

		// getPort returns -1 for a packet that has no remote port set, so packets that were never
		// filled by a receive are rejected here.
		if (data != null && address != null && port != -1)
		{
			String dataStr = ByteUtils.byteArrayToString(data, 0, data.length);

			System.out.println("discover packet string: " + dataStr);

			try
			{
				JSONObject object = new JSONObject(dataStr);
				int code = Integer.parseInt(object.optString("code"));
				discoverResult.setCode(code);

				String deviceInfoStr = object.optString("data");
				// The device's address and port come from the datagram's sender, not from the
				// JSON. LANDeviceInfo.parse returns null when "data" is missing or is not a JSON
				// object, and that null is stored.
				LANDeviceInfo deviceInfo = LANDeviceInfo.parse(deviceInfoStr, address, port);
				discoverResult.setData(deviceInfo);

				String message = object.optString("msg");
				discoverResult.setMessage(message);

				String time = object.optString("time");
				discoverResult.setTime(time);
			}
			catch (JSONException | NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println(String.format("invalid discover packet data, bytes=[%s], addr=[%s], port=[%s]", data, address, port));
		}

		return discoverResult;
	}

	/**
	 * @Desc format the device registration request as JSON
	 */
	public static byte[] deviceRegisterRequestMsg(DeviceRegisterParams regParams)
	{
		JSONObject object = new JSONObject();

		try
		{
			object.put("sessionId", regParams.getSessionId());
			object.put("commandType", regParams.getCommandType());
			object.put("URL", new String(regParams.getUrl()));
			object.put("port", regParams.getPort());
			object.put("appId", regParams.getAppId());

			JSONArray array = new JSONArray();
			JSONObject obj = new JSONObject();

			// A non-null parent selects the first payload shape, where "data" is a one-element
			// array describing the parent with protocol HTTP. Otherwise "data" is a single object
			// carrying the user id with protocol HTTPS and an empty familyId.
			LANDeviceInfo deviceInfo = regParams.getParentDeviceInfo();

			if (deviceInfo != null)
			{
				obj.put("mac", deviceInfo.getMac());
				obj.put("protocol", "HTTP");
				obj.put("deviceType", deviceInfo.getDeviceType());
				obj.put("deviceId", deviceInfo.getDeviceId());

				InetAddress address = deviceInfo.getInetAddress();

				// InetAddress.toString() has the form "hostname/literal", with an empty host part
				// when no name is known, so removing "/" leaves just the literal in that case.
				String ipAddr = address.toString().replace("/", "");

				obj.put("ip", ipAddr);

				array.put(obj);

				object.put("data", array);
			}
			else
			{
				obj.put("userId", regParams.getUserId());
				obj.put("protocol", "HTTPS");
				obj.put("familyId", "");

				object.put("data", obj);
			}

			String data = String.valueOf(object);
			
			// Every backslash is stripped from the serialized text, so any escape sequence the
			// JSON writer produced appears without its backslash.
			return data.replace("\\", "").getBytes();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @Desc parsing the result data of device registration
	 */
	public static DeviceRegisterResult deviceRegisterRequestResultParse(DatagramPacket packet)
	{
		DeviceRegisterResult registerResult = new DeviceRegisterResult(100304);

		if (packet == null)
		{
			System.out.println("register packet is null");
			return registerResult;
		}

		byte[] data = packet.getData();

		if (data == null)
		{
			System.out.println(String.format("invalid register packet data, bytes=[%s]", data));
			return registerResult;
		}

		String dataStr = ByteUtils.byteArrayToString(data, 0, data.length);

		System.out.println("register packet string: " + dataStr);

		try
		{
			JSONObject object = new JSONObject(dataStr);
			int code = Integer.parseInt(object.optString("code"));
			registerResult.setCode(code);

			String message = object.optString("msg");
			registerResult.setMessage(message);

			String time = object.optString("time");
			registerResult.setTime(time);

			String deviceInfoStr = object.optString("data");

			// Unlike the discovery reply, "data" is kept as raw text rather than parsed into a
			// LANDeviceInfo.
			registerResult.setData(deviceInfoStr);
		}
		catch (JSONException | NumberFormatException e)
		{
			e.printStackTrace();
		}

		return registerResult;
	}

}
