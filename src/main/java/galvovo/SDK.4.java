package galvovo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class SDK {

	public interface FrameListener {
		void onFrame(String format, long captureTimeMs, String cameraId,
				String season, byte[] buf, int length, int rowIdx, int frameCount,
				int sliceCount, int headerSize, int sliceHeaderSize, int frameSize,
				int pixels, float fps, int width, int height, int offset, int sliceOffset,
				int videoSize, int frameDuration, int sliceDuration, int totalRowIdx);
	}

	public boolean running = false;
	public boolean connected = false;
	public boolean verbose = false;
	public volatile boolean ready = false;
	public boolean busy2 = false;
	public boolean ready2 = false;
	public String host = null;
	public boolean alive = false;
	public int channel = 0;
	public String user = null;
	public String deviceId = null;
	public String password = null;
	public String deviceId2 = null;
	public int retryCount = 0;
	public int sequence = 0;
	public int alarmPort = 8117;
	public int httpPort2 = 8000;
	public int httpPort3 = 80;
	public final int deviceId3;
	public int state;
	public FrameListener dataListener;
	public EventHandler eventHandler;
	public CarRecord[] entries;
	public int count;

	public class PacketParams {
		public int field0 = 0;
		public int channelType = 0;
		public int field2 = 0;
		public int field3 = 0;
		public int field4 = 0;
		public int field5 = 0;
		public int bitrate = 0;
		public int field7 = 0;
		public int field8 = 0;
		public int field9 = 0;
		public byte[] key8 = new byte[8];
		public byte[] key64 = new byte[64];
		public byte[] key1 = new byte[128];
		public byte[] key2 = new byte[128];
		public int duration = 0;
		public int field16 = 0;
		public int delay = 0;
		public int field18 = 0;
		public int field19 = 0;
		public byte[] keyBlock3 = new byte[128];
		public int field21 = 0;
		public int field22 = 0;
		public int field23 = 0;
		public int chunk = 0;
		public int keyLength = 0;
		public byte[] blockA = new byte[64];
		public byte[] blockB = new byte[64];
		public byte[] blockC = new byte[64];
		public byte[] blockD = new byte[64];
		public byte[] blockE = new byte[64];
	}

	public class DeviceIds {
		public String deviceId;
		public String deviceName;
	}

	public class FirmwareInfo {
		public String label;
		public String algorithm;
		public String extension;
		public int keyLength = 0;
	}

	public class StringTriple {
		public String first = null;
		public String second = null;
		public String third = null;
	}

	public class CaptureSettings {
		public int param20;
		public int param26;
		public int param28;
		public int minWidth;
		public int maxWidth;
		public int minHeight;
		public int maxHeight;
		public int maxQuality;
		public int minQuality;
		public int brightness;
		public int contrast;
		public int colorSaturation;
		public int hueGain;
		public int whiteBalance;
		public int exposure;
		public int backlight;
		public int sharpness;
		public int noiseReduction;
		public int dayNight;
		public int iris;
		public int colorMode;
		public int frameRate;
		public int heartbeat;
		public int bitrateMode;
		public int connectTimeout;
		public int motionLevel;
		public int osdEnable;
		public int channel;
		public int audioEnable;
		public int audioMode;
	}

	public class ByteTriple {
		public byte first;
		public byte second;
		public byte third;
	}

	public class Rect2 {
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
	}

	public class ShortPoint {
		public short x = 0;
		public short y = 0;
	}

	public class CornerPoints {
		public ShortPoint[] points = new ShortPoint[4];

		public CornerPoints() {
			// All four points are created up front, so points never holds null.
			for (int i = 0; i < 4; i++) {
				points[i] = new ShortPoint();
			}
		}
	}

	public class IntPair {
		public int first;
		public int second;
	}

	public class DateTime {
		public int brightness;
		public int contrast;
		public int day;
		public int colorSaturation;
	}

	public class Packet {
		public int type;
		public int status;
		public int length;
		public byte[] payload;

		public Packet() {
		}

		public Packet(Packet other) {
			this();
		}
	}

	public class CarRecord {
		public String address;
		public String name;
		public String idNumber;
		public String address2;
		public String color;
		public String serial;
		public String extraG;
		public String status;
		public String remark;
	}

	public DateTime getImagingSettings() {
		if (!ready)
			return null;
		// Query image settings via SOAP ONVIF.

		byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<SOAP-ENV:Envelope\r\n"
				+ "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
				+ "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
				+ "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
				+ "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
				+ "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
				+ "<SOAP-ENV:Header>\r\n"
				+ "</SOAP-ENV:Header>\r\n"
				+ "<SOAP-ENV:Body>\r\n"
				+ "<timg:GetImagingSettings>\r\n"
				+ "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n"
				+ "</timg:GetImagingSettings>\r\n"
				+ "</SOAP-ENV:Body>\r\n"
				+ "</SOAP-ENV:Envelope>").getBytes();

		byte[] response = sendRequest(new String(xml));
		if (response == null)
			return null;

		String text = new String(response);
		String stripped = new String();
		DateTime result = new DateTime();

		try {
			int open;
			int previous;
			int next;

			open = "<tt:Brightness>".length();
			previous = text.indexOf("<tt:Brightness>");
			next = text.indexOf("</tt:Brightness>");
			if (-1 != previous && -1 != next) {
				stripped = text.substring(previous + open, next);
				result.brightness = Integer.valueOf(stripped);
			}
			open = "<tt:Contrast>".length();
			previous = text.indexOf("<tt:Contrast>");
			next = text.indexOf("</tt:Contrast>");
			if (-1 != previous && -1 != next) {
				stripped = text.substring(previous + open, next);
				result.contrast = Integer.valueOf(stripped);
			}
			open = "<tt:Sharpness>".length();
			previous = text.indexOf("<tt:Sharpness>");
			next = text.indexOf("</tt:Sharpness>");
			if (-1 != previous && -1 != next) {
				stripped = text.substring(previous + open, next);
				// The Sharpness value is stored in day.
				result.day = Integer.valueOf(stripped);
			}
			open = "<tt:ColorSaturation>".length();
			previous = text.indexOf("<tt:ColorSaturation>");
			next = text.indexOf("</tt:ColorSaturation>");
			if (-1 != previous && -1 != next) {
				stripped = text.substring(previous + open, next);
				result.colorSaturation = Integer.valueOf(stripped);
			}
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	public int getLensType() {
		if (!ready)
			return -1;

		try {
			/** 0x1053 response has lens type in payload */
			Packet pkt = sendRaw(0x1053, (byte[]) null);
			if (pkt == null)
				return -1;
			if (0x1054 == pkt.type && 1 == pkt.status) {
				byte[] data = new byte[pkt.payload.length];
				System.arraycopy(pkt.payload, 0, data, 0, pkt.payload.length);
				String text = new String(data);
				int markerLen = "LENS_TYPE:".length();
				int markerPos = text.indexOf("LENS_TYPE:");
				if (-1 == markerPos)
					return -1;
				// Only the single character after the marker decides the result: 'C' gives 0, 'V'
				// gives 1, and any other character also gives 0.
				int nextPos = markerPos + markerLen + 1;
				String val = text.substring(markerPos + markerLen, nextPos);
				if ("C".equals(val))
					return 0;
				if ("V".equals(val))
					return 1;
				return 0;
			}
		} catch (Exception e) {
		}

		// Returns -1 when not ready, on no reply, on an unexpected type or status, on a missing
		// marker, or on an exception.
		return -1;
	}

	public static void setRetries(SDK sdk, int count) {
		sdk.retryCount = count;
	}

	public static void setIndex(SDK sdk, int n) {
		sdk.sequence = n;
	}

	public static FrameListener getListener(SDK sdk) {
		return sdk.dataListener;
	}

	public static int getIndex(SDK sdk) {
		return sdk.sequence;
	}

	public boolean setOsdText(String text) {
		if (!ready)
			return false;

		try {
			// The text is encoded in GB2312 and zero-padded to a fixed 135-byte field.
			byte[] buf = new byte[135];
			byte[] enc = text.getBytes("GB2312");
			System.arraycopy(enc, 0, buf, 0, enc.length);
			Packet ack = sendRaw(0x5113, buf);
			if (ack == null)
				return false;
			return 0x5114 == ack.type && 1 == ack.status;
		} catch (Exception e) {
		}

		return true;
	}

	public void sendControl(int flag) {
		if (!ready)
			return;

		try {
			Socket sock = new Socket(host, alarmPort);
			sock.setSoTimeout(1000);

			DataOutputStream os = new DataOutputStream(sock.getOutputStream());
			DataInputStream is = new DataInputStream(sock.getInputStream());
			// This is a 164-byte little-endian frame with its total length at 0, command 0x5095 at
			// 4 and the flag at 32. The 32-byte reply is read and discarded.
			byte[] buf = new byte[164];
			writeIntLe(buf.length, buf, 0, 4);
			writeIntLe(0x5095, buf, 4, 4);
			writeIntLe(flag, buf, 32, 4);
			os.write(buf);
			os.flush();
			is.read(buf, 0, 32);
			sock.close();
		} catch (Exception e) {
		}
	}

	public boolean removeEntry(int idx) {
		if (!ready)
			return false;

		/** out of bounds */
		if (idx < 0 || idx >= count)
			return false;

		/** Rebuild whitelist file without the removed entry */
		String content = new String();
		for (int i = 0; i < count; i++) {
			if (idx == i)
				continue;
			// Each line has five tab-separated fields and ends with CRLF.
			content += String.format("%s\t%s\t%s\t%s\t%s\r\n", entries[i].address, entries[i].name,
					entries[i].idNumber, entries[i].address2, entries[i].color);
		}

		/** Upload updated list via TFTP */
		boolean res = uploadWhitelist(content.getBytes());
		// The upload runs before the local list is changed. A failed upload therefore leaves
		// entries and count matching what the device still holds.
		if (!res)
			return false;

		/** Shift entries down */
		for (int i = idx; i < count - 1; i++) {
			entries[i].address = new String(entries[i + 1].address);
			entries[i].name = new String(entries[i + 1].name);
			entries[i].idNumber = new String(entries[i + 1].idNumber);
			entries[i].address2 = new String(entries[i + 1].address2);
			entries[i].color = new String(entries[i + 1].color);
		}

		count--;
		return true;
	}

	public CarRecord getEntry(int idx) {
		if (!ready)
			return null;

		if (0 == loadRecords())
			return null;

		if (idx < 0 || idx >= count)
			return null;

		// Fresh strings are returned so callers cannot alter the cached entries.
		CarRecord p = new CarRecord();
		p.address = new String(entries[idx].address);
		p.name = new String(entries[idx].name);
		p.idNumber = new String(entries[idx].idNumber);
		p.address2 = new String(entries[idx].address2);
		p.color = new String(entries[idx].color);
		p.serial = new String(entries[idx].serial);
		return p;
	}

	public FirmwareInfo getFirmwareInfo() {
		if (!ready)
			return null;

		/**
		 * Fetch the root page for firmware info.
		 */
		byte[] buf = new byte[2048];
		byte[] buf2 = new byte[1024];
		FirmwareInfo info = new FirmwareInfo();

		try {
			Socket sock = new Socket(host, httpPort3);
			sock.setSoTimeout(3000);
			DataOutputStream os = new DataOutputStream(sock.getOutputStream());
			DataInputStream is = new DataInputStream(sock.getInputStream());
			os.write(("GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n").getBytes());
			os.flush();
			int len = is.read(buf, 0, 2048);
			sock.close();

			if (len <= 0)
				return null;

			buf[len] = 0;
			String text = new String(buf);
			String key = "<label>app";
			String key2 = ", algo";

			int pos = text.indexOf("</label>");
			if (-1 == pos)
				return null;

			String seg = text.substring(0, pos);
			pos = seg.indexOf(key);
			int pos2 = seg.indexOf(key2);
			if (-1 == pos || -1 == pos2)
				return null;

			// Skips the 10-character key plus the 3 characters after it. The +9 below likewise
			// skips ", algo" plus 3 more.
			pos += 13;
			info.label = seg.substring(pos, pos2);
			int dot = info.label.lastIndexOf('.');
			if (-1 == dot)
				return null;
			// The extension is whatever follows the last dot of the label. A label without a dot
			// makes the whole call return null.
			info.extension = info.label.substring(dot + 1);
			pos2 += 9;
			info.algorithm = seg.substring(pos2);

			/** Fetch encryption params */
			sock = new Socket(host, httpPort3);
			sock.setSoTimeout(3000);
			os = new DataOutputStream(sock.getOutputStream());
			is = new DataInputStream(sock.getInputStream());

			os.write(("GET /encryption_param.txt HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n")
					.getBytes());
			os.flush();
			int len2 = is.read(buf2, 0, 1024);
			if (len2 <= 0)
				return null;

			buf2[len2] = 0;
			text = new String(buf2);
			key = "\r\n\r\n";
			pos = text.indexOf(key);
			if (-1 == pos)
				return null;

			// If the first read ended exactly at the blank line after the headers, the body has
			// not arrived yet, so one more read appends it after the headers.
			if (len2 == pos + key.length()) {
				len2 = is.read(buf2, len2, 1024 - len2);
				text = new String(buf2);
				if (len2 <= 0)
					return null;
			}

			sock.close();
			try {
				// Only the first body character is read as the key length. For a body starting
				// "3", keyLength is 3. A non-digit gives 0.
				info.keyLength = Integer.parseInt(text.substring(pos + key.length(), pos + key.length() + 1));
			} catch (NumberFormatException e) {
				info.keyLength = 0;
			}
		} catch (Exception e) {
			return null;
		}

		return info;
	}

	public static int indexOfZero(SDK sdk, byte[] data, int offset, int length) {
		return sdk.findZeroIndex(data, offset, length);
	}

	private Map<String, String> readHeaders(BufferedInputStream buf) {
		HashMap<String, String> hrd = new HashMap<String, String>();
		String[] sp;

		while (ready) {
			String line = readLine(buf, false);

			if (line == null)
				break;

			sp = line.split(": ");
			// Keys are lowercased so lookups do not depend on the case the device uses. Only the
			// text between the first and second ": " is kept as the value.
			hrd.put(sp[0].toLowerCase(), sp[1]);
		}

		// Callers get null, not an empty map, when no header line was read.
		if (hrd.isEmpty())
			hrd = null;

		return hrd;
	}

	/**
	 * Returns true as soon as a complete multi-byte sequence has been seen.
	 */
	public static boolean isValidUtf8(byte[] input, int offset, int length) {
		// Null or empty input, and input made only of ASCII bytes, return false. A continuation
		// byte (10xxxxxx) with no lead byte before it also returns false.
		if (null == input || length <= 0)
			return false;

		boolean is = false;
		int multibyteCounter = 0;
		for (int i = offset; i < offset + length; i++) {
			// An ASCII byte cancels any sequence still in progress.
			if ((input[i] & 0x80) == 0) {
				if (!is)
					continue;
				is = false;
				multibyteCounter = 0;
			} else {
				if ((input[i] & 0xC0) == 0xC0) {
					is = true;
					multibyteCounter = 1;
				} else if ((input[i] & 0xE0) == 0xE0) {
					is = true;
					multibyteCounter = 2;
				} else if ((input[i] & 0xF0) == 0xF0) {
					is = true;
					multibyteCounter = 3;
				} else if ((input[i] & 0xE8) == 0xE8) {
					is = true;
					multibyteCounter = 4;
				} else if ((input[i] & 0xEC) == 0xEC) {
					is = true;
					multibyteCounter = 5;
				} else if ((input[i] & 0x80) == 0x80 && is) {
					if (--multibyteCounter == 0)
						return true;
				} else
					return false;
			}
		}

		return false;
	}

	private int findZeroIndex(byte[] data, int offset, int len) {
		// The result is relative to offset. len is returned when no zero byte occurs.
		for (int i = 0; i < len; i++) {
			if (0 == data[offset + i])
				return i;
		}

		return len;
	}

	/**
	 * Get device param inner XML.
	 */
	public String getDeviceParams() {
		return httpGet("http://" + host + ":" + httpPort2 + "/cgi-bin/get.cgi", "key=device_param");
	}

	/**
	 * Read a line (CRLF terminated, or just LF).
	 */
	private String readLine(BufferedInputStream buf, boolean eos) {
		byte[] buffer = new byte[512];
		StringBuilder builder = new StringBuilder(512);
		while (ready) {
			// The mark allows rewinding after a 512-byte peek, so that only the bytes up to and
			// including the LF are consumed. Without the reset, data after the newline would be
			// lost to the next read.
			buf.mark(512);
			int len;
			try {
				len = buf.read(buffer, 0, 512);
				if (len < 0)
					break;
				int pos;
				for (pos = 0; pos < len; pos++) {
					if (buffer[pos] == 0x0A)
						break;
				}
				if (pos < len) {
					buf.reset();
					buf.read(buffer, 0, pos + 1);
					// The LF is dropped here, and trim() later removes a trailing CR.
					builder.append(new String(buffer, 0, pos));
					break;
				}
				// With eos set, one chunk with no LF is returned as it stands instead of reading
				// on.
				if (eos)
					break;
			} catch (Exception ignored) {
				break;
			}
			builder.append(new String(buffer, 0, len));
		}
		// Returns null only when no bytes came before the LF or the end of the stream. Clearing
		// ready ends the loop between reads.
		if (builder.length() > 0)
			return builder.toString().trim();

		return null;
	}

	/**
	 * Wait for --boundary marker.
	 */
	private boolean waitForBoundary(BufferedInputStream buf) {
		String line;
		// Consumes lines up to and including "--boundary". Returns false at the end of the stream
		// or once ready is cleared.
		while (ready) {
			line = readLine(buf, false);
			if (line == null)
				break;
			if (line.equals("--boundary"))
				return true;
		}
		return false;
	}

	/**
	 * Upload whitelist via TFTP.
	 * Protocol: WRQ, then DATA blocks.
	 */
	private boolean uploadWhitelist(byte[] data) {
		try {
			InetAddress destination = InetAddress.getByName(host);
			DatagramSocket socket = new DatagramSocket();
			socket.setSoTimeout(1000);

			/**
			 * Build TFTP WRQ packet.
			 */
			String filename = "whitelist.txt";
			// The packet buffer holds a 2-byte opcode, a 2-byte block number and 512 data bytes,
			// and is reused for the write request and for every DATA block. Opcode 2 at bytes 0..1
			// marks a TFTP write request.
			byte[] pkt = new byte[2 + 512 + 2];
			pkt[0] = 0;
			pkt[1] = 2;
			System.arraycopy(filename.getBytes(), 0, pkt, 2, filename.length());
			pkt[2 + filename.length()] = 0;
			// The fixed offsets 16, 22 and 28 assume the 13-byte name "whitelist.txt" ending at
			// byte 14 with its zero at 15. Changing the filename means recomputing every offset
			// that follows.
			System.arraycopy("octet".getBytes(), 0, pkt, 16, 5);
			pkt[20 + 1] = 0;
			System.arraycopy("tsize".getBytes(), 0, pkt, 16 + 6, 5);
			pkt[16 + 11] = 0;

			/**
			 * Transfer size
			 */
			String tsize = String.valueOf(data.length);
			System.arraycopy(tsize.getBytes(), 0, pkt, 16 + 12, tsize.length());
			// The request length runs through the last tsize digit. For 1234 bytes of data, tsize
			// is "1234", so 28 + 4 gives 32.
			int reqLen = 16 + 12 + tsize.length();
			pkt[reqLen] = 0;
			/** Send WRQ with retries */
			int retries;
			for (retries = 0; retries < 30; retries++) {
				socket.send(new DatagramPacket(pkt, reqLen, destination, 69));
				try {
					byte[] resp = new byte[512 + 4];
					DatagramPacket ack = new DatagramPacket(resp, 512 + 4);
					socket.receive(ack);
					// The tsize option makes the server answer with an option acknowledgement
					// (opcode 6), not a plain ACK. Anything else is ignored and the request is
					// resent, up to 30 tries with a 1 s receive timeout each.
					if (resp[0] == 0 && 6 == resp[1])
						break;
				} catch (Exception e2) {
				}
			}

			if (30 == retries) {
				socket.close();
				return false;
			}

			/** Send DATA blocks */
			pkt[1] = 3;
			// Example: 1300 bytes gives full blocks 0 and 1, then a final block 2 carrying 276
			// bytes.
			int fullBlocks = data.length / 512;
			int remainder = data.length % 512;

			/** Send full 512-byte blocks */
			for (int block = 0; block < fullBlocks; block++) {
				// Block numbers start at 0 and are written low byte first into bytes 2..3. An ACK
				// counts only if it has opcode 4 and echoes both bytes unchanged.
				writeIntLe(block, pkt, 2, 2);
				System.arraycopy(data, block * 512, pkt, 4, 512);

				int blockRetries;
				for (blockRetries = 0; blockRetries < 30; blockRetries++) {
					socket.send(new DatagramPacket(pkt, 512 + 4, destination, 69));
					try {
						byte[] resp = new byte[512 + 4];
						DatagramPacket ack = new DatagramPacket(resp, 512 + 4);
						socket.receive(ack);
						if (resp[0] != 0 || 4 != resp[1])
							continue;
						try {
							if (pkt[2] != resp[2])
								continue;
						} catch (Exception e3) {
							continue;
						}
						try {
							if (pkt[3] != resp[3])
								continue;
						} catch (Exception e4) {
							continue;
						}
						break;
					} catch (Exception e2) {
					}
				}

				if (30 == blockRetries) {
					socket.close();
					return false;
				}
			}

			/** Send final (possibly short) block */
			writeIntLe(fullBlocks, pkt, 2, 2);
			// The final block is always sent. When the length is a multiple of 512, it carries no
			// data, and its shortness marks the end of the transfer.
			System.arraycopy(data, fullBlocks * 512, pkt, 4, remainder);

			int finalRetries;
			for (finalRetries = 0; finalRetries < 30; finalRetries++) {
				socket.send(new DatagramPacket(pkt, remainder + 4, destination, 69));
				try {
					byte[] resp = new byte[512 + 4];
					DatagramPacket ack = new DatagramPacket(resp, 512 + 4);
					socket.receive(ack);
					if (resp[0] != 0 || 4 != resp[1])
						continue;
					if (pkt[2] != resp[2])
						continue;
					if (pkt[3] != resp[3])
						continue;
					break;
				} catch (Exception ignored) {
				}
			}

			if (30 == finalRetries) {
				socket.close();
				return false;
			}

			socket.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Request video stream parameters via TCP 0x5392.
	 */
	public PacketParams getVideoParams() {
		if (!ready)
			return null;

		try {
			Packet ack = sendRaw(0x5392, (byte[]) null);
			if (ack == null)
				return null;
			if (0x5393 == ack.type && 1 == ack.status) {
				PacketParams p = new PacketParams();
				p.field0 = readIntLE(ack.payload, 0, 4);
				p.channelType = readIntLE(ack.payload, 4, 4);
				p.field2 = readIntLE(ack.payload, 8, 4);
				p.field3 = readIntLE(ack.payload, 12, 4);
				p.field4 = readIntLE(ack.payload, 16, 4);
				p.field5 = readIntLE(ack.payload, 20, 4);
				p.bitrate = readIntLE(ack.payload, 24, 4);
				p.field7 = readIntLE(ack.payload, 28, 4);
				p.field8 = readIntLE(ack.payload, 32, 4);
				p.field9 = readIntLE(ack.payload, 36, 4);
				System.arraycopy(ack.payload, 40, p.key8, 0, 8);
				System.arraycopy(ack.payload, 48, p.key64, 0, 64);
				System.arraycopy(ack.payload, 112, p.key1, 0, 128);
				System.arraycopy(ack.payload, 240, p.key2, 0, 128);
				p.duration = readIntLE(ack.payload, 368, 4);
				p.field16 = readIntLE(ack.payload, 372, 4);
				p.delay = readIntLE(ack.payload, 376, 4);
				p.field18 = readIntLE(ack.payload, 380, 4);
				p.field19 = readIntLE(ack.payload, 384, 4);
				System.arraycopy(ack.payload, 388, p.keyBlock3, 0, 128);
				p.field21 = readIntLE(ack.payload, 516, 4);
				p.field22 = readIntLE(ack.payload, 520, 4);
				p.field23 = readIntLE(ack.payload, 524, 4);
				p.chunk = readIntLE(ack.payload, 528, 4);
				// Bytes 532..771 are not read. The layout from offset 776 depends on channelType:
				// 2 fills blockA, 3 fills blockB and blockC, 4 fills blockD and blockE, and any
				// other type leaves them zeroed.
				p.keyLength = readIntLE(ack.payload, 772, 4);
				if (2 == p.channelType)
					System.arraycopy(ack.payload, 776, p.blockA, 0, 64);
				else if (3 == p.channelType) {
					System.arraycopy(ack.payload, 776, p.blockB, 0, 64);
					System.arraycopy(ack.payload, 840, p.blockC, 0, 64);
				} else if (4 == p.channelType) {
					System.arraycopy(ack.payload, 776, p.blockD, 0, 64);
					System.arraycopy(ack.payload, 840, p.blockE, 0, 64);
				}
				// A payload shorter than the offsets read throws, and the catch turns that into
				// null.
				return p;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public DeviceIds getDeviceIds() {
		if (!ready)
			return null;

		try {
			DeviceIds result = new DeviceIds();
			Packet ack = sendRaw(0x5131, (byte[]) null);
			if (ack == null)
				return null;
			if (0x5132 == ack.type && 1 == ack.status) {
				byte[] data = new byte[ack.payload.length];
				System.arraycopy(ack.payload, 0, data, 0, ack.payload.length);
				result.deviceId = longToIp((long) readIntLE(data, 0, 4));
				result.deviceName = longToIp((long) readIntLE(data, 4, 4));
				return result;
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Write integer into byte array at offset.
	 */
	public static void writeIntLe(int value, byte[] out, int offset, int nbytes) {
		// Writes the low byte first. For example, 0x5095 in 4 bytes becomes 95 50 00 00, and a
		// value too wide for nbytes loses its high bytes.
		for (int i = 0; i < nbytes; i++) {
			out[offset + i] = (byte) ((value >> (i * 8)) & 0xFF);
		}
	}
}
