/*
 * Encodes and decodes two fixed-size configuration payloads with ByteUtils: a 4-byte status and an
 * 8-byte timestamp. getBytes writes the field into a new array of exactly fixSize bytes. parse
 * reads the same field back from the start of the given buffer, so a value round-trips through the
 * pair.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

public class ConfigMessage {
	public static class PushStubStatus implements IDataMethod{
		/**
		 * Length of the status payload. parse copies the first 4 bytes, so data shorter than that
		 * makes arraycopy throw.
		 */
		public static final int fixSize = 4;
		
		public int	status;
		public PushStubStatus(){};
		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			byte[] all = new byte[fixSize];
			System.arraycopy(ByteUtils.integerToFourBytes(status),0, all, 0, 4);
			return all;
		}

		@Override
		public void parse(byte[] data) throws MessageException, UtilException,
				UnsupportedEncodingException {
			byte[] longTemp = new byte[4];
			System.arraycopy(data,0,longTemp,0,4);
			// The conversion returns a long, and the cast keeps only its low 32 bits.
			status = (int) ByteUtils.fourBytesToLong(longTemp);
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}


	}
	
	public static class PushCameraTime implements IDataMethod{
		/**
		 * Length of the timestamp payload. parse needs at least 8 bytes of data, and any bytes
		 * after them are ignored.
		 */
		public static final int fixSize = 8;
		public long	timestamp;	

		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			byte[] all = new byte[fixSize];
			System.arraycopy(ByteUtils.integerToEightBytes(timestamp),0, all, 0, 8);
			return all;
		}
		@Override
		public void parse(byte[] data) throws MessageException, UtilException,
				UnsupportedEncodingException {
			byte[] longTemp = new byte[8];
			System.arraycopy(data,0,longTemp,0,8);
			timestamp = ByteUtils.eightBytesToLong(longTemp);
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

	}
}
