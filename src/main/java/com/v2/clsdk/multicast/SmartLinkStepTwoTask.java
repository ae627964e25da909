package com.v2.clsdk.multicast;

import com.v2.clsdk.utils.CRCUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SmartLinkStepTwoTask {

	/**
	 * Offset added to each data value's nibble index to form its tag, giving tags 8, 9, 10 and
	 * upward.
	 */
	public static final int DATA_SATART_INDEX = 8;
	/**
	 * Number of header values before the data: four CRC nibbles and two length nibbles.
	 */
	public static final int CRC_LEN_TOTAL = 6;
	public static final String TRANSPORT_IP = "224.0.0.251";
	public static final int TRANSPORT_PORT = 19080;

	public static Thread mSlinkThread;
	public static boolean mExitFlag = false;
	public static int mMode = -1;
	public static String mSSID = "";
	public static String mPassword  = "";

	public static byte[] mSendMessage;
	/**
	 * Each entry later becomes a datagram length, with a tag in the high bits and one nibble in
	 * the low four bits.
	 */
	public static char[] mCrcData;
	public static MulticastSocket mMulticastSocket;
	public static SmartLinkStepTwoTask mInstanceTask;

	/**
	 * mInstanceTask is not assigned here, so while it is null each call returns a new instance
	 * sharing the static state.
	 */
	public static SmartLinkStepTwoTask getInstance() {
		if (mInstanceTask == null) {
			return new SmartLinkStepTwoTask();
		}
		return mInstanceTask;
	}

	/**
	 * One round sends each fixed length in lens, then each mCrcData entry, each followed by a 50
	 * ms sleep; an interrupt only shortens one sleep.
	 */
	private void sendContent(int[] lens) {
		for (int times = 0; times < lens.length; times++) {
			sendPackage(lens[times]);
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				System.out.println(String.format("InterruptedException, [%s]", ex.toString()));
			}
		}
		for (int times = 0; times < mCrcData.length; times++) {
			sendPackage(mCrcData[times]);
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				System.out.println(String.format("InterruptedException, [%s]", ex.toString()));
			}
		}
	}
	
	/**
	 * Sends a datagram of a bytes, all 0x01, so only its length carries data; failures are printed
	 * and the packet is skipped.
	 */
	private void sendPackage(int a) {
		if (mMulticastSocket == null) {
			System.out.println(String.format("mMulticastSocket is null"));
			return;
		}
		try {
			InetAddress ip_address = InetAddress.getByName(TRANSPORT_IP);
			byte[] data = new byte[a];
			for (int i = 0; i < a; i ++) {
				data[i] = 0x01;
			}
			DatagramPacket pack = new DatagramPacket(data, a, ip_address, TRANSPORT_PORT);
			try {
				mMulticastSocket.send(pack);
				System.out.println(String.format("mMulticastSocket send packet done"));
			} catch (IOException ex) {
				System.out.println(String.format("mMulticastSocket send IOException, [%s]", ex.toString()));
			}
		} catch (Exception ex) {
			System.out.println(String.format("mMulticastSocket send IOException, [%s]", ex.toString()));
		}
	}

	/**
	 * An empty message text leaves mSendMessage and mCrcData from an earlier call unchanged.
	 */
	private void setSendData() {
		String msg = mPassword;
		if (mMode > 0) {
			msg += "\n" + mSSID + "\n" + mMode;
		} else if (mSSID != null && mSSID.length() > 0) {
			msg += "\n" + mSSID;
		}
		try {
			if (msg != null && msg.length() > 0) {
				mSendMessage = msg.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println(String.format("UnsupportedEncodingException [%s]", e.toString()));
		}
		if (mSendMessage != null && mSendMessage.length > 0) {
			int dataLen = mSendMessage.length;
			char[] tmpBuf = new char[dataLen];
			for (int index = 0; index < mSendMessage.length; index++) {
				tmpBuf[index] = (char)(0xff & mSendMessage[index]);
			}
			// Only the low 16 bits of the CRC result are sent, as four nibbles tagged 2 to 5.
			int responseCode = CRCUtil.doCrc(tmpBuf);
			System.out.println(String.format("doCrc result = [%s]", responseCode));
			mCrcData = new char[CRC_LEN_TOTAL + dataLen * 2];
			mCrcData[0] = (char) ((responseCode & 0x0f) | (0x02 << 4));
			mCrcData[1] = (char) (((responseCode & 0xf0) >> 4) | (0x3 << 4));
			mCrcData[2] = (char) (((responseCode & 0xf00) >> 8) | (0x04 << 4));
			mCrcData[3] = (char) (((responseCode & 0xf000) >> 12) | (0x05 << 4));
			// The length nibbles are tagged 6 and 7; dataLen >> 4 stays within four bits only
			// while dataLen is below 256.
			mCrcData[4] = (char) ((dataLen & 0x0f) | (0x06 << 4));
			mCrcData[5] = (char) ((dataLen >> 4) | (0x7 << 4)); 
			int block = 0;
			// Each byte becomes two values, low nibble first, each tagged with (index + 8) << 4.
			// Example: one byte 0x41 gives header entries 0x61 and 0x70, then data entries 0x81
			// and 0x94, so those packets are 129 and 148 bytes long.
			for (block = 0; block < dataLen * 2; block++) {
				if (block % 2 == 0) {
					mCrcData[block + CRC_LEN_TOTAL] = (char) (((block + DATA_SATART_INDEX) << 4)
							| (tmpBuf[block / 2] & 0x0f));
				} else {
					mCrcData[block + CRC_LEN_TOTAL] = (char) (((block + DATA_SATART_INDEX) << 4)
							| (tmpBuf[block / 2] >> 4));
				}
			}
			for (block = 0; block < mCrcData.length; block++) {
				System.out.println(mCrcData[block]+" ");
			}
		}
	}

	private boolean startUdpSendMessage() {
		if (mSendMessage == null) {
			System.out.println(String.format("mSendMessage is null!"));
			return false;
		}
		// A socket is created, joined to the group and given a 5 s timeout only when none is open.
		if (mMulticastSocket == null || mMulticastSocket.isClosed()) {
			try {
				mMulticastSocket = new MulticastSocket();
				InetAddress group = InetAddress.getByName(TRANSPORT_IP);
				mMulticastSocket.joinGroup(group);
				mMulticastSocket.setSoTimeout(5000);
			} catch (IOException ex) {
				System.out.println(String.format("IOException is %s", ex.toString()));
			}
		}
		if (mMulticastSocket == null) {
			System.out.println(String.format("mMulticastSocket is null"));
			return false;
		}
		// Four fixed lengths open every round, ahead of the header and data values.
		int[] lens = new int[4];
		lens[0] = 0x15;
		lens[1] = 0x16;
		lens[2] = 0x19;
		lens[3] = 0x1b;
		// The flag is cleared here and checked only after a full round of 4 + mCrcData.length
		// packets.
		mExitFlag = false;
		while (!mExitFlag) {
			sendContent(lens);
		}
		if (mMulticastSocket != null) {
			mMulticastSocket.close();
			mMulticastSocket = null;
		}
		return true;
	}

	public boolean isClosed() {
		return mExitFlag;
	}

	/**
	 * Stores the values, logs the password masked, and rebuilds mSendMessage and mCrcData; without
	 * a message, start's thread ends with false.
	 */
	public void setRouteInfo(String ssid, String password, int encFlag) {
		mSSID = ssid;
		mPassword = password;
		mMode = encFlag;
		System.out.println(String.format("setRouteInfo ssid = [%s], password = [%s], mode = [%s]", ssid, "******", encFlag));
		setSendData();
	}

	/**
	 * An earlier thread is flagged, interrupted and joined first, so its loop ends and closes the
	 * shared socket before a new thread starts.
	 */
	public void start() {
		if (mSlinkThread != null) {
			mExitFlag = true;
			mSlinkThread.interrupt();
			try {
				mSlinkThread.join();
			} catch (InterruptedException ex) {
				System.out.println(String.format("InterruptedException, [%s]", ex.toString()));
			}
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
	 * Sets the flag and drops the thread reference without waiting; the loop exits after its
	 * current round.
	 */
	public void stop() {
		mExitFlag = true;
		if (mSlinkThread != null) {
			mSlinkThread.interrupt();
			mSlinkThread = null;
		}
	}
}
