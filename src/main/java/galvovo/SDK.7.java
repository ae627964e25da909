package galvovo;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Formatter;
import java.util.StringTokenizer;
import tftp.TftpClient2;

public class SDK {
    private static final int DEVICE_FILE_TFTP_PORT = 69;
    private static final int DEVICE_ALARM_REPORT_PORT = 8117;
    private static final int DEVICE_MESSAGE_TIMEOUT = 3;
    private static final int MESSAGE_MAGIC_NUMBER = 0x5B9B9B9B;
    private static final int MESSAGE_HEADER_SIZE = 32;
    private static final int MESSAGE_LOGIN_REQ = 0x5350;
    private static final int MESSAGE_LOGIN_RES = 0x5351;
    public static final int IP_FIELD_COUNT = 3;
    public static final int IP_FIELD_LENGTH = 4;

	public static final String HTTP_POST_TEMPLATE =
			"POST / HTTP/1.1\r\n"
			+ "Content-Type: application/soap+xml;charset=utf-8;\r\n"
			+ "Host: %s:" + SDK.httpPort + "\r\n"
			+ "Content-Length: %d\r\n\r\n"
			+ "%s"; //SOAP command

    public final int channelId;
    public boolean running = false;
    public boolean connected = false;
    public boolean verbose = false;
    public volatile boolean ready = false;
    public boolean busy2 = false;
    public String host = null;
    public String user = null;
    public String deviceId = null;
    public boolean debug = false;
    public boolean busy3 = false;
    public boolean autoReconnect = true;
    public int alarmPort = DEVICE_ALARM_REPORT_PORT;
    public DataListener alarmListener2;
    public EventListener eventListener;
    public boolean enabled;
    public boolean responded;
    public CarRecord[] entries;
    public int count;

	public interface DataListener {
		void onData(String host, byte[] data, int size, int maxlen);
	}

	public interface EventListener {
		void onEvent(String host, int param1, int param2, int param3, int param4, int param5);
	}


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

	public class ByteTriple {
		public byte colorR;
		public byte colorG;
		public byte blue;
	}
	
	public class CipherState {
    	public int blockId;
    	public int length;
    	public int length2;
    	public int flags;
    	public byte[] key = new byte[32];
    	public byte[] iv = new byte[32];
    }

	public class RegionInfo2 {
		public int channelIndex;
		public int height;
		public int durationSec;
		public int bitrate;
		public int[] reserved = new int[10];
	}

	public class Packet {
        public int type;
        public int status;
        public int length;
        public byte[] payload;

        public Packet() {}
	}

	public class CarRecord {
		public String address;
		public String name;
		public String idNumber;
		public String address2;
		public String color;
		public String extraInfo;
		public String remark;
		public String memo;
		public String note;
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
	      result = true;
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
	
	public void setDataListener(DataListener listener)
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
}
