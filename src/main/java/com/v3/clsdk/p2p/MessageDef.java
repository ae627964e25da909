/*
 * Message bodies with fixed binary layouts: a 12-byte header, a 256-byte string slot, a 532-byte
 * account block and a 4-byte command. Each getBytes fills a new zeroed array at fixed offsets, so
 * unused bytes stay zero as padding. Each parse copies a slot into a scratch array and converts it
 * through ByteUtils.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

public class MessageDef {
	/**
	 * Has the same 256 as StringMessage.fixSize and as the username and password slots of
	 * AccountMessage.
	 */
	public static final int MAX_CONFIGURATION_VALUE_LEN = 256; 
	
	public static class MessageHeader implements IDataMethod {
		/**
		 * Three 4-byte ints: size at offset 0, type at 4 and flags at 8.
		 */
		public static final int fixSize = 12;

		public int size;
		public int type;
		public int flags;
		

		public MessageHeader(int size, int type, int flags) {
			super();
			this.size = size;
			this.type = type;
			this.flags = flags;
		}

		@Override
		public byte[] getBytes() throws UnsupportedEncodingException,
				UtilException {
			byte[] all = new byte[fixSize];
			System.arraycopy(ByteUtils.integerToFourBytes(size),0, all, 0, 4);
			System.arraycopy(ByteUtils.integerToFourBytes(type),0, all, 4, 4);
			System.arraycopy(ByteUtils.integerToFourBytes(flags),0, all, 8, 4);
			return all;
		}

		@Override
		public void parse(byte[] data) throws MessageException,
				UnsupportedEncodingException, UtilException {
			// One scratch array serves all three fields. Each copy overwrites its first four
			// bytes, so a field never keeps bytes from the one before.
			byte[] longTemp = new byte[5];
			System.arraycopy(data,0,longTemp,0,4);
			size = (int) ByteUtils.fourBytesToLong(longTemp);
			
			System.arraycopy(data,4,longTemp,0,4);
			type = (int) ByteUtils.fourBytesToLong(longTemp);
			
			System.arraycopy(data,8,longTemp,0,4);
			flags = (int) ByteUtils.fourBytesToLong(longTemp);
		}

	}
	
	public static class StringMessage implements IDataMethod{
		/**
		 * Fixed slot length. A shorter string is padded with the zeros already in the new array.
		 */
		public static final int fixSize = 256; 
		
		public String value;

		public StringMessage(String value) {
			super();
			this.value = value;
		}

		@Override
		public byte[] getBytes() throws UtilException,UnsupportedEncodingException {
			byte[] all = new byte[fixSize];
			// value must encode to at most 256 UTF-8 bytes, or arraycopy throws
			// IndexOutOfBoundsException. For example, "abc" gives 3 bytes followed by 253 zeros.
			System.arraycopy(value.getBytes("UTF-8"), 0, all, 0, value.getBytes("UTF-8").length);
			return all;
		}

		@Override
		public void parse(byte[] data) throws MessageException,
				UtilException, UnsupportedEncodingException {
			// The buffer is one byte longer than the slot, so a zero byte always follows the 256
			// copied bytes, even when the slot is full.
			byte[] strTemp = new byte[fixSize + 1];
			System.arraycopy(data,0,strTemp,0,fixSize);
			value = ByteUtils.byteArrayToString(strTemp, 0, -1);
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		
	}

	public static class AccountMessage implements IDataMethod{
		/**
		 * Layout: username in bytes 0-255, password in 256-511 and locale in 512-531, for 532
		 * bytes in all.
		 */
		public static final int fixSize = 256 + 256 + 20; 
		
		public String	username;
		public String	password;	
		public String	locale;
		
		public AccountMessage(String username, String password) {
			super();
			this.username = username;
			this.password = password;
			// The locale is read once at construction, so getBytes sends the locale current at
			// that moment.
			this.locale = LocaleUtils.getLocale();
		}

		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			byte[] all = new byte[fixSize];
			// Each field must fit its slot (256, 256 and 20 bytes), or arraycopy throws. A null
			// field throws NullPointerException.
			System.arraycopy(username.getBytes("UTF-8"), 0, all, 0, username.getBytes("UTF-8").length);
			System.arraycopy(password.getBytes("UTF-8"), 0, all, 256, password.getBytes("UTF-8").length);
			System.arraycopy(locale.getBytes("UTF-8"), 0, all, 512, locale.getBytes("UTF-8").length);
			return all;
		}

		@Override
		public void parse(byte[] data) throws MessageException, UtilException, UnsupportedEncodingException {
			// One 257-byte scratch array is reused for all three slots, read in order at offsets
			// 0, 256 and 512.
			byte[] strTemp = new byte[256 + 1];
			System.arraycopy(data,0,strTemp,0,256);
			username = ByteUtils.byteArrayToString(strTemp, 0, -1);
			
			System.arraycopy(data,256,strTemp,0,256);
			password = ByteUtils.byteArrayToString(strTemp, 0, -1);
			
			System.arraycopy(data,512,strTemp,0,20);
			locale = ByteUtils.byteArrayToString(strTemp, 0, -1);
			
		}
		
	}
	
	public static class HolePunchMessage implements IDataMethod {
		public static final int fixSize = 4;
		/**
		 * Defaults to CMD_SetDeviceConfiguration, and getBytes sends only these 4 bytes.
		 */
		public int cmd = PeerMessage.UserCmd.CMD_SetDeviceConfiguration;
		@Override
		public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
			byte[] all = new byte[fixSize];
			System.arraycopy(ByteUtils.integerToFourBytes(cmd),0, all, 0, 4);
			return all;
		}

		@Override
		public void parse(byte[] data) throws MessageException, UtilException,
				UnsupportedEncodingException {
			
		}
	}
}
