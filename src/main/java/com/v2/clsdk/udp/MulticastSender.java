/*
 * Sends one datagram to a multicast group, either waiting for a text reply (sendData) or just
 * repeating the send (sendDataOnly). Both methods open a MulticastSocket when none is open, join
 * the destination group, and loop up to MAX_SEND_TIME times while mStopSend is clear. Both close
 * and null the socket in finally, so each call starts with a fresh socket. stop can be called from
 * another thread to end either loop early.
 */
package com.v2.clsdk.udp;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastSender implements SenderBase {
    public static final String TAG = "MulticastSender";
    public final String mDestIP;
    public final int mDestPort;
    /**
     * Replaced by the constructor's maxSendTime; it counts every send attempted, the first
     * included.
     */
    public int MAX_SEND_TIME = 1;//允许发送次数
    /**
     * Applied only when the socket is created; it bounds each blocking receive in sendData.
     */
    public int SEND_OVER_TIME = 5000;//接收超时(毫秒)
    public int SLEEP_TIME = 3000;//发送间隔(毫秒)
    public static final int MAX_RECEIVE_UDP_BUFFER_SIZE = 15000;
    public final byte[] mSendData;
    public final int mSendDataLength;
    public String mHostIP;
    public int mHostPort;
    public volatile boolean mStopSend = false;
    public volatile MulticastSocket mMulticastSocket;


    public MulticastSender(byte[] sendData, int sendDataLength, String destIP, int destPort, int maxSendTime) {
        this.mSendData = sendData;
        this.mSendDataLength = sendDataLength;
        this.mDestIP = destIP;
        this.mDestPort = destPort;
        MAX_SEND_TIME = maxSendTime;
    }

    /**
     * Returns the first non-empty reply decoded as UTF-8, or null if none arrives. A timed-out
     * receive throws inside the loop, is logged, and moves straight on to the next send without
     * sleeping; an empty reply sleeps SLEEP_TIME first. Example: maxSendTime 3 with no replies
     * sends three times, waits about 5 s each time, and returns null after roughly 15 s.
     */
    public String sendData() {
        String rs = null;
        InetAddress destAddr = null;
        try {
            // Reset on every call, so a stop made before this call does not prevent it.
            mStopSend = false;
            destAddr = InetAddress.getByName(mDestIP);

            if (mMulticastSocket == null || mMulticastSocket.isClosed()) {
                mMulticastSocket = new MulticastSocket();
                mMulticastSocket.joinGroup(destAddr);
                mMulticastSocket.setSoTimeout(SEND_OVER_TIME);
            }

            //创建一个用于发送的DatagramPacket对象
            DatagramPacket sendPacket = new DatagramPacket(mSendData, mSendDataLength, destAddr, mDestPort);
            byte[] buf = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            DatagramPacket recvPacket = new DatagramPacket(buf, MAX_RECEIVE_UDP_BUFFER_SIZE);

            int count = 0;
            while (!mStopSend && count < MAX_SEND_TIME) {
                try {
                    count++;
                    mMulticastSocket.send(sendPacket);
                    Log.d(TAG, "sendData length is " + String.valueOf(mSendDataLength));
                    mMulticastSocket.receive(recvPacket);
                    // getData returns buf itself, so byteData.length is always
                    // MAX_RECEIVE_UDP_BUFFER_SIZE, whatever length was received.
                    byte[] byteData = recvPacket.getData();
                    Log.d(TAG, "receive byteData length is " + String.valueOf(byteData.length));
                    InetAddress inetAddress = recvPacket.getAddress();
                    int port = recvPacket.getPort();
                    if (inetAddress != null && port != -1) {
                        rs = UDPSender.byteArrayToString(byteData, 0, byteData.length, "utf-8");
                        Log.d(TAG, "byteArrayToString data is " + rs);
                        if (TextUtils.isEmpty(rs)) {
                            Log.d(TAG, "byteArrayToString data is null");
                            rs = null;
                            Thread.sleep(SLEEP_TIME);
                            continue;
                        }
                        break;
                    } else {
                        Log.d(TAG, String.format("recvPacket data, addr=[%s], port=[%s]", inetAddress, port));
                        Thread.sleep(SLEEP_TIME);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.toString());
                }
            }


        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.toString());
        } finally {
            // Read into a local because stop may null the field from another thread.
            MulticastSocket socket = mMulticastSocket;
            if (socket != null) {
                socket.close();
                mMulticastSocket = null;
            }
        }
        return rs;
    }


    /*组播只发不接收*/
    public void sendDataOnly() {
        // Sleeps SLEEP_TIME after every send, the last one included, so maxSendTime 3 takes about
        // 9 s. A stop during a sleep takes effect at the next loop check.
        InetAddress destAddr = null;
        try {
            mStopSend = false;
            destAddr = InetAddress.getByName(mDestIP);

            if (mMulticastSocket == null || mMulticastSocket.isClosed()) {
                mMulticastSocket = new MulticastSocket();
                mMulticastSocket.joinGroup(destAddr);
                mMulticastSocket.setSoTimeout(SEND_OVER_TIME);
            }

            //创建一个用于发送的DatagramPacket对象
            DatagramPacket sendPacket = new DatagramPacket(mSendData, mSendDataLength, destAddr, mDestPort);

            int count = 0;
            while (!mStopSend && count < MAX_SEND_TIME) {
                try {
                    count++;
                    mMulticastSocket.send(sendPacket);
                    Log.d(TAG, "sendData length is " + String.valueOf(mSendDataLength));
                    Thread.sleep(SLEEP_TIME);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.toString());
        } finally {
            MulticastSocket socket = mMulticastSocket;
            if (socket != null) {
                socket.close();
                mMulticastSocket = null;
            }
        }

    }

    /**
     * Sets mStopSend first and then closes the socket. Both send loops check that flag before each
     * send.
     */
    public void stop() {

        mStopSend = true;
        MulticastSocket socket = mMulticastSocket;
        // Closing the socket is what wakes a sendData thread blocked in receive, which then fails
        // with an exception.
        if (socket != null) {
            socket.close();
            mMulticastSocket = null;
        }
    }

}
