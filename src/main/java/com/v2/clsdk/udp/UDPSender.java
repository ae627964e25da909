/*
 * Sends one fixed UDP datagram to a destination host and port and, in most variants, waits for a
 * single reply. Each send method opens a socket when none is open: it binds to the configured
 * local address and port when both are set, and otherwise to any free port. It then makes up to
 * MAX_SEND_TIME attempts, each a send followed by a receive limited by SEND_OVER_TIME. The first
 * non-empty reply is returned as text or bytes, and its source address is kept in mApDeviceIp. The
 * shared mUdpSocket is closed and cleared when a method ends, and stop() can end a running call
 * from another thread.
 */
package com.v2.clsdk.udp;

import android.text.TextUtils;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPSender implements SenderBase {
    public static final String TAG = "UDPSender";
    /**
     * Volatile so that stop() on another thread sees the socket a send method opened; the send
     * methods' finally blocks and stop() both close it and reset it to null.
     */
    public volatile DatagramSocket mUdpSocket;
    public final String mDestIP;
    /**
     * Only the first mSendDataLength bytes are sent; DatagramPacket rejects a length larger than
     * this array.
     */
    public final byte[] mSendData;
    public final int mSendDataLength;
    public final int mDestPort;
    /**
     * Replies longer than this are cut to this many bytes by the receive.
     */
    public final static int MAX_RECEIVE_UDP_BUFFER_SIZE = 15000;
    /**
     * Replaced by the constructor argument. A value of 0 or less means nothing is sent and the
     * reply-reading methods return null.
     */
    public int MAX_SEND_TIME = 1;
    /**
     * Applied only when a new socket is created; a receive that waits this long throws
     * SocketTimeoutException and uses up that attempt.
     */
    public int SEND_OVER_TIME = 1000 * 5;  //发送数据包的超时.默认5S
    /**
     * Pause after an empty or addressless reply, and between sends in sendDataOnly.
     */
    public int SLEEP_TIME = 1000 * 3;  //间隔3S
    /**
     * Source address of the last datagram received, set even when its payload turns out empty.
     */
    public String mApDeviceIp;
    public String mHostIP;
    public int mHostPort;
    /**
     * Reset to false at the start of every send method, so a stop() made before a call does not
     * cancel that call.
     */
    public volatile boolean mStopSend = false;

    /**
     * maxSendTime overrides the default of one attempt.
     */
    public UDPSender(byte[] sendData, int sendDataLength, String destAddr, int destPort,int maxSendTime) {
        mSendData = sendData;
        mSendDataLength = sendDataLength;
        mDestIP = destAddr;
        mDestPort = destPort;
        MAX_SEND_TIME = maxSendTime;
    }


    /**
     * Decodes from offset up to the first zero byte or the end of the range; a negative length
     * means up to the end of the array. Example: data {'o','k',0,'x'}, offset 0, length 4 gives an
     * end of 4, the scan stops at i=2, and the result is "ok".
     */
    public static String byteArrayToString(byte[] data, int offset, int length, String charset) {
        int iOffset;
        if (offset < 0) {
            iOffset = 0;
        } else {
            iOffset = offset;
        }

        String result = null;
        try {
            int iLength;
            if (length < 0) {
                iLength = data.length;
            } else {
                // Caps the end at the array size so that a length running past the array does not
                // overrun it.
                iLength = Math.min(length + offset, data.length);
            }

            int i;
            for (i = iOffset; i < iLength; ++i) {
                if (data[i] == 0) {
                    break;
                }
            }

            // With offset 0, a leading zero byte leaves i at 0 and the method returns null.
            if (i > 0) {
                result = new String(data, offset, i - offset, charset);
            }
        } catch (Exception e) {
            Log.e(TAG, "ByteUtils byteArrayToString error");
        }
        return result;
    }

    /**
     * Takes effect only when the next send method has to create a new socket; an empty IP or a
     * port of 0 or less means an unbound socket.
     */
    public void SetHostIPAndPort(String IP, int port)
    {
        mHostIP = IP;
        mHostPort = port;
    }

    public String getmApDeviceIp() {
        return mApDeviceIp;
    }

    @Override
    public String sendData() {
        String byteData = null;

        try {
            mStopSend = false;
            //创建DatagramSocket对象
            if(mUdpSocket == null || mUdpSocket.isClosed())
            {
                if(!TextUtils.isEmpty(mHostIP) && mHostPort > 0)
                {
                    InetAddress hostAddress = InetAddress.getByName(mHostIP);
                    mUdpSocket = new DatagramSocket(mHostPort, hostAddress);
                }else
                    mUdpSocket = new DatagramSocket();

                mUdpSocket.setSoTimeout(SEND_OVER_TIME);
            }

            // 待发送IP地址
            InetAddress serverAddr = InetAddress.getByName(mDestIP);

            //创建发送方的数据报信息,信息参数为要发送的数据
            DatagramPacket sendDp = new DatagramPacket(mSendData, mSendDataLength, serverAddr, mDestPort);

            // UDP接受数据包
            byte[] recMsg = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            // One buffer serves every attempt of this call.
            DatagramPacket recvdp = new DatagramPacket(recMsg, recMsg.length);

            int nCount = 0;
            // Ends when the attempts run out, stop() is called, the thread is interrupted, or a
            // reply is returned. Example: MAX_SEND_TIME 3 with no answer gives three sends, each
            // waiting up to 5 s, then null.
            while (!mStopSend && nCount < MAX_SEND_TIME) {
                try {
                    //数据发送事件
                    ++nCount;
                    mUdpSocket.send(sendDp);

                    Log.d(TAG, "sendData length is " + mSendDataLength);
                    mUdpSocket.receive(recvdp);
                    // getData returns the whole 15000-byte buffer, so the logged size is the
                    // buffer size; only recvdp.getLength() bytes are decoded below.
                    byte[] data = recvdp.getData();

                    Log.d(TAG, "receive byteData length is " + data.length);
                    //  获取设备信息
                    InetAddress addr = recvdp.getAddress();
                    int port = recvdp.getPort();

                    if (addr != null) {
                        mApDeviceIp = addr.getHostAddress();
                    }

                    // A reply counts only when it carries a source address and port.
                    if (addr != null && port != -1) {
                        // 获取数据
                        byteData = byteArrayToString(data, 0, recvdp.getLength(), "utf-8");
                        Log.d(TAG, "byteArrayToString data is " + byteData);
                        if (TextUtils.isEmpty(byteData)) {
                            Log.d(TAG, "byteArrayToString data is null");
                            // An empty decoded reply is treated like no reply: wait, then try
                            // again if attempts remain.
                            Thread.sleep(SLEEP_TIME); //休眠
                        } else {
                            return byteData;
                        }
                    } else {
                        Log.d(TAG, String.format("recvPacket data, addr=[%s], port=[%s]", addr, port));
                        Thread.sleep(SLEEP_TIME); //休眠
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller before leaving the loop; the
                    // method then returns null.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.toString());
                }
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        }catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket socket = mUdpSocket;
            if (socket != null) {
                socket.disconnect();
                socket.close();
                mUdpSocket = null;
            }
        }
        return null;
    }

    /**
     * Same steps as sendData, but returns an exact copy of the reply bytes with no decoding and no
     * zero-byte scan.
     */
    public byte[] sendDataBytes() {
        byte[] byteData = null;

        try {
            mStopSend = false;
            //创建DatagramSocket对象
            if(mUdpSocket == null || mUdpSocket.isClosed())
            {
                if(!TextUtils.isEmpty(mHostIP) && mHostPort > 0)
                {
                    InetAddress hostAddress = InetAddress.getByName(mHostIP);
                    mUdpSocket = new DatagramSocket(mHostPort, hostAddress);
                }else
                    mUdpSocket = new DatagramSocket();

                mUdpSocket.setSoTimeout(SEND_OVER_TIME);
            }

            // 待发送IP地址
            InetAddress serverAddr = InetAddress.getByName(mDestIP);

            //创建发送方的数据报信息,信息参数为要发送的数据
            DatagramPacket sendDp = new DatagramPacket(mSendData, mSendDataLength, serverAddr, mDestPort);

            // UDP接受数据包
            byte[] recMsg = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            DatagramPacket recvdp = new DatagramPacket(recMsg, recMsg.length);

            int nCount = 0;
            while (!mStopSend && nCount < MAX_SEND_TIME) {
                try {
                    //数据发送事件
                    ++nCount;
                    mUdpSocket.send(sendDp);

                    Log.d(TAG, "sendData length is " + mSendDataLength);
                    mUdpSocket.receive(recvdp);
                    int length = recvdp.getLength();
                    // Copies only the received length, so the caller never gets the full
                    // 15000-byte buffer.
                    byteData = new byte[length];
                    System.arraycopy(recvdp.getData(), 0, byteData, 0, recvdp.getLength());

                    Log.d(TAG, "receive byteData length is " + byteData.length);
                    //  获取设备信息
                    InetAddress addr = recvdp.getAddress();
                    int port = recvdp.getPort();

                    if (addr != null) {
                        mApDeviceIp = addr.getHostAddress();
                    }

                    if (addr != null && port != -1) {

                        // A zero-length datagram counts as no reply.
                        if (byteData.length == 0) {
                            Log.d(TAG, "byteArrayToString data is null");
                            Thread.sleep(SLEEP_TIME); //休眠
                        } else {
                            return byteData;
                        }
                    } else {
                        Log.d(TAG, String.format("recvPacket data, addr=[%s], port=[%s]", addr, port));
                        Thread.sleep(SLEEP_TIME); //休眠
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.toString());
                }
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        }catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket socket = mUdpSocket;
            if (socket != null) {
                socket.disconnect();
                socket.close();
                mUdpSocket = null;
            }
        }
        return null;
    }

    /**
     * Runs the same steps as sendDataBytes and blocks the calling thread until a reply arrives,
     * the attempts run out, or stop() is called.
     */
    public byte[] sendDataBytesAsync() {
        byte[] byteData = null;

        try {
            mStopSend = false;
            //创建DatagramSocket对象
            if(mUdpSocket == null || mUdpSocket.isClosed())
            {
                if(!TextUtils.isEmpty(mHostIP) && mHostPort > 0)
                {
                    InetAddress hostAddress = InetAddress.getByName(mHostIP);
                    mUdpSocket = new DatagramSocket(mHostPort, hostAddress);
                }else
                    mUdpSocket = new DatagramSocket();

                mUdpSocket.setSoTimeout(SEND_OVER_TIME);
            }

            // 待发送IP地址
            InetAddress serverAddr = InetAddress.getByName(mDestIP);

            //创建发送方的数据报信息,信息参数为要发送的数据
            DatagramPacket sendDp = new DatagramPacket(mSendData, mSendDataLength, serverAddr, mDestPort);

            // UDP接受数据包
            byte[] recMsg = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            DatagramPacket recvdp = new DatagramPacket(recMsg, recMsg.length);

            int nCount = 0;
            while (!mStopSend && nCount < MAX_SEND_TIME) {
                try {
                    //数据发送事件
                    ++nCount;
                    mUdpSocket.send(sendDp);

                    Log.d(TAG, "sendData length is " + mSendDataLength);
                    mUdpSocket.receive(recvdp);
                    int length = recvdp.getLength();
                    byteData = new byte[length];
                    System.arraycopy(recvdp.getData(), 0, byteData, 0, recvdp.getLength());

                    Log.d(TAG, "receive byteData length is " + byteData.length);
                    //  获取设备信息
                    InetAddress addr = recvdp.getAddress();
                    int port = recvdp.getPort();

                    if (addr != null) {
                        mApDeviceIp = addr.getHostAddress();
                    }

                    if (addr != null && port != -1) {

                        if (byteData.length == 0) {
                            Log.d(TAG, "byteArrayToString data is null");
                            Thread.sleep(SLEEP_TIME); //休眠
                        } else {
                            return byteData;
                        }
                    } else {
                        Log.d(TAG, String.format("recvPacket data, addr=[%s], port=[%s]", addr, port));
                        Thread.sleep(SLEEP_TIME); //休眠
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.toString());
                }
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        }catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket socket = mUdpSocket;
            if (socket != null) {
                socket.disconnect();
                socket.close();
                mUdpSocket = null;
            }
        }
        return null;
    }

    @Override
    public void sendDataOnly() {
        try {
            mStopSend = false;
            //创建DatagramSocket对象
            if(mUdpSocket == null || mUdpSocket.isClosed())
            {
                if(!TextUtils.isEmpty(mHostIP) && mHostPort > 0)
                {
                    InetAddress hostAddress = InetAddress.getByName(mHostIP);
                    mUdpSocket = new DatagramSocket(mHostPort, hostAddress);
                }else
                    mUdpSocket = new DatagramSocket();

                mUdpSocket.setSoTimeout(SEND_OVER_TIME);
            }

            // 待发送IP地址
            InetAddress serverAddr = InetAddress.getByName(mDestIP);

            //创建发送方的数据报信息,信息参数为要发送的数据
            DatagramPacket sendDp = new DatagramPacket(mSendData, mSendDataLength, serverAddr, mDestPort);

            int nCount = 0;
            while (!mStopSend && nCount < MAX_SEND_TIME) {
                try {
                    //数据发送事件
                    ++nCount;
                    mUdpSocket.send(sendDp);

                    Log.d(TAG, "sendData length is " + mSendDataLength);
                    Thread.sleep(SLEEP_TIME); //休眠
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    // A failed send prints its stack trace and still counts as an attempt.
                    e.printStackTrace();
                }
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        }catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket socket = mUdpSocket;
            if (socket != null) {
                socket.disconnect();
                socket.close();
                mUdpSocket = null;
            }
        }
    }

    @Override
    public void stop() {
        mStopSend = true;
        DatagramSocket socket = mUdpSocket;
        if(socket != null)
        {
            socket.disconnect();
            socket.close();
            // The running method's finally then finds either null or an already closed socket;
            // closing it again has no effect.
            mUdpSocket = null;
        }
    }
}
