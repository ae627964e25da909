/*
 * Command codes and peer request bodies. GetImageRequest encodes a fixed 12-byte request.
 * PTZCtrlMessage encodes an 8-byte header followed by a UTF-8 text of the length that header
 * states. Only PTZCtrlMessage.parse decodes, and it checks the lengths before reading.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

public class PeerMessage {

	/**
	 * Command codes written into message command fields, such as GetImageRequest.cmd and
	 * HolePunchMessage.cmd.
	 */
	public static class UserCmd{
		public static final int CMD_SetDeviceConfiguration = 0x701;
		public static final int CMD_PushStubStatus = 0x715;
		public static final int CMD_CameraUploadStatus = 0x7e5;
		public static final int CMD_GetStreamImage = 0xd100;
		public static final int CMD_GetStreamImage_Rec = 0xd101;
		public static final int CMD_P2PLiveCtrl = 0xd200;
		public static final int CMD_P2PLiveCtrlAck = 0xd201;

		public static final int CMD_PushIPCameraTime = 0x71b;

	}

	public static class GetImageRequest implements IDataMethod{
		/**
		 * Three 4-byte ints: cmd at offset 0, size at 4 and channel at 8.
		 */
		public static final int fixedsize = 12;
		public int size;
		public int channel;
		public int cmd;
		
		/**
		 * Defaults are size 4, channel -1 and cmd CMD_GetStreamImage, so a new instance is ready
		 * to encode as it is.
		 */
		public GetImageRequest(){
		    size = 4;
		    channel = -1;
		    cmd = UserCmd.CMD_GetStreamImage;
		}
		
		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			byte[] msg = new byte[fixedsize];
			System.arraycopy(ByteUtils.integerToFourBytes(cmd), 0, msg, 0, 4);
			System.arraycopy(ByteUtils.integerToFourBytes(size), 0, msg, 4, 4);
			System.arraycopy(ByteUtils.integerToFourBytes(channel), 0, msg, 8, 4);
			return msg;
		}

		@Override
		public void parse(byte[] data) throws MessageException, UtilException, UnsupportedEncodingException {

		}
		
	}
	
	/**
	 * Variable-length body: cmdType, then cmdLen, then cmdLen bytes of UTF-8 message.
	 */
	public static class PTZCtrlMessage implements IDataMethod{
		public int cmdType;
		public int cmdLen;
		public String message;
		
		public PTZCtrlMessage(){}
		public PTZCtrlMessage(int _cmdType, String _message){
			this.cmdType = _cmdType;
			this.message = _message;
		}
		
		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			// cmdLen is recomputed on every encode, so any value set on it beforehand is replaced.
			// For example, "héllo" encodes to 6 bytes, which gives a 14-byte array.
			cmdLen = message.getBytes("UTF-8").length;
			byte[] msg = new byte[cmdLen + 8];
			System.arraycopy(ByteUtils.integerToFourBytes(cmdType), 0, msg, 0, 4);
			System.arraycopy(ByteUtils.integerToFourBytes(cmdLen), 0, msg, 4, 4);
			System.arraycopy(message.getBytes("UTF-8"), 0, msg, 8, message.getBytes("UTF-8").length);
			return msg;
		}

		@Override
		public void parse(byte[] data) throws MessageException, UtilException, UnsupportedEncodingException {
			// Rejects null data or data too short to hold the two header ints before any copy.
			if (data == null || data.length < 8) {
				throw new MessageException("PTZCtrlMessage data too short");
			}
			byte[] int_4t = new byte[5];
			System.arraycopy(data, 0, int_4t, 0, 4);
			this.cmdType = (int)ByteUtils.fourBytesToLong(int_4t);
			
			System.arraycopy(data, 4, int_4t, 0, 4);
			this.cmdLen = (int)ByteUtils.fourBytesToLong(int_4t);
			// The declared length must be non-negative and must fit in the bytes after the header.
			// For example, 20-byte data allows a cmdLen of 0 to 12.
			if (cmdLen < 0 || cmdLen > data.length - 8) {
				throw new MessageException("PTZCtrlMessage invalid length: " + cmdLen);
			}
			
			this.message = ByteUtils.byteArrayToString(data, 8, cmdLen-1);
		}
		
	}
}
