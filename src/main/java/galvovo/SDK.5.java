package galvovo;

import com.alibaba.fastjson.JSONObject;

import support.json.parser.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SDK {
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

	public boolean running = false;
	public boolean connected = false;
	public boolean alive = false;
	/**
	 * Clearing it ends the read loops in readFullyWithRetry and skipToFrameMarker.
	 */
	public volatile boolean ready = false;
	public boolean verbose = false;
	public boolean debug = false;
	public String host = null;
	public boolean trace = false;
	public int channel = 0;
	public String label = null;
	public boolean logging = false;
	public String deviceId = null;
	public boolean busy = false;
	public boolean enabled = true;
	public int counter = 0;
	public int errorCode = 0;
	public int httpPort2 = 8000;
	public int httpPort3 = 80;
	public int state;
	public byte[] recvBuffer;
	public WriterThread writerThread;
	public ReaderThread readerThread;
	public ReceiverThread receiverThread;
	public HeartbeatThread heartbeatThread;
	public tftp.net.SocketConnection client;
	public CarRecord[] records;

	public class ParseState {
		public int first = 0;
		public int limit = 0;
		public int[] items = new int[16];
	}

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

	public class Config {
		public int mode = 0;
		public int sensitivity = 0;
		public int alarmOn = 0;
		public int interval = 0;
		public int duration = 0;
	}

	public class Resolution {
		public int width = 0;
		public int height = 0;
	}

	public class CameraInfo {
		public String cameraName = null;
		public int vdcType = 0;
	}

	public class DeviceInfo2 {
		public String deviceType = null;
		public String deviceMac = null;
		public String deviceVersion = null;
	}

	public class Region {
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
	}

	public class ShortPair {
		public short first = 0;
		public short second = 0;
	}

	public class IntPair {
		public int first;
		public int second;
	}

	public class RelayOutputState {
		public byte idleState;
		public int delaySeconds;
	}

	public class Packet {
		public int magic;
		public int tp;
		public int length;
		public byte[] content;

		public Packet() {}

		public Packet(Packet other) {
			this();
		}
	}

	public class CarRecord {
		public String plate;
		public String name;
		public String idNumber;
		public String address;
		public String color;
		public String serial;
		public String remark;
		public String department;
		public String extra;
	}

	// Returns null unless a response header contains "200 OK".
	private String httpGet(String url, String param){
		byte[] bytes = new byte[1024];
		boolean found = false;
		String result;

		try{
			// The parameters are appended after '?', so url must not already carry a query.
			url += "?" + param;
			URL urlObj = new URL(url);
			URLConnection conn = urlObj.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.connect();
			Map<String, List<String>> headers = conn.getHeaderFields();
			Set<String> keys = headers.keySet();

			// The status line shows up as a header value, so a match on any value sets found.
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

			// Only a single read of at most 1024 bytes is kept, so a longer body is cut short.
			InputStream in = conn.getInputStream();
			in.read(bytes);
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
			// Connect timeout of 1 s. The socket is closed on every path, and an unresolvable host
			// also gives false.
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
			// Example: bytes 08 10 00 00 give 0x1008 (4104). A top byte of 0x80 or more makes the
			// result negative. Keep len in 1..4, since Java masks the shift to 5 bits and a fifth
			// byte would be added unshifted.
			val += (temp << i * 8);
		}

		return val;
	}

	public static void encodeInt(int val, byte[] bytes, int offset, int len){
		writeIntLe(val, bytes, offset, len);
	}

	/**
	 * Returns the bytes read, which may be fewer than len. It stops on end of stream, on any
	 * exception other than a timeout, once ready is cleared, or after max timeouts in total, not
	 * in a row. With max 1 the first timeout ends it.
	 */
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

		JSONObject obj = JsonParser.parseObject(json);

		if (obj == null){
			return null;
		}

		JSONObject info = obj.getJSONObject("device_param");

		// All three keys must be present, otherwise null.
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

		JSONObject obj = JsonParser.parseObject(json);

		if (obj == null){
			return null;
		}

		JSONObject info = obj.getJSONObject("camera_info");

		// Both keys must be present, otherwise null.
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

			// The reply type must be ZEROACK2 with tp 1. The text is decoded as GB2312.
			if(MSG_TYPE_ZEROACK2 == recv.magic && 1 == recv.tp){
				int len = findZeroIndex(recv.content, 0, recv.content.length);
				text = new String(recv.content, 0, len, "GB2312");
			}
		}catch (Exception ex){ }

		return text;
	}

	/**
	 * Fields split on '/' or '-' are weighted 10000/100/1, so "1-2-3" gives 10203. Returns true
	 * when version is not above minVersion. Fewer than three fields or non-digits throw. A field
	 * of 100 or more spills into the next one's weight.
	 */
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

		// running guards against a second close. The client is closed before the joins, and
		// writer, reader and heartbeat threads must be set while running.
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

		// A missing header makes parseInt throw, which gives 0. A body larger than limit is
		// refused before any read, so dest needs only limit bytes.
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

		// The frame is accepted only when the next line is exactly "--boundary". reset() then
		// rewinds to the stream's most recent mark, and an IOException from it is ignored.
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

			if(4178 == recv.magic && 1 == recv.tp){
				byte[] content = new byte[recv.content.length];
				System.arraycopy(recv.content, 0, content, 0, recv.content.length);
				Resolution s = new Resolution();
				// Needs at least 8 content bytes. A shorter reply throws and yields null.
				s.width = readIntLE(content, 0, 4);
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
			// Fixed 135-byte request with the GB2312 plate at offset 0 and zeros after it. A
			// longer plate throws, which returns null.
			byte[] content = new byte[135];
			byte[] key = license.getBytes("GB2312");
			System.arraycopy(key, 0, content, 0, key.length);
			Packet recv = sendRaw(MSG_TYPE_CARDACCEPT, content);
			
			if(recv == null){
				return null;
			}

			if (MSG_TYPE_CARDACCEPT2 == recv.magic && 1 == recv.tp){
				CarRecord s = new CarRecord();
				s.plate = new String(license);
				// The reply carries five 11-byte GB2312 fields at offsets 16, 27, 38, 49 and 60.
				// remark, department and extra stay null.
				int len = findZeroIndex(recv.content, 16, 11);
				s.name = new String(recv.content, 16, len, "GB2312");
				len = findZeroIndex(recv.content, 27, 11);
				s.idNumber = new String(recv.content, 27, len, "GB2312");
				len = findZeroIndex(recv.content, 38, 11);
				s.address = new String(recv.content, 38, len, "GB2312");
				len = findZeroIndex(recv.content, 49, 11);
				s.color = new String(recv.content, 49, len, "GB2312");
				len = findZeroIndex(recv.content, 60, 11);
				s.serial = new String(recv.content, 60, len, "GB2312");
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

			if(20612 == recv.magic && 1 == recv.tp){
				// Read-modify-write: the current block from 20611 is copied into 208 bytes, only
				// the ints at 172 and 176 are replaced, and the block is sent back with 20609. A
				// longer reply throws and the change is not sent.
				byte[] content = new byte[208];
				System.arraycopy(recv.content, 0, content, 0, recv.content.length);
				writeIntLe(index, content, 172, 4);
				writeIntLe(blink, content, 176, 4);
				Packet recv2 = sendRaw(20609, content);
				
				if(recv2 == null){
					return;
				}

				if(20610 == recv2.magic){
					int status = recv2.tp;
				}
			}
		}catch (Exception ex){  }
	}

	private String sendRawRequest(String request){
		byte[] buffer = new byte[2048];

		try{
			Socket socket = new Socket(host, httpPort3);
			// Opens a new connection for each request, with a 3 s read timeout allowed three
			// times.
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

			// The returned string is built from all 2048 buffer bytes, so callers search it with
			// indexOf rather than relying on its length.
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

			// Returns 1 only for a reply of type request+1 with tp 1.
			if(MSG_TYPE_FLOOR + 1 == recv.magic && 1 == recv.tp){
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

			if(MSG_TYPE_ITCACK == recv.magic){
				int res = recv.tp;
			}
		}catch (Exception ex){ }
	}

	// 2 for an "83" device, 3 for an LPR-5200 with an 82CV201 camera, otherwise 1; 0 on failure.
	public int getModelCode(){
		if (!ready){
			return 0;
		}

		// Starts as 2 and drops to 1 unless the device type, or else the 4179 reply, contains
		// "83".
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
				}else if(4180 != recv.magic || 1 != recv.tp){
					model = 1;
				}else {
					String json = new String(recv.content);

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

			// Both tests must hold: the device type names LPR-5200 and the raw camera_info reply
			// contains "82CV201".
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
					// The mark limit equals the clamp below, so reset() stays valid after one
					// read. recvBuffer must hold at least the clamped count.
					stream.mark(1048510);

					if (avail > 1048510){
						avail = 1048510;
					}

					int readBytes = stream.read(recvBuffer, 0, avail);

					for (int i = 0; i < readBytes; i++) {
						// A marker counts only when all its bytes lie inside this read. On a
						// match, reset() rewinds to the mark and reading i bytes drops only what
						// precedes the marker, so the next read starts on it. Without a match the
						// bytes read are dropped and the loop polls again.
						if ((126 == recvBuffer[i] && i < readBytes - 1 && 90 == recvBuffer[i + 1]) || (i < readBytes - 4 && 0x20 == readIntLE(recvBuffer, i, 4) && i < readBytes - 8 && 0x1008 == readIntLE(recvBuffer, i + 4, 4))){
							stream.reset();
							stream.read(recvBuffer, 0, i);

							return;
						}
					}
				}else{
					// Gives up after 501 idle polls of 30 ms, about 15 seconds without data.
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

			if(MSG_TYPE_DEC3 + 1 == recv.magic && 1 == recv.tp){
				ParseState s = new ParseState();
				byte[] content = new byte[recv.content.length];
				System.arraycopy(recv.content, 0, content, 0, recv.content.length);
				// Only first and limit are filled; items stays zeroed.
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

		// Index 0 matches plain "RelayOutput". Other indexes use index+1, so index 2 looks for
		// "RelayOutput3".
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
			// 14 is the length of "<tt:IdleState>". idleState becomes 1 only when the next six
			// characters are "closed".
			first += 14;
			r.idleState = text.substring(first, first + 6).equals("closed") ? (byte) 1 : (byte) 0;
		}

		match = "<tt:DelayTime>PT";
		first = text.indexOf(match);

		if (-1 != first){
			// 16 is the length of "<tt:DelayTime>PT". The digits up to the first "S" are parsed,
			// so "PT20S" gives 20. A missing DelayTime returns null even when IdleState was found.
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

			if(20855 == recv.magic && 1 == recv.tp){
				Config s = new Config();
				// Five consecutive ints need 20 content bytes.
				s.mode = readIntLE(recv.content, 0, 4);
				s.sensitivity = readIntLE(recv.content, 4, 4);
				s.alarmOn = readIntLE(recv.content, 8, 4);
				s.interval = readIntLE(recv.content, 12, 4);
				s.duration = readIntLE(recv.content, 16, 4);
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

		// Gives null, never "", for a null exception or an empty trace.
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
		// Brightness is stored offset by 3, so a raw 5 reads as 2. The key must be at least 240
		// bytes long, since the last field starts at 236.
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

		// Order matters here: the buzzer rule sees the alarm value after the contrast rule. With
		// contrast 0, alarm 1 and buzzer 1, alarm becomes 0 and buzzer stays 1.
		if (status.contrast == 0 && 1 == status.alarmEnabled){
			status.alarmEnabled = 0;
		}

		if (1 == status.alarmEnabled && 1 == status.buzzerEnabled){
			status.buzzerEnabled = 0;
		}

		return status;
	}

	/**
	 * Same as readFullyWithRetry, but ready is never checked, so only the stream ends it.
	 */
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

			if(MSG_TYPE_MESSAGE + 1 == recv.magic){
				int res = recv.tp;
			}
		}catch (Exception ex){ }
	}

	public static int readFullyForSdk(SDK client, InputStream sock, byte[] buff, int off, int len, int max){
		return client.readFullyWithRetry(sock, buff, off, len, max);
	}

	public static void setReceiver(SDK client, ReceiverThread t){
		client.receiverThread = t;
	}
}
