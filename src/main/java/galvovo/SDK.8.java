package galvovo;
import java.util.Formatter;

public class SDK {
	// Plain HTTP GET request for the root page of the device
	public static final String GET_ROOT_REQUEST = "GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	public boolean active = false;
	public boolean closing = false;
	// true while the device session is ready; every command below is refused otherwise
	public volatile boolean loginSuccessful = false;
	public boolean busy = false;
	// device address used for the HTTP requests
	public String host = null;
	public int channel = 0;
	public String mUser = null;
	public String mPass = null;
	public int state = 0;
	// device HTTP port
	public int httpPort = 8000;

	public class TimeConfig {
		public int mode = 0;
		// minute of the day, 0..1439
		public int minuteOfDay = 0;
		public int[] reserved = new int[16];
	}

	public class EncoderParam {
		public int resolutionRatio;
		public int encoderMode;
		public int frameRate;
		// 0: variable bit rate (quality based), 1: constant bit rate (max stream based)
		public int vbrCbr;
		public int videoQuality;
		public int maxStream;
	}

	public class VideoEncoderConfig {
		public int width;
		public int height;
		public int frameRateLimit;
		public int bitrateLimit;
	}

	// Packet body of command 20613, one 32-bit word per field
	public class ExtendedConfig {
		public int word0;
		public int word1;
		public int word2;
		public int word3;
		public int word4;
		public int word5;
		public int word6;
		public int word7;
		public int word8;
		public int word9;
		public int word10;
		public int word11;
		public int word12;
		public int word13;
		public int word14;
		public int[] reserved = new int[10];
	}

	// Packet body of command 20489, one 32-bit word per field; some fields form min/max pairs
	public class RangeConfig {
		public int word26;
		public int word27;
		public int word28;
		public int word29;
		public int word0;
		public int word1;
		public int word2;
		public int word3;
		public int word4;
		public int word5;
		public int word6;
		public int word7;
		public int word8;
		public int word9;
		public int word10;
		public int word11;
		public int word12;
		public int word13;
		public int word14;
		public int word15;
		public int word16;
		public int word17;
		public int word18;
		public int word19;
		public int word20;
		public int word21;
		public int word22;
		public int word23;
		public int word24;
		public int word25;
	}

	public class Quad {
		public int word0 = 0;
		public int word1 = 0;
		public int word2 = 0;
		public int word3 = 0;
	}

	// Packet body of command 20583
	public class SwitchConfig {
		public int word0;
		public int word1;
		public int word2;
		public int word3;
		public int word4;
		public int word5;
		public int word6;
		public Short short0;
		public Short short1;
		public int word7;
	}

	// Packet body of command 20617
	public class ModeConfig {
		public int word0;
		public int word1;
		public int word2;
		public int word3;
		public int word4;
		public int word5;
		public int word6;
		public int word7;

		public static void setWord5(ModeConfig config, int value) {
			config.word5 = value;
		}

		public static void setWord6(ModeConfig config, int value) {
			config.word6 = value;
		}

		public static void setWord7(ModeConfig config, int value) {
			config.word7 = value;
		}

		public static int getWord5(ModeConfig config) {
			return config.word5;
		}

		public static int getWord6(ModeConfig config) {
			return config.word6;
		}

		public static int getWord7(ModeConfig config) {
			return config.word7;
		}
	}

	// Reply to a command sent to the device
	public class Response {
		public int command;
		public int result;
		public int length;
		public byte[] data;

		public Response() {}

		public Response(Response other) {
			this();
		}
	}

	/**
	 * Two configs sent together by setChannelPair in one 136-byte packet.
	 */
	public class ChannelPair {
		public ChannelConfig first = new ChannelConfig();
		public ChannelConfig second = new ChannelConfig();
	}

	/**
	 * Returns 1 only when the device answers with the expected reply command and result 1. Being
	 * logged out, an out-of-range flag, a negative port, a null string or any exception all give
	 * 0. The other set methods below follow the same pattern.
	 */
	public int setRemoteServer(int enabled, String address, String account, String password, int port, String directory, int option1, int option2) {
		if (!loginSuccessful) {
			return 0;
		}
		if (inRange(enabled, 0, 1) && inRange(option1, 0, 1) && inRange(option2, 0, 1) && port >= 0) {
			try {
				// Fixed 256-byte layout: address at 0, account at 4, password at 68, port at 132,
				// the three flags at 136, 140 and 144, and directory from 148 to the end. Bytes
				// not written stay zero. A GB2312 directory longer than 108 bytes makes arraycopy
				// throw, so the call returns 0.
				byte[] buffer = new byte[256];
				writeInt((int) ipToLong(address), buffer, 0, 4);
				System.arraycopy(account.getBytes("GB2312"), 0, buffer, 4, account.getBytes("GB2312").length);
				System.arraycopy(password.getBytes("GB2312"), 0, buffer, 68, password.getBytes("GB2312").length);
				writeInt(port, buffer, 132, 4);
				writeInt(enabled, buffer, 136, 4);
				writeInt(option1, buffer, 140, 4);
				writeInt(option2, buffer, 144, 4);
				System.arraycopy(directory.getBytes("GB2312"), 0, buffer, 148, directory.getBytes("GB2312").length);
				Response response = sendCommand(20531, buffer);
				if (response == null) {
					return 0;
				}
				if (20532 == response.command && 1 == response.result) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	public int setTimeConfig(TimeConfig config) {
		if (!loginSuccessful) {
			return 0;
		}
		// For example, 1439 is 23:59. 1440 is refused before anything is sent.
		if (!inRange(config.minuteOfDay, 0, 1439)) {
			return 0;
		}
		try {
			// Only the first 8 bytes are filled. The remaining 64 go out as zeros, and the
			// reserved array is not sent.
			byte[] buffer = new byte[72];
			writeInt(config.mode, buffer, 0, 4);
			writeInt(config.minuteOfDay, buffer, 4, 4);
			Response response = sendCommand(20769, buffer);
			if (response == null) {
				return 0;
			}
			if (20770 == response.command && 1 == response.result) {
				return 1;
			}
		} catch (Exception e) {}
		return 0;
	}

	public int setRangeConfig(RangeConfig config) {
		if (!loginSuccessful) {
			return 0;
		}
		// Words 6/7, 8/9 and 10/11 are min/max pairs, and each min must not exceed its max. Words
		// 4, 5, 12 to 23, 26, 28 and 29 are sent unchecked.
		if (inRange(config.word0, 0, 40000) && inRange(config.word1, 1, 16) && inRange(config.word2, 1, 4) && inRange(config.word3, 0, 2) && inRange(config.word6, 0, 40000)
				&& inRange(config.word7, 0, 40000) && inRange(config.word8, 1, 16) && inRange(config.word9, 1, 16) && inRange(config.word10, 1, 4) && inRange(config.word11, 1, 4)
				&& inRange(config.word24, 0, 4) && inRange(config.word25, 0, 1) && inRange(config.word27, 0, 2) && config.word6 <= config.word7 && config.word8 <= config.word9 && config.word10 <= config.word11) {
			try {
				// On the wire, wordN sits at offset 4*N (word26 at 104, for example), whatever
				// order the fields are declared in.
				byte[] buffer = new byte[120];
				writeInt(config.word0, buffer, 0, 4);
				writeInt(config.word1, buffer, 4, 4);
				writeInt(config.word2, buffer, 8, 4);
				writeInt(config.word3, buffer, 12, 4);
				writeInt(config.word4, buffer, 16, 4);
				writeInt(config.word5, buffer, 20, 4);
				writeInt(config.word6, buffer, 24, 4);
				writeInt(config.word7, buffer, 28, 4);
				writeInt(config.word8, buffer, 32, 4);
				writeInt(config.word9, buffer, 36, 4);
				writeInt(config.word10, buffer, 40, 4);
				writeInt(config.word11, buffer, 44, 4);
				writeInt(config.word12, buffer, 48, 4);
				writeInt(config.word13, buffer, 52, 4);
				writeInt(config.word14, buffer, 56, 4);
				writeInt(config.word15, buffer, 60, 4);
				writeInt(config.word16, buffer, 64, 4);
				writeInt(config.word17, buffer, 68, 4);
				writeInt(config.word18, buffer, 72, 4);
				writeInt(config.word19, buffer, 76, 4);
				writeInt(config.word20, buffer, 80, 4);
				writeInt(config.word21, buffer, 84, 4);
				writeInt(config.word22, buffer, 88, 4);
				writeInt(config.word23, buffer, 92, 4);
				writeInt(config.word24, buffer, 96, 4);
				writeInt(config.word25, buffer, 100, 4);
				writeInt(config.word26, buffer, 104, 4);
				writeInt(config.word27, buffer, 108, 4);
				writeInt(config.word28, buffer, 112, 4);
				writeInt(config.word29, buffer, 116, 4);
				Response response = sendCommand(20489, buffer);
				if (response == null) {
					return 0;
				}
				// The success reply for 20489 is 20496, not 20490.
				if (20496 == response.command && 1 == response.result) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	public int setExtendedConfig(ExtendedConfig config) {
		if (!loginSuccessful) {
			return 0;
		}
		try {
			// The 15 words fill bytes 0..59. The last 40 bytes, the size of reserved, are sent as
			// zeros without reading reserved. No field is range-checked.
			byte[] buffer = new byte[100];
			writeInt(config.word0, buffer, 0, 4);
			writeInt(config.word1, buffer, 4, 4);
			writeInt(config.word2, buffer, 8, 4);
			writeInt(config.word3, buffer, 12, 4);
			writeInt(config.word4, buffer, 16, 4);
			writeInt(config.word5, buffer, 20, 4);
			writeInt(config.word6, buffer, 24, 4);
			writeInt(config.word7, buffer, 28, 4);
			writeInt(config.word8, buffer, 32, 4);
			writeInt(config.word9, buffer, 36, 4);
			writeInt(config.word10, buffer, 40, 4);
			writeInt(config.word11, buffer, 44, 4);
			writeInt(config.word12, buffer, 48, 4);
			writeInt(config.word13, buffer, 52, 4);
			writeInt(config.word14, buffer, 56, 4);
			Response response = sendCommand(20613, buffer);
			if (response == null) {
				return 0;
			}
			if (20614 == response.command && 1 == response.result) {
				return 1;
			}
		} catch (Exception e) {}
		return 0;
	}

	// Sends an ONVIF SetVideoEncoderConfiguration request for the main (1) or sub stream
	public int setVideoEncoderConfiguration(byte mainStream, int width, int height, int frameRate, int bitrate) {
		if (!loginSuccessful) {
			return 0;
		}
		if (!inRange((int) mainStream, 0, 1)) {
			return 0;
		}
		// Only these exact frame rates and bitrates are accepted, such as 25 and 2048. Values like
		// 24 or 2000 return 0 before any request is made. The loop indices serve only as this
		// check. Width and height are not checked.
		int[] frameRates = {5, 8, 12, 25, 30};
		int[] bitrates = {512, 1024, 2048, 4096};
		int rateIndex;
		for (rateIndex = 0; rateIndex < 5 && frameRate != frameRates[rateIndex]; rateIndex++) {}
		if (rateIndex == 5) {
			return 0;
		}
		int bitrateIndex;
		for (bitrateIndex = 0; bitrateIndex < 4 && bitrate != bitrates[bitrateIndex]; bitrateIndex++) {}
		if (bitrateIndex == 4) {
			return 0;
		}
		// After the range check, mainStream can only be 0 or 1; 0 selects the sub encoder token.
		Formatter formatter = new Formatter();
		formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<SetVideoEncoderConfiguration>\r\n<Configuration token=\"%s\">\r\n<Resolution>\r\n<Width>%d</Width>\r\n<Height>%d</Height>\r\n</Resolution>\r\n<RateControl>\r\n<FrameRateLimit>%d</FrameRateLimit>\r\n<BitrateLimit>%d</BitrateLimit>\r\n</RateControl>\r\n</Configuration>\r\n</SetVideoEncoderConfiguration>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
				mainStream == 1 ? "MainVideoEnc" : "SubVideoEnc", Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(frameRate),
				Integer.valueOf(bitrate));
		String request = formatter.toString();
		formatter.close();
		return soapCommand(request);
	}

	// Reads the encoder settings of the main (1) or sub profile through ONVIF GetProfile
	public VideoEncoderConfig getVideoEncoderConfig(byte mainStream) {
		if (!loginSuccessful) {
			return null;
		}
		Formatter formatter = new Formatter();
		formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<GetProfile>\r\n<ProfileToken>%s</ProfileToken>\r\n</GetProfile>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
				mainStream == 1 ? "MainProfile" : "SubProfile");
		String request = formatter.toString();
		formatter.close();
		byte[] data = soapRequest(request);
		if (data == null) {
			return null;
		}
		VideoEncoderConfig config = new VideoEncoderConfig();
		String reply = new String(data);
		new String();
		try {
			// Each value is taken from the first occurrence of its tag, and only with the "tt:"
			// prefix. A missing tag leaves that field 0. The added 10, 11, 19 and 17 are the
			// lengths of the opening tags; "<tt:Width>", for example, has 10 characters.
			int widthStart = reply.indexOf("<tt:Width>");
			int widthEnd = reply.indexOf("</tt:Width>");
			if (-1 != widthStart && -1 != widthEnd) {
				widthStart += 10;
				config.width = Integer.valueOf(reply.substring(widthStart, widthEnd));
			}
			int heightStart = reply.indexOf("<tt:Height>");
			int heightEnd = reply.indexOf("</tt:Height>");
			if (-1 != heightStart && -1 != heightEnd) {
				heightStart += 11;
				config.height = Integer.valueOf(reply.substring(heightStart, heightEnd));
			}
			int rateStart = reply.indexOf("<tt:FrameRateLimit>");
			int rateEnd = reply.indexOf("</tt:FrameRateLimit>");
			if (-1 != rateStart && -1 != rateEnd) {
				rateStart += 19;
				config.frameRateLimit = Integer.valueOf(reply.substring(rateStart, rateEnd));
			}
			int bitrateStart = reply.indexOf("<tt:BitrateLimit>");
			int bitrateEnd = reply.indexOf("</tt:BitrateLimit>");
			if (-1 != bitrateStart && -1 != bitrateEnd) {
				bitrateStart += 17;
				config.bitrateLimit = Integer.valueOf(reply.substring(bitrateStart, bitrateEnd));
			}
			return config;
		} catch (Exception e) {
			return null;
		}
	}

	// Sets the encoder parameters through the device's CGI interface
	public int setEncoderParam(EncoderParam param) {
		// This call goes straight to the CGI endpoint without looking at loginSuccessful.
		// videoQuality is range-checked even when it is not sent.
		if (inRange(param.resolutionRatio, 0, 4) && inRange(param.encoderMode, 0, 1) && inRange(param.vbrCbr, 0, 1) && inRange(param.videoQuality, 0, 6)) {
			int[] frameRates = {5, 8, 12, 25, 30};
			int[] streams = {512, 1024, 2048, 4096};
			int rateIndex;
			for (rateIndex = 0; rateIndex < 5 && param.frameRate != frameRates[rateIndex]; rateIndex++) {}
			if (rateIndex == 5) {
				return 0;
			}
			// maxStream is validated only when it will be sent, i.e. for encoder mode 1 with
			// constant bit rate.
			if (1 == param.encoderMode && 1 == param.vbrCbr) {
				int streamIndex;
				for (streamIndex = 0; streamIndex < 4 && param.maxStream != streams[streamIndex]; streamIndex++) {}
				if (streamIndex == 4) {
					return 0;
				}
			}
			// Example: ratio 2, mode 1, 25 fps, vbrCbr 1 and maxStream 2048 give
			// "encoder_resolution_ratio=2&encoder_mode=1&encoder_framerate=25&encoder_vbr_cbr=1&encoder_maxstream=2048".
			// With mode 0, only the first three keys are sent.
			String query = "encoder_resolution_ratio=" + param.resolutionRatio + "&encoder_mode=" + param.encoderMode + "&encoder_framerate=" + param.frameRate;
			if (param.encoderMode != 0) {
				if (param.vbrCbr == 0) {
					query = new StringBuilder(String.valueOf(query)).append("&encoder_vbr_cbr=0&encoder_videoquality=")
							.append(param.videoQuality).toString();
				} else {
					query = new StringBuilder(String.valueOf(query)).append("&encoder_vbr_cbr=1&encoder_maxstream=")
							.append(param.maxStream).toString();
				}
			}
			// Success means only that httpPost returned non-null. The response body is not
			// inspected.
			if (httpPost("http://" + host + ":" + httpPort + "/cgi-bin/set.cgi", "key=encoder_param&" + query) == null) {
				return 0;
			}
			return 1;
		}
		return 0;
	}

	public int setSwitchConfig(SwitchConfig config) {
		if (!loginSuccessful) {
			return 0;
		}
		if (inRange(config.word0, 0, 1) && inRange(config.word1, 0, 1) && inRange(config.word2, 0, 1) && inRange(config.word3, 0, 1) && inRange(config.word4, 1, 99) && inRange(config.word5, 0, 1)
				&& inRange(config.word6, 0, 1) && inRange(config.word7, 0, 2)) {
			try {
				byte[] buffer = new byte[44];
				writeInt(config.word0, buffer, 0, 4);
				writeInt(config.word1, buffer, 4, 4);
				writeInt(config.word2, buffer, 8, 4);
				writeInt(config.word3, buffer, 12, 4);
				writeInt(config.word4, buffer, 16, 4);
				writeInt(config.word5, buffer, 20, 4);
				writeInt(config.word6, buffer, 24, 4);
				// short0 and short1 are boxed, so a null one throws here and the call returns 0.
				// They are written as two 16-bit values at 28 and 30, which puts word7 at 32.
				// Bytes 36..43 stay zero, and neither short is range-checked.
				writeInt(config.short0.shortValue(), buffer, 28, 2);
				writeInt(config.short1.shortValue(), buffer, 30, 2);
				writeInt(config.word7, buffer, 32, 4);
				Response response = sendCommand(20583, buffer);
				if (response == null) {
					return 0;
				}
				if (20584 == response.command && 1 == response.result) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	// Sends an ONVIF SetImagingSettings request for the main video source
	public int setImagingSettings(int brightness, int contrast, int sharpness, int saturation) {
		if (!loginSuccessful) {
			return 0;
		}
		if (inRange(brightness, 0, 100) && inRange(contrast, 0, 100) && inRange(sharpness, 0, 100) && inRange(saturation, 0, 100)) {
			Formatter formatter = new Formatter();
			formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<timg:SetImagingSettings>\r\n<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n<timg:ImagingSettings>\r\n<Brightness>%d</Brightness>\r\n<ColorSaturation>%d</ColorSaturation>\r\n<Contrast>%d</Contrast>\r\n<Sharpness>%d</Sharpness>\r\n</timg:ImagingSettings>\r\n</timg:SetImagingSettings>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
					Integer.valueOf(brightness), Integer.valueOf(saturation), Integer.valueOf(contrast), Integer.valueOf(sharpness));
			String request = formatter.toString();
			formatter.close();
			return soapCommand(request);
		}
		return 0;
	}

	// Reads the current block with command 20565, patches five fields and writes it back with command 20563
	public int updateStoredConfig(int flag0, int flag1, int flag2, int mode0, int mode1, int reserved0, int reserved1, int reserved2) {
		if (!loginSuccessful) {
			return 0;
		}
		if (inRange(flag0, 0, 1) && inRange(flag1, 0, 1) && inRange(flag2, 0, 1) && inRange(mode0, 0, 2) && inRange(mode1, 0, 2)) {
			try {
				// Read-modify-write: everything the device returned is sent back unchanged except
				// the five words at 384..400, so the rest of the block keeps its values.
				Response response = sendCommand(20565, (byte[]) null);
				if (response == null) {
					return 0;
				}
				if (20566 == response.command && 1 == response.result) {
					// The patch goes into a separate buffer, so response.data itself is left as
					// received. Null data throws here and gives 0.
					byte[] buffer = new byte[response.data.length];
					System.arraycopy(response.data, 0, buffer, 0, response.data.length);
					writeInt(flag0, buffer, 384, 4);
					writeInt(flag1, buffer, 388, 4);
					writeInt(flag2, buffer, 392, 4);
					writeInt(mode0, buffer, 396, 4);
					writeInt(mode1, buffer, 400, 4);
					Response setResponse = sendCommand(20563, buffer);
					if (setResponse == null) {
						return 0;
					}
					if (20564 == setResponse.command && 1 == setResponse.result) {
						return 1;
					}
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	public int setChannelPair(ChannelPair pair) {
		if (!loginSuccessful) {
			return 0;
		}
		// byte0 is widened to int before its check. Java bytes are signed, so a negative value
		// fails it.
		if (inRange(pair.first.word0, 0, 1) && inRange(pair.first.word2, 0, 6) && inRange(pair.first.word4, 0, 4) && inRange(pair.first.word5, 0, 1) && inRange(pair.first.word6, 0, 3)
				&& inRange(pair.first.word8, 0, 1) && inRange(pair.first.word9, 0, 3) && inRange((int) pair.first.byte0, 0, 2) && inRange(pair.second.word0, 0, 1) && inRange(pair.second.word2, 0, 6)
				&& inRange(pair.second.word4, 0, 4) && inRange(pair.second.word5, 0, 1) && inRange(pair.second.word6, 0, 3) && inRange(pair.second.word8, 0, 1) && inRange(pair.second.word9, 0, 3)
				&& inRange((int) pair.second.byte0, 0, 2)) {
			try {
				// Each config takes 48 bytes: ten words at 0..39, byte0 at 40, then 7 zero bytes.
				// The second config starts at 48, and bytes 89..135 stay zero.
				byte[] buffer = new byte[136];
				writeInt(pair.first.word0, buffer, 0, 4);
				writeInt(pair.first.word1, buffer, 4, 4);
				writeInt(pair.first.word2, buffer, 8, 4);
				writeInt(pair.first.word3, buffer, 12, 4);
				writeInt(pair.first.word4, buffer, 16, 4);
				writeInt(pair.first.word5, buffer, 20, 4);
				writeInt(pair.first.word6, buffer, 24, 4);
				writeInt(pair.first.word7, buffer, 28, 4);
				writeInt(pair.first.word8, buffer, 32, 4);
				writeInt(pair.first.word9, buffer, 36, 4);
				buffer[40] = pair.first.byte0;
				writeInt(pair.second.word0, buffer, 48, 4);
				writeInt(pair.second.word1, buffer, 52, 4);
				writeInt(pair.second.word2, buffer, 56, 4);
				writeInt(pair.second.word3, buffer, 60, 4);
				writeInt(pair.second.word4, buffer, 64, 4);
				writeInt(pair.second.word5, buffer, 68, 4);
				writeInt(pair.second.word6, buffer, 72, 4);
				writeInt(pair.second.word7, buffer, 76, 4);
				writeInt(pair.second.word8, buffer, 80, 4);
				writeInt(pair.second.word9, buffer, 84, 4);
				buffer[88] = pair.second.byte0;
				Response response = sendCommand(20599, buffer);
				if (response == null) {
					return 0;
				}
				if (20600 == response.command && 1 == response.result) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	public int setModeConfig(ModeConfig config) {
		if (!loginSuccessful) {
			return 0;
		}
		// Only word4 is range-checked. 32 of the 56 bytes are filled and the rest go out as zeros.
		if (!inRange(config.word4, 0, 2)) {
			return 0;
		}
		try {
			byte[] buffer = new byte[56];
			writeInt(config.word0, buffer, 0, 4);
			writeInt(config.word1, buffer, 4, 4);
			writeInt(config.word2, buffer, 8, 4);
			writeInt(config.word3, buffer, 12, 4);
			writeInt(config.word4, buffer, 16, 4);
			writeInt(ModeConfig.getWord5(config), buffer, 20, 4);
			writeInt(ModeConfig.getWord6(config), buffer, 24, 4);
			writeInt(ModeConfig.getWord7(config), buffer, 28, 4);
			Response response = sendCommand(20617, buffer);
			if (response == null) {
				return 0;
			}
			// The success reply for 20617 is 20624, not 20618.
			if (20624 == response.command && 1 == response.result) {
				return 1;
			}
		} catch (Exception e) {}
		return 0;
	}
}
