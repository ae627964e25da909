/*
 * Client for a networked camera that reports vehicle plates and exposes relays, OSD text, a
 * whitelist and many settings. Most queries and setters send one binary request through sendRaw,
 * which opens a TCP connection to alarmPort, writes a 32-byte little-endian header plus payload
 * and returns the reply as a Packet. Others post ONVIF SOAP to httpPort, call CGI pages on
 * httpPort2, or upload the whitelist by TFTP. start launches four daemon threads that share this
 * object's fields: HeartbeatThread holds the command connection on commandPort, sets ready, sends
 * heartbeats and queues pushed plate packets for ReceiverThread, which parses them and calls the
 * listeners; ReaderThread pulls the multipart preview and WriterThread paces heartbeats and
 * websocket reconnects. Nearly every device call returns a failure value at once while ready is
 * false, and close clears running, which ends the thread loops, then joins them.
 */
package galvovo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import tftp.TftpClient2;
import websocket.client.SocketCallback;
import websocket.client.SocketConnection;

/*
 * SDK is the main protocol class: it creates, sends and parses the binary packets used by the
 * device.
 */
/**
 * 提供SDK调用方法
 */
public class SDK 
{
	public class TextValue
	{
		public String text = null;
		public int value = 0;
	}
	
	public class IntQuad
	{
		public int first = 0;
		public int second = 0;
		public int third = 0;
		public int fourth = 0;
	}
	
	public class FixedRecord
	{
		public int firstValue;
		public int secondValue;
		public int thirdValue;
		public int fourthValue;
		public byte[] firstBytes = new byte[32];
		public byte[] secondBytes = new byte[32];
	}
	
	public class SlotGroup
	{
		public Slot[] slots = new Slot[4];
		
		public SlotGroup()
		{
			for (int index = 0; index < 4; index++)
			{
				slots[index] = new Slot();
			}
		}
	}
	
	public class IntPair
	{
		public int first;
		public int second;
	}
	
	/**
	 * Receives connection and IO events from HeartbeatThread: operation 1 when the command
	 * connection comes up and 0 when it drops, both with zero values, and operation 2 for an
	 * IO-state packet, whose first four payload bytes arrive as value1, value2, value3 and result.
	 */
	public interface EventListener
	{
		void onEvent(String serialString, int operation, int value1, int value2, int value3, int result);
	}	
	
	/**
	 * Receives each preview or websocket frame as a fresh copy that the receiver may keep;
	 * ReaderThread and WebSocketListener.onMessage both copy the bytes before calling it.
	 */
	public interface DataListener
	{
		void onData(String cameraId, byte[] msg);
	}
	
	/**
	 * Receives the same frames without a copy: data is a shared receive buffer, only its first len
	 * bytes are valid, and only during the call, because the next frame overwrites it.
	 */
	public interface DataCallback
	{
		void onData(String serial, byte[] data, int len);
	}
	
	/**
	 * Called by ReceiverThread for each live plate packet, one whose capture-time bytes are all
	 * zero. The call site passes, in order: the host as serial, the plate text, the label text,
	 * the raw packet or null, the main image offset and length, the closeup offset and length, the
	 * plate rectangle, the confidence, and further header words.
	 */
	public interface PlateListener
	{
		void GALVOVO_Plate(String serial, String plate, String name, byte[] plateImage, int left, int right, int top, int bottom,
				int totalLeft, int totalRight, int totalTop, int totalBottom, float confidence,
				int category, int type, int number, int brand, int junKa, int junCar, int limitedTailNum, int limitedHeadNum);		
	}
	
	/**
	 * Gets the same values as PlateListener, but the plate and label come as raw GB2312 bytes, and
	 * it is called for live and offline packets alike.
	 */
	public interface PlateImageListener										
	{
		void onPlateImage(String serial, byte[] plateImage,byte[] panoramaPlate, byte[] panoramaImage, int nPlateWidth, int nPlateHeight, int nPlateLeft, int nPlateRight, 
    			int nPlateTop, int nPlateBottom, int nPlateRowNum, int nPlateColumnNum, float fPlateAngle, int cartype, int platecolor, int back, 
    			int platetype, int line, int credit, int halt, int id);
	}
	
	/**
	 * Called by ReceiverThread for records that carry a capture time in bytes 264..278; timeStamp
	 * is that time in epoch milliseconds, built with the JVM's default time zone.
	 * setPlateRecordCallback installs it.
	 */
	public interface FrameListener
	{
		void onFrame(String serial, long timeStamp, String plateNum, String carColor, byte[] data, int dataSize, int listLen, int listRst, int nWidth, int nHeight,
				int trigType, int trainLen, int tailDistance, float trainSpeed, int platePosX, int platePosY, int plateWidth, int plateHeight,
				int totalPosX, int totalPosY, int totalPlateWidth, int totalPlateHeight);
	}
	
	/**
	 * Receives a slice of a buffer: the data starts at offset and runs for length bytes.
	 */
	public interface BufferListener
	{
		void onData(String serialString, byte[] data, int offset, int length);
	}
	
	/**
	 * Decoded reply of sendRequest: type and status are the header words at offsets 4 and 8,
	 * length is the header word at offset 24, and payload holds the bytes after the 32-byte
	 * header, which may be fewer than announced if the connection closed early.
	 */
	public class Packet
	{
		public int type;
		public int status;
		public int length;
		public byte[] payload;
		
		public Packet()
		{
		}
		
		public Packet(Packet other)
		{
			this();
		}
	}
	
	/**
	 * One whitelist row. loadRecords fills address, name, idNumber, address2, color and serial
	 * from list columns 0 to 5, and the upload text built by insertEntry, updateEntry and
	 * removeEntry carries the first five of these, tab-separated. status, extra and remark are not
	 * filled by the methods here.
	 */
	public class CarRecord
	{
		public String serial;
		public String name;
		public String idNumber;
		public String status;
		public String color;
		public String extra;
		public String remark;
		public String address;
		public String address2;
	}
	
	/**
	 * This instance's SOAP port; connectWithPorts re-points it. The Host header of
	 * HTTP_POST_TEMPLATE and SOAP_POST_FORMAT takes it when the request is formatted.
	 */
	public int httpPort = 8080;
	
	/**
	 * Standard TFTP server port. uploadWhitelist passes the literal 69 and transferFile passes
	 * DEVICE_FILE_TFTP_PORT, both the same value.
	 */
	public static final int TFTP_PORT = 69;
	
	/**
	 * Namespace lines without the tds namespace and without the closing '>' of the Envelope start
	 * tag; SOAP_NS_DEVICE below is the variant that also closes the tag.
	 */
	public static final String SOAP_NS_COMMON = "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
												 "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
												 "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
												 "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
												 "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
												 "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n";

	/**
	 * Goes right after '<SOAP-ENV:Envelope\r\n'. Its last line ends the Envelope start tag, so the
	 * Header element can follow directly.
	 */
	public static final String SOAP_NS_DEVICE = "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
												 "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
												 "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
												 "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
												 "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
												 "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
												 "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n";
	
	/**
	 * The same text that reboot builds inline and sends with sendCommand2; it has no format
	 * placeholders.
	 */
	public final static String SYSTEM_REBOOT_XML =	"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
													"<SOAP-ENV:Envelope\r\n" +
													SOAP_NS_DEVICE +
													"<SOAP-ENV:Header>\r\n" + 
													"</SOAP-ENV:Header>\r\n" + 
													"<SOAP-ENV:Body>\r\n" +
													"<tds:SystemReboot>\r\n" +
													"</tds:SystemReboot>\r\n" +
													"</SOAP-ENV:Body>\r\n" + 
													"</SOAP-ENV:Envelope>";

	/**
	 * Formatter placeholders in order: hour, minute, second, year, month, day. setSystemTime
	 * formats an identical inline copy with its arguments in that order.
	 */
	public final static String SET_DATE_TIME_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
													"<SOAP-ENV:Envelope\r\n" +
													SOAP_NS_DEVICE +
													"<SOAP-ENV:Header>\r\n" + 
													"</SOAP-ENV:Header>\r\n" + 
													"<SOAP-ENV:Body>\r\n" +
													"<tds:SetSystemDateAndTime>\r\n" +
													"<tds:DateTimeType>Manual</tds:DateTimeType>\r\n" +
													"<tds:DaylightSavings>false</tds:DaylightSavings>\r\n" +
													"<tds:UTCDateTime>\r\n" + 
													"<Time>\r\n" +
													"<Hour>%d</Hour>\r\n" +
													"<Minute>%d</Minute>\r\n" +
													"<Second>%d</Second>\r\n" +
													"</Time>\r\n" +
													"<Date>\r\n" +
													"<Year>%d</Year>\r\n" +
													"<Month>%d</Month>\r\n" +
													"<Day>%d</Day>\r\n" +
													"</Date>\r\n" +
													"</tds:UTCDateTime>\r\n" +
													"</tds:SetSystemDateAndTime>\r\n" +
													"</SOAP-ENV:Body>\r\n" + 
													"</SOAP-ENV:Envelope>";

	/**
	 * Request whose reply getRelayOutput scans for one relay's token, IdleState and DelayTime.
	 */
	public final static String GET_RELAY_OUTPUTS_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
														"<SOAP-ENV:Envelope\r\n" +
														SOAP_NS_DEVICE +
														"<SOAP-ENV:Header>\r\n" + 
														"</SOAP-ENV:Header>\r\n" + 
														"<SOAP-ENV:Body>\r\n" +
														"<tds:GetRelayOutputs>\r\n" +
														"</tds:GetRelayOutputs>\r\n" +
														"</SOAP-ENV:Body>\r\n" + 
														"</SOAP-ENV:Envelope>";
	
	/**
	 * Placeholders: the relay token (%s), the delay in seconds inside the PT..S duration (%d), and
	 * the idle-state text (%s). setRelayOutput fills them with values such as RelayOutput2, 5 and
	 * closed.
	 */
	public final static String SET_RELAY_OUTPUT_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
														"<SOAP-ENV:Envelope\r\n" +
														SOAP_NS_DEVICE +
														"<SOAP-ENV:Header>\r\n" + 
														"</SOAP-ENV:Header>\r\n" + 
														"<SOAP-ENV:Body>\r\n" +
														"<tds:SetRelayOutputSettings>\r\n" +
														"<tds:RelayOutputToken>%s</tds:RelayOutputToken>\r\n" + 
														"<tds:Properties>\r\n" +
														"<Mode>Monostable</Mode>\r\n" +
														"<DelayTime>PT%dS</DelayTime>\r\n" +
														"<IdleState>%s</IdleState>\r\n" +
														"</tds:Properties>\r\n" +
														"</tds:SetRelayOutputSettings>\r\n" +
														"</SOAP-ENV:Body>\r\n" + 
														"</SOAP-ENV:Envelope>";
	
	/**
	 * Placeholders: encoder token (MainVideoEnc or SubVideoEnc in setVideoEncoderConfiguration),
	 * width, height, frame-rate limit, bitrate limit.
	 */
	public final static String SET_VIDEO_ENCODER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
														"<SOAP-ENV:Envelope\r\n" +
														SOAP_NS_DEVICE +
														"<SOAP-ENV:Header>\r\n" + 
														"</SOAP-ENV:Header>\r\n" + 
														"<SOAP-ENV:Body>\r\n" +
														"<SetVideoEncoderConfiguration>\r\n" + 
														"<Configuration token=\"%s\">\r\n" + 
														"<Resolution>\r\n" +
														"<Width>%d</Width>\r\n" +
														"<Height>%d</Height>\r\n" +
														"</Resolution>\r\n" +  
														"<RateControl>\r\n" +
														"<FrameRateLimit>%d</FrameRateLimit>\r\n" +
														"<BitrateLimit>%d</BitrateLimit>\r\n" +
														"</RateControl>\r\n" +
														"</Configuration>\r\n" +
														"</SetVideoEncoderConfiguration>\r\n" +
														"</SOAP-ENV:Body>\r\n" + 
														"</SOAP-ENV:Envelope>";	
	
	/**
	 * The placeholder is the profile token. getVideoEncoderConfig uses MainProfile or SubProfile
	 * and reads Width, Height, FrameRateLimit and BitrateLimit from the reply.
	 */
	public final static String GET_PROFILE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
												  "<SOAP-ENV:Envelope\r\n" +
												  SOAP_NS_DEVICE +
												  "<SOAP-ENV:Header>\r\n" + 
												  "</SOAP-ENV:Header>\r\n" + 
												  "<SOAP-ENV:Body>\r\n" +
												  "<GetProfile>\r\n" + 
												  "<ProfileToken>%s</ProfileToken>\r\n" +
												  "</GetProfile>\r\n" +
												  "</SOAP-ENV:Body>\r\n" + 
												  "</SOAP-ENV:Envelope>";	

	/**
	 * Placeholders in element order: brightness, colour saturation, contrast, sharpness.
	 * setImagingSettings reorders its arguments to match.
	 */
	public final static String SET_IMAGING_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
												  "<SOAP-ENV:Envelope\r\n" +
												  SOAP_NS_DEVICE +
												  "<SOAP-ENV:Header>\r\n" + 
												  "</SOAP-ENV:Header>\r\n" + 
												  "<SOAP-ENV:Body>\r\n" +
												  "<timg:SetImagingSettings>\r\n" + 
												  "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n" +
												  "<timg:ImagingSettings>\r\n" +
												  "<Brightness>%d</Brightness>\r\n" +
												  "<ColorSaturation>%d</ColorSaturation>\r\n" +
												  "<Contrast>%d</Contrast>\r\n" +
												  "<Sharpness>%d</Sharpness>\r\n" +
												  "</timg:ImagingSettings>\r\n" +
												  "</timg:SetImagingSettings>\r\n" +
												  "</SOAP-ENV:Body>\r\n" + 
												  "</SOAP-ENV:Envelope>";	
	
	/**
	 * No placeholders. getImagingSettings sends the same text and reads the tt: values from the
	 * reply.
	 */
	public final static String GET_IMAGING_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
												  "<SOAP-ENV:Envelope\r\n" +
												  SOAP_NS_DEVICE +
												  "<SOAP-ENV:Header>\r\n" + 
												  "</SOAP-ENV:Header>\r\n" + 
												  "<SOAP-ENV:Body>\r\n" +
												  "<timg:GetImagingSettings>\r\n" + 
												  "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n" +
												  "</timg:GetImagingSettings>\r\n" +
												  "</SOAP-ENV:Body>\r\n" + 
												  "</SOAP-ENV:Envelope>";	
	
	public static final int HEADER_SIZE = 64;
	public static final int RETRY_LIMIT = 6;
	
	/**
	 * Fetches the device web root; getFirmwareInfo sends this same text to httpPort3 and reads the
	 * application label from the page.
	 */
	public static final String GET_ROOT_REQUEST = "GET / HTTP/1.1\r\n" +
											"Host: localhost\r\n" +
											"Connection: Keep-Alive\r\n\r\n";
	
	/**
	 * getFirmwareInfo sends this same text; the first body character of the reply becomes
	 * FirmwareInfo.keyLength.
	 */
	public static final String HTTP_ENCRYPTION_PARAM_REQUEST = "GET /encryption_param.txt HTTP/1.1\r\n" +
														 "Host: localhost\r\n" +
														 "Connection: Keep-Alive\r\n\r\n";

	/**
	 * getModelCode sends this same text through sendRawRequest and searches the reply for a camera
	 * model string.
	 */
	public static final String HTTP_CAMERA_INFO_REQUEST = "GET /camera_info.json HTTP/1.1\r\n" +
			 										"Host: localhost\r\n" +
			 										"Connection: Keep-Alive\r\n\r\n";
	
	// Host, HTTP port, body length and body are filled in when the request is sent
	public static final String HTTP_POST_TEMPLATE = "POST / HTTP/1.1\r\n" +
											  "Content-Type: application/soap+xml;charset=utf-8;\r\n" +
											  "Host: %s:%d\r\n" +
											  "Content-Length: %d\r\n\r\n" +
											  "%s";
	
	/**
	 * Index table for sendDisplayText. triggerRelay and triggerRelays pass an index, and the
	 * chosen file name is sent GB2312-encoded in command 0x1039; an index outside 0..length-1
	 * sends nothing. Example: index 20 selects welcome.g711a.
	 */
	public static String[] voiceFiles = {"0.g711a", "1.g711a", "2.g711a", "3.g711a", "4.g711a", "5.g711a", "6.g711a", "7.g711a",
			"8.g711a", "9.g711a", "10.g711a", "100.g711a", "1000.g711a", "year.g711a", "month.g711a", "date.g711a",
			"hour.g711a", "minute.g711a", "second.g711a", "yuan.g711a", "welcome.g711a", "welinr.g711a", "thsout.g711a",
			"readcdf.g711a", "cardbf.g711a", "cardaf.g711a", "cardend.g711a", "cardear.g711a", "readagain.g711a",
			"cardnuse.g711a", "cardloss.g711a", "cardedat.g711a", "entered.g711a", "exited.g711a", "park.g711a",
			"consume.g711a", "callin.g711a", "callout.g711a", "callbusy.g711a", "noanswer.g711a", "Errtime.g711a",
			"exitsub.g711a", "entersub.g711a", "exitmain.g711a", "netfail.g711a", "thsin.g711a", "thsouted.g711a",
			"lessmey.g711a", "nordcard.g711a", "notwork.g711a", "insertcard.g711a", "chargeagain.g711a", "takein.g711a",
			"takeout.g711a", "lestmey.g711a", "charge.g711a", "readOK.g711a", "Motorcycle.g711a", "SmallCar.g711a",
			"MiddleCar.g711a", "BigCar.g711a", "SpuCar.g711a", "PreDefCar.g711a", "NoAuthEnter.g711a",
			"WatchCard.g711a", "OperateCard.g711a", "ChsCarType.g711a", "tian.g711a", "takecard.g711a", "69.g711a",
			"70.g711a", "71.g711a", "72.g711a", "73.g711a", "74.g711a", "75.g711a", "A.g711a", "B.g711a", "C.g711a",
			"D.g711a", "E.g711a", "F.g711a", "G.g711a", "H.g711a", "J.g711a", "K.g711a", "L.g711a", "M.g711a",
			"N.g711a", "O.g711a", "P.g711a", "Q.g711a", "R.g711a", "S.g711a", "T.g711a", "U.g711a", "V.g711a",
			"W.g711a", "X.g711a", "Y.g711a", "Z.g711a", "ao.g711a", "chuan.g711a", "e4.g711a", "gan1.g711a",
			"gan4.g711a", "gang.g711a", "gua.g711a", "gui.g711a", "hei.g711a", "hu.g711a", "ji2.g711a", "ji4.g711a",
			"jin1.g711a", "jin4.g711a", "jing1.g711a", "jing3.g711a", "liao.g711a", "ling.g711a", "lu.g711a",
			"meng.g711a", "min.g711a", "ning.g711a", "qing.g711a", "qiong.g711a", "shan.g711a", "shi.g711a", "su.g711a",
			"wan.g711a", "xiang.g711a", "xin.g711a", "xue.g711a", "yu2.g711a", "yu4.g711a", "yue.g711a", "yun.g711a",
			"zang.g711a", "zhe.g711a", "MonthlyRentCar.g711a", "FreeCar.g711a", "TemporaryCar.g711a", "BankCar.g711a",
			"jiao.g711a", "payment.g711a", "QuicklyDefer.g711a", "AvailableTime.g711a"};
	
	/**
	 * Set by start and cleared by close. All four worker threads loop while it is true (isStarted
	 * and isRunning both read it), and start, connectWithPorts and connectWithId return early
	 * while it is set.
	 */
	public boolean running = false;
	/**
	 * Set by WebSocketListener.onOpen and cleared by close. ReaderThread opens the preview stream,
	 * and WriterThread requests heartbeats and counts toward a websocket reconnect, only while it
	 * is true.
	 */
	public boolean connected = false;
	public boolean verbose = false;
	/**
	 * This is the only volatile flag, so a write to it from one thread is seen by others that
	 * check it, such as fetchDeviceKey and fetchDeviceName.
	 */
	public volatile boolean ready = false;
	public boolean closed = false;
	public boolean online = false;
	/**
	 * Device address used for every connection. getSerialNumber returns it, so it is also the
	 * serial string passed to listeners and part of the log-file name.
	 */
	public String host = null;
	/**
	 * True between the online event and the offline event that HeartbeatThread fires (isLoggedIn
	 * reads it), so each transition is reported once across reconnect attempts.
	 */
	public boolean alive = false;
	public int mode = 0;
	/**
	 * When channel is 1, writeLog treats this as a directory and appends to ipcLog.txt inside it;
	 * setChannelInfo sets both fields.
	 */
	public String user = null;
	/**
	 * Log file that writeLog uses when channel is not 1; initLogPath fills it as <working
	 * directory>/<host>.txt.
	 */
	public String filePath = null;
	public String password = null;
	public boolean filePathSet = false;
	public String version = null;
	public boolean busy = false;
	public boolean autoReconnect = true;
	public int errorCode = 0;
	/**
	 * Incremented by ReceiverThread after each live plate callback and written to the log with the
	 * record.
	 */
	public int retryCount = 0;
	/**
	 * Incremented by ReceiverThread after each offline record delivered through the FrameListener,
	 * and written to the log.
	 */
	public int sequence = 0;

	/**
	 * Port of the long-lived command connection that HeartbeatThread keeps open (getCommandPort);
	 * connectWithPorts takes it from ports[1].
	 */
	public int commandPort = 8200;
	/**
	 * Port each sendRaw request connects to, with one TCP connection per request; sendControl(int)
	 * also uses it. connectWithPorts takes it from ports[0].
	 */
	public int alarmPort = 8117;
	/**
	 * CGI port for get.cgi and set.cgi and for the multipart preview stream; connectWithPorts
	 * takes it from ports[2].
	 */
	public int httpPort2 = 8000;
	public int webPort = 80;
	
	/**
	 * Holds 0x5B9B9B9B in decimal, the same value as MESSAGE_MAGIC_NUMBER, which sendRequest
	 * writes at offset 24 of each request header.
	 */
	public final int channelId;
	/**
	 * Holds 0x5A9A9A9A in decimal. getLocalTime accepts a reply only when the reply header word at
	 * offset 24 (Packet.length) equals this same literal.
	 */
	public final int deviceId3;
	
	/**
	 * Seconds that WriterThread counts while frames are expected. Websocket open and message
	 * callbacks reset it to 0, close zeroes it, and at 30 WriterThread tries a websocket
	 * reconnect.
	 */
	public int state;
	/**
	 * Charset for decoding the plate text in ReceiverThread (getCharset); the label text there is
	 * decoded as GB2312 regardless.
	 */
	public String charsetName;
	
	public PlateListener plateListener;
	public PlateImageListener plateImageListener;
	public FrameListener frameListener;
	public DataCallback dataCallback;
	public BufferListener audioListener;
	public EventListener eventListener;
	
	/**
	 * Works with responded to decide what ReceiverThread hands to listeners. With enabled,
	 * listeners get the packet with main image offset 536 and its length; with responded alone,
	 * they get the packet with those two values as 0; with both false the packet argument is null.
	 * setLogFlags sets both, and ReaderThread sets enabled back to true on each preview frame.
	 */
	public boolean enabled;
	/**
	 * Also gates the closeup: a trailing block of type 0 is reported as the closeup only when this
	 * is true and the packet has plate text.
	 */
	public boolean responded;
	/**
	 * Reassembly buffer for the payloads HeartbeatThread reads (getRecvBuffer); fragments of one
	 * message are appended at totalLength. skipToFrameMarker also reads into it as scratch space,
	 * and its size is the bound both readers check.
	 */
	public byte[] recvBuffer;
	public boolean recvBusy;
	/**
	 * Receives a copy of the next plate packet while waitingForTrigger is set; HeartbeatThread
	 * copies it in through getSendBuffer, and triggerCapture then parses it.
	 */
	public byte[] plateBuffer;
	/**
	 * HeartbeatThread reads the 2-byte marker and then each 32-byte packet header into this array
	 * (getSendBuffer2).
	 */
	public byte[] key;
	
	/**
	 * The four worker threads that start creates; close joins them and then clears the references.
	 */
	public HeartbeatThread heartbeatThread;
	public ReaderThread readerThread;
	public ReceiverThread receiverThread;
	public WriterThread writerThread;
	/**
	 * Websocket to port 9999 that carries frames for the data callbacks. setDataCallback,
	 * setIntDataCallback and the reconnect paths create it, and close closes it.
	 */
	public SocketConnection client;
	public WebSocketListener connectionHandler;
	
	/**
	 * Local copy of the device whitelist; only entries[0..count-1] is valid. loadRecords refills
	 * it from the device, and insertEntry, updateEntry and removeEntry change it only after the
	 * whole edited list has been uploaded.
	 */
	public CarRecord[] entries;
	public int count;
	
	public SDK()
	{
		channelId = 1536924571;
		deviceId3 = 1520081562;
		state = 0;
		// Charset used to decode the plate text in pushed packets.
		charsetName = "GB2312";
		plateListener = null;
		plateImageListener = null;
		frameListener = null;
		dataListener = null;
		dataCallback = null;
		audioListener = null;
		alarmListener = null;
		eventListener = null;
		enabled = true;
		responded = false;
		// Both buffers are 1048510 bytes, the bound HeartbeatThread uses for an assembled payload
		// and skipToFrameMarker uses for one read.
		recvBuffer = new byte[1048510];
		recvBusy = false;
		plateBuffer = new byte[1048510];
		// 32 bytes: exactly one packet header as HeartbeatThread reads it.
		key = new byte[32];
		heartbeatThread = null;
		readerThread = null;
		receiverThread = null;
		writerThread = null;
		client = null;
		connectionHandler = null;
		// 20000 rows for the whitelist, the same capacity as the rows array that queryList parses
		// into.
		entries = new CarRecord[20000];
		count = 0;
		// The binary protocol's message timeout, in seconds, for both directions.
		sendTimeout = DEVICE_MESSAGE_TIMEOUT;
		receiveTimeout = DEVICE_MESSAGE_TIMEOUT;
		channelCount = 1;
		rows = new ListRow[20000];
	}
	
	/**
	 * Static accessors like this one let the inner thread classes read and write instance state
	 * through SDK.getX(SDK.this).
	 */
	public static byte[] getPlateBuffer(SDK sdk)
	{
		return sdk.plateBuffer;
	}
	
	public static int getErrorCode(SDK sdk)
	{
		return sdk.errorCode;
	}
	
	public static HeartbeatThread getHeartbeatThread(SDK sdk)
	{
		return sdk.heartbeatThread;
	}
	
	public static ReceiverThread getReceiverThread(SDK sdk)
	{
		return sdk.receiverThread;
	}
	
	public static String getCharsetName(SDK sdk)
	{
		return sdk.charsetName;
	}
	
	public static boolean isResponded(SDK sdk)
	{
		return sdk.responded;
	}
	
	public static String getHost(SDK sdk)
	{
		return sdk.host;
	}
	
	public static boolean isEnabled(SDK sdk)
	{
		return sdk.enabled;
	}
	
	// Sends command 17157 and returns a copy of the reply payload
	private byte[] fetchDeviceKey()
	{
		// Returns null with no network traffic while the command connection is down; most device
		// calls below open with the same guard.
		if (!ready)
		{
			return null;
		}
		try
		{
			// The copied payload is a device parameter block read at fixed offsets.
			// getDeviceStatus reads it, and scaleRegions, calibrateCorners, getScaledRect,
			// setScaledRect and applySystemConfig read or patch it; the setters send the block
			// back through sendBytes (command 0x4304).
			Packet packet = sendRaw(17157, (byte[]) null);
			if (packet == null)
			{
				return null;
			}
			// Only reply type 17158 with status 1 counts. Any other reply, a timeout or an
			// exception yields null.
			if (17158 == packet.type && 1 == packet.status)
			{
				byte[] data = new byte[packet.payload.length];
				System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
				return data;
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	// Sends command 4179 and returns the reply payload as text
	private String fetchDeviceName()
	{
		if (!ready)
		{
			return null;
		}
		try
		{
			// queryPlate searches this text for two device name strings to choose the mode it
			// passes to TftpClient2.
			Packet packet = sendRaw(4179, (byte[]) null);
			if (packet == null)
			{
				return null;
			}
			if (4180 == packet.type && 1 == packet.status)
			{
				byte[] data = new byte[packet.payload.length];
				System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
				// Decoded with the platform default charset, unlike most device text here, which
				// is decoded as GB2312.
				return new String(data);
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	// Builds "<working directory>/<host>.txt"
	private void initLogPath()
	{
		File file = new File(".");
		try
		{
			String canonicalPath = file.getCanonicalPath();
			filePath = new StringBuilder(String.valueOf(canonicalPath)).append("/").append(host).append(".txt").toString();
			// Marks that filePath now holds a usable path. On IOException filePath keeps its
			// previous value.
			filePathSet = true;
		}
		catch (IOException e)
		{
		}
	}
	
	public static boolean isRunning(SDK sdk)
	{
		return sdk.running;
	}
	
	public static void setOnline(SDK sdk, boolean value)
	{
		sdk.online = value;
	}
	
	public static void setReady(SDK sdk, boolean value)
	{
		sdk.ready = value;
	}
	
	public static void setAlive(SDK sdk, boolean value)
	{
		sdk.alive = value;
	}
	
	public static boolean isConnected(SDK sdk)
	{
		return sdk.connected;
	}
	
	public static void setAutoReconnect(SDK sdk, boolean value)
	{
		sdk.autoReconnect = value;
	}
	
	public static DataCallback getDataCallback(SDK sdk)
	{
		return sdk.dataCallback;
	}
	
	public static void setConnected(SDK sdk, boolean value)
	{
		sdk.connected = value;
	}
	
	public static int getHttpPort2(SDK sdk)
	{
		return sdk.httpPort2;
	}
	
	public static PlateListener getPlateListener(SDK sdk)
	{
		return sdk.plateListener;
	}
	
	public static boolean isVerbose(SDK sdk)
	{
		return sdk.verbose;
	}
	
	public static int getState(SDK sdk)
	{
		return sdk.state;
	}
	
	public static SocketConnection getClient(SDK sdk)
	{
		return sdk.client;
	}
	
	public static WebSocketListener getConnectionHandler(SDK sdk)
	{
		return sdk.connectionHandler;
	}
	
	public static boolean isBusy(SDK sdk)
	{
		return sdk.busy;
	}
	
	public static PlateImageListener getPlateImageListener(SDK sdk)
	{
		return sdk.plateImageListener;
	}
	
	public static String getVersion(SDK sdk)
	{
		return sdk.version;
	}

    // ONVIF SOAP request: host, HTTP port, body length and body are filled in with a Formatter
    public static final String SOAP_POST_FORMAT = "POST / HTTP/1.1\r\nContent-Type: application/soap+xml;charset=utf-8;\r\nHost: %s:%d"
            + "\r\nContent-Length: %d\r\n\r\n%s";
    public boolean started = false;
    public boolean reconnecting = false;
    public boolean heartbeatReceived = false;
    public boolean closing = false;
    public int channel = 0;
    public String deviceId = null;
    public boolean debug = false;
    public int errorCount = 0;
    public int dataPort = 8200;
    public int controlPort = 8117;
    public int streamPort = 8000;
    public final int sendTimeout;
    public final int receiveTimeout;
    public String serial;
    public ImageCallback imageCallback;
    public ImageCallback subImageCallback;
    public EventCallback eventCallback;
    public boolean streaming;
    public boolean listening;
    public volatile boolean waitingForTrigger;
    public byte[] imageBuffer;
    public ListRow[] rows;
    public int rowCount;

    public class NameNumber {
        public String name = null;
        public int number = 0;
    }

    public class StringSet {
        public String first = null;
        public String second = null;
        public String third = null;
    }

    public class ParamTable {
        public int value26;
        public int value27;
        public int value28;
        public int value29;
        public int value0;
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int value6;
        public int value7;
        public int value8;
        public int value9;
        public int value10;
        public int value11;
        public int value12;
        public int value13;
        public int value14;
        public int value15;
        public int value16;
        public int value17;
        public int value18;
        public int value19;
        public int value20;
        public int value21;
        public int value22;
        public int value23;
        public int value24;
        public int value25;
    }

    public class FourValues {
        public int first = 0;
        public int second = 0;
        public int third = 0;
        public int fourth = 0;
    }

    public class ShortPoint {
        public short x = 0;
        public short y = 0;
    }

    public class DataRecord {
        public int first;
        public int second;
        public int third;
        public int fourth;
        public byte[] firstBytes = new byte[32];
        public byte[] secondBytes = new byte[32];
    }

    public class Quadrilateral {
        public ShortPoint[] points = new ShortPoint[4];

        public Quadrilateral() {
            for (int index = 0; index < 4; index++) {
                points[index] = new ShortPoint();
            }
        }
    }

    public interface EventCallback {
        void onEvent(String ip, int type, int arg1, int arg2, int arg3, int arg4);
    }

    public interface ImageCallback {
        void onImage(String ip, byte[] data, int length, int type);
    }

    public class ParamPair {
        public int first = 0;
        public int second = 0;
    }

    public class PlateResult {
        public String number;
        public String color;
        public byte[] image;
    }

    public class SettingPair {
        public int first = 0;
        public int second = 0;
    }

    public class ListRow {
        public String column0;
        public String column1;
        public String column2;
        public String column3;
        public String column4;
        public String column5;
        public String column6;
        public String column7;
        public String column8;
    }

    public class StreamConfig {
        public int value0;
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int value6;
        public int value7;
        public int value8;
        public int value9;
        public int value10;
        public int value11;
    }

    public static boolean isClosing(SDK sdk) {
        return sdk.closing;
    }

    public static EventCallback getEventCallback(SDK sdk) {
        return sdk.eventCallback;
    }

    public static int getDataPort(SDK sdk) {
        return sdk.dataPort;
    }

    public static boolean isAutoReconnect(SDK sdk) {
        return sdk.autoReconnect;
    }

    public static byte[] getImageBuffer(SDK sdk) {
        return sdk.imageBuffer;
    }

    public static byte[] getRecvBuffer(SDK sdk) {
        return sdk.recvBuffer;
    }

    public static ImageCallback getImageCallback(SDK sdk) {
        return sdk.imageCallback;
    }

    public static ImageCallback getSubImageCallback(SDK sdk) {
        return sdk.subImageCallback;
    }

    public static boolean isWaitingForTrigger(SDK sdk) {
        return sdk.waitingForTrigger;
    }

    public ChannelPair queryDualConfig() {
        if (!ready) {
            return null;
        }
        try {
            Packet packet = sendRaw(20601, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20608 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                // The reply holds two 48-byte halves, each made of ten little-endian words
                // followed by one byte at +40; bytes 41..47 of each half are skipped.
                // setChannelPair writes the same layout with command 20599. A payload shorter than
                // 89 bytes throws and yields null.
                ChannelPair config = new ChannelPair();
                config.first.word0 = bytesToInt(data, 0, 4);
                config.first.word1 = bytesToInt(data, 4, 4);
                config.first.word2 = bytesToInt(data, 8, 4);
                config.first.word3 = bytesToInt(data, 12, 4);
                config.first.word4 = bytesToInt(data, 16, 4);
                config.first.word5 = bytesToInt(data, 20, 4);
                config.first.word6 = bytesToInt(data, 24, 4);
                config.first.word7 = bytesToInt(data, 28, 4);
                config.first.word8 = bytesToInt(data, 32, 4);
                config.first.word9 = bytesToInt(data, 36, 4);
                config.first.byte0 = data[40];
                config.second.word0 = bytesToInt(data, 48, 4);
                config.second.word1 = bytesToInt(data, 52, 4);
                config.second.word2 = bytesToInt(data, 56, 4);
                config.second.word3 = bytesToInt(data, 60, 4);
                config.second.word4 = bytesToInt(data, 64, 4);
                config.second.word5 = bytesToInt(data, 68, 4);
                config.second.word6 = bytesToInt(data, 72, 4);
                config.second.word7 = bytesToInt(data, 76, 4);
                config.second.word8 = bytesToInt(data, 80, 4);
                config.second.word9 = bytesToInt(data, 84, 4);
                config.second.byte0 = data[88];
                return config;
            }
        } catch (Exception e) {}
        return null;
    }

    public SettingPair querySettingPair() {
        if (!ready) {
            return null;
        }
        try {
            Packet packet = sendRaw(21336, (byte[]) null);
            // Reply 21337 with status 1 is read as two little-endian words; a shorter payload
            // throws and yields null.
            if (packet != null && 21337 == packet.type && 1 == packet.status) {
                SettingPair pair = new SettingPair();
                pair.first = bytesToInt(packet.payload, 0, 4);
                pair.second = bytesToInt(packet.payload, 4, 4);
                return pair;
            }
        } catch (Exception e) {}
        return null;
    }

    public int getRtspFormat() {
        if (!ready) {
            return 0;
        }
        try {
            // Same command as queryStreamConfig, keeping only the first word. Because 0 is also
            // the failure value, a device word of 0 cannot be told apart from no answer.
            Packet packet = sendRaw(20631, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (20632 == packet.type && 1 == packet.status) {
                return bytesToInt(packet.payload, 0, 4);
            }
        } catch (Exception e) {}
        return 0;
    }

    public StreamConfig queryStreamConfig() {
        if (!ready) {
            return null;
        }
        try {
            Packet packet = sendRaw(20631, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20632 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                StreamConfig config = new StreamConfig();
                // Words are read at offsets 0..36 and then 44 and 48; bytes 40..43 are skipped, so
                // value10 comes from offset 44.
                config.value0 = bytesToInt(data, 0, 4);
                config.value1 = bytesToInt(data, 4, 4);
                config.value2 = bytesToInt(data, 8, 4);
                config.value3 = bytesToInt(data, 12, 4);
                config.value4 = bytesToInt(data, 16, 4);
                config.value5 = bytesToInt(data, 20, 4);
                config.value6 = bytesToInt(data, 24, 4);
                config.value7 = bytesToInt(data, 28, 4);
                config.value8 = bytesToInt(data, 32, 4);
                config.value9 = bytesToInt(data, 36, 4);
                config.value10 = bytesToInt(data, 44, 4);
                config.value11 = bytesToInt(data, 48, 4);
                return config;
            }
        } catch (Exception e) {}
        return null;
    }

    public void openGate() {
        if (!ready) {
            return;
        }
        try {
            // Same command as openGateEx and controlAlarmOut(0). The reply status is read but not
            // returned, so the caller cannot see whether the command succeeded.
            Packet packet = sendRaw(20581, (byte[]) null);
            if (packet == null) {
                return;
            }
            if (20582 == packet.type) {
                int status = packet.status;
            }
        } catch (Exception e) {}
    }

    public int openGateEx() {
        if (!ready) {
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0c!connected");
            return 0;
        }
        try {
            // Each outcome writes one log line; only reply 20582 with status 1 returns 1.
            Packet packet = sendRaw(20581, (byte[]) null);
            if (packet == null) {
                writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0cmsg==null");
                return 0;
            }
            if (20582 == packet.type && 1 == packet.status) {
                writeLog("OpenGateEx:\u8fd4\u56de\u6210\u529f");
                return 1;
            }
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0ctype=" + packet.type + "status:" + packet.status);
            return 0;
        } catch (Exception e) {
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0cException" + stackTraceToString(e));
            return 0;
        }
    }

    public String queryInfoString() {
        if (!ready) {
            return null;
        }
        try {
            Packet packet = sendRaw(20737, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20738 == packet.type && 1 == packet.status) {
                // The text ends at the first zero byte or at the payload end and is decoded as
                // GB2312.
                int length = stringLength(packet.payload, 0, packet.payload.length);
                return new String(packet.payload, 0, length, "GB2312");
            }
        } catch (Exception e) {}
        return null;
    }

    public void reboot() {
        if (!ready) {
            return;
        }
        // Sent as ONVIF SOAP over httpPort. Inside sendCommand2 any reply bytes count as success,
        // and that result is discarded here.
        sendCommand2("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<tds:SystemReboot>\r\n</tds:SystemReboot>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>");
    }

    public int sendControl() {
        if (!ready) {
            return 0;
        }
        try {
            // Returns 1 only for reply 4150 with status 1; 0 covers not ready, no reply, other
            // replies and exceptions.
            Packet packet = sendRaw(4149, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (4150 == packet.type && 1 == packet.status) {
                return 1;
            }
        } catch (Exception e) {}
        return 0;
    }

    public int sendReset() {
        if (!ready) {
            return 0;
        }
        try {
            // Same shape as sendControl, with command 21264 and reply 21265.
            Packet packet = sendRaw(21264, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (21265 == packet.type && 1 == packet.status) {
                return 1;
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * The flag is set before polling. Another thread must fill plateBuffer and then clear the
     * flag (setWaitingForTrigger) for this method to return a result. If the wait times out, the
     * flag stays true.
     */
    public PlateResult triggerCapture() {
        if (!ready) {
            return null;
        }
        try {
            // The request only asks for a capture. The plate data arrives later as a pushed
            // type-8194 packet on HeartbeatThread's connection.
            Packet packet = sendRaw(4101, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (4102 == packet.type && 1 == packet.status) {
                // HeartbeatThread copies the next pushed plate packet without a capture time into
                // plateBuffer while this is true, then clears it, which ends the wait below.
                waitingForTrigger = true;
                // poll up to 300 times, 30 ms apart, until the result has been stored and the flag cleared
                int remaining = 300;
                // 300 polls 30 ms apart give about 9 s before null is returned.
                while (true) {
                    int next = remaining - 1;
                    if (remaining <= 0) {
                        return null;
                    }
                    if (!waitingForTrigger) {
                        PlateResult result = new PlateResult();
                        // Word 364 equal to 1 means the packet carries plate text: up to 16 bytes
                        // at 368 and up to 32 bytes at 332, each ending at the first zero.
                        // Otherwise a fixed text and an empty colour are used, as in
                        // ReceiverThread.
                        if (1 == bytesToInt(plateBuffer, 364, 4)) {
                            int numberLength = stringLength(plateBuffer, 368, 16);
                            result.number = new String(plateBuffer, 368, numberLength, "GB2312");
                            int colorLength = stringLength(plateBuffer, 332, 32);
                            result.color = new String(plateBuffer, 332, colorLength, "GB2312");
                        } else {
                            result.number = "\u65e0\u724c\u8f66";
                            result.color = "";
                        }
                        // The image length is at 532 and the image starts at 536. The check keeps
                        // the copy inside plateBuffer: with 1048510 bytes, any length above
                        // 1047974 returns null.
                        int imageLength = bytesToInt(plateBuffer, 532, 4);
                        if (imageLength < 0 || imageLength > plateBuffer.length - 536) {
                            return null;
                        }
                        byte[] image = result.image = new byte[imageLength];
                        System.arraycopy(plateBuffer, 536, image, 0, imageLength);
                        return result;
                    }
                    Thread.sleep(30L);
                    remaining = next;
                }
            }
        } catch (Exception e) {}
        return null;
    }

    public boolean queryState() {
        if (!ready) {
            return false;
        }
        try {
            Packet packet = sendRaw(20761, (byte[]) null);
            if (packet == null) {
                return false;
            }
            // True only for reply 20768 with status 1. An exception from sendRaw skips this line
            // and reaches the final return true.
            return 20768 == packet.type && 1 == packet.status;
        } catch (Exception e) {}
        return true;
    }

    public int queryList() {
        if (!ready) {
            return -1;
        }
        try {
            Packet packet = sendRaw(20741, (byte[]) null);
            if (packet == null) {
                return -1;
            }
            if (20742 == packet.type && 1 == packet.status) {
                // The list arrives as GB2312 text, one row per line. Each non-empty line splits on
                // every comma, tab or space, and up to six columns are kept; for example
                // 'A12345,X,Red' gives column0 'A12345', column1 'X', column2 'Red'. Adjacent
                // separators produce empty columns.
                String text = new String(packet.payload, 0, packet.payload.length, "GB2312");
                // rowCount restarts at zero for each successful reply. More than 20000 non-empty
                // lines overflow rows, which throws inside the try and returns -1.
                rowCount = 0;
                String[] lines = text.split("\r\n|\n");
                for (int index = 0; index < lines.length; index++) {
                    if (!lines[index].isEmpty()) {
                        String[] columns = lines[index].split(",|\t| ");
                        rows[rowCount] = new ListRow();
                        rows[rowCount].column0 = new String(columns[0]);
                        if (columns.length > 1) {
                            rows[rowCount].column1 = new String(columns[1]);
                            if (columns.length > 2) {
                                rows[rowCount].column2 = new String(columns[2]);
                                if (columns.length > 3) {
                                    rows[rowCount].column3 = new String(columns[3]);
                                    if (columns.length > 4) {
                                        rows[rowCount].column4 = new String(columns[4]);
                                        if (columns.length > 5) {
                                            rows[rowCount].column5 = new String(columns[5]);
                                        }
                                    }
                                }
                            }
                        }
                        rowCount++;
                    }
                }
                return rowCount;
            }
        } catch (Exception e) {}
        return -1;
    }

    public static void setReconnecting(SDK sdk, boolean reconnecting) {
        sdk.reconnecting = reconnecting;
    }

    public static void setSequence(SDK sdk, int sequence) {
        sdk.sequence = sequence;
    }

    public static void setRetryCount(SDK sdk, int retryCount) {
        sdk.retryCount = retryCount;
    }

    public static void setHeartbeatReceived(SDK sdk, boolean heartbeatReceived) {
        sdk.heartbeatReceived = heartbeatReceived;
    }

    public static void setWaitingForTrigger(SDK sdk, boolean waiting) {
        sdk.waitingForTrigger = waiting;
    }

    private byte[] sendRequest(String body) {
        // Each call opens a new connection to host:httpPort with a 1 s read timeout and does a
        // single read of at most 2048 bytes, so a longer reply is cut off. The whole buffer is
        // returned with a zero after the data, so callers that build a String from it get trailing
        // NUL characters, which their indexOf parsing passes over.
        byte[] buffer = new byte[2048];
        try (Socket socket = new Socket(host, httpPort)) {
            socket.setSoTimeout(1000);
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            DataInputStream input = new DataInputStream(socket.getInputStream());
            Formatter formatter = new Formatter();
            // Content-Length uses body.length(), the character count, which matches the byte count
            // because the SOAP bodies built here are ASCII.
            formatter.format(SOAP_POST_FORMAT, host, httpPort, body.length(), body);
            output.write(formatter.toString().getBytes());
            output.flush();
            formatter.close();
            int read = input.read(buffer, 0, 2048);
            socket.close();
            // Returns null when the peer sent nothing; an exception, including the 1 s timeout,
            // also yields null.
            if (read <= 0) {
                return null;
            }
            if (read < buffer.length) {
                buffer[read] = 0;
            }
            return buffer;
        } catch (Exception e) {
            return null;
        }
    }

    private int sendCommand2(String body) {
        // 1 means only that some reply bytes arrived; the HTTP status is not examined.
        if (sendRequest(body) == null) {
            return 0;
        }
        return 1;
    }

    // first address byte in the lowest 8 bits
    public static long ipToLongLE(String address) {
        long low;
        byte high;
        try {
            byte[] bytes = InetAddress.getByName(address).getAddress();
            low = (long) (bytes[0] & 0xff) | bytes[1] << 8 & 0xff00 | bytes[2] << 16 & 0xff0000;
            high = bytes[3];
        } catch (Exception e) {
            return -1L;
        }
        return low | high << 24 & ~0xffffff;
    }

    // first address byte in the highest 8 bits
    public static long ipToLongBE(String address) {
        long low;
        byte high;
        try {
            byte[] bytes = InetAddress.getByName(address).getAddress();
            low = (long) (bytes[3] & 0xff) | bytes[2] << 8 & 0xff00 | bytes[1] << 16 & 0xff0000;
            high = bytes[0];
        } catch (Exception e) {
            return -1L;
        }
        return low | high << 24 & ~0xffffff;
    }

    private boolean isValidDate(String date) {
        // Expects year/month/day with every part made of digits; for example, a day of 31 in month
        // 4 fails because that month has 30 days.
        if (date.split("/").length != 3) {
            return false;
        }
        String[] parts = date.split("/");
        for (int index = 0; index < parts.length; index++) {
            // isDigits accepts an empty part, which parseInt then rejects through the catch.
            if (!isDigits(parts[index])) {
                return false;
            }
        }
        String yearText = parts[0];
        String monthText = parts[1];
        String dayText = parts[2];
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(yearText);
            month = Integer.parseInt(monthText);
            day = Integer.parseInt(dayText);
            // Only upper bounds are checked, so month 0 or day 0 passes.
            if (month > 12 || day > 31) {
                return false;
            }
            if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So day 29 of
        // month 2 passes for year 2000 but fails for year 1900.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            if (month == 2 && day > 29) {
                return false;
            }
        } else if (month == 2 && day > 28) {
            return false;
        }
        return true;
    }

    public static boolean isDigits(String text) {
        // Matches zero or more ASCII digits, so the empty string returns true.
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    private boolean isValidTime(String time) {
        // Expects hour:minute:second made of digits: '23:59:59' passes and '24:00:00' fails.
        // Negative values cannot occur because '-' is not a digit.
        if (time.split(":").length != 3) {
            return false;
        }
        String[] parts = time.split(":");
        for (int index = 0; index < parts.length; index++) {
            if (!isDigits(parts[index])) {
                return false;
            }
        }
        String hourText = parts[0];
        String minuteText = parts[1];
        String secondText = parts[2];
        try {
            int hour = Integer.parseInt(hourText);
            int minute = Integer.parseInt(minuteText);
            int second = Integer.parseInt(secondText);
            if (hour <= 23 && minute <= 59 && second <= 59) {
                return true;
            }
        } catch (NumberFormatException e) {}
        return false;
    }

    private void writeLog(String message) {
        Date date = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
        // Each line reads '<timestamp>  <host> <message>' with millisecond precision; the file is
        // opened in append mode and closed on each call.
        String line = new StringBuilder(String.valueOf(time)).append("  ").append(host).append(" ").append(message).toString();
        File file;
        // Channel 1 (set by setChannelInfo) logs to <user>/ipcLog.txt and creates the directory
        // first; any other channel uses filePath.
        if (channel == 1) {
            File dir = new File(user);
            file = new File(new StringBuilder(String.valueOf(user)).append("/ipcLog.txt").toString());
            if (!dir.exists() && !dir.isDirectory()) {
                dir.mkdirs();
            }
        } else {
            file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                // After initLogPath the write still goes to the path in filePath, and FileWriter
                // creates that file. In debug mode the path in deviceId is used only if it already
                // exists as a file; otherwise the line is dropped.
                if (!debug) {
                    initLogPath();
                } else {
                    file = new File(deviceId);
                    if (!file.exists() || file.isDirectory()) {
                        return;
                    }
                }
            }
        }
        try {
            FileWriter writer = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
            writer.close();
        } catch (IOException e) {
            // Write failures are printed to standard error and otherwise ignored, so a logging
            // failure does not change the result of the device call that logged.
            e.printStackTrace();
        }
    }

    public ParamPair queryParamPair() {
        if (!ready) {
            return null;
        }
        try {
            // Reply 20790 with status 1 is read as two little-endian words.
            Packet packet = sendRaw(20789, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20790 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                ParamPair pair = new ParamPair();
                pair.first = bytesToInt(data, 0, 4);
                pair.second = bytesToInt(data, 4, 4);
                return pair;
            }
        } catch (Exception e) {}
        return null;
    }

    public boolean busy2 = false;
    public int httpPort3 = 80;
    public FrameListener dataListener;
    public DataListener dataListener2;
    public DataCallback alarmListener;
    public BufferListener bufferListenerA;
    public BufferListener alarmListener2;

    public Attributes getSettings() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20585, (byte[])null);
            if (response == null) return null;
            if (20592 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            Attributes attributes = new Attributes();
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            attributes.attrA = readIntLE(data, 0, 4);
            attributes.attrB = readIntLE(data, 4, 4);
            attributes.attrC = readIntLE(data, 8, 4);
            attributes.attrD = readIntLE(data, 12, 4);
            attributes.attrE = readIntLE(data, 16, 4);
            attributes.attrF = readIntLE(data, 20, 4);
            attributes.agcEnable = readIntLE(data, 24, 4);
            attributes.attrShortH = (short)readIntLE(data, 28, 2);
            attributes.attrShortI = (short)readIntLE(data, 30, 2);
            attributes.attrJ = readIntLE(data, 32, 4);
            return attributes;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.Range getVersion() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20801, (byte[])null);
            if (response != null && 20802 == response.type && 1 == response.status) {
                SDK.Range range = new Range();
                range.major = readIntLE(response.payload, 0, 4);
                range.end = readIntLE(response.payload, 4, 4);
                return range;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public Config2 getConfig() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20625, (byte[])null);
            if (response == null) return null;
            if (20626 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            SDK.Config2 config = new Config2();
            config.hue = readIntLE(data, 0, 4);
            config.sharpness = readIntLE(data, 4, 4);
            config.gamma = readIntLE(data, 8, 4);
            config.count = readIntLE(data, 12, 4);
            config.channel = readIntLE(data, 16, 4);
            Config2.setBrightness(config, readIntLE(data, 20, 4));
            Config2.setContrast(config, readIntLE(data, 24, 4));
            Config2.setFlags(config, readIntLE(data, 28, 4));
            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public Header getStatus() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(21270, (byte[])null);
            if (response == null) return null;
            if (21271 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            Header header = new Header();
            header.headerType = data[0];
            header.headerLength = readIntLE(data, 4, 4);
            header.endMinute = readIntLE(data, 8, 4);
            return header;
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isOnline() {
        return this.ready;
    }

    public SDK.Bounds getLocalTime() {
        if (this.ready) {
            try {
                Packet packet = sendRaw(21440, (byte[]) null);
                if (packet == null) {
                    return null;
                }

                if (21441 != packet.type || 1 != packet.status || 1520081562 != packet.length) {
                    return null;
                }

                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                JSONObject jObject = JSON.parseObject(new String(data));
                if (jObject == null) {
                    return null;
                } else {
                    JSONObject jObject2 = jObject.getJSONObject("localTimeInfo");
                    if (jObject2 == null) {
                        return null;
                    } else {
                        SDK.Bounds localTime = new Bounds();
                        localTime.left = jObject2.getIntValue("year");
                        localTime.month = jObject2.getIntValue("mon");
                        localTime.day = jObject2.getIntValue("day");
                        localTime.bottom = jObject2.getIntValue("hour");
                        localTime.boxWidth = jObject2.getIntValue("min");
                        localTime.boxHeight = jObject2.getIntValue("second");
                        return localTime;
                    }
                }
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    public EncoderParam getEncoderParam() {
        SDK.EncoderParam json2 = new EncoderParam();
        String s0 = this.httpGet("http://" + this.host + ":" + this.httpPort2 + "/cgi-bin/get.cgi", "key=encoder_param");
        if (s0 == null) {
            return null;
        } else {
            JSONObject jObject = JSON.parseObject(s0);
            if (jObject == null) {
                return null;
            } else {
                JSONObject jObject2 = jObject.getJSONObject("encoder_param");
                if (jObject2 == null) {
                    return null;
                } else {
                    if (jObject2.get("encoder_resolution_ratio") != null) {
                        json2.resolutionRatio = jObject2.getIntValue("encoder_resolution_ratio");
                    }

                    if (jObject2.get("encoder_mode") != null) {
                        json2.encoderMode = jObject2.getIntValue("encoder_mode");
                    }

                    if (jObject2.get("encoder_framerate") != null) {
                        json2.frameRate = jObject2.getIntValue("encoder_framerate");
                    }

                    if (jObject2.get("encoder_vbr_cbr") != null) {
                        json2.vbrCbr = jObject2.getIntValue("encoder_vbr_cbr");
                    }

                    if (jObject2.get("encoder_videoquality") != null) {
                        json2.videoQuality = jObject2.getIntValue("encoder_videoquality");
                    }

                    if (jObject2.get("encoder_maxstream") != null) {
                        json2.maxStream = jObject2.getIntValue("encoder_maxstream");
                    }

                    return json2;
                }
            }
        }
    }

    public SDK.CaptureSettings getParameters() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20497, (byte[])null);
            if (packet == null) return null;
            if (20498 != packet.type || 1 != packet.status) return null;
            CaptureSettings settings = new CaptureSettings();

            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            settings.channel = readIntLE(data, 0, 4);
            settings.colorMode = readIntLE(data, 4, 4);
            settings.iris = readIntLE(data, 8, 4);
            settings.bitrateMode = readIntLE(data, 12, 4);
            settings.audioMode = readIntLE(data, 16, 4);
            settings.audioRate = readIntLE(data, 20, 4);
            settings.hueGain = readIntLE(data, 24, 4);
            settings.maxQuality = readIntLE(data, 28, 4);
            settings.minWidth = readIntLE(data, 32, 4);
            settings.contrast = readIntLE(data, 36, 4);
            settings.brightness = readIntLE(data, 40, 4);
            settings.maxHeight = readIntLE(data, 44, 4);
            settings.backlight = readIntLE(data, 48, 4);
            settings.audioEnable = readIntLE(data, 52, 4);
            settings.audioCodec = readIntLE(data, 56, 4);
            settings.audioBitrate = readIntLE(data, 60, 4);
            settings.audioSampleRate = readIntLE(data, 64, 4);
            settings.osdEnable = readIntLE(data, 68, 4);
            settings.dhcpEnable = readIntLE(data, 72, 4);
            settings.noiseReduction = readIntLE(data, 76, 4);
            settings.param20 = readIntLE(data, 80, 4);
            settings.dayNight = readIntLE(data, 84, 4);
            settings.frameRate = readIntLE(data, 88, 4);
            settings.ntpEnable = readIntLE(data, 92, 4);
            settings.dstEnable = readIntLE(data, 96, 4);
            settings.motionLevel = readIntLE(data, 100, 4);
            settings.param26 = readIntLE(data, 104, 4);
            settings.heartbeat = readIntLE(data, 108, 4);
            settings.param28 = readIntLE(data, 112, 4);
            settings.connectTimeout = readIntLE(data, 116, 4);
            return settings;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.DeviceInfo getDeviceInfo2() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20533, (byte[])null);
            if (packet == null) return null;
            if (20534 != packet.type || 1 != packet.status) return null;
            SDK.DeviceInfo info = new SDK.DeviceInfo();
            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            info.plateNumber = longToIp((long)readIntLE(data, 0, 4));
            int n = findZeroIndex(data, 4, 64);
            info.deviceName = new String(data, 4, n, "GB2312");
            int n2 = findZeroIndex(data, 68, 64);
            info.brand = new String(data, 68, n2, "GB2312");
            info.deviceType = readIntLE(data, 132, 4);
            info.channels = readIntLE(data, 136, 4);
            info.alarmInputs = readIntLE(data, 140, 4);
            info.alarmOutputs = readIntLE(data, 144, 4);
            int n3 = findZeroIndex(data, 148, 108);
            info.extraInfo = new String(data, 148, n3, "GB2312");
            return info;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.RegionInfo2 getStreamInfo() {
        if (!this.ready) return null;
        SDK.RegionInfo2 info = new RegionInfo2();
        try {
            Packet packet = sendRaw(20745, (byte[])null);
            if (packet == null) {
                return null;
            }

            if (20752 != packet.type || 1 != packet.status) {
                return null;
            }

            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            info.channelIndex = readIntLE(data, 0, 4);
            info.height = readIntLE(data, 4, 4);
            info.durationSec = readIntLE(data, 8, 4) / 1000;
            info.bitrate = readIntLE(data, 12, 4);
            return info;
        } catch (Exception ex) {
        }
        return null;
    }

    public SDK.DeviceConfig getDeviceConfig() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20611, (byte[])null);
            if (packet == null) return null;
            if (20612 != packet.type) return null;
            if (1 != packet.status) return null;
            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            DeviceConfig config = new DeviceConfig();
            config.deviceId = readIntLE(data, 0, 4);
            config.deviceType = readIntLE(data, 4, 4);
            config.channelCount = readIntLE(data, 8, 4);
            int len2 = findZeroIndex(data, 12, 20);
            DeviceConfig.setDeviceName(config, new String(data, 12, len2));
            config.port = readIntLE(data, 32, 4);
            int addressLength = findZeroIndex(data, 36, 44);
            config.address = new String(data, 36, addressLength, "GB2312");
            int gatewayLength = findZeroIndex(data, 80, 20);
            config.gateway = new String(data, 80, gatewayLength);
            int cameraNameLength = findZeroIndex(data, 100, 64);
            config.cameraName = new String(data, 100, cameraNameLength, "GB2312");
            config.left = readIntLE(data, 164, 4);
            config.audioInputs = readIntLE(data, 168, 4);
            config.alarmInputCount = readIntLE(data, 172, 4);
            config.alarmOutputCount = readIntLE(data, 176, 4);
            config.quality = readIntLE(data, 180, 4);
            config.codec = readIntLE(data, 184, 4);
            config.ioOutputs = readIntLE(data, 188, 4);
            config.hwVersion = (short)readIntLE(data, 192, 2);
            config.reserved2 = (short)readIntLE(data, 194, 2);
            config.buildTime = readIntLE(data, 196, 4);
            config.audioMode = data[200];
            config.alarmMode = data[201];
            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.ChannelConfig getSystemInfo() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(21378, (byte[])null);
            if (response == null) return null;
            if (21379 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            SDK.ChannelConfig config = new ChannelConfig();
            config.channelCount = readIntLE(data, 4, 4);
            config.alarmInCount = readIntLE(data, 8, 4);
            config.alarmOutCount = readIntLE(data, 12, 4);
            config.diskCount = readIntLE(data, 16, 4);
            config.bootVersion = readIntLE(data, 20, 4);
            config.audioEnabled = readIntLE(data, 24, 4);
            config.fsVersion = readIntLE(data, 28, 4);
            int c = findZeroIndex(data, 32, 32);
            config.channelName = new String(data, 32, c);
            int d = findZeroIndex(data, 64, 64);
            config.deviceModel = new String(data, 64, d, "GB2312");
            int e2 = findZeroIndex(data, 128, 32);
            config.serialNumber = new String(data, 128, e2);
            int f = findZeroIndex(data, 160, 64);
            config.firmwareVersion = new String(data, 160, f, "GB2312");
            int g = findZeroIndex(data, 224, 64);
            config.description = new String(data, 224, g, "GB2312");
            int i = findZeroIndex(data, 288, 64);
            config.buildDate = new String(data, 288, i);
            config.mode = readIntLE(data, 352, 4);
            config.audioChannels = readIntLE(data, 356, 4);
            config.alarmInputPorts = readIntLE(data, 360, 4);
            config.alarmOutputPorts = readIntLE(data, 364, 4);
            config.flags1 = readIntLE(data, 368, 4);
            config.flags2 = readIntLE(data, 372, 4);
            config.fps = readIntLE(data, 376, 4);
            config.ioPorts = readIntLE(data, 380, 4);
            config.quality = readIntLE(data, 384, 4);
            config.hidden = readIntLE(data, 388, 4);

            for(int j = 0; j < 4; ++j) {
                config.extra[j] = data[j + 392];
            }

            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public Bitmask getValues() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(4165, (byte[])null);
            if (response == null) return null;
            if (4166 != response.type || 1 != response.status) return null;
            Bitmask bitmask = new Bitmask();

            for(int i = 0; i < 4; ++i) {
                bitmask.values[i] = readIntLE(response.payload, i, 1);
            }

            return bitmask;
        } catch (Exception ex) {
            return null;
        }
    }

    public NetAddress getNetAddress() {
        if (!this.ready) return null;
        try {
            NetAddress address = new NetAddress();

            Packet response = sendRaw(20483, (byte[])null);
            if (response == null) {
                return null;
            }

            if (20484 == response.type && 1 == response.status) {
                byte[] data = new byte[response.payload.length];
                System.arraycopy(response.payload, 0, data, 0, response.payload.length);
                address.ip = longToIp((long)readIntLE(data, 0, 4));
                address.mask = longToIp((long)readIntLE(data, 4, 4));
                address.gateway = longToIp((long)readIntLE(data, 8, 4));
                return address;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.DeviceProfile getDeviceProfile() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20565, (byte[])null);
            if(response == null) return null;
            if (20566 != response.type || 1 != response.status) return null;
            SDK.DeviceProfile profile = new DeviceProfile();
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            profile.profileType = readIntLE(data, 0, 4);
            profile.profileHwVersion = readIntLE(data, 4, 4);
            profile.profileSwVersion = readIntLE(data, 8, 4);
            profile.buildYear = readIntLE(data, 12, 4);
            profile.buildMonth = readIntLE(data, 16, 4);
            int deviceNameLength = findZeroIndex(data, 20, 64);
            profile.profileDeviceName = new String(data, 20, deviceNameLength, "GB2312");
            profile.channelCount = readIntLE(data, 84, 4);
            profile.alarmCount = readIntLE(data, 88, 4);
            profile.ioCount = readIntLE(data, 92, 4);
            profile.recordY = readIntLE(data, 96, 4);
            profile.audioCount = readIntLE(data, 100, 4);
            int serialNumberLength = findZeroIndex(data, 104, 64);
            profile.profileSerialNumber = new String(data, 104, serialNumberLength, "GB2312");
            profile.ipCount = readIntLE(data, 168, 4);
            int macAddressLength = findZeroIndex(data, 172, 64);
            profile.profileMacAddress = new String(data, 172, macAddressLength, "GB2312");
            profile.portCount = readIntLE(data, 236, 4);
            int gatewayLength = findZeroIndex(data, 240, 64);
            profile.profileGateway = new String(data, 240, gatewayLength, "GB2312");
            profile.dnsCount = readIntLE(data, 304, 4);
            int maskLength = findZeroIndex(data, 308, 64);
            profile.profileMask = new String(data, 308, maskLength, "GB2312");
            profile.ntpPort = readIntLE(data, 372, 4);
            profile.recordB = readIntLE(data, 376, 4);
            profile.recordC = readIntLE(data, 380, 4);
            profile.recordD = readIntLE(data, 384, 4);
            profile.recordE = readIntLE(data, 388, 4);
            profile.recordF = readIntLE(data, 392, 4);
            profile.maxBitrate = readIntLE(data, 396, 4);
            profile.maxFramerate = readIntLE(data, 400, 4);
            int locationLength = findZeroIndex(data, 404, 44);
            profile.location = new String(data, 404, locationLength, "GB2312");
            int descriptionLength = findZeroIndex(data, 448, 384);
            profile.description = new String(data, 448, descriptionLength, "GB2312");
            int recordImageLength = findZeroIndex(data, 832, 384);
            profile.recordImage = new String(data, 832, recordImageLength, "GB2312");
            return profile;
        } catch (Exception ex) {
            return null;
        }
    }


    public class Attributes {
        public int attrA;
        public int attrB;
        public int attrC;
        public int attrD;
        public int attrE;
        public int attrF;
        public int agcEnable;
        public Short attrShortH;
        public Short attrShortI;
        public int attrJ;
    }

    public class Bitmask {
        public int[] values = new int[4];
    }

    public class Bounds {
        public int left = 0;
        public int month = 0;
        public int day = 0;
        public int bottom = 0;
        public int boxWidth = 0;
        public int boxHeight = 0;
    }

    public class CaptureSettings {
        public int param26;
        public int heartbeat;
        public int param28;
        public int connectTimeout;
        public int channel;
        public int colorMode;
        public int iris;
        public int bitrateMode;
        public int audioMode;
        public int audioRate;
        public int hueGain;
        public int maxQuality;
        public int minWidth;
        public int contrast;
        public int brightness;
        public int maxHeight;
        public int backlight;
        public int audioEnable;
        public int audioCodec;
        public int audioBitrate;
        public int audioSampleRate;
        public int osdEnable;
        public int dhcpEnable;
        public int noiseReduction;
        public int param20;
        public int dayNight;
        public int frameRate;
        public int ntpEnable;
        public int dstEnable;
        public int motionLevel;

        public CaptureSettings() {
        }
    }

    public class CameraInfo2 {
        public String cameraName = null;
        public int vdcType = 0;

        public CameraInfo2() {
        }
    }

    public class ChannelConfig {
        public int deviceType;
        public int channelCount;
        public int alarmInCount;
        public int alarmOutCount;
        public int diskCount;
        public int bootVersion;
        public int audioEnabled;
        public int fsVersion;
        public String channelName;
        public String deviceModel;
        public String serialNumber;
        public String firmwareVersion;
        public String description;
        public String buildDate;
        public int mode;
        public int audioChannels;
        public int alarmInputPorts;
        public int alarmOutputPorts;
        public int flags1;
        public int flags2;
        public int fps;
        public int ioPorts;
        public int quality;
        public int hidden;
        public int reserved;
        public byte[] extra = new byte[4];

        public ChannelConfig() {
        }
    }

    public class ByteTriple {
        public byte colorR;
        public byte colorG;
        public byte blue;

        public ByteTriple() {
        }
    }

    public class CipherState {
        public int blockId;
        public int length;
        public int length2;
        public int flags;
        public byte[] key = new byte[32];
        public byte[] iv = new byte[32];

        public CipherState() {
        }
    }

    public class Config2 {
        public int hue;
        public int sharpness;
        public int gamma;
        public int count;
        public int channel;
        public int brightness;
        public int contrast;
        public int flags;

        public Config2() {
        }

        public static void setBrightness(Config2 config, int brightness) {
            config.brightness = brightness;
        }

        public static void setContrast(Config2 config, int contrast) {
            config.contrast = contrast;
        }

        public static void setFlags(Config2 config, int flags) {
            config.flags = flags;
        }

        public static int getBrightness(Config2 config) {
            return config.brightness;
        }

        public static int getContrast(Config2 config) {
            return config.contrast;
        }

        public static int getFlags(Config2 config) {
            return config.flags;
        }
    }

    public class DeviceConfig {
        public int deviceId;
        public int deviceType;
        public int channelCount;
        public String deviceName;
        public int port;
        public String address;
        public String gateway;
        public String cameraName;
        public int left;
        public int audioInputs;
        public int alarmInputCount;
        public int alarmOutputCount;
        public int quality;
        public int codec;
        public int ioOutputs;
        public short hwVersion;
        public short reserved2;
        public int buildTime;
        public byte audioMode;
        public byte alarmMode;

        public DeviceConfig() {
        }

        public static void setDeviceName(DeviceConfig config, String deviceName) {
            config.deviceName = deviceName;
        }

        public static String getDeviceName(DeviceConfig config) {
            return config.deviceName;
        }
    }

    public class DeviceInfo {
        public int channels;
        public String plateNumber;
        public String deviceName;
        public String brand;
        public int deviceType;
        public String extraInfo;
        public int alarmInputs;
        public int alarmOutputs;

        public DeviceInfo() {
        }
    }

    public class DeviceInfo2 {
        public String deviceType = null;
        public String deviceMac = null;
        public String deviceVersion = null;

        public DeviceInfo2() {
        }
    }

    public class DeviceProfile {
        public int profileType;
        public String location;
        public String description;
        public String recordImage;
        public int recordF;
        public int profileHwVersion;
        public int profileSwVersion;
        public int buildYear;
        public int buildMonth;
        public String profileDeviceName;
        public int channelCount;
        public int alarmCount;
        public int ioCount;
        public int recordY;
        public int audioCount;
        public String profileSerialNumber;
        public int ipCount;
        public String profileMacAddress;
        public int portCount;
        public String profileGateway;
        public int dnsCount;
        public String profileMask;
        public int ntpPort;
        public int recordB;
        public int recordC;
        public int recordD;
        public int recordE;
        public int maxBitrate;
        public int maxFramerate;

        public DeviceProfile() {
        }
    }

    public class Header {
        public byte headerType = 0;
        public int headerLength = 0;
        public int endMinute = 0;

        public Header() {
        }
    }

    public class NetAddress {
        public String ip;
        public String mask;
        public String gateway;

        public NetAddress() {
        }
    }

    public class Range {
        public int major;
        public int end;

        public Range() {
        }
    }

    public class RegionInfo2 {
        public int channelIndex;
        public int height;
        public int durationSec;
        public int bitrate;
        public int[] ids = new int[10];

        public RegionInfo2() {
        }
    }

    public class Rect2 {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public Rect2() {
        }
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;

        public ShortPair() {
        }
    }

	public boolean ready2 = false;
	public String deviceId2 = null;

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

	public class DateTime {
		public int brightness;
		public int contrast;
		public int day;
		public int colorSaturation;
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
			byte[] buf = new byte[135];
			byte[] enc = text.getBytes("GB2312");
			System.arraycopy(enc, 0, buf, 0, enc.length);
			Packet ack = sendRaw(0x5113, buf);
			if (ack == null)
				return false;
			return 0x5114 == ack.type && 1 == ack.status;
		} catch (Exception e) {
		}

		return false;
	}

	public void sendControl(int flag) {
		if (!ready)
			return;

		try (Socket sock = new Socket(host, alarmPort)) {
			sock.setSoTimeout(1000);

			DataOutputStream os = new DataOutputStream(sock.getOutputStream());
			DataInputStream is = new DataInputStream(sock.getInputStream());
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
			content += String.format("%s\t%s\t%s\t%s\t%s\r\n", entries[i].address, entries[i].name,
					entries[i].idNumber, entries[i].address2, entries[i].color);
		}

		/** Upload updated list via TFTP */
		boolean res = uploadWhitelist(content.getBytes());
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

		CarRecord p = new CarRecord();
		p.address = new String(entries[idx].address);
		p.name = copyText(entries[idx].name);
		p.idNumber = copyText(entries[idx].idNumber);
		p.address2 = copyText(entries[idx].address2);
		p.color = copyText(entries[idx].color);
		p.serial = copyText(entries[idx].serial);
		return p;
	}

	// Copies a text field, keeping null for a column the list line did not have
	private static String copyText(String text) {
		return text == null ? null : new String(text);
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
		Socket sock = null;

		try {
			sock = new Socket(host, httpPort3);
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

			pos += 13;
			info.label = seg.substring(pos, pos2);
			int dot = info.label.lastIndexOf('.');
			if (-1 == dot)
				return null;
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

			if (len2 == pos + key.length()) {
				len2 = is.read(buf2, len2, 1024 - len2);
				text = new String(buf2);
				if (len2 <= 0)
					return null;
			}

			sock.close();
			try {
				info.keyLength = Integer.parseInt(text.substring(pos + key.length(), pos + key.length() + 1));
			} catch (NumberFormatException e) {
				info.keyLength = 0;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (IOException e) {
				}
			}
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
			hrd.put(sp[0].toLowerCase(), sp[1]);
		}

		if (hrd.isEmpty())
			hrd = null;

		return hrd;
	}

	/**
	 * Returns true as soon as a complete multi-byte sequence has been seen.
	 */
	public static boolean isValidUtf8(byte[] input, int offset, int length) {
		if (null == input || length <= 0)
			return false;

		boolean is = false;
		int multibyteCounter = 0;
		for (int i = offset; i < offset + length; i++) {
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
					builder.append(new String(buffer, 0, pos));
					break;
				}
				if (eos)
					break;
			} catch (Exception ignored) {
				break;
			}
			builder.append(new String(buffer, 0, len));
		}
		if (builder.length() > 0)
			return builder.toString().trim();

		return null;
	}

	/**
	 * Wait for --boundary marker.
	 */
	private boolean waitForBoundary(BufferedInputStream buf) {
		String line;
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
			byte[] pkt = new byte[2 + 512 + 2];
			pkt[0] = 0;
			pkt[1] = 2;
			System.arraycopy(filename.getBytes(), 0, pkt, 2, filename.length());
			pkt[2 + filename.length()] = 0;
			System.arraycopy("octet".getBytes(), 0, pkt, 16, 5);
			pkt[20 + 1] = 0;
			System.arraycopy("tsize".getBytes(), 0, pkt, 16 + 6, 5);
			pkt[16 + 11] = 0;

			/**
			 * Transfer size
			 */
			String tsize = String.valueOf(data.length);
			System.arraycopy(tsize.getBytes(), 0, pkt, 16 + 12, tsize.length());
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
			int fullBlocks = data.length / 512;
			int remainder = data.length % 512;

			/** Send full 512-byte blocks */
			for (int block = 0; block < fullBlocks; block++) {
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
	 * Read the platform server parameters via TCP 0x5392, the block setServerParams writes.
	 */
	public ServerParams getServerParams() {
		if (!ready)
			return null;

		try {
			Packet ack = sendRaw(0x5392, (byte[]) null);
			if (ack == null)
				return null;
			if (0x5393 == ack.type && 1 == ack.status) {
				ServerParams p = new ServerParams();
				p.enabled = readIntLE(ack.payload, 0, 4);
				p.mode = readIntLE(ack.payload, 4, 4);
				p.secondaryEnabled = readIntLE(ack.payload, 8, 4);
				p.port = readIntLE(ack.payload, 12, 4);
				p.relayEnabled = readIntLE(ack.payload, 16, 4);
				p.timeout = readIntLE(ack.payload, 20, 4);
				p.level = readIntLE(ack.payload, 24, 4);
				p.imageEnabled = readIntLE(ack.payload, 28, 4);
				p.plateImageEnabled = readIntLE(ack.payload, 32, 4);
				p.videoEnabled = readIntLE(ack.payload, 36, 4);
				System.arraycopy(ack.payload, 40, p.code, 0, 8);
				System.arraycopy(ack.payload, 48, p.name, 0, 64);
				System.arraycopy(ack.payload, 112, p.account, 0, 128);
				System.arraycopy(ack.payload, 240, p.secret, 0, 128);
				p.serverPort = readIntLE(ack.payload, 368, 4);
				p.heartbeatEnabled = readIntLE(ack.payload, 372, 4);
				p.heartbeatInterval = readIntLE(ack.payload, 376, 4);
				p.resendEnabled = readIntLE(ack.payload, 380, 4);
				p.encoding = readIntLE(ack.payload, 384, 4);
				System.arraycopy(ack.payload, 388, p.path, 0, 128);
				p.reportEnabled = readIntLE(ack.payload, 516, 4);
				p.alarmEnabled = readIntLE(ack.payload, 520, 4);
				p.imageMode = readIntLE(ack.payload, 524, 4);
				p.ackEnabled = readIntLE(ack.payload, 528, 4);
				// Bytes 532..771 are not read. The layout from offset 776 depends on mode:
				// 2 fills blockA, 3 fills blockB and blockC, 4 fills blockD and blockE, and any
				// other type leaves them zeroed.
				p.extraLength = readIntLE(ack.payload, 772, 4);
				if (2 == p.mode)
					System.arraycopy(ack.payload, 776, p.modeTwoData, 0, 64);
				else if (3 == p.mode) {
					System.arraycopy(ack.payload, 776, p.modeThreeFirst, 0, 64);
					System.arraycopy(ack.payload, 840, p.modeThreeSecond, 0, 64);
				} else if (4 == p.mode) {
					System.arraycopy(ack.payload, 776, p.modeFourFirst, 0, 64);
					System.arraycopy(ack.payload, 840, p.modeFourSecond, 0, 64);
				}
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
		for (int i = 0; i < nbytes; i++) {
			out[offset + i] = (byte) ((value >> (i * 8)) & 0xFF);
		}
	}

	private static final int MSG_TYPE_MESSAGE = 4151;
	private static final int MSG_TYPE_FLOOR = 20549;
	private static final int MSG_TYPE_ZERO2 = 20627;
	private static final int MSG_TYPE_ZEROACK2 = 20628;
	private static final int MSG_TYPE_CMD = 20633;
	private static final int MSG_TYPE_ITCACK = 20736;
	private static final int MSG_TYPE_CARDACCEPT = 20759;
	private static final int MSG_TYPE_CARDACCEPT2 = 20760;
	private static final int MSG_TYPE_DEC3 = 20771;

	public static final String CAMERA_INFO_REQUEST = "GET /camera_info.json HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	public boolean trace = false;
	public String label = null;
	public boolean logging = false;
	public int counter = 0;
	public CarRecord[] records;

	public class DeviceStatus {
		public int brightness = 0;
		public int contrast = 0;
		public int alarmEnabled = 0;
		public int buzzerEnabled = 0;
		public int mailEnabled = 0;
		public int denoise = 0;
		public int gamma = 0;
		public int exposure = 0;
		public int gain = 0;
		public int maxInterval = 0;
		public int shutter = 0;
		public int iris = 0;
		public int dhcpEnabled = 0;
		public int saturation = 0;
		public int sharpness = 0;
		public int ddnsEnabled = 0;
		public int mirror = 0;
		public int flip = 0;
		public int p2pEnabled = 0;
		public int backlight = 0;
		public int language = 0;
	}

	public class CameraInfo {
		public String cameraName = null;
		public int vdcType = 0;
	}

	public class Region {
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
	}

	public class RelayOutputState {
		public byte idleState;
		public int delaySeconds;
	}

	// Returns null unless a response header contains "200 OK".
	private String httpGet(String url, String param){
		byte[] bytes = new byte[1024];
		boolean found = false;
		String result;

		try{
			url += "?" + param;
			URL urlObj = new URL(url);
			URLConnection conn = urlObj.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.connect();
			Map<String, List<String>> headers = conn.getHeaderFields();
			Set<String> keys = headers.keySet();

			for (Iterator<String> it = keys.iterator(); it.hasNext();){
				String key = it.next();

				for (int i=0; i<headers.get(key).size(); i++){
					String val2 = headers.get(key).get(i);
					int pos = val2.indexOf("200 OK");

					if (pos != -1){
						found = true;
					}
				}
			}

			InputStream in = conn.getInputStream();
			try {
				in.read(bytes);
			} finally {
				in.close();
			}
			int pos = findZeroIndex(bytes, 0, bytes.length);
			result = new String(bytes, 0, pos, "UTF-8");
		}catch (Exception ex){
			result = "";
		}

		return found ? result : null;
	}

	public static boolean isHostReachable(String host, int port){
		Socket socket = new Socket();

		try{
			socket.connect(new InetSocketAddress(host, port), 1000);
		}catch (IOException ex){
			return false;
		}finally{
			try{
				socket.close();
			}catch (IOException e){	}				
		}

		return true;
	}

	// Little-endian
	public static int readIntLE(byte[] bytes, int offset, int len){
		int val = 0;

		for (int i=0; i<len; i++){
			int temp = bytes[offset + i] & 255;
			val += (temp << i * 8);
		}

		return val;
	}

	public static void encodeInt(int val, byte[] bytes, int offset, int len){
		writeIntLe(val, bytes, offset, len);
	}

	private int readFullyWithRetry(InputStream sock, byte[] buff, int off, int len, int max){
		int total = 0;
		int tries = 0;

		while (ready && total < len){
			int rd = 0;
			int pos = off + total;
			int remain = len - total;

			try{
				rd = sock.read(buff, pos, remain);

				if (rd >= 0){
					total += rd;
					continue;
				}
			}catch (SocketTimeoutException ex1){
				tries++;

				if (tries < max){
					continue;
				}
			}catch (Exception ex2){ }		

			break;
		}

		return total;
	}

	public DeviceInfo2 getDeviceInfo(){
		DeviceInfo2 output = null;
		String url = "http://" + host + ":" + httpPort2 + "/cgi-bin/get.cgi";
		String param = "key=device_param";
		String json = httpGet(url, param);

		if (json == null){
			return null;
		}

		JSONObject obj = JSON.parseObject(json);

		if (obj == null){
			return null;
		}

		JSONObject info = obj.getJSONObject("device_param");

		if (info == null || info.get("device_type") == null || info.get("device_mac") == null || info.get("device_version") == null){
			return null;
		}

		output = new DeviceInfo2();
		output.deviceType = info.getString("device_type");
		output.deviceMac = info.getString("device_mac");
		output.deviceVersion = info.getString("device_version");

		return output;
	}

	public CameraInfo getCameraInfo(){
		CameraInfo output = null;
		String url = "http://" + host + ":" + httpPort2 + "/cgi-bin/get.cgi";
		String param = "key=camera_info";
		String json = httpGet(url, param);

		if (json == null){
			return null;
		}

		JSONObject obj = JSON.parseObject(json);

		if (obj == null){
			return null;
		}

		JSONObject info = obj.getJSONObject("camera_info");

		if (info == null || info.get("camera_name") == null || info.get("camera_vdc_type") == null){
			return null;
		}

		output = new CameraInfo();
		output.cameraName = info.getString("camera_name");
		output.vdcType = info.getIntValue("camera_vdc_type");

		return output;
	}

	public String getDeviceName(){
		String text = null;

		if (!ready){
			return text;
		}

		try{
			Packet recv = sendRaw(MSG_TYPE_ZERO2, (byte[])null);
			
			if(recv == null){
				return null;
			}

			// The reply type must be ZEROACK2 with status 1. The text is decoded as GB2312.
			if(MSG_TYPE_ZEROACK2 == recv.type && 1 == recv.status){
				int len = findZeroIndex(recv.payload, 0, recv.payload.length);
				text = new String(recv.payload, 0, len, "GB2312");
			}
		}catch (Exception ex){ }

		return text;
	}

	private boolean compareVersion(String version, String minVersion){
		String[] vArray = version.split("/|-");
		int v = Integer.parseInt(vArray[0]) * 10000 + Integer.parseInt(vArray[1]) * 100 + Integer.parseInt(vArray[2]);
		String[] mArray = minVersion.split("/|-");
		int m = Integer.parseInt(mArray[0]) * 10000 + Integer.parseInt(mArray[1]) * 100 + Integer.parseInt(mArray[2]);
		return v <= m;
	}

	public void close(){
		if(!running){
			return;
		}

		running = false;
		connected = false;
		alive = false;
		busy = false;
		deviceId = "";
		state = 0;

		if(null != client){
			client.close();
		}

		try{
			writerThread.join();
			readerThread.join();
			heartbeatThread.join();

			if(null != receiverThread){
				receiverThread.join();
			}
		}catch (InterruptedException ex){
			writeLog("Close" + stackTraceToString(ex));
		}

		readerThread = null;
		writerThread = null;
		receiverThread = null;
		heartbeatThread = null;
	}

	public int readMultipartFrame(BufferedInputStream input, byte[] dest, int limit){
		if (!waitForBoundary(input)){
			return 0;
		}

		Map<String, String> headers = readHeaders(input);

		if (headers == null){
			return 0;
		}

		String contentLengthStr = headers.get("content-length");

		int contentLength;
		try {
			contentLength = Integer.parseInt(contentLengthStr);
			if (contentLength > limit) return 0;
		} catch (NumberFormatException e) {
			return 0;
		}

		int read = readFullyWithRetry(input, dest, 0, contentLength, 1);

		if (read < contentLength){
			return 0;
		}

		String test = readLine(input, true);

		try{
			input.reset();
		}catch (IOException e){	}

		if(test == null || !test.equals("--boundary")){
			return 0;
		}

		return contentLength;
	}

	public Resolution getVersion2(){
		if (!ready){
			return null;
		}

		try{
			Packet recv = sendRaw(4177, (byte[])null);
			
			if(recv == null){
				return null;
			}

			if(4178 == recv.type && 1 == recv.status){
				byte[] content = new byte[recv.payload.length];
				System.arraycopy(recv.payload, 0, content, 0, recv.payload.length);
				Resolution s = new Resolution();
				// Needs at least 8 payload bytes. A shorter reply throws and yields null.
				s.major = readIntLE(content, 0, 4);
				s.height = readIntLE(content, 4, 4);
				return s;
			}
		}catch (Exception ex){ }

		return null;
	}

	public CarRecord queryCardRecord(String license){
		if (!ready){
			return null;
		}

		try{
			byte[] content = new byte[135];
			byte[] key = license.getBytes("GB2312");
			System.arraycopy(key, 0, content, 0, key.length);
			Packet recv = sendRaw(MSG_TYPE_CARDACCEPT, content);
			
			if(recv == null){
				return null;
			}

			if (MSG_TYPE_CARDACCEPT2 == recv.type && 1 == recv.status){
				CarRecord s = new CarRecord();
				s.address = new String(license);
				// The reply carries five 11-byte GB2312 fields at offsets 16, 27, 38, 49 and 60.
				// remark, status and extra stay null.
				int len = findZeroIndex(recv.payload, 16, 11);
				s.name = new String(recv.payload, 16, len, "GB2312");
				len = findZeroIndex(recv.payload, 27, 11);
				s.idNumber = new String(recv.payload, 27, len, "GB2312");
				len = findZeroIndex(recv.payload, 38, 11);
				s.address2 = new String(recv.payload, 38, len, "GB2312");
				len = findZeroIndex(recv.payload, 49, 11);
				s.color = new String(recv.payload, 49, len, "GB2312");
				len = findZeroIndex(recv.payload, 60, 11);
				s.serial = new String(recv.payload, 60, len, "GB2312");
				return s;
			}
		}catch (Exception ex){ }

		return null;
	}

	public void setOutputParams(int index, int blink){
		if (!ready){
			return;
		}

		try{
			Packet recv = sendRaw(20611, (byte[])null);
			
			if(recv == null){
				return;
			}

			if(20612 == recv.type && 1 == recv.status){
				byte[] content = new byte[208];
				System.arraycopy(recv.payload, 0, content, 0, recv.payload.length);
				writeIntLe(index, content, 172, 4);
				writeIntLe(blink, content, 176, 4);
				Packet recv2 = sendRaw(20609, content);
				
				if(recv2 == null){
					return;
				}

				if(20610 == recv2.type){
					int status = recv2.status;
				}
			}
		}catch (Exception ex){  }
	}

	private String sendRawRequest(String request){
		byte[] buffer = new byte[2048];

		try (Socket socket = new Socket(host, httpPort3)) {
			socket.setSoTimeout(3000);
			DataOutputStream output = new DataOutputStream(socket.getOutputStream());
			DataInputStream input2 = new DataInputStream(socket.getInputStream());
			output.write(request.getBytes());
			output.flush();
			int readBytes = readFullyWithRetry(input2, buffer, 0, 2048, 3);
			socket.close();

			if (readBytes <= 0){
				return null;
			}

			if (readBytes < buffer.length){
				buffer[readBytes] = '\0';
			}
		}catch (UnknownHostException unknownHostException1){
			unknownHostException1.printStackTrace();
		}catch (IOException iOException2){
			iOException2.printStackTrace();
		}

		return buffer == null ? null : new String(buffer);
	}

	public int isOutputAvailable(int index){
		if (!ready){
			return 0;
		}

		if (!inRange(index, 0, 1)){
			return 0;
		}

		byte[] buff = new byte[4];
		writeIntLe(index, buff, 0, 4);

		try{
			Packet recv = sendRaw(MSG_TYPE_FLOOR, buff);
			
			if(recv == null){
				return 0;
			}

			// Returns 1 only for a reply of type request+1 with status 1.
			if(MSG_TYPE_FLOOR + 1 == recv.type && 1 == recv.status){
				return 1;
			}
		}catch (Exception ex){  }

		return 0;
	}

	public static int readInt(byte[] bytes, int off, int len){
		return readIntLE(bytes, off, len);
	}

	public void sendCommand(String command){
		if (!ready){
			return;
		}

		try{
			Packet recv = sendRaw(MSG_TYPE_CMD, command.getBytes("GB2312"));
			
			if(recv == null){
				return;
			}

			if(MSG_TYPE_ITCACK == recv.type){
				int res = recv.status;
			}
		}catch (Exception ex){ }
	}

	// 2 for an "83" device, 3 for an LPR-5200 with an 82CV201 camera, otherwise 1; 0 on failure.
	public int getModelCode(){
		if (!ready){
			return 0;
		}

		int model = 2;
		DeviceInfo2 deviceInfo = new DeviceInfo2();
		deviceInfo = getDeviceInfo();

		if (deviceInfo == null){
			return 0;
		}

		if (deviceInfo == null || deviceInfo.deviceType.indexOf("83") == -1){
			try{
				Packet recv = sendRaw(4179, (byte[])null);
				
				if (recv == null){
					model = 1;
				}else if(4180 != recv.type || 1 != recv.status){
					model = 1;
				}else {
					String json = new String(recv.payload);

					if(json.indexOf("83") == -1){
						model = 1;
					}
				}
			}catch (Exception ex){
				model = 1;
			}
		}

		if (model == 1){
			String res = sendRawRequest("GET /camera_info.json HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n");

			if (res != null && deviceInfo.deviceType.indexOf("LPR-5200") != -1 && res.indexOf("82CV201") != -1){
				model = 3;
			}
		}

		return model;
	}

	public static void drainStream(SDK client, BufferedInputStream input){
		client.skipToFrameMarker(input);
	}

	// Skips buffered data up to the next frame header ("~Z", or 32 followed by 0x1008).
	private void skipToFrameMarker(BufferedInputStream stream){
		try{
			int sleepCount = 0;

			while (ready){
				int avail = stream.available();

				if (avail > 0){
					stream.mark(1048510);

					if (avail > 1048510){
						avail = 1048510;
					}

					int readBytes = stream.read(recvBuffer, 0, avail);

					for (int i = 0; i < readBytes; i++) {
						if ((126 == recvBuffer[i] && i < readBytes - 1 && 90 == recvBuffer[i + 1]) || (i < readBytes - 4 && 0x20 == readIntLE(recvBuffer, i, 4) && i < readBytes - 8 && 0x1008 == readIntLE(recvBuffer, i + 4, 4))){
							stream.reset();
							stream.read(recvBuffer, 0, i);

							return;
						}
					}
				}else{
					if (sleepCount > 500){
						return;
					}

					Thread.sleep(30L);
					sleepCount++;
				}
			}
		}catch (Exception ex){ }
	}
	
	public ParseState getPosition(){
		if (!ready){
			return null;
		}

		try {
			Packet recv = sendRaw(MSG_TYPE_DEC3, (byte[])null);

			if(recv == null){
				return null;
			}

			if(MSG_TYPE_DEC3 + 1 == recv.type && 1 == recv.status){
				ParseState s = new ParseState();
				byte[] content = new byte[recv.payload.length];
				System.arraycopy(recv.payload, 0, content, 0, recv.payload.length);
				s.first = readIntLE(content, 0, 4);
				s.limit = readIntLE(content, 4, 4);
				return s;
			}
		}catch (Exception ex){ }
		
		return null;
	}

	public RelayOutputState getRelayOutput(int index){
		if (!ready){
			return null;
		}

		if (!inRange(index, 0, 3)){
			return null;
		}

		String requestString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<tds:GetRelayOutputs>\r\n</tds:GetRelayOutputs>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>";
		byte[] bytes = sendRequest(requestString);

		if (bytes == null){
			return null;
		}

		String text = new String(bytes);
		String match = "RelayOutput";

		if (index != 0){
			int temp = index + 1;
			match += temp;
		}

		int first = text.indexOf(match);

		if (-1 == first){
			return null;
		}

		text = text.substring(first);
		RelayOutputState r = new RelayOutputState();
		match = "<tt:IdleState>";
		first = text.indexOf(match);

		if (-1 != first){
			first += 14;
			r.idleState = text.substring(first, first + 6).equals("closed") ? (byte) 1 : (byte) 0;
		}

		match = "<tt:DelayTime>PT";
		first = text.indexOf(match);

		if (-1 != first){
			first += 16;
			text = text.substring(first);
			match = "S";
			first = text.indexOf(match);

			if (-1 != first){
				text = text.substring(0, first);

				try{
					r.delaySeconds = Integer.valueOf(text).intValue();
				}catch (NumberFormatException ex){
					return null;
				}

				return r;
			}
		}

		return null;
	}

	public Config getSensorInfo(){
		if (!ready){
			return null;
		}

		try{
			Packet recv = sendRaw(20854, (byte[])null);
			
			if(recv == null){
				return null;
			}

			if(20855 == recv.type && 1 == recv.status){
				Config s = new Config();
				// Five consecutive ints need 20 payload bytes.
				s.configA = readIntLE(recv.payload, 0, 4);
				s.configB = readIntLE(recv.payload, 4, 4);
				s.alarmOn = readIntLE(recv.payload, 8, 4);
				s.configD = readIntLE(recv.payload, 12, 4);
				s.configE = readIntLE(recv.payload, 16, 4);
				return s;
			}
		}catch (Exception ex){ }

		return null;
	}

	public static String stackTraceToString(Exception ex){
		StringBuffer buf = new StringBuffer();

		if (ex != null){
			for (StackTraceElement stackTraceElement : ex.getStackTrace()){
				buf.append("\r\n\t");
				buf.append(stackTraceElement);
			}
		}

		if (buf.length() == 0){
			return null;
		}

		return buf.toString();
	}

	public DeviceStatus getDeviceStatus(){
		byte[] key = fetchDeviceKey();

		if (null == key){
			return null;
		}

		DeviceStatus status = new DeviceStatus();
		status.brightness = readIntLE(key, 216, 4) - 3;
		status.contrast = readIntLE(key, 96, 4);
		status.alarmEnabled = readIntLE(key, 28, 4);
		status.buzzerEnabled = readIntLE(key, 68, 4);
		status.mailEnabled = readIntLE(key, 56, 4);
		status.denoise = readIntLE(key, 104, 4);
		status.gamma = readIntLE(key, 0, 4);
		status.exposure = readIntLE(key, 36, 4);
		status.gain = readIntLE(key, 160, 4);
		status.maxInterval = readIntLE(key, 164, 4);
		status.shutter = readIntLE(key, 200, 4);
		status.iris = readIntLE(key, 44, 4);
		status.dhcpEnabled = readIntLE(key, 52, 4);
		status.saturation = readIntLE(key, 60, 4);
		status.sharpness = readIntLE(key, 64, 4);
		status.ddnsEnabled = readIntLE(key, 228, 4);
		status.mirror = readIntLE(key, 232, 4);
		status.flip = readIntLE(key, 220, 4);
		status.p2pEnabled = readIntLE(key, 236, 4);
		status.backlight = readIntLE(key, 212, 4);
		status.language = readIntLE(key, 208, 4);

		if (status.contrast == 0 && 1 == status.alarmEnabled){
			status.alarmEnabled = 0;
		}

		if (1 == status.alarmEnabled && 1 == status.buzzerEnabled){
			status.buzzerEnabled = 0;
		}

		return status;
	}

	private int readFullyWithTimeout(InputStream sock, byte[] buff, int off, int len, int max){
		int total = 0;
		int tries = 0;

		while (total < len){
			int rd = 0;
			int pos = off + total;
			int remain = len - total;

			try{
				rd = sock.read(buff, pos, remain);

				if (rd >= 0){
					total += rd;
					continue;
				}
			}catch (SocketTimeoutException ex1){
				tries++;

				if (tries < max){
					continue;
				}
			}catch (Exception ex2){ }		

			break;
		}

		return total;
	}

	public void sendMessage(byte[] text){
		try{
			Packet recv = sendRaw(MSG_TYPE_MESSAGE, text);
			
			if(recv == null){
				return;
			}

			if(MSG_TYPE_MESSAGE + 1 == recv.type){
				int res = recv.status;
			}
		}catch (Exception ex){ }
	}

	public static int readFullyForSdk(SDK client, InputStream sock, byte[] buff, int off, int len, int max){
		return client.readFullyWithRetry(sock, buff, off, len, max);
	}

	public static void setReceiver(SDK client, ReceiverThread t){
		client.receiverThread = t;
	}

    public String logPath = null;
    public boolean busy3 = false;
    public String deviceName;
    public WebSocketListener eventHandler;

    public class CornerPoints {
        public ShortPair[] entries = new ShortPair[4];
        public CornerPoints() {
            for(int i = 0; i < 4; ++i) {
                entries[i] = new ShortPair();
            }
        }
    }

    public class Resolution {

        public int major = 0;
        public int height = 0;

    }

    public class ImageParams {

        public int channelId;
        public int areaType;
        public int param2;
        public int param3;
        public int param4;
        public int height;
        public int param6;
        public int param7;
        public int endX;
        public int endY;
        public int colorR;
        public int colorG;
        public int colorB;
        public int alarmLevel;
        public int flags;
        public int[] extraValues = new int[10];

    }

    /* 在指定位置插入一条记录，先把整张列表发送给设备，成功后再更新本地列表 */
    public boolean insertEntry(int index, String first, String second, String third, String fourth, String fifth,
                               String sixth, String seventh, String eighth, String ninth) {
        if (!ready)
            return false;
        if (index >= 0 && (count > 0 || index == 0)) {
            int total = count;
            if ((total <= 0 || index <= total) && count < 4096) {
                String content = new String();
                for (int i = 0; i < count; i++) {
                    if (index == i) {
                        content += String.format("%s\t%s\t%s\t%s\t%s\r\n", first, second, third, fourth, fifth);
                    }
                    content += String.format("%s\t%s\t%s\t%s\t%s\r\n", entries[i].address, entries[i].name,
                            entries[i].idNumber, entries[i].address2, entries[i].color);
                }
                // 插入到末尾时，新记录排在最后一行
                if (index == count) {
                    content += String.format("%s\t%s\t%s\t%s\t%s\r\n", first, second, third, fourth, fifth);
                }
                if (!uploadWhitelist(content.getBytes()))
                    return false;
                entries[count] = new CarRecord();
                for (int i = count - 1; i >= index; i--) {
                    entries[i + 1].address = new String(entries[i].address);
                    entries[i + 1].name = new String(entries[i].name);
                    entries[i + 1].idNumber = new String(entries[i].idNumber);
                    entries[i + 1].address2 = new String(entries[i].address2);
                    entries[i + 1].color = new String(entries[i].color);
                }
                entries[index].address = new String(first);
                entries[index].name = new String(second);
                entries[index].idNumber = new String(third);
                entries[index].address2 = new String(fourth);
                entries[index].color = new String(fifth);
                count++;
                return true;
            }
        }
        return false;
    }

    public static void setWebSocket(SDK sdk, SocketConnection sClient) {
        sdk.client = sClient;
    }

    /* 开始连接 */
    public void start(String hostName, PlateListener listener) {
        if (running)
            return;
        host = hostName;
        plateListener = listener;
        initLogPath();
        this.logPath = "/var/log/ipclog/" + hostName;
        // 开始读写线程
        running = true;
        readerThread = new ReaderThread();
        heartbeatThread = new HeartbeatThread();
        receiverThread = new ReceiverThread();
        writerThread = new WriterThread();
        eventHandler = new WebSocketListener();
        readerThread.setDaemon(true);
        heartbeatThread.setDaemon(true);
        receiverThread.setDaemon(true);
        writerThread.setDaemon(true);
        readerThread.start();
        heartbeatThread.start();
        receiverThread.start();
        writerThread.start();
    }

    private boolean isTimeBefore(String time1, String time2){
        boolean flag = false;
        int[] t1 = {Integer.parseInt(time1.split(":")[0]), Integer.parseInt(time1.split(":")[1]), Integer.parseInt(time1.split(":")[2])};
        int[] t2 = {Integer.parseInt(time2.split(":")[0]), Integer.parseInt(time2.split(":")[1]), Integer.parseInt(time2.split(":")[2])};
        int t12 = t1[0] * 3600 + t1[1] * 60 + t1[2];
        int t22 = t2[0] * 3600 + t2[1] * 60 + t2[2];
        flag = (t12 < t22);
        return flag;
    }

    public ImageParams readHeader() {
        if (!ready)
            return null;
        try {
            Packet msg = sendRaw(0x00005087, (byte[]) null);
            // 返回失败
            if (null == msg)
                return null;
            // 检察返回值
            if (0x00005088 == msg.type && 1 == msg.status) {
                byte b[] = new byte[msg.payload.length];
                System.arraycopy(msg.payload, 0, b, 0, msg.payload.length);
                ImageParams pic = new ImageParams();
                pic.channelId = readIntLE(b, 0, 4);
                pic.areaType = readIntLE(b, 4, 4);
                pic.param2 = readIntLE(b, 8, 4);
                pic.param3 = readIntLE(b, 12, 4);
                pic.param4 = readIntLE(b, 16, 4);
                pic.height = readIntLE(b, 20, 4);
                pic.param6 = readIntLE(b, 24, 4);
                pic.param7 = readIntLE(b, 28, 4);
                pic.endX = readIntLE(b, 32, 4);
                pic.endY = readIntLE(b, 36, 4);
                pic.colorR = readIntLE(b, 40, 4);
                pic.colorG = readIntLE(b, 44, 4);
                pic.colorB = readIntLE(b, 48, 4);
                pic.alarmLevel = readIntLE(b, 52, 4);
                pic.flags = readIntLE(b, 56, 4);

                return pic;
            }
        } catch (Exception e) {
        }

        return null;

    }

    private void sendDisplayText(int index, int speed) {
        if (!ready)
            return;
        try {
            // 检察索引
            if (index >= 0 && index < voiceFiles.length) {
                byte receive[] = voiceFiles[index].getBytes("GB2312");
                byte bs[] = new byte[256];
                System.arraycopy(receive, 0, bs, 0, receive.length);
                writeIntLe(speed, bs, 128, 4);
                // 发送请求
                Packet msg = sendRaw(0x00001039, bs);

                // 检查返回
                if (null == msg)
                    return;
                // 检察返回
                if (0x00001040 == msg.type) {
                    // 检查状态
                    final int status = msg.status;

                }
            }
        } catch (Exception e) {
        }
    }

    /* 通过 TFTP 上传文件 */
    public int queryPlate(String url) {
        if (!ready)
            return 0;
        int arg1 = 0;
        int arg2 = 0;
        String target = null;
        boolean flag = false;
        Resolution temp = getVersion2();
        if (temp != null) {
            arg1 = temp.major;
            arg2 = temp.height;
        }
        target = fetchDeviceName();
        flag = (target != null)
                && ((target.indexOf("V82DV400") != -1) || (target.indexOf("V82-DV103") != -1));
        TftpClient2 client = new TftpClient2(host, 69, url, flag == true ? 1:0, arg2);
        // 发送请求
        int status = client.loadWhitelist();
        if (status == 1)
            status = client.sendFile();
        return status;
    }

    private int applyPorts(int[] ports) {
        if (ports.length < 5)
            return 0;
        alarmPort = ports[0];
        commandPort = ports[1];
        httpPort2 = ports[2];
        httpPort = ports[3];
        httpPort3 = ports[4];
        return 1;
    }

    public int queryEnabled(int clientId) {
        if (!ready)
            return 0;
        try {
            // 发送请求
            Packet msg = sendRequest(0x00001021, null, clientId, 1);
            // 返回失败
            if (null == msg)
                return 0;
            // 检查返回概况
            if (0x00001022 == msg.type && 1 == msg.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /* HTTP POST */
    private String httpPost(String url, String param) {
        URLConnection conn = null;
        PrintWriter pw = null;
        BufferedReader br = null;
        String line = "";
        String content = "";
        boolean result = false;
        try {
            URL realUrl = new URL(url);

            conn = realUrl.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");

            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            pw = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            pw.print(param);
            // 开始发送
            pw.flush();
            conn.connect();
            // 判断返回头信息是否有200 OK字样
            Map<String, List<String>> head = conn.getHeaderFields();
            Iterator<String> it = head.keySet().iterator();
            // 遍历返回头信息
            while (it.hasNext()) {
                String key = it.next();
                for (int i = 0; i < head.get(key).size(); i++) {
                    if (head.get(key).get(i).indexOf("200 OK") != -1) {
                        result = true;
                    }
                }
            }

            // 定义BufferedReader输入流来读取URL的响应
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = br.readLine()) != null) {
                content += line;
            }

        } catch (Exception e) {
            // 出错时按已读到的内容和返回头处理
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
        // 返回头信息没有200 OK字样时返回null
        if (result == false) {
            return null;
        }
        return content;

    }

    /* 字节转为两位大写十六进制字符串 */
    public static String byteToHex(byte value) {
        StringBuffer buffer = new StringBuffer();
        String hex = Integer.toHexString(value & 0xff);
        if (hex.length() < 2) {
            buffer.append(0);
        }
        return buffer.append(hex.toUpperCase()).toString();
    }

    /* 设置端口后连接，secondId为空时等待登录完成 */
    public int connectWithPorts(String hostName, String secondId, int[] ports, PlateListener listener) {
        if (running)
            return 0;
        if (applyPorts(ports) == 0)
            return 2;
        if (secondId == null) {
            start(hostName, listener);
            int retries = 100;
            int left;
            while (true) {
                left = retries - 1;
                if (retries <= 0)
                    break;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                }
                if (ready)
                    break;
                retries = left;
            }
            if (left <= 0) {
                close();
                return 0;
            }
            return 1;
        }
        return connectWithId(hostName, secondId, listener);
    }

    public int getChannelCount() {
        if (!ready)
            return -1;
        try {
            Packet msg = sendRaw(0x00005047, (byte[]) null);
            // 返回失败
            if (null == msg)
                return -1;
            // 检察返回值
            if (0x00005048 == msg.type && 1 == msg.status) {
                return readIntLE(msg.payload, 0, 4);
            }
        } catch (Exception e) {

        }

        return -1;

    }

    public boolean registerDevice(String name, String first, String second, String third,
                                  String fourth, String fifth, String sixth, String seventh, String eighth) {
        if (!ready)
            return false;
        if (!validateEntry(first, second, third, fourth, fifth))
            return false;
        try {
            byte base[] = new byte[135];
            byte b[] = name.getBytes("GB2312");
            System.arraycopy(b, 0, base, 0, b.length);
            b = first.getBytes("GB2312");
            System.arraycopy(b, 0, base, 16, b.length);
            b = second.getBytes("GB2312");
            System.arraycopy(b, 0, base, 27, b.length);
            b = third.getBytes("GB2312");
            System.arraycopy(b, 0, base, 38, b.length);
            b = fourth.getBytes("GB2312");
            System.arraycopy(b, 0, base, 49, b.length);
            b = fifth.getBytes("GB2312");
            System.arraycopy(b, 0, base, 60, b.length);

            Packet msg = sendRaw(0x00005111, base);
            // 检查返回包
            if (null == msg)
                return false;
            // 判断返回值
            return 0x00005112 == msg.type && 1 == msg.status;
        } catch (Exception e) {
        }
        return false;
    }

    private int sendBytes(byte[] msg) {
        if (!ready)
            return 0;
        try {
            // 发送请求
            Packet p = sendRaw(0x00004304, msg);
            // 返回失败
            if (null == p)
                return 0;
            if (0x00004305 == p.type && 1 == p.status) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /* 用第二个设备id连接 */
    public int connectWithId(String hostName, String id, PlateListener listener) {
        if (running)
            return 0;
        busy2 = false;
        autoReconnect = true;
        deviceId2 = id;
        busy3 = true;
        start(hostName, listener);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        if (!ready || !autoReconnect) {
            close();
            if (busy2 && !autoReconnect)
                return -1;
            if (!ready)
                return 0;
        }
        return 1;
    }

    public void setDeviceName(String name) {
        deviceName = name;
    }

    /* bytes 转为hex（小写） */
    private byte[] bytesToHex(byte keys[], int length) {
        final byte hex[] = new byte[64];
        // 字节转16进制
        for (int i = 0; i < length; i++) {
            // 取高4位
            byte a = (byte) (48 + ((keys[i] & 0xff) / 16));
            if (a > '9') {
                a += 39;
            }
            // 取低4位
            byte b = (byte) (48 + ((keys[i] & 0xff) % 16));
            if (b > '9') {
                b += 39;
            }
            hex[i * 2] = a;
            hex[i * 2 + 1] = b;
        }

        return hex;
    }

    public void setBufferListener(BufferListener listener) {
        bufferListenerA = listener;
    }

    /* 控制报警输出 */
    public int controlAlarmOut(int index) {
        if (!ready) {
            writeLog("ControlAlarmOut:返回失败, !connected");
            return 0;
        }
        if (!inRange(index, 0, 3)) {
            writeLog("ControlAlarmOut:返回失败, index值不符合范围,index=" + index);
            return 0;
        }
        int command = 20581;
        if (index == 1) {
            command = 20791;
        } else if (index == 2) {
            command = 21311;
        } else if (index == 3) {
            command = 21313;
        }
        try {
            Packet msg = sendRaw(command, (byte[]) null);
            if (msg == null) {
                writeLog("ControlAlarmOut:返回失败, msg=null");
                return 0;
            }
            if ((index == 3 ? 21314 : index == 2 ? 21312 : index == 1 ? 20792 : 20582) == msg.type && 1 == msg.status) {
                writeLog("ControlAlarmOut:返回成功");
                return 1;
            }
            writeLog("ControlAlarmOut:返回失败,type=" + msg.type + "status=" + msg.status);
            return 0;
        } catch (Exception e) {
            writeLog("ControlAlarmOut:返回失败,exception" + stackTraceToString(e));
            writeLog("ControlAlarmOut:返回失败");
            return 0;
        }
    }

    /* 登录设备网页，先尝试 login.cgi，失败后尝试 pass.cgi */
    public int login(String hostName, int port, String userName, String pass) {
        Socket socket = new Socket();
        MessageDigest digest = null;
        try {
            InetAddress address = InetAddress.getByName(hostName);
            socket.connect(new InetSocketAddress(address, port), 3000);
            socket.setSoTimeout(1000);
            socket.close();
        } catch (IOException e) {
            return -1;
        }
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(pass.getBytes());
        byte[] hex = bytesToHex(digest.digest(), 16);
        byte[] passwd = new byte[stringLength(hex, 0, 64)];
        System.arraycopy(hex, 0, passwd, 0, stringLength(hex, 0, 64));
        String result = httpPost("http://" + hostName + ":" + port + "/cgi-bin/login.cgi",
                "username=" + userName + "&passwd=" + new String(passwd));
        if (result == null) {
            String result2 = httpPost("http://" + hostName + ":" + port + "/cgi-bin/pass.cgi",
                    "username=" + userName + "&password=" + pass);
            if (result2 == null)
                return 3;
            if (result2.indexOf("passwd_error.html") != -1)
                return 4;
            return 0;
        }
        if (result.isEmpty() || !isDigits(result))
            return -1;
        return Integer.parseInt(result);
    }

    public int setTimeRange(String start, String end) {
        if (!ready)
            return 0;
        try {
            byte[] bs = new byte[32];
            long first = parseTime(start);
            long second = parseTime(end);
            writeIntLe((int) first, bs, 0, 4);
            writeIntLe((int) second, bs, 4, 4);
            Packet msg = sendRaw(20777, bs);
            if (null == msg)
                return 0;
            if (20784 == msg.type && 1 == msg.status) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /* 更改通道信息 */
    public void setChannelInfo(int channel, String user) {
        this.channel = channel;
        this.user = user;
    }

    /* 按目标宽高缩放四个顶点坐标 */
    public CornerPoints scaleRegions(int desiredWidth, int desiredHeight) {
        byte data[] = fetchDeviceKey();
        if (null == data)
            return null;
        // 读取宽高
        int srcWidth, srcHeight;
        srcWidth = readIntLE(data, 268, 4);
        srcHeight = readIntLE(data, 272, 4);

        // 计算缩放比
        float ratioWidth = (float) desiredWidth / (float) srcWidth;
        float ratioHeight = (float) desiredHeight / (float) srcHeight;

        CornerPoints points = new CornerPoints();
        points.entries[0].low = (short) (ratioWidth * readIntLE(data, 42 * 4, 2));
        points.entries[0].high = (short) (ratioHeight * readIntLE(data, 42 * 4 + 2, 2));
        points.entries[1].low = (short) (ratioWidth * readIntLE(data, 43 * 4, 2));
        points.entries[1].high = (short) (ratioHeight * readIntLE(data, 43 * 4 + 2, 2));
        points.entries[2].low = (short) (ratioWidth * readIntLE(data, 44 * 4, 2));
        points.entries[2].high = (short) (ratioHeight * readIntLE(data, 44 * 4 + 2, 2));
        points.entries[3].low = (short) (ratioWidth * readIntLE(data, 45 * 4, 2));
        points.entries[3].high = (short) (ratioHeight * readIntLE(data, 45 * 4 + 2, 2));

        return points;
    }

    public void setPlateImageCallback(PlateImageListener listener) {
        this.plateImageListener = listener;
    }

    public void setPlateRecordCallback(FrameListener listener) {
        this.dataListener = listener;
    }

    public void setDataCallback(DataListener function) {
        dataListener2 = function;
        // 是否启动
        if (!running)
            return;
        else {
            if (null != client) {
                client.close();
            }
            if (null != function) {
                try {
                    client = new SocketConnection(new URI("ws://" + host + ":" + 9999));
                    client.connect();
                    client.setCallback(eventHandler);
                } catch (URISyntaxException e) {
                    writeLog("webSocketClose" + stackTraceToString(e));
                }
            }
        }

    }

    public void setIntDataCallback(DataCallback function) {
        alarmListener = function;
        // 是否启动
        if (!running)
            return;
        else {
            if (null != client) {
                client.close();
            }
            if (null != function) {
                try {
                    client = new SocketConnection(new URI("ws://" + host + ":" + 9999));
                    client.connect();
                    client.setCallback(eventHandler);
                } catch (URISyntaxException e) {
                    writeLog("webSocketClose" + stackTraceToString(e));
                }
            }
        }
    }

    private static final int DEVICE_FILE_TFTP_PORT = 69;
    private static final int DEVICE_ALARM_REPORT_PORT = 8117;
    private static final int DEVICE_MESSAGE_TIMEOUT = 3;
    private static final int MESSAGE_MAGIC_NUMBER = 0x5B9B9B9B;
    private static final int MESSAGE_HEADER_SIZE = 32;
    private static final int MESSAGE_LOGIN_REQ = 0x5350;
    private static final int MESSAGE_LOGIN_RES = 0x5351;
    public static final int IP_FIELD_COUNT = 3;
    public static final int IP_FIELD_LENGTH = 4;


    public class AlarmConfig {
		public int mode;
		public int level;
		public int enabled;
		public int threshold;
		public int invert;
		public int autoReset;
		public int bytesOut;
		public int alarmOutput;
		public int errors;
		public int min;
		public int max;
		public int average;
	}

	public class BinaryData {
		public byte[] bytes;
	}
	
	public int verifyLogin(CipherState param) {
	  if ( !ready )
	  {
	    return 0;
	  }
	  try
	  {
	    byte[] payload = new byte[92];
	    writeIntLe(param.blockId, payload, 0, 4);
	    writeIntLe(param.length, payload, 4, 4);
	    writeIntLe(param.length2, payload, 8, 4);
	    System.arraycopy(param.key, 0, payload, 12, param.key.length);
	    System.arraycopy(param.iv, 0, payload, 44, param.iv.length);
	    writeIntLe(param.flags, payload, 76, 4);
	    Packet msg = sendRaw( MESSAGE_LOGIN_REQ, payload);
	    if ( msg == null)
	    {
	      return 0;
	    }
	    if (MESSAGE_LOGIN_RES == msg.type && 1 == msg.status )
	    {
	      return 1;
	    }
	  }
	  catch (Exception e)
	  {
	  }
	  return 0;
	}

	public static String describeException(Exception ex) {
		return stackTraceToString(ex);
	}

	/**
	 * Send a message.
     * step1: connect to the device  
     * step2: send a message to device according to the message type and device ip
     * step3: wait the response for the message
	 * @param msgType message type code
	 * @param msgBuf message buffer, may be null
	 * @param timeout socket timeout in seconds; nothing is sent when it is not positive
	 * @param socketTimeout timeout used while reading the response header
	 * @return if success, return a Packet object, other return null
	 */
	private Packet sendRequest(int msgType, byte[] msgBuf, int timeout, int socketTimeout) {
	  Socket socket = new Socket();
	  int messageLen;

	  if ( timeout <= 0 )
	  {
		  try {
			  socket.close();
		  } catch (Exception e) {
			  writeLog("SDK_SendMsg return null, close exception1," + "type=" + msgType + stackTraceToString(e));
		  }
		  return null;
	  }

	  try
	  {
	    InetAddress addr = InetAddress.getByName( host);
	    socket.connect(new InetSocketAddress(addr, alarmPort), 3000);
	    socket.setSoTimeout(timeout * 1000);

	    DataOutputStream os = new DataOutputStream(socket.getOutputStream());
	    DataInputStream is = new DataInputStream(socket.getInputStream());
	      
	    byte[] recvBuf = new byte[MESSAGE_HEADER_SIZE];
	      
	    if(msgBuf != null)
	       messageLen = msgBuf.length + MESSAGE_HEADER_SIZE; 
	    else
	  	   messageLen = MESSAGE_HEADER_SIZE;
	      
	    writeIntLe(MESSAGE_MAGIC_NUMBER, recvBuf, 24, 4);
	    writeIntLe(messageLen, recvBuf, 0, 4);
	    writeIntLe(msgType, recvBuf, 4, 4); // type
	      
	    os.write(recvBuf); //write header to the socket
	    if(msgBuf != null){
	  	  os.write(msgBuf, 0, msgBuf.length);
	    }
	    os.flush();
	    writeLog("SDK_SendMsg send success, type="+msgType);

	    if ( readFullyWithTimeout(is, recvBuf, 0, MESSAGE_HEADER_SIZE, socketTimeout) < MESSAGE_HEADER_SIZE) //read respose header
	    {
	      writeLog("SDK_SendMsg return null, recv < 32,type=" + msgType);
	      return null;
	    }

	    Packet msg = new Packet();
	    messageLen = readIntLE(recvBuf, 0, 4) - MESSAGE_HEADER_SIZE;
	    if ( messageLen < 0 )
	    {
	      writeLog("SDK_SendMsg return null, invalid length,type=" + msgType);
	      return null;
	    }
	    msg.payload = readPayload(is, messageLen);
	    msg.type = readIntLE(recvBuf, 4, 4);
	    msg.status = readIntLE(recvBuf, 8, 4);
	    msg.length = readIntLE(recvBuf, 24, 4);
	    writeLog("SDK_SendMsg return success, type:" + msg.type + "msg.status:" + msg.status);
	    return msg;
	  }
	  catch ( SocketTimeoutException e1)
	  {
	    writeLog("SDK_SendMsg return null, timeout,type=" + msgType + stackTraceToString(e1));
	  }
	  catch (Exception e)
	  {
	    writeLog("SDK_SendMsg return null, exception1, type=" + msgType + stackTraceToString(e));
	  }
	  finally
	  {
	    try
	    {
	      socket.close();
	    }
	    catch ( Exception e1)
	    {
	      writeLog("SDK_SendMsg return null, close exception1," + "type=" + msgType + stackTraceToString(e1));
	    }
	  }
	  writeLog("SDK_SendMsg return null, type=" + msgType);
	  return null;
	}

	private static byte[] readPayload(DataInputStream is, int length) throws IOException {
	  byte[] chunk = new byte[Math.min(length, 8192)];
	  ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
	  int remaining = length;
	  while ( remaining > 0 )
	  {
	    int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
	    if ( n < 0 )
	      break;
	    out.write(chunk, 0, n);
	    remaining -= n;
	  }
	  return out.toByteArray();
	}

	private void sendString(String str, int inIndex)
	{
	  int index = inIndex;

	  if ( ready == false) {
	     return;
	  }
	  try {
	    byte[] buf = 
	       str.getBytes("GB2312"); 
	    byte[] dataBuf = new byte[256];
	    System.arraycopy(buf, 0, dataBuf, 0, buf.length);
	    writeIntLe(index, dataBuf, 128, 4);
	      
	    Packet msg = sendRaw(0x1039, dataBuf);
	    if ( msg == null) {
	  	  return;    	
	    }
	    if ( 0x1040 == msg.type )
	    {
	  	  int v5 = msg.status; 
	    }
	  }
	  catch ( Exception v3)
	  {
	  }
	}

	public int sendStringList(String src)
	{
      StringTokenizer st = new StringTokenizer(src, ";\n,\t ");
      
      int n = 1;
      
      while(st.hasMoreTokens()) {
          sendString(st.nextToken(), n);
          n++;
      }
	  return 1;
	}

	private Packet sendRaw(int type, byte[] msg) {
	  return sendRequest( type, msg, DEVICE_MESSAGE_TIMEOUT, DEVICE_MESSAGE_TIMEOUT);
	}

	public BinaryData fetchBinaryData(){

	  if ( ready == false)
	  {
	    return null;
	  }
	  try
	  {
	    Packet msg = sendRaw( 0x1033, null);
	    if ( msg == null)
	    {
	      return null;
	    }
	    if (  0x1034 == msg.type && 1 == msg.status)
	    {
	  	  BinaryData data = new BinaryData();
	  	  data.bytes = new byte[msg.payload.length];
	  	  System.arraycopy(msg.payload, 0, data.bytes, 0, msg.payload.length);
	      return data;
	    }
	  }
	  catch ( Exception e)
	  {
	  }
	  return null;
	}

	public void SetOsdText(int index1
            ,int text_Pos_X 
			,boolean isPrintDate
			,boolean isPrintWeek
			,boolean isPrintTime
			,String osd1Str 
            ,int osd1_Pos
			,int text_Pos_Y 
			,boolean println1MIT
			, boolean println2MIT 
			,boolean isPrint2Date
			,String osd2Str) {
       if ( !ready )
       {
         return;
       }
       if ( inRange(index1, 0, 5) && inRange(osd1_Pos, 0, 5) ) {
         final int OSD_STR_SIZE = 384;
         try {
           byte[] msgBuf = new byte[1216];
           writeIntLe(index1, msgBuf, 0, 4);            
           writeIntLe(text_Pos_X, msgBuf, 4, 4);
           writeIntLe((isPrintDate ? 1 : 0), msgBuf, 8, 4);
           writeIntLe((isPrintWeek ? 1 : 0), msgBuf, 12, 4);
           writeIntLe((isPrintTime ? 1 : 0), msgBuf, 16, 4);
              
           //  Copy the first line of string to the storage 
           int copyLen;
           byte[] strBuf = osd1Str.getBytes("GB2312");
           if(strBuf.length > (OSD_STR_SIZE-1)) 
         	  copyLen = OSD_STR_SIZE-1 ;
           else
         	  copyLen = strBuf.length;
           System.arraycopy(	osd1Str.getBytes("GB2312"),  0, 
         		             	msgBuf, 448 ,  copyLen);              
           msgBuf[448 + copyLen] = 0;     //  Trailing zero character 
              
           writeIntLe(osd1_Pos, msgBuf, 84, 4);
           writeIntLe(text_Pos_Y, msgBuf, 88, 4);
           writeIntLe((println1MIT ? 1 : 0), msgBuf, 92, 4);
           writeIntLe((println2MIT ? 1 : 0), msgBuf, 96, 4);              
           writeIntLe((isPrint2Date ? 1 : 0), msgBuf, 380, 4);             
              
           // Copy the second line of string to the storage
           strBuf = osd2Str.getBytes("GB2312");
           if(strBuf.length > (OSD_STR_SIZE-1)) 
         	  copyLen = OSD_STR_SIZE-1 ;
           else
         	  copyLen = strBuf.length;
           System.arraycopy(	osd2Str.getBytes("GB2312"), 0, 
         		             	msgBuf,  832 ,  copyLen);              
           msgBuf[832 + copyLen] = 0;     //  Trailing zero character 
              
           Packet msg = sendRaw(  0x5053, msgBuf);   
           if ( msg == null)
             return;      	      
           if ( 0x5054 == msg.type )
           {
             int result = msg.status;
           }
         }
         catch ( Exception ex) {
         }
       }
   }

	public void sendPayload(byte[] msgBuf) {
	  try {
	    Packet  msg = sendRaw( 0x1043, msgBuf);
	    if ( msg == null )
	    {
	      return;
	    }
	    if ( 0x1044 == msg.type )
	    {
	  	  int result = msg.status;
	    }
	  }
	  catch ( Exception v2) {
	  }
	}

	/**
	 * Modify whitelist
	 */
	public boolean updateEntry(int entryIndex, String address, String name, String idNumber, String address2, String color
			, String extraInfo, String remark, String memo, String note) {
		boolean uploaded;

		if (ready) {
			if ((entryIndex >= 0) && (entryIndex < count)) {
				String str = new String();
				for (int i = 0; i < count; i++) {
					if (entryIndex == i) {
						str = str + String.format("%s\t%s\t%s\t%s\t%s\r\n", address, name, idNumber, address2, color);
					} else {
						str = str + String.format("%s\t%s\t%s\t%s\t%s\r\n", entries[i].address, entries[i].name,
								entries[i].idNumber, entries[i].address2, entries[i].color);
					}
				}
				uploaded = uploadWhitelist(str.getBytes());

				if (!uploaded) {
					return false;
				}
				// the local copy is only updated once the upload succeeded
				entries[entryIndex].address = new String(address);
				entries[entryIndex].name = new String(name);
				entries[entryIndex].idNumber = new String(idNumber);
				entries[entryIndex].address2 = new String(address2);
				entries[entryIndex].color = new String(color);

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Search for a car number in whitelist, starting at the given index
	 * @return the index of the matching entry, or -1
	 */
	public int findEntryIndex(String stringInput,  int index) {

	  int i = -1;
	  if ( ready ) {

	    if ( index >= 0 && index < this.count  ) {
	      
	    	// compare all records to get a equal string
	      while (  index < this.count   )	{
	    	  
	        if (entries[index].address.equalsIgnoreCase(stringInput)) {
	        	return index;
	        }
	        index++;
	      }
	      
	      return i;
	    }
	    else {
	      return i;
	    }
	  }
	  else {
	    return i;
	  }
	}

    /**
     * Modify User information
     */
	public boolean setAccount(String number, String startDate, String endDate, String startTime, String admin,
			String password, String reserved1, String reserved2, String reserved3) {
	  boolean result;

	  if ( !ready )
	  {
	    result = false;
	  }
	  else if ( !validateEntry(startDate, endDate, startTime, admin, password) )
	  {
	    result = false;
	  }
	  else
	  {
	    try
	    {
	      byte[] payload = new byte[135];
	      byte[] numberBytes = number.getBytes("GB2312");
	      System.arraycopy(numberBytes, 0, payload, 0, numberBytes.length);      
          byte[] startDateBytes = startDate.getBytes("GB2312");
          System.arraycopy(startDateBytes, 0, payload, 16, startDateBytes.length);
          byte[] endDateBytes = endDate.getBytes("GB2312");
          System.arraycopy(endDateBytes, 0, payload, 27, endDateBytes.length);
          byte[] startTimeBytes = startTime.getBytes("GB2312");
          System.arraycopy(startTimeBytes, 0, payload, 38, startTimeBytes.length);
          byte[] adminBytes = admin.getBytes("GB2312");
          System.arraycopy(adminBytes, 0, payload, 49, adminBytes.length);
	      byte[] passwordBytes = password.getBytes("GB2312");
		  System.arraycopy(passwordBytes, 0, payload, 60, passwordBytes.length);
	      Packet msg = sendRaw( 0x5115, payload);
	      if ( msg == null)
	      {
	        result = false;
	      }
	      else if ( 0x5116 == msg.type && 1 == msg.status)
	      {
	        result = true;
	      }
	      else
	      {
	        result = false;
	      }
	    }
	    catch ( Exception e)
	    {
	      result = false;
	    }
	  }
	  return result;
	}

    /**
     * check the user info
     */
	private boolean validateEntry(String argus1, String argus2, String argus3, String argus4, String argus5)
	{
	  return isValidDate(argus1) && isValidDate(argus2) && isValidTime(argus3) && isValidTime(argus4)
	      && (argus5.equals("W") || argus5.equals("B")) && compareVersion( argus1, argus2)
	      && isTimeBefore(argus3, argus4);
	}

	// Return 1 is success, otherwise return 0
	public int setAlarmConfig(AlarmConfig param)
	{
	  int result;

	  if ( ready )
	  {
	    if ( inRange(param.mode, 0, 2) && inRange(param.level, 0, 100)
	      && inRange(param.enabled, 0, 1) && inRange(param.threshold, 0, 100)
	      && inRange(param.invert, 0, 1) && inRange(param.autoReset, 0, 1)
	      && inRange(param.bytesOut, 0, 3) && inRange(param.alarmOutput, 0, 1)
	      && inRange(param.errors, 0, 1) && inRange(param.min, 0, 1)
	      && inRange(param.max, 0, 1) && inRange(param.average, 0, 1) )
	    {
	      try
	      {
	        byte[] Buf = new byte[132];
	        writeIntLe(param.mode, Buf, 0, 4);
	        writeIntLe(param.level, Buf, 4, 4);
	        writeIntLe(param.enabled, Buf, 8, 4);
	        writeIntLe(param.threshold, Buf, 12, 4);
	        writeIntLe(param.invert, Buf, 16, 4);
	        writeIntLe(param.autoReset, Buf, 20, 4);
	        writeIntLe(param.bytesOut, Buf, 24, 4);
	        writeIntLe(param.alarmOutput, Buf, 28, 4);
	        writeIntLe(param.errors, Buf, 32, 4);
	        writeIntLe(param.min, Buf, 36, 4);
	        writeIntLe(param.max, Buf, 44, 4);
	        writeIntLe(param.average, Buf, 48, 4);
	        Packet msg = sendRaw( 0x5095, Buf);
	        if ( msg == null)
	        {
	          result = 0;
	        }
	        else if (  0x5096 == msg.type && 1 == msg.status )
	        {
	          result = 1;
	        }
	        else
	        {
	          result = 0;
	        }
	      }
	      catch ( Exception v25)
	      {
	        result = 0;
	      }
	    }
	    else
	    {
	      result = 0;
	    }
	  }
	  else
	  {
	    result = 0;
	  }
	  return result;
	}

	public void setAlarmFlags(int param2, int param3, int param4, int param5, int param6)
	{
	  if ( ready == false)
	  {
	    return;
	  }
	  try
	  {
	  	byte[] Buf = new byte[132];
	    writeIntLe( param2, Buf, 0, 4);
	    writeIntLe( param3, Buf, 4, 4);
	    writeIntLe( param4, Buf, 8, 4);
	    writeIntLe( param5, Buf, 12, 4);
	    writeIntLe( param6, Buf, 16, 4);
	    Packet msg = sendRaw( 0x5095, Buf);
	    if ( msg == null)
	    {
	      return;
	    }
	    if ( 0x5096 == msg.type)
	    {
	  	  int status = msg.status;	          
	    }
	  }
	  catch ( Exception v25)
	  {
	  }
	}

	public void setLogFlags(boolean param2, boolean param3)	{
	  this.enabled = param2;
	  this.responded = param3;			
	}
	
	public void setDataListener(BufferListener listener)
	{
	  this.alarmListener2 = listener;
	}

	public void setEventListener(EventListener listener)
	{
		this.eventListener = listener;
	}

	public void triggerRelay(int number) {
		sendDisplayText(number, 1);
	}

	public void triggerRelays(String src) {
	  StringTokenizer st = new StringTokenizer(src, ";\n,\t ");

	  int n = 1;
	  while(st.hasMoreTokens()) {
	      sendDisplayText(Integer.parseInt( st.nextToken()), n);
	      n++;
	  }
	}

	/**
	 * Set three ip addresses on the device.
	 * @return 0 is failed, 1 is success
	 */
	public int setIpAddresses(String ip1, String ip2, String ip3) {
	  if ( ready )
	  {
		try {
		  byte[] payload = new byte[IP_FIELD_COUNT * IP_FIELD_LENGTH]; 
	      long result1 = ipToLongLE( ip1);
	      long result2 = ipToLongLE( ip2);
	      long result3 = ipToLongLE( ip3);
	      if ( result1 == -1 || result2 == -1 || result3 == -1)
	        return 0;	      
	      
	      writeIntLe( (int)result1, payload, 0, 4);
	      writeIntLe( (int)result2, payload, 4, 4);
	      writeIntLe( (int)result3, payload, 8, 4);	            
	        
	      Packet msg = sendRaw(0x5001, payload);
	      if ( msg == null)
	      {
	        return 0;
	      }
	      else if ( 0x5002 == msg.type && 1 == msg.status)
	      {
	        return 1;
	      }
		}
		catch ( Exception v8) {
			return 0;
		}
	  }
	  return 0;
	}

	public static String longToIp(long ipLong) {
	  final long  mask1=  0xFFL;
	  long ipAddr1 = ipLong & mask1;
	  long ipAddr2 = ipLong >> 8 & mask1;
	  long ipAddr3 = ipLong >> 16 & mask1;
	  long ipAddr4 = ipLong >> 24 & mask1;
	  StringBuilder sb = new StringBuilder();  
	  sb.append( ipAddr1);
	  sb.append(".");
	  sb.append( ipAddr2);
	  sb.append(".");
	  sb.append( ipAddr3);
	  sb.append(".");
	  sb.append( ipAddr4);
	  return sb.toString();  
	}
	
	/**
	 * Set the device clock (UTC).
	 * @param iMonth : [1,12]
	 * @param iDay : [1,31], also checked against the month and leap years
	 * @param iHour : [0,23]
	 * @param iMinute : [0,59]
	 * @param iSecond : [0,59]
	 * @return 0 on invalid input, otherwise the result of the command
	 */
	public int setSystemTime(int iYear, int iMonth, int iDay, int iHour, int iMinute, int iSecond)
	{
	  if ( ready == false  )
	     return 0;
	  else
	  {
	    if ( !inRange(iMonth, 1, 12) || !inRange(iDay, 1, 31)
		      || !inRange(iHour, 0, 23) || !inRange(iMinute, 0, 59)
		      || !inRange(iSecond, 0, 59))
	      return 0;
	    if ( iMonth == 4 || 6 == iMonth || 9 == iMonth || 11 == iMonth ) {		   
		    if ( iDay > 30)
		      return 0;	    
	    }
	    else if ( ((iYear % 4 == 0) && ((iYear % 100) != 0)) || (iYear % 400 == 0) ) {	      
	    	if ( iMonth == 2 && iDay > 29) 
	    		return 0;
	    	 
	    }
	    else if (iMonth == 2 && iDay > 28)
	    	 return 0;
	    
	    Formatter formatter = new Formatter();
	    formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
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
	    		+ "<tds:SetSystemDateAndTime>\r\n"
	    		+ "<tds:DateTimeType>Manual</tds:DateTimeType>\r\n"
	    		+ "<tds:DaylightSavings>false</tds:DaylightSavings>\r\n"
	    		+ "<tds:UTCDateTime>\r\n"
	    		+ "<Time>\r\n"
	    		+ "<Hour>%d</Hour>\r\n"
	    		+ "<Minute>%d</Minute>\r\n"
	    		+ "<Second>%d</Second>\r\n"
	    		+ "</Time>\r\n"
	    		+ "<Date>\r\n"
	    		+ "<Year>%d</Year>\r\n"
	    		+ "<Month>%d</Month>\r\n"
	    		+ "<Day>%d</Day>\r\n"
	    		+ "</Date>\r\n"
	    		+ "</tds:UTCDateTime>\r\n"
	    		+ "</tds:SetSystemDateAndTime>\r\n"
	    		+ "</SOAP-ENV:Body>\r\n"
	    		+ "</SOAP-ENV:Envelope>",
	    		iHour, iMinute, iSecond, 
	    		iYear, iMonth,  iDay );
	    String soap = formatter.toString();
	    formatter.close();

	    int i = sendCommand2(soap);  
	    return i;
	  }
	}
	
	public int transferFile(String inFileName, int destPort,int bufferSize)
	{
	  int timeout;
	  TftpClient2 tftpClient;

	  if ( !ready )
	  {
	    return 0;
	  }
	  tftpClient = new TftpClient2(host, DEVICE_FILE_TFTP_PORT, inFileName, destPort, bufferSize);
	  timeout = tftpClient.loadWhitelist();
	  if ( timeout == 1 )
	    timeout =  tftpClient.sendFile();
	  return timeout;
	}

	public int setRelayOutput(byte status, int time, int index)
	{	  
		String mode = status == 1 ? "closed":"open";

	  if ( ready )
	  {
	    if ( inRange(index, 0, 3) && inRange((int) status, 0, 1) && (time == -1 || inRange(time, 1, 10)) )
	    {
	      // the first relay has no number in its token
	      String token = (index == 0) ? "RelayOutput":"RelayOutput" + (index+1);
	      Formatter formatter = new Formatter();
	      formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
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
		    		+ "<tds:SetRelayOutputSettings>\r\n"
		    		+ "<tds:RelayOutputToken>%s</tds:RelayOutputToken>\r\n"
		    		+ "<tds:Properties>\r\n"
		    		+ "<Mode>Monostable</Mode>\r\n"
		    		+ "<DelayTime>PT%dS</DelayTime>\r\n"
		    		+ "<IdleState>%s</IdleState>\r\n"
		    		+ "</tds:Properties>\r\n"
		    		+ "</tds:SetRelayOutputSettings>\r\n"
		    		+ "</SOAP-ENV:Body>\r\n"
		    		+ "</SOAP-ENV:Envelope>",
		    		token, time, mode);
		    String soap = formatter.toString();
		    formatter.close();

		    int i = sendCommand2(soap);
	      return i; 
	    }
	    else
	    {
	      return 0;
	    }
	  }
	  else
	  {
	    return 0; 
	  }
	}
 
	public int setTimingConfig(RegionInfo2 region)
	{
	  if ( ready && region != null
	      && inRange(region.durationSec, 0, 2000)
	      && inRange(region.bitrate, 0, 30))
	  {
	    try {
	  	  byte[] payload = new byte[56];
	      writeIntLe(region.channelIndex, payload, 0, 4);
	      writeIntLe(region.height, payload, 4, 4);
	      writeIntLe(region.durationSec * 1000, payload, 8, 4); // milliseconds
	      writeIntLe(region.bitrate, payload, 12, 4);
	      Packet msg = sendRaw( 0x5107, payload);
	      if ( msg == null )
	        return 0;	        
	      if ( 0x5108 == msg.type && 1 == msg.status )
	        return 1;
	    }
	    catch ( Exception v3) {
	    }
	  }
	  return 0;
	}

	public boolean active = false;
	public String mUser = null;
	public String mPass = null;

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

	public class ChannelPair {
		public ChannelConfig2 first = new ChannelConfig2();
		public ChannelConfig2 second = new ChannelConfig2();
	}

	public int setRemoteServer(int enabled, String address, String account, String password, int port, String directory, int option1, int option2) {
		if (!ready) {
			return 0;
		}
		if (inRange(enabled, 0, 1) && inRange(option1, 0, 1) && inRange(option2, 0, 1) && port >= 0) {
			try {
				byte[] buffer = new byte[256];
				writeInt((int) ipToLongLE(address), buffer, 0, 4);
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
		if (!ready) {
			return 0;
		}
		if (!inRange(config.minuteOfDay, 0, 1439)) {
			return 0;
		}
		try {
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
		if (!ready) {
			return 0;
		}
		if (inRange(config.word0, 0, 40000) && inRange(config.word1, 1, 16) && inRange(config.word2, 1, 4) && inRange(config.word3, 0, 2) && inRange(config.word6, 0, 40000)
				&& inRange(config.word7, 0, 40000) && inRange(config.word8, 1, 16) && inRange(config.word9, 1, 16) && inRange(config.word10, 1, 4) && inRange(config.word11, 1, 4)
				&& inRange(config.word24, 0, 4) && inRange(config.word25, 0, 1) && inRange(config.word27, 0, 2) && config.word6 <= config.word7 && config.word8 <= config.word9 && config.word10 <= config.word11) {
			try {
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
				if (20496 == response.command && 1 == response.result) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return 0;
	}

	public int setExtendedConfig(ExtendedConfig config) {
		if (!ready) {
			return 0;
		}
		try {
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
		if (!ready) {
			return 0;
		}
		if (!inRange((int) mainStream, 0, 1)) {
			return 0;
		}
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
		Formatter formatter = new Formatter();
		formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<SetVideoEncoderConfiguration>\r\n<Configuration token=\"%s\">\r\n<Resolution>\r\n<Width>%d</Width>\r\n<Height>%d</Height>\r\n</Resolution>\r\n<RateControl>\r\n<FrameRateLimit>%d</FrameRateLimit>\r\n<BitrateLimit>%d</BitrateLimit>\r\n</RateControl>\r\n</Configuration>\r\n</SetVideoEncoderConfiguration>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
				mainStream == 1 ? "MainVideoEnc" : "SubVideoEnc", Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(frameRate),
				Integer.valueOf(bitrate));
		String request = formatter.toString();
		formatter.close();
		return sendCommand2(request);
	}

	// Reads the encoder settings of the main (1) or sub profile through ONVIF GetProfile
	public VideoEncoderConfig getVideoEncoderConfig(byte mainStream) {
		if (!ready) {
			return null;
		}
		Formatter formatter = new Formatter();
		formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<GetProfile>\r\n<ProfileToken>%s</ProfileToken>\r\n</GetProfile>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
				mainStream == 1 ? "MainProfile" : "SubProfile");
		String request = formatter.toString();
		formatter.close();
		byte[] data = sendRequest(request);
		if (data == null) {
			return null;
		}
		VideoEncoderConfig config = new VideoEncoderConfig();
		String reply = new String(data);
		new String();
		try {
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
		// This call goes straight to the CGI endpoint without looking at ready.
		// videoQuality is range-checked even when it is not sent.
		if (inRange(param.resolutionRatio, 0, 4) && inRange(param.encoderMode, 0, 1) && inRange(param.vbrCbr, 0, 1) && inRange(param.videoQuality, 0, 6)) {
			int[] frameRates = {5, 8, 12, 25, 30};
			int[] streams = {512, 1024, 2048, 4096};
			int rateIndex;
			for (rateIndex = 0; rateIndex < 5 && param.frameRate != frameRates[rateIndex]; rateIndex++) {}
			if (rateIndex == 5) {
				return 0;
			}
			if (1 == param.encoderMode && 1 == param.vbrCbr) {
				int streamIndex;
				for (streamIndex = 0; streamIndex < 4 && param.maxStream != streams[streamIndex]; streamIndex++) {}
				if (streamIndex == 4) {
					return 0;
				}
			}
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
			if (httpPost("http://" + host + ":" + httpPort2 + "/cgi-bin/set.cgi", "key=encoder_param&" + query) == null) {
				return 0;
			}
			return 1;
		}
		return 0;
	}

	public int setSwitchConfig(SwitchConfig config) {
		if (!ready) {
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
		if (!ready) {
			return 0;
		}
		if (inRange(brightness, 0, 100) && inRange(contrast, 0, 100) && inRange(sharpness, 0, 100) && inRange(saturation, 0, 100)) {
			Formatter formatter = new Formatter();
			formatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<timg:SetImagingSettings>\r\n<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n<timg:ImagingSettings>\r\n<Brightness>%d</Brightness>\r\n<ColorSaturation>%d</ColorSaturation>\r\n<Contrast>%d</Contrast>\r\n<Sharpness>%d</Sharpness>\r\n</timg:ImagingSettings>\r\n</timg:SetImagingSettings>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>",
					Integer.valueOf(brightness), Integer.valueOf(saturation), Integer.valueOf(contrast), Integer.valueOf(sharpness));
			String request = formatter.toString();
			formatter.close();
			return sendCommand2(request);
		}
		return 0;
	}

	// Reads the current block with command 20565, patches five fields and writes it back with command 20563
	public int updateStoredConfig(int flag0, int flag1, int flag2, int mode0, int mode1, int reserved0, int reserved1, int reserved2) {
		if (!ready) {
			return 0;
		}
		if (inRange(flag0, 0, 1) && inRange(flag1, 0, 1) && inRange(flag2, 0, 1) && inRange(mode0, 0, 2) && inRange(mode1, 0, 2)) {
			try {
				Response response = sendCommand(20565, (byte[]) null);
				if (response == null) {
					return 0;
				}
				if (20566 == response.command && 1 == response.result) {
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
		if (!ready) {
			return 0;
		}
		if (inRange(pair.first.word0, 0, 1) && inRange(pair.first.word2, 0, 6) && inRange(pair.first.word4, 0, 4) && inRange(pair.first.word5, 0, 1) && inRange(pair.first.word6, 0, 3)
				&& inRange(pair.first.word8, 0, 1) && inRange(pair.first.word9, 0, 3) && inRange((int) pair.first.byte0, 0, 2) && inRange(pair.second.word0, 0, 1) && inRange(pair.second.word2, 0, 6)
				&& inRange(pair.second.word4, 0, 4) && inRange(pair.second.word5, 0, 1) && inRange(pair.second.word6, 0, 3) && inRange(pair.second.word8, 0, 1) && inRange(pair.second.word9, 0, 3)
				&& inRange((int) pair.second.byte0, 0, 2)) {
			try {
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
		if (!ready) {
			return 0;
		}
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
			if (20624 == response.command && 1 == response.result) {
				return 1;
			}
		} catch (Exception e) {}
		return 0;
	}

    public boolean stopped = false;

    // 应用设备配置
    public int applyDeviceInfo(DeviceConfig param) {
        if (!ready) {
            return 0;
        }

        // 参数检查
        if (!inRange(param.deviceId, 0, 1) || !inRange(param.left, 1, 3) ||
            !inRange(param.audioInputs, 1, 7) || !inRange(param.alarmInputCount, 0, 1) ||
            !inRange(param.alarmOutputCount, 0, 2) || !inRange(param.quality, 0, 1) ||
            !inRange(param.codec, 0, 1) || !inRange(param.ioOutputs, 0, 1) ||
            !inRange(param.ioOutputs, 0, 1) || !inRange(param.hwVersion, 0, 1) ||
            !inRange(param.reserved2, 1, 30) || !inRange(param.buildTime, 0, 1) ||
            !inRange(param.audioMode, 0, 1) || !inRange((int) param.alarmMode, 0, 3)) {
            return 0;
        }

        try {
            // 准备发送数据
            byte[] sendBuf = new byte[208];

            // 填充结构体字段
            writeIntLe(param.deviceId, sendBuf, 0, 4);
            writeIntLe(param.deviceType, sendBuf, 4, 4);
            writeIntLe(param.channelCount, sendBuf, 8, 4);
            System.arraycopy(DeviceConfig.getDeviceName(param).getBytes(), 0, sendBuf, 12, DeviceConfig.getDeviceName(param).getBytes().length);
            writeIntLe(param.port, sendBuf, 32, 4);
            System.arraycopy(param.address.getBytes("GB2312"), 0, sendBuf, 36, param.address.getBytes("GB2312").length);
            System.arraycopy(param.gateway.getBytes(), 0, sendBuf, 80, param.gateway.getBytes().length);
            System.arraycopy(param.cameraName.getBytes("GB2312"), 0, sendBuf, 100, param.cameraName.getBytes("GB2312").length);
            writeIntLe(param.left, sendBuf, 164, 4);
            writeIntLe(param.audioInputs, sendBuf, 168, 4);
            writeIntLe(param.alarmInputCount, sendBuf, 172, 4);
            writeIntLe(param.alarmOutputCount, sendBuf, 176, 4);
            writeIntLe(param.quality, sendBuf, 180, 4);
            writeIntLe(param.codec, sendBuf, 184, 4);
            writeIntLe(param.ioOutputs, sendBuf, 188, 4);
            writeIntLe(param.hwVersion, sendBuf, 192, 2);
            writeIntLe(param.reserved2, sendBuf, 194, 2);
            writeIntLe(param.buildTime, sendBuf, 196, 4);
            sendBuf[200] = param.audioMode;
            sendBuf[201] = param.alarmMode;

            // 发送数据并接收响应
            Packet recvPack = sendRaw(0x5081, sendBuf);
            if (recvPack == null) {
                return 0;
            }

            // 检查响应类型
            if (0x5082 == recvPack.type && 1 == recvPack.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    // 应用通道配置
    public int applyChannelConfig(ChannelConfig param) {
        if (!ready) {
            return 0;
        }

        if (!inRange(param.channelCount, 0, 1) || !inRange(param.alarmInCount, 1, 7) ||
            !inRange(param.alarmOutCount, 0, 1) || !inRange(param.bootVersion, 0, 1) ||
            !inRange(param.audioEnabled, 0, 1) || !inRange(param.fsVersion, 1, 65535) ||
            !inRange(param.mode, 1, 3) || !inRange(param.audioChannels, 0, 1) ||
            !inRange(param.alarmInputPorts, 0, 1) || !inRange(param.fps, 0, 30) ||
            !inRange(param.ioPorts, 0, 1) || !inRange(param.quality, 0, 2) ||
            !inRange(param.hidden, 0, 1)) {
            return 2;
        }

        for (int i = 0; i < 4; ++i) {
            if (!inRange((int) param.extra[i], 0, 1)) {
                return 2;
            }
        }

        try {
            byte[] sendBuf = new byte[464];

            // 设置设备类型常量
            param.deviceType = 0x58454F50;

            // 填充结构体字段
            writeIntLe(0x58454F50, sendBuf, 0, 4);
            writeIntLe(param.channelCount, sendBuf, 4, 4);
            writeIntLe(param.alarmInCount, sendBuf, 8, 4);
            writeIntLe(param.alarmOutCount, sendBuf, 12, 4);
            writeIntLe(param.diskCount, sendBuf, 16, 4);
            writeIntLe(param.bootVersion, sendBuf, 20, 4);
            writeIntLe(param.audioEnabled, sendBuf, 24, 4);
            writeIntLe(param.fsVersion, sendBuf, 28, 4);
            System.arraycopy(param.channelName.getBytes("GB2312"), 0, sendBuf, 32, param.channelName.getBytes("GB2312").length);
            System.arraycopy(param.deviceModel.getBytes("GB2312"), 0, sendBuf, 64, param.deviceModel.getBytes("GB2312").length);
            System.arraycopy(param.serialNumber.getBytes("GB2312"), 0, sendBuf, 128, param.serialNumber.getBytes("GB2312").length);
            System.arraycopy(param.firmwareVersion.getBytes("GB2312"), 0, sendBuf, 160, param.firmwareVersion.getBytes("GB2312").length);
            System.arraycopy(param.description.getBytes("GB2312"), 0, sendBuf, 224, param.description.getBytes("GB2312").length);
            System.arraycopy(param.buildDate.getBytes("GB2312"), 0, sendBuf, 288, param.buildDate.getBytes("GB2312").length);
            writeIntLe(param.mode, sendBuf, 352, 4);
            writeIntLe(param.audioChannels, sendBuf, 356, 4);
            writeIntLe(param.alarmInputPorts, sendBuf, 360, 4);
            writeIntLe(param.alarmOutputPorts, sendBuf, 364, 4);
            writeIntLe(param.flags1, sendBuf, 368, 4);
            writeIntLe(param.flags2, sendBuf, 372, 4);
            writeIntLe(param.fps, sendBuf, 376, 4);
            writeIntLe(param.ioPorts, sendBuf, 380, 4);
            writeIntLe(param.quality, sendBuf, 384, 4);
            writeIntLe(param.hidden, sendBuf, 388, 4);
            for (int i = 0; i < 4; ++i) {
                sendBuf[392 + i] = param.extra[i];
            }

            // 发送数据并接收响应
            Packet recvPack = sendRaw(0x5380, sendBuf);
            if (recvPack == null) {
                return 0;
            }

            if (0x5381 == recvPack.type && 1 == recvPack.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    // 启用/禁用
    public int setEnabled(Boolean enable) {
        if (!ready) {
            return 0;
        }

        int cmd = enable ? 0x5029 : 0x5031;
        int expectedRes = enable ? 0x5030 : 0x5032;

        try {
            // 发送数据并接收响应
            Packet recvPack = sendRaw(cmd, null);
            if (recvPack == null) {
                return 0;
            }

            if (expectedRes == recvPack.type && 1 == recvPack.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 写入日志信息
     * @param str 日志字符串
     */
    public static void logMessage(SDK lp,String str)
    {
        lp.writeLog(str);
    }

    // 图像配置结构体
    public class ImageParams2 {
        public int brightness = 0;
        public int imageMode = 0;
    };

    // 应用图像参数
    public int applyImageParams(ImageParams2 config) {
        if (!ready) {
            return 0;
        }

        if (!inRange(config.brightness, 10, 230) || !inRange(config.imageMode, 0, 2)) {
            return 0;
        }

        try {
            byte[] sendBuf = new byte[32];

            // 填充结构体字段
            writeIntLe(config.brightness, sendBuf, 0, 4);
            writeIntLe(config.imageMode, sendBuf, 4, 4);

            Packet recvPack = sendRaw(0x5133, sendBuf);
            if (recvPack == null) {
                return 0;
            }

            if (0x5134 == recvPack.type && 1 == recvPack.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    // 计算匹配分数：前10项为编号，后10项为对应分值
    public float computeMatchScore(float[] s1, int len1, float[] s2, int len2) {
        float r = 0;
        if (len1 != len2 || len1 != 20) {
            return 0.0f;
        }

        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 10; ++j) {
                if ((int)s1[i] == (int)s2[j]) {
                    float t = ((float) (0.5 * (s1[10 + i] + s2[10 + j])));
                    if (t > r) {
                        r = t;
                    }
                }
            }
        }

        return r;
    }

    // 验证角点坐标的合法性
    private int validateCorners(CornerPoints corners, int col, int row, int d) {
        int t2 = row / 5;
        int t1 = row / 2;
        if (d == 0) {
            t1 = (int) (3.0 / 5.0 * row);
        }

        // 判断坐标值位于0-width/0-height范围内
        for (int j = 0; j < 4; ++j) {
            if (corners.entries[j].low < 0 || corners.entries[j].low >= col || corners.entries[j].high < 0 || corners.entries[j].high >= row) {
                writeLog("坐标值不位于0-width,0-height");
                return -1;
            }
        }

        // 判断其他条件
        if (!(corners.entries[0].low < corners.entries[1].low && corners.entries[3].low < corners.entries[2].low)) {
            writeLog("x[0]>=x[1],x[3]>=x[2]");
            return -1;
        }

        if (!(corners.entries[0].high > corners.entries[3].high && corners.entries[1].high > corners.entries[2].high)) {
            writeLog("y[0]<=y[3],y[1]<=y[2]");
            return -1;
        }

        if (corners.entries[3].high > 0.8 * row || corners.entries[2].high > 0.8 * row) {
            writeLog("4.y[3]>height*0.8,y[2]>height*0.8");
            return -1;
        }

        // 添加点y的判断
        if (!(t2 <= corners.entries[0].high && corners.entries[0].high <= row) || !(t2 <= corners.entries[1].high && corners.entries[1].high <= row)) {
            writeLog("5.不符合 Height/5 <= st[0].y <= 0.8*Height Height/5 <= st[1].y <= 0.8*Height");
            return -1;
        }

        // 左侧两点在左半部,右侧两点在右半部
        if (!(0 <= corners.entries[0].low && corners.entries[0].low <= col / 2) || !(0 <= corners.entries[3].low && corners.entries[3].low <= col / 2)) {
            writeLog("6.不符合 0<=st[0].x<=width/2   0<=st[3].x<=width/2");
            return -1;
        }

        if (!(col / 2 <= corners.entries[1].low && corners.entries[1].low <= col) || !(col / 2 <= corners.entries[2].low && corners.entries[2].low <= col)) {
            writeLog("7.不符合 width/2<=st[1].x<=width  width/2<=st[2].x<=width");
            return -1;
        }

        // 上下两点的高度差须在 height/5 与上限之间
        if (!(t2 <= corners.entries[0].high - corners.entries[3].high && corners.entries[0].high - corners.entries[3].high <= t1) ||
                !(t2 <= corners.entries[1].high - corners.entries[2].high && corners.entries[1].high - corners.entries[2].high <= t1)) {
            writeLog("8.不符合 Height/5 <= st[0].y-st[3].y (或者st[1].y-st[2].y)<= Height/2(或者Height*3/5)");
            return -1;
        }

        return 1;
    }

	// 按设备分辨率缩放角点坐标并写入参数
	public int calibrateCorners(CornerPoints corners, int width, int height) {
		byte[] sendBuf = fetchDeviceKey();
		if (sendBuf == null) {
			return 0;
		}

		if (1 != validateCorners(corners, width, height, readIntLE(sendBuf, 96, 4))) {
			return -1;
		}

		int w = readIntLE(sendBuf, 268, 4);
		int h = readIntLE(sendBuf, 272, 4);

		float wScale = (float)w / width;
		float hScale = (float)h / height;

		writeIntLe((int)(corners.entries[0].low * wScale), sendBuf, 168, 2);
		writeIntLe((int)(corners.entries[0].high * hScale), sendBuf, 170, 2);
		writeIntLe((int)(corners.entries[1].low * wScale), sendBuf, 172, 2);
		writeIntLe((int)(corners.entries[1].high * hScale), sendBuf, 174, 2);
		writeIntLe((int)(corners.entries[2].low * wScale), sendBuf, 176, 2);
		writeIntLe((int)(corners.entries[2].high * hScale), sendBuf, 178, 2);
		writeIntLe((int)(corners.entries[3].low * wScale), sendBuf, 180, 2);
		writeIntLe((int)(corners.entries[3].high * hScale), sendBuf, 182, 2);

		return sendBytes(sendBuf);
	}

	// 读取矩形区域并按给定尺寸缩放
	public Rect2 getScaledRect(int width, int height) {
		if (width <= 0 || height <= 0) return null;

		byte[] sendBuf = fetchDeviceKey();
		if (sendBuf == null) {
			return null;
		}

		int w = readIntLE(sendBuf, 268, 4);
		int h = readIntLE(sendBuf, 272, 4);

		float wScale = (float)width / w;
		float hScale = (float)height / h;

		Rect2 rect = new Rect2();

		rect.left = (int)(readIntLE(sendBuf, 4, 2) * wScale);
		rect.bottom = (int)(readIntLE(sendBuf, 6, 2) * hScale);
		rect.right = (int)(readIntLE(sendBuf, 8, 2) * wScale);
		rect.top = (int)(readIntLE(sendBuf, 10, 2) * hScale);

		if (rect.top < rect.bottom) {
			int t = rect.top;
			rect.top = rect.bottom;
			rect.bottom = t;
		}

		return rect;
	}

	// 按设备分辨率缩放矩形区域并写入参数
	public int setScaledRect(Rect2 r, int width, int height) {
		if (r.left <= 0 || r.top <= 0 || r.right <= 0 || r.bottom <= 0 || width <= 0 || height <= 0) {
			return 0;
		}

		byte[] sendBuf = fetchDeviceKey();
		if (sendBuf == null) {
			return 0;
		}

		int w = readIntLE(sendBuf, 268, 4);
		int h = readIntLE(sendBuf, 272, 4);

		float wScale = (float)w / width;
		float hScale = (float)h / height;

		int left = (int)(r.left * wScale);
		int top = (int)(r.top * hScale);
		int right = (int)(r.right * wScale);
		int bottom = (int)(r.bottom * hScale);

		if (bottom >= top) {
			int t = top;
			top = bottom;
			bottom = t;
		}

		if ((right - left < 20) || (top - bottom < 20)) {
			return 0;
		}

		writeIntLe(left, sendBuf, 4, 2);
		writeIntLe(top, sendBuf, 6, 2);
		writeIntLe(right, sendBuf, 8, 2);
		writeIntLe(bottom, sendBuf, 10, 2);

		return sendBytes(sendBuf);
	}

	public class Config {
		public int configA = 0 ;
		public int configB = 0 ;
		public int alarmOn= 0 ;
		public int configD = 0 ;
		public int configE = 0 ;
	} ;

	public int applySystemConfig(DeviceStatus param) {
		// 参数检查
		if (!inRange(param.brightness, 0, 31) || !inRange(param.contrast, 0, 2) ||
				!inRange(param.alarmEnabled, 0, 1) || !inRange(param.buzzerEnabled, 0, 1) ||
				!inRange(param.mailEnabled, 0, 1) || !inRange(param.denoise, 0, 1) ||
				!inRange(param.gamma, 0, 1) || !inRange(param.exposure, 0, 2) ||
				!inRange(param.gain, 60, 120) || !inRange(param.maxInterval, 120, 300) ||
				!inRange(param.shutter, 0, 28) || !inRange(param.iris, 1, 3600) ||
				!inRange(param.dhcpEnabled, 0, 1) || !inRange(param.saturation, 0, 1) ||
				!inRange(param.sharpness, 15, 28) || !inRange(param.ddnsEnabled, 0, 1) ||
				!inRange(param.mirror, 0, 1) || !inRange(param.flip, 0, 1) ||
				!inRange(param.p2pEnabled, 0, 1) || !inRange(param.backlight, 0, 1) ) {
					return 0;
				}

		byte[] sendBuf;
		sendBuf = fetchDeviceKey();
		if (sendBuf == null) {
			return 0;
		}

		// 参数校验
		if (param.contrast == 0 && 1 == param.alarmEnabled) {
			param.alarmEnabled = 0;
		}
		if (1 == param.alarmEnabled && 1 == param.buzzerEnabled) {
			param.buzzerEnabled = 0;
		}

		// 拼装数据
		writeIntLe(param.brightness + 3, sendBuf, 0xd8, 4);
		writeIntLe(param.contrast, sendBuf, 0x60, 4);
		writeIntLe(param.alarmEnabled, sendBuf, 0x1c, 4);
		writeIntLe(param.buzzerEnabled, sendBuf, 0x44, 4);
		writeIntLe(param.mailEnabled, sendBuf, 0x38, 4);
		writeIntLe(param.denoise, sendBuf, 0x68, 4);
		writeIntLe(param.gamma, sendBuf, 0x00, 4);
		writeIntLe(param.exposure, sendBuf, 0x24, 4);
		writeIntLe(param.gain, sendBuf, 0xa0, 4);
		writeIntLe(param.maxInterval, sendBuf, 0xa4, 4);
		writeIntLe(param.shutter, sendBuf, 0xc8, 4);
		writeIntLe(param.iris, sendBuf, 0x2c, 4);
		writeIntLe(param.dhcpEnabled, sendBuf, 0x34, 4);
		writeIntLe(param.saturation, sendBuf, 0x3c, 4);
		writeIntLe(param.sharpness, sendBuf, 0x40, 4);
		writeIntLe(param.ddnsEnabled, sendBuf, 0xe4, 4);
		writeIntLe(param.mirror, sendBuf, 0xe8, 4);
		writeIntLe(param.flip, sendBuf, 0xdc, 4);
		writeIntLe(param.p2pEnabled, sendBuf, 0xec, 4);
		writeIntLe(param.backlight, sendBuf, 0xd4, 4);
		writeIntLe(param.language, sendBuf, 0xd0, 4);

		return sendBytes(sendBuf);
	}

	// 应用计划
	public int applySchedule(Header param) {
		if (!ready) {
			return 0;
		}

		if (!inRange(param.headerType, 0, 3)) {
			return 0;
		}
		if (3 == param.headerType && 2 == getModelCode()) {
			if (!(inRange(param.headerLength, 0, 1439))
					|| !(inRange(param.endMinute, 1, 1440))
					|| !(inRange(param.headerLength+param.endMinute, 0, 1440))){
				return 0;
			}
		}

		byte[] sendBuf = new byte[64];
		try {
			// 填充结构体字段
			sendBuf[0] = param.headerType;
			writeIntLe(param.headerLength, sendBuf, 4, 4);
			writeIntLe(param.endMinute, sendBuf, 8, 4);

			Packet recvPack = sendRaw(0x5318, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x5319 == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}

	public int applyModeSettings(ByteTriple param) {
		if (!ready) {
			return 0;
		}

		if (!inRange(param.colorR, 1, 2) || !inRange(param.colorG, 1, 2) || !inRange(param.blue, 0, 1)) {
			return 0;
		}

		try {
			byte[] sendBuf = new byte[23];

			// 填充结构体字段
			sendBuf[0] = param.colorR;
			sendBuf[1] = param.colorG;
			sendBuf[2] = param.blue;

			// 发送数据并接收响应
			Packet recvPack = sendRaw(0x530e, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x530f == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}

	// 设置摄像机信息
	public int setCameraInfo(CameraInfo2 config) {
		String result = this.httpPost("http://"+host+":"+httpPort2+"/cgi-bin/set.cgi",
				"key=camera_info" +
						"&camera_name="+config.cameraName +
						"&camera_vdc_type="+config.vdcType);

		if(result == null){
		return 0;
	}

			return 1;
}
	public CipherState exchangeDataBlock(CipherState param) {
		if (!ready) {
			return null;
		}

		try {
			byte[] sendBuf = new byte[92];
			writeIntLe(param.blockId, sendBuf, 0x00, 4);
			writeIntLe(param.length, sendBuf, 0x04, 4);
			writeIntLe(param.length2, sendBuf, 0x08, 4);
			System.arraycopy(param.key, 0, sendBuf, 12, param.key.length);
			System.arraycopy(param.iv, 0, sendBuf, 44, param.iv.length);
			writeIntLe(param.flags, sendBuf, 0x4c, 4);

			// 发送数据并接收响应
			Packet recvPack = sendRaw(0x5352, sendBuf);
			if (recvPack == null) {
				return null;
			}

			if (0x5353 == recvPack.type && 1 == recvPack.status) {
				byte[] buf = new byte[recvPack.payload.length];
				System.arraycopy(recvPack.payload, 0, buf, 0, recvPack.payload.length);
				CipherState pkg = new CipherState();

				pkg.blockId = readIntLE(buf, 0x00, 4);
				pkg.length = readIntLE(buf, 0x04, 4);
				pkg.length2 = readIntLE(buf, 0x08, 4);
				System.arraycopy(buf, 12, pkg.key, 0, 32);
				System.arraycopy(buf, 44, pkg.iv, 0, 32);
				pkg.flags = readIntLE(buf, 0x4c, 4);

				return pkg;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public int applyTimingConfig(Config param) {
		if (!ready) {
			return 0;
		}

		if (!inRange(param.configA, 0, 1) || !inRange(param.configB, 0, 1) ||
				!inRange(param.alarmOn, 0, 1) || !inRange(param.configD, 0, 1)) {
			return 0;
		}

		byte[] sendBuf = new byte[88];

		writeIntLe(param.configA, sendBuf, 0x00, 4);
		writeIntLe(param.configB, sendBuf, 0x04, 4);
		writeIntLe(param.alarmOn, sendBuf, 0x08, 4);
		writeIntLe(param.configD, sendBuf, 0x0c, 4);
		writeIntLe(param.configE, sendBuf, 0x10, 4);

		try {
			Packet recvPack = sendRaw(0x5174, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x5175 == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}

	public int applyDelayConfig(Range param) {
		if (!ready) {
			return 0;
		}

		if (!inRange(param.major, 0, 1) || !inRange(param.end, 0, 5000)) {
			return 0;
		}

		byte[] sendBuf = new byte[72];

		writeIntLe(param.major, sendBuf, 0x00, 4);
		writeIntLe(param.end, sendBuf, 0x04, 4);

		try {
			Packet recvPack = sendRaw(0x5139, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x5140 == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}

	// 发送 MD5 摘要和命令
	public int sendHashedCommand(int command, String credentials) {
		byte[] md5 = new byte[16];
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return 0;
		}
		digest.update(credentials.getBytes());
		byte[] tmp = digest.digest();
		System.arraycopy(tmp, 0, md5, 0, 16);

		byte[] sendBuf = new byte[276];

		System.arraycopy(md5, 0, sendBuf, 0, 16);
		writeIntLe(command, sendBuf, 16, 4);

		try {
			Packet recvPack = sendRaw(0x516a, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x516b == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}

	// 发送账号和密码的 MD5 摘要
	public int sendCredentials(String username, String password) {
		byte[] sendBuf = new byte[288];
		byte[] md5 = null;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return 0;
		}
		digest.update(username.getBytes());
		md5 = digest.digest();
		System.arraycopy(md5, 0, sendBuf, 0, 16);

		digest.reset();
		digest.update(password.getBytes());
		md5 = digest.digest();
		System.arraycopy(md5, 0, sendBuf, 16, 16);

		try {
			Packet recvPack = sendRaw(0x5125, sendBuf);
			if (recvPack == null) {
				return 0;
			}

			if (0x5126 == recvPack.type && 1 == recvPack.status) {
				return 1;
			}
		} catch (Exception e) {
		}

		return 0;
	}


    public class Dimensions {
        public int pingId = 0;
        public int height = 0;
    }

    public int setDimensions(Dimensions dimensions) {
        if (!ready) {
            return 0;
        }
        if (inRange(dimensions.pingId, 0, 10) && inRange(dimensions.height, 0, 10)) {
            byte[] payload = new byte[24];
            writeIntLe(dimensions.pingId, payload, 0, 4);
            writeIntLe(dimensions.height, payload, 4, 4);
            try {
                Response response = sendCommand(21334, payload);
                if (response == null) {
                    return 0;
                }
                if (21335 == response.command && 1 == response.result) {
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public int setServerParams(ServerParams params) {
        if (!ready) {
            return 0;
        }
        if (inRange(params.enabled, 0, 1) && inRange(params.mode, 1, 4) && inRange(params.secondaryEnabled, 0, 1)
                && inRange(params.port, 0, 65535) && inRange(params.relayEnabled, 0, 1)
                && inRange(params.timeout, 0, 300) && inRange(params.level, 1, 3)
                && inRange(params.imageEnabled, 0, 1) && inRange(params.plateImageEnabled, 0, 1)
                && inRange(params.videoEnabled, 0, 1) && inRange(params.serverPort, 1, 65535)
                && inRange(params.heartbeatEnabled, 0, 1) && inRange(params.heartbeatInterval, 1, 900)
                && inRange(params.resendEnabled, 0, 1) && inRange(params.encoding, 0, 2)
                && inRange(params.reportEnabled, 0, 1) && inRange(params.alarmEnabled, 0, 1)
                && inRange(params.imageMode, 0, 2) && inRange(params.ackEnabled, 0, 1)) {
            // Size of the mode-specific block appended after the fixed part
            params.extraLength = 0;
            int mode = params.mode;
            if (2 == mode) {
                params.extraLength = 192;
            } else if (3 == mode) {
                params.extraLength = 256;
            } else if (4 == mode) {
                params.extraLength = 128;
            }
            byte[] payload = new byte[params.extraLength + 776];
            writeIntLe(params.enabled, payload, 0, 4);
            writeIntLe(params.mode, payload, 4, 4);
            writeIntLe(params.secondaryEnabled, payload, 8, 4);
            writeIntLe(params.port, payload, 12, 4);
            writeIntLe(params.relayEnabled, payload, 16, 4);
            writeIntLe(params.timeout, payload, 20, 4);
            writeIntLe(params.level, payload, 24, 4);
            writeIntLe(params.imageEnabled, payload, 28, 4);
            writeIntLe(params.plateImageEnabled, payload, 32, 4);
            writeIntLe(params.videoEnabled, payload, 36, 4);
            System.arraycopy(params.code, 0, payload, 40, 8);
            System.arraycopy(params.name, 0, payload, 48, 64);
            System.arraycopy(params.account, 0, payload, 112, 128);
            System.arraycopy(params.secret, 0, payload, 240, 128);
            writeIntLe(params.serverPort, payload, 368, 4);
            writeIntLe(params.heartbeatEnabled, payload, 372, 4);
            writeIntLe(params.heartbeatInterval, payload, 376, 4);
            writeIntLe(params.resendEnabled, payload, 380, 4);
            writeIntLe(params.encoding, payload, 384, 4);
            System.arraycopy(params.path, 0, payload, 388, 128);
            writeIntLe(params.reportEnabled, payload, 516, 4);
            writeIntLe(params.alarmEnabled, payload, 520, 4);
            writeIntLe(params.imageMode, payload, 524, 4);
            writeIntLe(params.ackEnabled, payload, 528, 4);
            writeIntLe(params.extraLength, payload, 772, 4);
            int selectedMode = params.mode;
            if (2 == selectedMode) {
                System.arraycopy(params.modeTwoData, 0, payload, 776, 64);
            } else if (3 == selectedMode) {
                System.arraycopy(params.modeThreeFirst, 0, payload, 776, 64);
                System.arraycopy(params.modeThreeSecond, 0, payload, 840, 64);
            } else if (4 == selectedMode) {
                System.arraycopy(params.modeFourFirst, 0, payload, 776, 64);
                System.arraycopy(params.modeFourSecond, 0, payload, 840, 64);
            }
            try {
                Response response = sendCommand(21392, payload);
                if (response == null) {
                    return 0;
                }
                if (21393 == response.command && 1 == response.result) {
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public static int toUnsignedInt(byte value) {
        return value & 0xff;
    }

    public class ParseState {
        public int first = 0;
        public int limit = 0;
        public int[] entries = new int[16];
    }

    public class ReceiverThread extends Thread {
        public BlockingQueue<byte[]> packetQueue = new LinkedBlockingDeque<>();

        public void push(byte[] data, int length) {
            try {
                byte[] copy = new byte[length];
                System.arraycopy(data, 0, copy, 0, length);
                packetQueue.offer(copy);
                SDK.logMessage(SDK.this, "queue size:" + packetQueue.size());
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            while (SDK.isStarted(SDK.this)) {
                byte[] packet = packetQueue.poll();
                if (packet == null) {
                    try {
                        Thread.sleep(30L);
                        continue;
                    } catch (Exception e) {
                    }
                }
                if (SDK.getPlateListener(SDK.this) == null && SDK.getPlateImageListener(SDK.this) == null) {
                    continue;
                }
                if (packet == null || packet.length < 536) {
                    continue;
                }
                int plateType = SDK.readInt(packet, 364, 4);
                String plate;
                String label;
                if (1 == plateType) {
                    int plateLength = SDK.indexOfZero(SDK.this, packet, 368, 16);
                    plate = null;
                    try {
                        plate = new String(packet, 368, plateLength, SDK.getCharset(SDK.this));
                    } catch (Exception e) {
                    }
                    int labelLength = SDK.indexOfZero(SDK.this, packet, 332, 32);
                    label = null;
                    try {
                        label = new String(packet, 332, labelLength, "GB2312");
                    } catch (Exception e) {
                    }
                } else {
                    plate = "无牌车";
                    label = "";
                }
                int imageLength = SDK.readInt(packet, 532, 4);
                if (imageLength < 0 || imageLength > packet.length - 536) {
                    continue;
                }
                int packetLength = packet.length;
                int closeupOffset = imageLength + 540;
                int remaining = packetLength - closeupOffset;
                int position = imageLength + 536;
                int closeupLength = 0;
                int extraOffset = 0;
                // Blocks after the main image: 2-byte length, 2-byte type, then the data
                while (remaining > 0) {
                    int blockLength = SDK.readInt(packet, position, 2);
                    int blockType = SDK.readInt(packet, position + 2, 2);
                    if (blockLength < 0 || blockLength > packetLength - position - 4) {
                        break;
                    }
                    if (blockType == 0 && SDK.isResponded(SDK.this) && 1 == plateType) {
                        closeupLength = blockLength;
                    } else if (1 == blockType) {
                        extraOffset = position + 4;
                    }
                    blockLength += 4;
                    remaining -= blockLength;
                    position += blockLength;
                }
                int rectLeft = SDK.readInt(packet, 384, 2);
                int rectTop = SDK.readInt(packet, 386, 2);
                int rectRight = SDK.readInt(packet, 388, 2);
                int rectBottom = SDK.readInt(packet, 390, 2);
                float confidence = Float.intBitsToFloat(SDK.readInt(packet, 476, 4));
                int imageSize = SDK.readInt(packet, 492, 4);
                if (extraOffset > 0) {
                    imageSize = SDK.readInt(packet, 256, 4);
                }
                int leftTimes = SDK.readInt(packet, 488, 4);
                int rightTimes = SDK.readInt(packet, 292, 4);
                int carType = SDK.readInt(packet, 136, 4);
                int imageLen2 = SDK.readInt(packet, 160, 4);
                // A capture time in bytes 264..278 marks data stored while offline
                boolean hasCaptureTime = false;
                for (int index = 264; index < 279; index++) {
                    if (packet[index] != 0) {
                        hasCaptureTime = true;
                        break;
                    }
                }
                if (!hasCaptureTime) {
                    if (SDK.getPlateListener(SDK.this) != null) {
                        SDK.getPlateListener(SDK.this)
                                .GALVOVO_Plate(SDK.getSerialNumber(SDK.this), plate, label,
                                !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                                SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                                closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                                rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, extraOffset,
                                imageLen2, 0, 0);
                        SDK sdk = SDK.this;
                        SDK.setRetries(sdk, SDK.getRetryCount(sdk) + 1);
                        SDK.logMessage(SDK.this, "实时数据 : " + SDK.getSerialNumber(SDK.this) + ", "
                                + SDK.getRetryCount(SDK.this) + ", " + plate + ", " + label);
                    }
                } else if (SDK.getListener(SDK.this) != null) {
                    int year = SDK.readInt(packet, 264, 2);
                    int month = SDK.readInt(packet, 266, 2);
                    int day = SDK.readInt(packet, 270, 2);
                    int hour = SDK.readInt(packet, 272, 2);
                    int minute = SDK.readInt(packet, 274, 2);
                    int second = SDK.readInt(packet, 276, 2);
                    Calendar captureTime = Calendar.getInstance();
                    captureTime.set(year, month - 1, day, hour, minute, second);
                    SDK.getListener(SDK.this)
                            .onFrame(SDK.getSerialNumber(SDK.this), captureTime.getTimeInMillis(), plate, label,
                            !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                            SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                            closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                            rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, 0, 0, 0, 0);
                    SDK sdk = SDK.this;
                    SDK.setIndex(sdk, SDK.getIndex(sdk) + 1);
                    SDK.logMessage(SDK.this, "断网数据 : " + SDK.getSerialNumber(SDK.this) + ", "
                            + SDK.getIndex(SDK.this) + "," + plate + ", " + label + ", " + year + "," + month + ","
                            + day + "," + hour + "," + minute + "," + second + "," + captureTime.getTimeInMillis());
                }
                if (SDK.getPlateImageListener(SDK.this) != null) {
                    byte[] plateBytes;
                    if (1 == plateType) {
                        int plateLength = SDK.indexOfZero(SDK.this, packet, 368, 16);
                        plateBytes = new byte[plateLength];
                        System.arraycopy(packet, 368, plateBytes, 0, plateLength);
                    } else {
                        plateBytes = new byte[]{(byte)206, (byte)222, (byte)197, (byte)198, (byte)179, (byte)181};
                    }
                    byte[] labelBytes;
                    if (1 == plateType) {
                        int labelLength = SDK.indexOfZero(SDK.this, packet, 332, 32);
                        labelBytes = new byte[labelLength];
                        System.arraycopy(packet, 332, labelBytes, 0, labelLength);
                    } else {
                        labelBytes = new byte[0];
                    }
                    SDK.getPlateImageListener(SDK.this)
                            .onPlateImage(SDK.getSerialNumber(SDK.this), plateBytes, labelBytes,
                            !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                            SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                            closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                            rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, extraOffset,
                            imageLen2, 0, 0);
                }
            }
        }
    }

    public class ServerParams {
        public int enabled = 0;
        public int mode = 0;
        public int secondaryEnabled = 0;
        public int port = 0;
        public int relayEnabled = 0;
        public int timeout = 0;
        public int level = 0;
        public int imageEnabled = 0;
        public int plateImageEnabled = 0;
        public int videoEnabled = 0;
        public byte[] code = new byte[8];
        public byte[] name = new byte[64];
        public byte[] account = new byte[128];
        public byte[] secret = new byte[128];
        public int serverPort = 0;
        public int heartbeatEnabled = 0;
        public int heartbeatInterval = 0;
        public int resendEnabled = 0;
        public int encoding = 0;
        public byte[] path = new byte[128];
        public int reportEnabled = 0;
        public int alarmEnabled = 0;
        public int imageMode = 0;
        public int ackEnabled = 0;
        public int extraLength = 0;
        public byte[] modeTwoData = new byte[64];
        public byte[] modeThreeFirst = new byte[64];
        public byte[] modeThreeSecond = new byte[64];
        public byte[] modeFourFirst = new byte[64];
        public byte[] modeFourSecond = new byte[64];
    }

    public class Coordinates {
        public int frameRate;
        public int width;
        public int bitRate;
        public int height;
    }

    public class Capability {
        public int height;
        public int width;
        public int bitRate;
        public int frameRate;
    }

    public class ReaderThread extends Thread {
        public byte[] previewBuffer = new byte[1048576];

        @Override
        public void run() {
            while (SDK.isStarted(SDK.this) && !SDK.isPaused(SDK.this)) {
                if (SDK.getDataListener(SDK.this) == null && SDK.getFrameListener(SDK.this) == null
                        || !SDK.isConnected(SDK.this)) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    Socket socket = new Socket();
                    try {
                        InetAddress address = InetAddress.getByName(SDK.getSerialNumber(SDK.this));
                        socket.connect(new InetSocketAddress(address, SDK.getStreamPort(SDK.this)), 30000);
                        socket.setSoTimeout(1000);
                        DataOutputStream output = new DataOutputStream(socket.getOutputStream());
                        BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
                        output.write("GET /cgi-bin/preview.cgi HTTP/1.1\r\n\r\n".getBytes());
                        output.flush();
                        int attempts = 0;
                        while (SDK.isConnected(SDK.this)) {
                            int length = SDK.this.readMultipartFrame(input, previewBuffer, 1048576);
                            if (length != 0) {
                                attempts = 0;
                                SDK.setEnabled(SDK.this, true);
                                if (SDK.getFrameListener(SDK.this) != null) {
                                    SDK.getFrameListener(SDK.this)
                                            .onData(SDK.getSerialNumber(SDK.this), previewBuffer, length);
                                }
                                if (SDK.getDataListener(SDK.this) != null) {
                                    byte[] frame = new byte[length];
                                    System.arraycopy(previewBuffer, 0, frame, 0, length);
                                    SDK.getDataListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), frame);
                                }
                                continue;
                            }
                            // Give up on this connection after 30 empty reads in a row
                            if (++attempts > 30) {
                                break;
                            }
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            socket.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public enum OsdLocation {
        ICE_OSD_LOCATION_LEFT_TOP,
        ICE_OSD_LOCATION_RIGHT_TOP,
        ICE_OSD_LOCATION_LEFT_BOTTOM,
        ICE_OSD_LOCATION_RIGHT_BOTTOM,
        ICE_OSD_LOCATION_TOP_MID,
        ICE_OSD_LOCAtiON_BOTTOM_MID;

        private OsdLocation() {
        }
    }

    public boolean alarmEnabled = false;
    public boolean keepAlive = false;
    public String serialNumber = null;
    public int pushCount = 0;
    public int lastResult = 0;
    public int timeoutCounter = 0;
    public final int channelCount;
    public int connectTimeout;
    public Rs485Listener rs485Listener;
    public Rs232Listener rs232Listener;

    public class HeartbeatThread extends Thread {
        @Override
        public void run() {
            MessageDigest md;
            byte[] digestBytes = new byte[16];
            if (SDK.isVerbose(SDK.this)) {
                md = null;
                try {
                    md = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                md.update(SDK.getDeviceName(SDK.this).getBytes());
                System.arraycopy(md.digest(), 0, digestBytes, 0, 16);
            }
            while (SDK.isStarted(SDK.this)) {
                Socket socket = new Socket();
                try {
                    InetAddress address = InetAddress.getByName(SDK.getSerialNumber(SDK.this));
                    InetSocketAddress socketAddress = new InetSocketAddress(address, SDK.getCommandPort(SDK.this));
                    socket.connect(socketAddress, 3000);
                    socket.setSoTimeout(1000);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
                    SDK.setReady(SDK.this, true);
                    SDK.setAlarmEnabled(SDK.this, true);
                    SDK.setStopped(SDK.this, true);
                    SDK.logMessage(SDK.this, "connected = true");
                    if (!SDK.isLoggedIn(SDK.this)) {
                        if (SDK.getRecordListener(SDK.this) != null) {
                            SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 1, 0, 0, 0, 0);
                        }
                        SDK.logMessage(SDK.this, "\u5728\u7ebf");
                        SDK.setAlive(SDK.this, true);
                    }
                    int lastAckId = 0;
                    int heartbeatCount = 0;
                    boolean ackReceived = false;
                    int lastSeq = 0;
                    int totalLength = 0;
                    boolean outOfSync = false;
                    while (SDK.isStarted(SDK.this)) {
                        try {
                            if (SDK.isTriggered(SDK.this)) {
                                SDK.setStopped(SDK.this, false);
                                byte[] out_buf = new byte[32];
                                SDK.encodeInt(32, out_buf, 0, 4);
                                SDK.encodeInt(4103, out_buf, 4, 4);
                                SDK.encodeInt(1, out_buf, 12, 4);
                                SDK.encodeInt(1, out_buf, 8, 4);
                                if (SDK.isVerbose(SDK.this)) {
                                    System.arraycopy(digestBytes, 0, out_buf, 16, 16);
                                    SDK.encodeInt(4161, out_buf, 4, 4);
                                }
                                out.write(out_buf);
                                out.flush();
                                if (++heartbeatCount > 15) {
                                    SDK.logMessage(SDK.this, "RecvThread1.\u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u5fc3\u8df3\u5305\u68c0\u6d4b\u5931\u8d251");
                                    break;
                                }
                            }
                            int recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 0, 2, 1);
                            if (recvd < 0) {
                                SDK.logMessage(SDK.this, "RecvThread2.\u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e381\u3002");
                                break;
                            }
                            if (recvd < 2) continue;
                            int length;
                            int packetType;
                            int hdr1;
                            if (126 == SDK.getSendBuffer2(SDK.this)[0] && 90 == SDK.getSendBuffer2(SDK.this)[1]) {
                                // framed packet (0x7e 0x5a): 32-byte header, then a payload that may be one fragment of a larger message
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 0, 32, 3);
                                if (recvd < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread14, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e382");
                                    break;
                                }
                                if (recvd < 32) {
                                    SDK.logMessage(SDK.this, "RecvThread3.\u63a5\u6536 " + recvd + " < 32 Byte \u6570\u636e\u4e0d\u5b8c\u6574");
                                    continue;
                                }
                                int packetSize = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4);
                                packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                if (packetType < 0 || packetType > 8450 || packetSize < 0 || packetSize > 1500) {
                                    SDK.logMessage(SDK.this, "RecvThread4.(header.u32Type > 0x2102) || (header.u32Size > 1500)\u3002");
                                    SDK.drainStream(SDK.this, in);
                                    continue;
                                }
                                int seq = SDK.readInt(SDK.getSendBuffer2(SDK.this), 24, 4);
                                if (lastSeq != 0 && seq != lastSeq + 1) {
                                    outOfSync = true;
                                }
                                lastSeq = seq;
                                hdr1 = SDK.readInt(SDK.getSendBuffer2(SDK.this), 8, 4);
                                boolean hasFlag80 = (hdr1 & 0x80) == 128;
                                if (hasFlag80)
                                    totalLength = 0;
                                int end = totalLength + packetSize;
                                if (end - 30 > 1048510) {
                                    SDK.drainStream(SDK.this, in);
                                    outOfSync = true;
                                    SDK.logMessage(SDK.this, "RecvThread5.total + len - 30 > 1048510");
                                    continue;
                                }
                                int payloadLength = packetSize - 30;
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), totalLength, payloadLength, 3);
                                if (packetSize < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread15, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e383");
                                    break;
                                }
                                if (recvd < payloadLength) {
                                    SDK.logMessage(SDK.this, "RecvThread6.\u63a5\u6536" + recvd + " < " + payloadLength + "byte \u6570\u636e\u4e0d\u5b8c\u6574");
                                    continue;
                                }
                                if (90 != SDK.getRecvBuffer(SDK.this)[end - 32] || 126 != SDK.getRecvBuffer(SDK.this)[end - 31]) {
                                    SDK.logMessage(SDK.this, "RecvThread7.\u7ed3\u5c3e\u4e0d\u662f0x5a , 0x7e");
                                    // look for the start marker of a following packet inside the payload and resynchronize on it
                                    byte[] bufA = new byte[payloadLength];
                                    System.arraycopy(SDK.getRecvBuffer(SDK.this), totalLength, bufA, 0, payloadLength);
                                    int pos;
                                    for (pos = 0; pos < payloadLength; ++pos) {
                                        if (126 != bufA[pos] || pos >= payloadLength - 1) continue;
                                        if (90 != bufA[pos + 1]) continue;
                                        int cmdOff = pos + 2;
                                        int avail = payloadLength - cmdOff;
                                        if (avail > 0) {
                                            System.arraycopy(bufA, cmdOff, SDK.getSendBuffer2(SDK.this), 0, avail < 32 ? avail : 32);
                                        }
                                        if (avail < 32) {
                                            SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), avail, 32 - avail, 3);
                                        }
                                        packetSize = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4);
                                        packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                        if (packetType > 8450 || packetSize > 1500) continue;
                                        lastSeq = SDK.readInt(SDK.getSendBuffer2(SDK.this), 24, 4);
                                        int rem = packetSize - 30;
                                        if (avail <= 32) {
                                            avail = 0;
                                        } else {
                                            avail -= 32;
                                            System.arraycopy(bufA, pos + 34, SDK.getRecvBuffer(SDK.this), 0, avail);
                                            rem -= avail;
                                        }
                                        totalLength = avail;
                                        SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), avail, rem, 3);
                                        break;
                                    }
                                    if (pos == payloadLength) {
                                        SDK.drainStream(SDK.this, in);
                                        outOfSync = true;
                                        continue;
                                    }
                                }
                                if (outOfSync) {
                                    if (!hasFlag80) {
                                        SDK.logMessage(SDK.this, "RecvThread8. !first");
                                        continue;
                                    }
                                    outOfSync = false;
                                }
                                totalLength += packetSize - 32;
                                // wait for the last fragment before dispatching
                                if ((hdr1 & 0x40) == 0) continue;
                                length = totalLength;
                            } else {
                                // plain packet: the two bytes already read start a 32-byte header
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 2, 30, 3);
                                if (recvd < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread16, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e384");
                                    break;
                                }
                                if (recvd < 30) {
                                    SDK.logMessage(SDK.this, "RecvThread10. recvd < 30");
                                    continue;
                                }
                                length = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4) - 32;
                                packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                hdr1 = SDK.readInt(SDK.getSendBuffer2(SDK.this), 8, 4);
                                if (packetType < 0 || packetType > 8450 || length < 0 || length > 1048510) {
                                    SDK.logMessage(SDK.this, "RecvThread11. type > 0x2102 || len > 1048510");
                                    int read;
                                    do {
                                        read = in.read(SDK.getRecvBuffer(SDK.this), 0, 65536);
                                    } while (read >= 65536);
                                    continue;
                                }
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), 0, length, 3);
                                if (recvd < length) {
                                    SDK.logMessage(SDK.this, "RecvThread12. \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u63a5\u6536\u4e0d\u5b8c\u5168");
                                    break;
                                }
                            }
                            totalLength = length;
                            int frameType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 12, 4);
                            if (1 == frameType) {
                                // acknowledge the packet; a repeated id is acknowledged again but not dispatched twice
                                byte[] buffer2 = new byte[32];
                                int ackId = SDK.readInt(SDK.getSendBuffer2(SDK.this), 16, 4);
                                SDK.encodeInt(32, buffer2, 0, 4);
                                SDK.encodeInt(4111, buffer2, 4, 4);
                                SDK.encodeInt(ackId, buffer2, 24, 4);
                                out.write(buffer2);
                                out.flush();
                                if (ackReceived && ackId == lastAckId) {
                                    continue;
                                }
                                lastAckId = ackId;
                                ackReceived = true;
                            }
                            if (8448 == packetType) {
                                if (SDK.getRs485Listener(SDK.this) != null) {
                                    SDK.getRs485Listener(SDK.this).onData(SDK.getSerialNumber(SDK.this), SDK.getRecvBuffer(SDK.this), 0, length);
                                    SDK.logMessage(SDK.this, "\u63a5\u6536\u5230rs485\u4e32\u53e3\u6570\u636e\uff0c\u957f\u5ea6\uff1a" + length);
                                }
                            } else if (8447 == packetType) {
                                if (SDK.getRs232Listener(SDK.this) != null) {
                                    SDK.getRs232Listener(SDK.this).onData(SDK.getSerialNumber(SDK.this), SDK.getRecvBuffer(SDK.this), 0, length);
                                    SDK.logMessage(SDK.this, "\u63a5\u6536\u5230rs232\u4e32\u53e3\u6570\u636e\uff0c\u957f\u5ea6\uff1a" + length);
                                }
                            } else if (8446 == packetType) {
                                if (SDK.getRecordListener(SDK.this) != null) {
                                    SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 2, SDK.readInt(SDK.getRecvBuffer(SDK.this), 0, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 1, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 2, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 3, 1));
                                    SDK.logMessage(SDK.this, "\u63a5\u6536IO\u72b6\u6001\u53d8\u5316\uff1a" + SDK.readInt(SDK.getRecvBuffer(SDK.this), 0, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 1, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 2, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 3, 1));
                                }
                            } else if (4104 == packetType || 4162 == packetType) {
                                if (4162 != packetType || -1609957371 != hdr1) {
                                    heartbeatCount = 0;
                                    continue;
                                }
                                SDK.setKeepAlive(SDK.this, false);
                                SDK.logMessage(SDK.this, "RecvThread13.\u79bb\u7ebf\uff0c\u5bc6\u7801\u9a8c\u8bc1\u9519\u8bef");
                                break;
                            } else if (8194 == packetType) {
                                boolean nonZero = false;
                                for (int i = 264; i < 280; ++i) {
                                    if (SDK.getRecvBuffer(SDK.this)[i] != 0) {
                                        nonZero = true;
                                        break;
                                    }
                                }
                                if (!nonZero) {
                                    if (SDK.isReceiving(SDK.this)) {
                                        System.arraycopy(SDK.getRecvBuffer(SDK.this), 0, SDK.getSendBuffer(SDK.this), 0, length);
                                        SDK.setReceiving(SDK.this, false);
                                    }
                                }
                                String plateNumber;
                                String plateDetail;
                                if (1 == SDK.readInt(SDK.getRecvBuffer(SDK.this), 364, 4)) {
                                    int textLength = SDK.indexOfZero(SDK.this, SDK.getRecvBuffer(SDK.this), 368, 16);
                                    plateNumber = null;
                                    try {
                                        plateNumber = new String(SDK.getRecvBuffer(SDK.this), 368, textLength, "GB2312");
                                    } catch (Exception e) {
                                        // the text stays null when it cannot be decoded
                                    }
                                    textLength = SDK.indexOfZero(SDK.this, SDK.getRecvBuffer(SDK.this), 332, 32);
                                    plateDetail = null;
                                    try {
                                        plateDetail = new String(SDK.getRecvBuffer(SDK.this), 332, textLength, "GB2312");
                                    } catch (Exception e) {
                                        // the text stays null when it cannot be decoded
                                    }
                                } else {
                                    plateNumber = "\u65e0\u724c\u8f66";
                                    plateDetail = "";
                                }
                                SDK.setPushCount(SDK.this, SDK.getPushCount(SDK.this) + 1);
                                SDK.logMessage(SDK.this, "recv,push : " + SDK.getSerialNumber(SDK.this) + ", " + SDK.getPushCount(SDK.this) + ", " + plateNumber + ", " + plateDetail);
                                SDK.getReceiverThread(SDK.this).push(SDK.getRecvBuffer(SDK.this), length);
                            }
                        } catch (SocketTimeoutException e) {
                            SDK.logMessage(SDK.this, "recv SocketTimeoutException" + SDK.describeException(e));
                        } catch (Exception e) {
                            SDK.logMessage(SDK.this, "Exception1" + SDK.describeException(e));
                            break;
                        }
                    }
                }
                catch (SocketTimeoutException e) {
                    SDK.logMessage(SDK.this, "Exception2" + SDK.describeException(e));
                }
                catch (ConnectException e) {
                    SDK.logMessage(SDK.this, "Exception3" + SDK.describeException(e));
                }
                catch (Exception e) {
                    SDK.logMessage(SDK.this, "Exception4" + SDK.describeException(e));
                }
                finally {
                    SDK.setReady(SDK.this, false);
                    SDK.logMessage(SDK.this, "connected = false");
                    if (SDK.isLoggedIn(SDK.this)) {
                        if (SDK.getRecordListener(SDK.this) != null) {
                            SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 0, 0, 0, 0, 0);
                        }
                        SDK.logMessage(SDK.this, "\u79bb\u7ebf");
                        SDK.setAlive(SDK.this, false);
                    }
                    try {
                        socket.close();
                    }
                    catch (Exception e) {
                        SDK.logMessage(SDK.this, "Exception5" + SDK.describeException(e));
                    }
                }
            }
        }
    }

    public boolean mic = false;
    public String audioUrl = null;
    public boolean pause2 = false;
    public BufferListener bufferListener;
    public SocketConnection socketConnection;

    public class WriterThread extends Thread {
        @Override
        public void run() {
            while (SDK.isRunning(SDK.this)) {
                if (SDK.isConnected(SDK.this)) {
                    SDK.setStopped(SDK.this, true);
                }
                // 连接时若有监听，超过三十秒未收到数据则重连一次
                if (SDK.isConnected(SDK.this) && !SDK.isDebug(SDK.this) && (SDK.getDataListener(SDK.this) != null || SDK.getFrameListener(SDK.this) != null)) {
                    SDK.setState(SDK.this, SDK.getState(SDK.this) + 1);
                    if (SDK.getState(SDK.this) >= 30) {
                        logMessage(SDK.this, "webSocket重连");
                        if (SDK.getTcpThread(SDK.this) != null) {
                            SDK.getTcpThread(SDK.this).close();
                        }
                        if (isHostReachable(SDK.getSerialNumber(SDK.this), 9999)) {
                            logMessage(SDK.this, "webSocket重连 port 9999 connectable");
                            try {
                                SDK.setTcpThread(SDK.this, new SocketConnection(new URI("ws://" + SDK.getSerialNumber(SDK.this) + ":9999")));
                                SDK.getTcpThread(SDK.this).connect();
                                SDK.getTcpThread(SDK.this).setCallback(SDK.getEventHandler(SDK.this));
                                SDK.setState(SDK.this, 0);
                            } catch (URISyntaxException e) {
                                logMessage(SDK.this,"webSocket重连" + describeException(e));
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public class PlateRecord {
        public String type;
        public String name;
        public byte[] payload;
    }

    public class ChannelConfig2 {
        public byte[] header = new byte[7];
        public int word0;
        public int word1;
        public int word2;
        public int word3;
        public int word4;
        public byte byte0;
        public int word5;
        public int word6;
        public int word7;
        public int word8;
        public int word9;
    }

    public class DetectionPair {
        public ChannelConfig2 current;
        public ChannelConfig2 previous;

        public DetectionPair() {
            current = new ChannelConfig2();
            previous = new ChannelConfig2();
        }
    }

    /**
     * webSocket监听类
     */
    public class WebSocketListener implements SocketCallback {

        public byte[] byteArray = new byte[1048576];

        @Override
        public void onClose(int code, String reason, boolean remote) {
            logMessage(SDK.this, "webSocketClose,code:" + code + ",reason:" + reason + "run:" + SDK.isRunning(SDK.this));
            if (!isHostReachable(SDK.getSerialNumber(SDK.this), 9999)) {
                logMessage(SDK.this, "webSocketClose port 9999 unconnectable");
                return;
            }
            if (1000 != code && SDK.isRunning(SDK.this) && !SDK.isDebug(SDK.this)) {
                if (SDK.getTcpThread(SDK.this) != null) {
                    SDK.getTcpThread(SDK.this).close();
                }
                try {
                    SDK.setTcpThread(SDK.this, new SocketConnection(new URI("ws://" + SDK.getSerialNumber(SDK.this) + ":9999")));
                    SDK.getTcpThread(SDK.this).connect();
                    SDK.getTcpThread(SDK.this).setCallback(SDK.getEventHandler(SDK.this));
                    SDK.setState(SDK.this, 0);
                } catch (URISyntaxException e) {
                    logMessage(SDK.this,"webSocketClose" + describeException(e));
                }
            }
        }

        @Override
        public void onOpen() {
            logMessage(SDK.this, "webSocketOpen");
            SDK.setConnected(SDK.this, true);
            SDK.setState(SDK.this, 0);
            try {
                // Once the SDK has stopped, this waits for the previous receiver thread to end,
                // then drops the reference to it.
                if (SDK.getReceiverThread(SDK.this) != null && !SDK.isRunning(SDK.this)) {
                    SDK.getReceiverThread(SDK.this).join();
                    SDK.setReceiverThread(SDK.this, (ReceiverThread) null);
                }
            } catch (InterruptedException e) {
                logMessage(SDK.this,"webSocketClose" + describeException(e));
            }
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            SDK.setState(SDK.this, 0);
            int len = bytes.remaining();
            if (len > byteArray.length) {
                byteArray = new byte[len];
            }
            bytes.get(byteArray, 0, len);

            if (SDK.getFrameListener(SDK.this) != null) {
                SDK.getFrameListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), byteArray, len);
            }
            if (SDK.getDataListener(SDK.this) != null) {
                byte[] b = new byte[len];
                System.arraycopy(byteArray, 0, b, 0, len);
                SDK.getDataListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), b);
            }
        }

        @Override
        public void onError(Exception ex) {
            logMessage(SDK.this,"webSocketClose" + describeException(ex));
        }
    }

    /**
     * RS-485 and RS-232 data pushed by the device over the command connection (packet types 8448
     * and 8447). The data starts at offset and runs for length bytes.
     */
    public interface Rs485Listener {
        void onData(String serial, byte[] data, int offset, int length);
    }

    public interface Rs232Listener {
        void onData(String serial, byte[] data, int offset, int length);
    }

    public class Slot {
    }

    // Reads the device's list (queryList) into entries and count; 0 when the list cannot be read
    private int loadRecords() {
        int rowsRead = queryList();
        if (rowsRead < 0) {
            return 0;
        }
        for (int index = 0; index < rowsRead; index++) {
            entries[index] = new CarRecord();
            entries[index].address = rows[index].column0;
            entries[index].name = rows[index].column1;
            entries[index].idNumber = rows[index].column2;
            entries[index].address2 = rows[index].column3;
            entries[index].color = rows[index].column4;
            entries[index].serial = rows[index].column5;
        }
        count = rowsRead;
        return 1;
    }

    // Same request as sendRaw, with the reply as a Response
    private Response sendCommand(int type, byte[] payload) {
        Packet packet = sendRaw(type, payload);
        if (packet == null) {
            return null;
        }
        Response response = new Response();
        response.command = packet.type;
        response.result = packet.status;
        response.length = packet.length;
        response.data = packet.payload;
        return response;
    }

    // "HH:mm:ss" as seconds since midnight, as isTimeBefore counts them
    private long parseTime(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static int bytesToInt(byte[] bytes, int offset, int len) {
        return readIntLE(bytes, offset, len);
    }

    private static void writeInt(int value, byte[] out, int offset, int nbytes) {
        writeIntLe(value, out, offset, nbytes);
    }

    private int stringLength(byte[] data, int offset, int len) {
        return findZeroIndex(data, offset, len);
    }

    public static String getSerialNumber(SDK sdk) {
        return sdk.host;
    }

    public static int getCommandPort(SDK sdk) {
        return sdk.commandPort;
    }

    // The preview is served by the device's CGI port, the one connectWithPorts re-points
    public static int getStreamPort(SDK sdk) {
        return sdk.httpPort2;
    }

    public static String getCharset(SDK sdk) {
        return sdk.charsetName;
    }

    public static String getDeviceName(SDK sdk) {
        return sdk.deviceName;
    }

    public static boolean isStarted(SDK sdk) {
        return sdk.running;
    }

    public static boolean isPaused(SDK sdk) {
        return sdk.pause2;
    }

    public static boolean isDebug(SDK sdk) {
        return sdk.debug;
    }

    public static void setState(SDK sdk, int state) {
        sdk.state = state;
    }

    public static void setEnabled(SDK sdk, boolean enabled) {
        sdk.enabled = enabled;
    }

    public static boolean isLoggedIn(SDK sdk) {
        return sdk.alive;
    }

    public static void setAlarmEnabled(SDK sdk, boolean enabled) {
        sdk.alarmEnabled = enabled;
    }

    public static void setKeepAlive(SDK sdk, boolean keepAlive) {
        sdk.keepAlive = keepAlive;
    }

    /**
     * The heartbeat is due while this flag is set: WriterThread sets it every second while
     * connected, and HeartbeatThread clears it when it sends one.
     */
    public static boolean isTriggered(SDK sdk) {
        return sdk.stopped;
    }

    public static void setStopped(SDK sdk, boolean stopped) {
        sdk.stopped = stopped;
    }

    public static boolean isReceiving(SDK sdk) {
        return sdk.waitingForTrigger;
    }

    public static void setReceiving(SDK sdk, boolean receiving) {
        sdk.waitingForTrigger = receiving;
    }

    public static byte[] getSendBuffer(SDK sdk) {
        return sdk.plateBuffer;
    }

    // The 32-byte header of each packet HeartbeatThread reads
    public static byte[] getSendBuffer2(SDK sdk) {
        return sdk.key;
    }

    public static int getRetryCount(SDK sdk) {
        return sdk.retryCount;
    }

    public static int getPushCount(SDK sdk) {
        return sdk.pushCount;
    }

    public static void setPushCount(SDK sdk, int count) {
        sdk.pushCount = count;
    }

    public static void setReceiverThread(SDK sdk, ReceiverThread thread) {
        sdk.receiverThread = thread;
    }

    public static EventListener getRecordListener(SDK sdk) {
        return sdk.eventListener;
    }

    public static DataListener getDataListener(SDK sdk) {
        return sdk.dataListener2;
    }

    public static DataCallback getFrameListener(SDK sdk) {
        return sdk.alarmListener;
    }

    public static Rs485Listener getRs485Listener(SDK sdk) {
        return sdk.rs485Listener;
    }

    public static Rs232Listener getRs232Listener(SDK sdk) {
        return sdk.rs232Listener;
    }

    public static WebSocketListener getEventHandler(SDK sdk) {
        return sdk.eventHandler;
    }

    public static SocketConnection getTcpThread(SDK sdk) {
        return sdk.client;
    }

    public static void setTcpThread(SDK sdk, SocketConnection client) {
        sdk.client = client;
    }
}
