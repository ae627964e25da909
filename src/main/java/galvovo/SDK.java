package galvovo;

import tftp.net.SocketConnection;
import java.io.File;
import java.io.IOException;

public class SDK 
{
	/**
	 * This and the other nested classes are inner, not static, so they can only be created through
	 * an SDK instance, e.g. sdk.new Packet().
	 */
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
	
	/**
	 * Both byte arrays are allocated at 32 bytes per instance.
	 */
	public class FixedRecord
	{
		public int firstValue;
		public int secondValue;
		public int thirdValue;
		public int fourthValue;
		public byte[] firstBytes = new byte[32];
		public byte[] secondBytes = new byte[32];
	}
	
	/**
	 * After construction all four slots are non-null.
	 */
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
	
	public interface EventListener
	{
		void onEvent(String serialString, int operation, int value1, int value2, int value3, int result);
	}	
	
	public interface DataListener
	{
		void onData(String cameraId, byte[] msg);
	}
	
	public interface DataCallback
	{
		void onData(String serial, byte[] data, int len);
	}
	
	public interface PlateListener
	{
		void GALVOVO_Plate(String serial, String plate, String name, byte[] plateImage, int left, int right, int top, int bottom,
				int totalLeft, int totalRight, int totalTop, int totalBottom, float confidence,
				int category, int type, int number, int brand, int junKa, int junCar, int limitedTailNum, int limitedHeadNum);		
	}
	
	public interface PlateImageListener										
	{
		void onPlateImage(String serial, byte[] plateImage,byte[] panoramaPlate, byte[] panoramaImage, int nPlateWidth, int nPlateHeight, int nPlateLeft, int nPlateRight, 
    			int nPlateTop, int nPlateBottom, int nPlateRowNum, int nPlateColumnNum, float fPlateAngle, int cartype, int platecolor, int back, 
    			int platetype, int line, int credit, int halt, int id);
	}
	
	public interface FrameListener
	{
		void onFrame(String serial, long timeStamp, String plateNum, String carColor, byte[] data, int dataSize, int listLen, int listRst, int nWidth, int nHeight,
				int trigType, int trainLen, int tailDistance, float trainSpeed, int platePosX, int platePosY, int plateWidth, int plateHeight,
				int totalPosX, int totalPosY, int totalPlateWidth, int totalPlateHeight);
	}
	
	public interface BufferListener
	{
		void onData(String serialString, byte[] data, int offset, int length);
	}
	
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
	 * Any access to this field initializes the class first, so HTTP_POST_TEMPLATE is always built
	 * with 8080. Assigning a new value here later does not change the template's Host port.
	 */
	public static int httpPort = 8080;
	
	public static final int TFTP_PORT = 69;
	
	public static final String SOAP_NS_COMMON = "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
												 "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
												 "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
												 "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
												 "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
												 "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n";

	/**
	 * Unlike SOAP_NS_COMMON, this ends with ">" and closes the "<SOAP-ENV:Envelope" start tag.
	 * Every template below relies on that, so swapping in SOAP_NS_COMMON would leave the tag open.
	 */
	public static final String SOAP_NS_DEVICE = "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
												 "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
												 "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
												 "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
												 "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
												 "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
												 "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n";
	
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
	 * Format arguments go in this order: hour, minute, second, year, month, day, all as %d.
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
	 * Arguments are the relay token (%s), the delay in whole seconds (%d), and the idle state
	 * (%s). A delay of 5 gives "PT5S".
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
	 * Arguments are the configuration token (%s), then width, height, frame-rate limit and bitrate
	 * limit (all %d).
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
	 * Arguments are brightness, colour saturation, contrast and sharpness, in that order, all %d.
	 * The video source token is fixed in the text.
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
	 * Each of these requests ends with an empty line ("\r\n\r\n"), which ends the HTTP header
	 * block. Removing it leaves the request incomplete.
	 */
	public static final String GET_ROOT_REQUEST = "GET / HTTP/1.1\r\n" +
											"Host: localhost\r\n" +
											"Connection: Keep-Alive\r\n\r\n";
	
	public static final String HTTP_ENCRYPTION_PARAM_REQUEST = "GET /encryption_param.txt HTTP/1.1\r\n" +
														 "Host: localhost\r\n" +
														 "Connection: Keep-Alive\r\n\r\n";

	public static final String HTTP_CAMERA_INFO_REQUEST = "GET /camera_info.json HTTP/1.1\r\n" +
			 										"Host: localhost\r\n" +
			 										"Connection: Keep-Alive\r\n\r\n";
	
	// Built at class initialization from the current HTTP port
	public static final String HTTP_POST_TEMPLATE = "POST / HTTP/1.1\r\n" +
											  "Content-Type: application/soap+xml;charset=utf-8;\r\n" +
											  "Host: %s:" + SDK.httpPort + "\r\n" +
											  "Content-Length: %d\r\n\r\n" +
											  "%s";
	
	/**
	 * An entry's index is its position, so inserting or removing a name shifts every later index.
	 * For example, "10.g711a" is at index 10 and "100.g711a" at index 11.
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
	
	public boolean running = false;
	public boolean connected = false;
	public boolean verbose = false;
	/**
	 * This is the only volatile flag, so a write to it from one thread is seen by others that
	 * check it, such as queryBytes and queryText.
	 */
	public volatile boolean ready = false;
	public boolean closed = false;
	public boolean online = false;
	public String host = null;
	public boolean alive = false;
	public int mode = 0;
	public String user = null;
	public String filePath = null;
	public String password = null;
	public boolean filePathSet = false;
	public String version = null;
	public boolean busy = false;
	public boolean autoReconnect = true;
	public int errorCode = 0;
	public int retryCount = 0;
	public int sequence = 0;

	public int commandPort = 8200;
	public int alarmPort = 8117;
	public int httpPort2 = 8000;
	public int webPort = 80;
	
	public final int channelId;
	public final int deviceId;
	
	public int state;
	public String charsetName;
	
	public PlateListener plateListener;
	public PlateImageListener plateImageListener;
	public FrameListener frameListener;
	public DataListener dataListener;
	public DataCallback dataCallback;
	public BufferListener audioListener;
	public BufferListener alarmListener;
	public EventListener eventListener;
	
	public boolean enabled;
	public boolean responded;
	public byte[] recvBuffer;
	public boolean recvBusy;
	public byte[] plateBuffer;
	public byte[] key;
	
	public HeartbeatThread heartbeatThread;
	public ReaderThread readerThread;
	public ReceiverThread receiverThread;
	public WriterThread writerThread;
	public SocketConnection client;
	public ConnectionHandler connectionHandler;
	
	public CarRecord[] entries;
	public int count;
	
	public SDK()
	{
		channelId = 1536924571;
		deviceId = 1520081562;
		state = 0;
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
		// This and plateBuffer are each 1048510 bytes, just under 1 MiB (1048576 - 66). Every SDK
		// instance therefore holds about 2 MB before any traffic.
		recvBuffer = new byte[1048510];
		recvBusy = false;
		plateBuffer = new byte[1048510];
		key = new byte[32];
		heartbeatThread = null;
		readerThread = null;
		receiverThread = null;
		writerThread = null;
		client = null;
		connectionHandler = null;
		// This array holds 20000 null references until filled, and count starts at 0.
		entries = new CarRecord[20000];
		count = 0;
	}
	
	/**
	 * These static accessors read the given instance's field directly and throw
	 * NullPointerException when sdk is null.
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
	private byte[] queryBytes()
	{
		// Returns null when not ready, when no reply arrives, or when the reply is not type 17158
		// with status 1.
		if (!ready)
		{
			return null;
		}
		try
		{
			Packet packet = sendCommand(17157, (byte[]) null);
			if (packet == null)
			{
				return null;
			}
			// The copy gives the caller its own array, separate from packet.payload.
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
	private String queryText()
	{
		if (!ready)
		{
			return null;
		}
		try
		{
			Packet packet = sendCommand(4179, (byte[]) null);
			if (packet == null)
			{
				return null;
			}
			// The reply type must be 4180 and the status must be 1. Anything else falls through to
			// null.
			if (4180 == packet.type && 1 == packet.status)
			{
				byte[] data = new byte[packet.payload.length];
				System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
				// This is decoded with the platform default charset, not charsetName.
				return new String(data);
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	// Builds "<working directory>/<host>.txt"
	private void initFilePath()
	{
		File file = new File(".");
		try
		{
			// getCanonicalPath can throw IOException. In that case filePath is left unchanged and
			// filePathSet stays false.
			String canonicalPath = file.getCanonicalPath();
			// A null host is appended as the text "null", giving ".../null.txt". The separator is
			// always "/".
			filePath = new StringBuilder(String.valueOf(canonicalPath)).append("/").append(host).append(".txt").toString();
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
	
	public static ConnectionHandler getConnectionHandler(SDK sdk)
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
}
