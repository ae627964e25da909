/*
 * Sends a short byte message, with a one-byte XOR check value appended, over UDP by putting it in
 * the destination addresses rather than the payload. Each one-byte datagram goes to port 18888 at
 * an address whose first octet is 0xef. Its other three octets carry a fixed sync pattern, a
 * control word, or a block index with two message values. setRouteInfo or setSendMessageBytes
 * fills the shared message, start runs startUdpSendMessage on a new thread, and that loop repeats
 * sendContent every mIntervalTime milliseconds until stop sets mExitFlag. All state is static, so
 * every instance shares one message, socket and thread.
 */
package com.v2.clsdk.multicast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartLinkStepOneTask {

	/**
	 * Number of message values carried per data packet; it sets both the block count and whether
	 * the last block is padded.
	 */
	public static int TRANSMIT_PER_PACKET_TWO_BYTE = 2;
	public static int TRANSMIT_SOURCE_PORT = 6666;
	public static int TRANSMIT_SEND_PORT = 18888;
	/**
	 * Upper bound on raw message bytes accepted by setSendMessageBytes, checked before the check
	 * value is appended.
	 */
	public static int TRANSMIT_MAX_LEN = 127;
	
	/**
	 * Milliseconds slept between full passes of sendContent.
	 */
	public static int mIntervalTime = 20;
	/**
	 * Number of data blocks sent between bursts of sync and control packets.
	 */
	public static int mFrequency = 8;
	/**
	 * Local address the socket binds to; when null or empty it is looked up from the wlan0 or eth0
	 * interface at send time.
	 */
	public static String mIPAddress = "";
	public static Thread mSlinkThread;
	public static boolean mExitFlag = false;
	
	/**
	 * Message bytes as values 0..255, plus one trailing element holding their XOR; null until a
	 * message is set.
	 */
	public static int[] mMessageBytes;
	public static DatagramSocket mUdpSocket;
	public static SmartLinkStepOneTask mInstanceTask;
	
	/**
	 * Prints the bytes as signed decimals separated by spaces, with a newline after every 32
	 * values; it is used for logging only.
	 */
	private String bytesToDec(byte[] data) {
	    String dec = "";
	    int index = 0;
	    while (index < data.length) {
	        dec += (data[index]);
	        dec += " ";
	        index++;
	        if (index % 32 == 0) dec += "\n";
	    }
	    return dec;
	}
	
	/**
	 * Returns the first non-loopback address whose text splits into four dot-separated parts, each
	 * in 0..255, or empty when none does. ret becomes true only once the fourth part passes, and
	 * an out-of-range part breaks out with ret still false.
	 */
	public static String getIPAddress(NetworkInterface intf) {  
	    String ipAddress = "";  
	  
	    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();  
	    while (enumIpAddr.hasMoreElements()) {  
	        // 返回枚举集合中的下一个IP地址信息  
	        InetAddress inetAddress = enumIpAddr.nextElement();  
	        // 不是回环地址，并且是ipv4的地址  
	        if (!inetAddress.isLoopbackAddress()) {  
	            ipAddress = inetAddress.getHostAddress().toString();  
	            Pattern pattern = Pattern.compile("[0-9]{1,3}+.[0-9]{1,3}+.[0-9]{1,3}+.[0-9]{1,3}");  
	            Matcher matcher = pattern.matcher(ipAddress);  
	            boolean match = matcher.matches();  
	            if (match) {  
	            	boolean ret = false;  
	            	String[] ipArray = ipAddress.split("\\.");  
	            	if (ipArray.length == 4) {  
	            		for (int i = 0; i < 4; i ++) {  
	            			if (Integer.parseInt(ipArray[i]) >= 0 && Integer.parseInt(ipArray[i]) < 256) {  
	            				if (i == 3) {  
	            					ret = true;  
	            				}  
	            			} else {  
	            				break;  
	            			}  
	            		}  
	            	}  
	            	if (ret) {  
	                	return ipAddress;  
	            	}  
	            }  
	        }  
	    }  
	    return "";
	}

	/**
	 * mInstanceTask is not assigned here, so while it stays null each call builds a new instance,
	 * and all of them share the static state.
	 */
	public static SmartLinkStepOneTask getInstance() {
		if (mInstanceTask == null) {
			return new SmartLinkStepOneTask();
		}
		return mInstanceTask;
	}
	
	/**
	 * A wlan0 address is returned at once. Otherwise the result from the last wlan0 or eth0
	 * interface checked is returned, or, on an exception, the value found so far.
	 */
	private String getLocalIpAddress() {
		String localIP = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()) {
				NetworkInterface netInterface = en.nextElement();
				String name = netInterface.getName();
				if (name.toLowerCase().equals("wlan0")) {
					localIP = getIPAddress(netInterface);
					if (localIP != "") {
						return localIP;
					}
				} else if (name.toLowerCase().equals("eth0")) {
					localIP = getIPAddress(netInterface);
				}
			}
		} catch (Exception ex) {
			System.out.println(String.format("Exception, [%s]", ex.toString()));
		}
		return localIP;
	}
	
	/**
	 * For each block i, a burst of three sync-and-control pairs comes before blocks 0, mFrequency,
	 * 2*mFrequency and so on. The block itself is then sent as 0xef, i, and two message values.
	 */
	private void sendContent(int block, boolean padding) {
		if (mUdpSocket == null) {
			System.out.println(String.format("mUdpSocket is null"));
			return;
		}
		// No message: only the sync and control packets are sent.
		if (block == 0 && mMessageBytes == null) {
			sendPackage(0xef, 0x7f, 0x89, 0x5d);
			System.out.println(String.format("sendContent sendPackage 0x7f, 0x89, 0x5d done!"));
			sendCtrlPackage(block, padding);
			System.out.println(String.format("sendContent sendCtrlPackage done!"));
			return;
		}
		// Below is the general procedure of sending MultiCast data.
		for (int i = 0; i < block; i++) {
			if (i % mFrequency == 0) {
				for (int j = 0; j < 3; j++) {
					sendPackage(0xef, 0x7f, 0x89, 0x5d);
					System.out.println(String.format("sendContent sendPackage 0x7f, 0x89, 0x5d done!"));
					sendCtrlPackage(block, padding);
					System.out.println(String.format("sendContent sendCtrlPackage done!"));
				}
			}
			// The padded last block has only the check value left, so 0 fills its fourth octet.
			// Example: bytes 97, 98 give mMessageBytes {97, 98, 3} and block 2; block 0 goes to
			// 0xef.0.97.98 and block 1 to 0xef.1.3.0. The 127-byte cap keeps i below 64.
			if (((i + 1) == block) && padding) {
				sendPackage(0xef, i, mMessageBytes[i * 2], 0);
				System.out.println(String.format("sendContent (i + 1) == block && padding done!"));
			} else {
				sendPackage(0xef, i, mMessageBytes[i * 2], mMessageBytes[i * 2 + 1]);
				System.out.println(String.format("sendContent i, sendMessage[i * 2], sendMessage[i * 2 + 1] done!"));
			}
		}
	}

	private void sendCtrlPackage(int block, boolean padding) {
		// The control word is 0x50, or 0x70 when padded, followed by the block count split into
		// high and low bytes. Two padded blocks give the address 0xef.0x70.0.2, written in
		// decimal.
		int cmd = 0x40 | 0x10;
		if (padding) {
			cmd |= 0x20;
		}
		int lhigh = (block >> 8) & 0xff;
		int llow = block & 0xff;
		System.out.println(String.format("block =[%s], padding =[%s], cmd =[%s], lhigh =[%s], llow =[%s]", block, padding, cmd, lhigh, llow));
		sendPackage(0xef, cmd, lhigh, llow);
	}

	private void sendPackage(int a, int b, int c, int d) {
		if (mUdpSocket == null) {
			System.out.println(String.format("mUdpSocket is null"));
			return;
		}
		try {
			// The four values become dotted decimal text, so each must be 0..255 for getByName to
			// take it as an address; a failure is printed and the packet is skipped. The payload
			// is always a single 0.
			String ipAddress = Integer.toString(a) + "." 
					+ Integer.toString(b) + "." 
					+ Integer.toString(c) + "." 
					+ Integer.toString(d);
			System.out.println(String.format("ip_address =[%s]", ipAddress));
			InetAddress ip_address = InetAddress.getByName(ipAddress);
			byte[] data = new byte[1];
			data[0] = 0x00;
			DatagramPacket pack = new DatagramPacket(data, 1, ip_address, TRANSMIT_SEND_PORT);
			try {
				mUdpSocket.send(pack);
				System.out.println(String.format("mUdpSocket send packet done"));
			} catch (IOException ex) {
				System.out.println(String.format("mUdpSocket send IOException, [%s]", ex.toString()));
			}
		} catch (Exception ex) {
			System.out.println(String.format("mUdpSocket send IOException, [%s]", ex.toString()));
		}
	}
	
	private boolean startUdpSendMessage() {
		if (mIPAddress == null || mIPAddress == "") {
			mIPAddress = getLocalIpAddress();
		}
		int messageLen = 0;
		if (mMessageBytes != null) {
			messageLen = mMessageBytes.length;
		}
		// messageLen includes the trailing check element, so a 2-byte message gives 3 values,
		// padding true and block 2.
		boolean padding = ((messageLen % TRANSMIT_PER_PACKET_TWO_BYTE) != 0);
		try {
			// If binding to port 6666 on mIPAddress throws, the exception is printed and the
			// thread ends with false.
			mUdpSocket = new DatagramSocket(TRANSMIT_SOURCE_PORT, InetAddress.getByName(mIPAddress));
		} catch (Exception ex) {
			System.out.println(String.format("DatagramSocket create mUdpSocket failed! [%s]",ex.toString()));
			return false;
		}
		if (mUdpSocket == null) {
			System.out.println(String.format("mUdpSocket is null"));
			return false;
		}
		int block = ((messageLen / TRANSMIT_PER_PACKET_TWO_BYTE) + (padding ? 1 : 0));
		System.out.println(String.format("block = [%s]", block));
		// The flag is cleared here and checked only between passes, and an interrupt only cuts the
		// current sleep short.
		mExitFlag = false;
		while (!mExitFlag) {
			sendContent(block, padding);
			try {
				Thread.sleep(mIntervalTime);
			} catch (InterruptedException ex) {
				System.out.println(String.format("InterruptedException, [%s]", ex.toString()));
			}
		}
		// The socket is closed and cleared only after the loop ends; later sendPackage calls then
		// print and return.
		if (mUdpSocket != null) {
			mUdpSocket.close();
			mUdpSocket = null;
		}
		return true;
	}
	
	/**
	 * True after stop() until the next sending loop clears it.
	 */
	public boolean isClosed() {
		return mExitFlag;
	}

	public void setParams(String hostIP, int intervalTime, int frequency) {
		mIPAddress = hostIP;
		mIntervalTime = intervalTime;
		mFrequency = frequency;
	}

	/**
	 * Builds password, newline, SSID, newline, encFlag when encFlag is positive, or else password,
	 * newline, SSID when the SSID is non-empty. An empty result leaves the previous message in
	 * place.
	 */
	public void setRouteInfo(String ssid, String password, int encFlag) {
		String msg = password;
		if (encFlag > 0) {
			msg += "\n" + ssid + "\n" + encFlag;
		} else if (ssid != null && ssid.length() > 0) {
			msg += "\n" + ssid;
		}
		try {
			if (msg != null && msg.length() > 0) {
				byte[] sendMessage = msg.getBytes("UTF-8");
				setSendMessageBytes(sendMessage);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void setSendMessageBytes(byte[] bytes) {
		if (null == bytes) {
			return;
		}
		// Null or over-long input returns early and keeps any earlier message.
		if (bytes.length > TRANSMIT_MAX_LEN) {
			System.out.println(String.format("over the max length 127"));
			return;
		}
		mMessageBytes = new int[bytes.length + 1];
		for (int i = 0; i < bytes.length; ++i) {
			mMessageBytes[i] = (bytes[i] & 0xff); // 1byte 取到int类型里面, 高位补0.
			// The last element starts at 0 and takes the XOR of every value, e.g. 97 ^ 98 = 3.
			mMessageBytes[bytes.length] ^= mMessageBytes[i]; // 计算出校验位
		}
		String dec = "";
		dec = bytesToDec(bytes);
		System.out.println(String.format("bytesToDec is [%s]", dec));
	}
	
	/**
	 * The earlier thread is interrupted but not joined, and mExitFlag is not set here; the new
	 * thread clears the flag when it starts sending.
	 */
	public void start() {
		if (mSlinkThread != null) {
			mSlinkThread.interrupt();
			mSlinkThread = null;
		}

		mSlinkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sendResult = startUdpSendMessage();
				System.out.println(String.format("sendResult, [%s]", sendResult));
			}
		});
		mSlinkThread.start();
	}

	/**
	 * The flag is set before the interrupt, so the loop sees it once the cut-short sleep returns;
	 * the thread reference is dropped without waiting.
	 */
	public void stop() {
		mExitFlag = true;
		if (mSlinkThread != null) {
			mSlinkThread.interrupt();
			mSlinkThread = null;
		}
	}
}
