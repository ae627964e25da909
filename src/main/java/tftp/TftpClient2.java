/*
 * Reads a CSV list of dated, timed entries, validates and normalizes each line, and uploads the
 * result to a TFTP server as one file. loadWhitelist must run before sendFile: it replaces
 * fileData and sets the remote file name. sendFile sends whatever fileData holds, first as a write
 * request carrying a tsize option, then as numbered 512-byte DATA blocks, each resent until its
 * ACK arrives. The packet builders share sendBuffer and bufferOffset, resetting them and then
 * advancing them. sendFile calls release before every return, so one instance serves one transfer.
 */
package tftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TftpClient2 {
	public static final int MAX_FILE_BYTES = 1024 * 1024 * 32;
	/**
	 * This is the size of the placeholder fileData array, 2 MiB. sendFile takes fileData.length as
	 * the upload size, so until loadWhitelist replaces the array an upload would be 2097152 zero
	 * bytes.
	 */
	public static final int BUFFER_CAPACITY = 1024 * 1024 * 2;
	public static final char OPCODE_RRQ = 1;
	public static final char OPCODE_WRQ = 2;
	public static final char OPCODE_DATA = 3;
	public static final char OPCODE_ACK = 4;
	public static final char OPCODE_ERROR = 5;
	public static final char OPCODE_OACK = 6;
	public static final int BUFFER_SIZE_LARGE = 1024;
	public static final int BLOCK_SIZE = 512;
	/**
	 * Each packet is tried up to 30 times; with the 3-second socket timeout, a silent server costs
	 * about 90 seconds per packet before RESULT_TIMEOUT.
	 */
	public static final int MAX_RETRIES = 30;
	public static final int SHORT_RETRIES = 10;
	public static final String MODE_OCTET = "octet";

	public static final int RESULT_REMOTE_ERROR = 2;
	public static final int RESULT_BAD_FORMAT = 3;
	public static final int RESULT_TIMEOUT = 4;
	public static final int RESULT_FILE_NOT_FOUND = 5;

	/**
	 * This is the number of 200 ms receives the final-block wait allows per resend, 1080 in all,
	 * so about 216 seconds pass before the last block is sent again.
	 */
	public static final int MAX_WAIT_PACKETS = 60 * 18;

	public byte[] blockBuffer = new byte[BLOCK_SIZE];
	public byte[] fileData = new byte[BUFFER_CAPACITY];

	public String serverHost;
	public int serverPort;
	public String inputPath;
	public int listType;
	public int encodingMode;
	public DatagramSocket socket;
	public byte[] sendBuffer;
	public byte[] receiveBuffer;
	public int bufferOffset = 0;
	public String whitelistFileName = "whitelist_ex.txt";

	public TftpClient2(String serverHost, int serverPort, String inputPath,
			int listType, int encodingMode) {
		sendBuffer = new byte[BUFFER_SIZE_LARGE];
		receiveBuffer = new byte[BUFFER_SIZE_LARGE];
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.inputPath = inputPath;
		this.listType = listType;
		this.encodingMode = encodingMode;
		// If the socket cannot be opened, the exception is swallowed and socket stays null;
		// sendFile checks for this first and returns RESULT_TIMEOUT.
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(3000);
		} catch (SocketException e) {

		}
	}

	private Boolean isCsvFile(String fileName) {
		boolean flag = false;

		// Takes the text after the last dot and compares it case-sensitively, so "list.csv"
		// passes, while "list.CSV" and a name with no dot fail.
		int pos = fileName.lastIndexOf(".");
		if (-1 != pos) {
			String extName = fileName.substring(pos + 1);
			if (extName.equals("csv"))
				flag = true;
		}

		return flag;
	}

	private void release() {
		if (null != socket) {
			socket.close();
			socket = null;
		}
		// The buffers are dropped along with the socket. A second sendFile on the same instance
		// sees a null socket and returns RESULT_TIMEOUT.
		sendBuffer = null;
		receiveBuffer = null;
		blockBuffer = null;
		fileData = null;
	}

	private boolean isValidDate(String stringDate) {
		boolean flag = false;

		DateValue dateValue = parseDate(stringDate);

		if (null != dateValue) {
			int lYear = dateValue.year;
			int lMonth = dateValue.month;
			int lDay = dateValue.day;
			if (lYear <= 2038 && lMonth <= 12 && lDay <= 31) {

				flag = true;

				// Dates past 2038/01/18 are rejected
				if (2038 == lYear) {
					if (1 != lMonth)
						flag = false;
					else {
						if (lDay > 18)
							flag = false;
					}
				}

				// April, June, September and November are capped at 30 days, and the leap-year
				// test below limits February, so 2024/02/29 passes while 2023/02/29 and 1900/02/29
				// fail.
				if (lMonth == 4 || lMonth == 6 || lMonth == 9 || lMonth == 11) {
					if (lDay > 30)
						flag = false;
				} else {

					if ((lYear % 4 == 0 && lYear % 100 != 0)
							|| (lYear % 400 == 0)) {
						if (lMonth == 2 && lDay > 29)
							flag = false;
					} else {
						if (lMonth == 2 && lDay > 28)
							flag = false;
					}
				}
			}
		}

		return flag;
	}

	private Boolean fileExists(String fileName) {
		boolean flag = false;

		File file = new File(fileName);
		if (file.exists()) {
			flag = true;
		}

		return flag;
	}

	public static boolean isDigits(String strLine) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(strLine);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	private boolean isValidTime(String stringTime) {
		boolean flag = false;

		TimeValue timeValue = parseTime(stringTime);
		if (null != timeValue) {
			int lHour = timeValue.hour;
			int lMinute = timeValue.minute;
			int lSecond = timeValue.second;
			if (lHour <= 23 && lMinute <= 59 && lSecond <= 59)
				flag = true;
		}

		return flag;
	}

	public class DateValue {
		public int year = 0;
		public int month = 0;
		public int day = 0;
	}

	public class TimeValue {
		public int hour = 0;
		public int minute = 0;
		public int second = 0;
	}

	public class WhitelistEntry {
		public String name;
		public String startDate;
		public String endDate;
		public String startTime;
		public String endTime;
		public String type;
		public String remark;
	}

	private TimeValue parseTime(String stringTime) {
		TimeValue timeValue = new TimeValue();

		boolean flag = false;
		String temp_begin_timeArray[] = null;
		String begin_timeArray[] = {
				new String(""), new String(""), new String("")
		};

		// split drops trailing empty parts, so "12:30:" yields two parts and returns null.
		// "12::30" yields three parts with an empty middle, which matches isDigits but then fails
		// Integer.parseInt, also giving null.
		int temp_begin_timeArrayLen = stringTime.split(":").length;
		if (temp_begin_timeArrayLen != 3)
			return null;
		else {
			temp_begin_timeArray = stringTime.split(":");

			int i = 0;
			for (i = 0; i < temp_begin_timeArray.length; i++) {
				if (isDigits(temp_begin_timeArray[i]) == false) {
					break;
				}
			}

			if (i == temp_begin_timeArray.length) {
				begin_timeArray[0] = temp_begin_timeArray[0];
				begin_timeArray[1] = temp_begin_timeArray[1];
				begin_timeArray[2] = temp_begin_timeArray[2];
				flag = true;
			}
		}

		if (flag) {
			try {
				timeValue.hour = Integer.parseInt(begin_timeArray[0]);
				timeValue.minute = Integer.parseInt(begin_timeArray[1]);
				timeValue.second = Integer.parseInt(begin_timeArray[2]);
				return timeValue;
			} catch (NumberFormatException e) {
				return null;
			}
		} else
			return null;
	}

	private DateValue parseDate(String stringDate) {
		DateValue dateValue = new DateValue();

		boolean flag = false;
		String temp_begin_dateArray[] = null;
		String begin_dateArray[] = {
				new String(""), new String(""), new String("")
		};

		// The separator pattern accepts a slash or a hyphen, and the two may be mixed, so
		// "2024-1/5" parses to year 2024, month 1, day 5.
		int temp_begin_dateArrayLen = stringDate.split("/|-").length;
		if (temp_begin_dateArrayLen != 3)
			return null;
		else {
			temp_begin_dateArray = stringDate.split("/|-");

			int i = 0;
			for (i = 0; i < temp_begin_dateArray.length; i++) {
				if (isDigits(temp_begin_dateArray[i]) == false) {
					break;
				}
			}

			if (i == temp_begin_dateArray.length) {
				begin_dateArray[0] = temp_begin_dateArray[0];
				begin_dateArray[1] = temp_begin_dateArray[1];
				begin_dateArray[2] = temp_begin_dateArray[2];
				flag = true;
			}
		}

		if (flag) {
			try {
				dateValue.year = Integer.parseInt(begin_dateArray[0]);
				dateValue.month = Integer.parseInt(begin_dateArray[1]);
				dateValue.day = Integer.parseInt(begin_dateArray[2]);
				return dateValue;
			} catch (NumberFormatException e) {
				return null;
			}
		} else
			return null;
	}

	private WhitelistEntry parseEntry(String line) {
		WhitelistEntry whitelistEntry = new WhitelistEntry();
		// The seven fields are, in order: name, start date, end date, start time, end time, type
		// and remark. Missing trailing fields keep these defaults, type W and empty strings, and
		// anything past the seventh field is ignored.
		String[] entryField = new String[7];

		for (int i = 0; i < 5 + 2; i++)
			entryField[i] = "";

		entryField[5] = "W";

		String[] splitField;
		splitField = line.split(",|	");

		int length = splitField.length > 7 ? 7 : splitField.length;
		for (int i = 0; i < length; i++)
			entryField[i] = splitField[i];

		// The && chain short-circuits, so isDateNotAfter and isTimeBefore, which call
		// Integer.parseInt without catching, run only after all four values have passed validation
		// and so cannot throw.
		if (true == isValidDate(entryField[1])
				&& true == isValidDate(entryField[2])
				&& true == isValidTime(entryField[3])
				&& true == isValidTime(entryField[4])
				&& true == isDateNotAfter(entryField[1], entryField[2])
				&& true == isTimeBefore(entryField[3], entryField[4])) {
			if (!(entryField[5].equals("W") || entryField[5].equals("B"))) {
				return null;
			} else {
				int byteCount = 0;
				try {
					// Remark length is counted in GB2312 bytes, so at most 63 bytes fit: 63 ASCII
					// characters, or 31 characters of two bytes each.
					byteCount = entryField[6].getBytes("GB2312").length;
				} catch (UnsupportedEncodingException e) {
					return null;
				}

				if (byteCount > 63) {
					return null;
				} else {
					DateValue beginDate = parseDate(entryField[1]);
					DateValue endDate = parseDate(entryField[2]);
					TimeValue startTime = parseTime(entryField[3]);
					TimeValue endTime = parseTime(entryField[4]);

					whitelistEntry.name = entryField[0];
					// Dates and times are rewritten zero-padded, so "2024-1-5" becomes
					// "2024/01/05" and "8:0:0" becomes "08:00:00".
					whitelistEntry.startDate = String.format("%04d",
							beginDate.year) + "/"
							+ String.format("%02d", beginDate.month) + "/"
							+ String.format("%02d", beginDate.day);
					whitelistEntry.endDate = String.format("%04d", endDate.year)
							+ "/" + String.format("%02d", endDate.month) + "/"
							+ String.format("%02d", endDate.day);
					whitelistEntry.startTime = String.format("%02d",
							startTime.hour)
							+ ":"
							+ String.format("%02d", startTime.minute)
							+ ":"
							+ String.format("%02d", startTime.second);
					whitelistEntry.endTime = String.format("%02d", endTime.hour)
							+ ":" + String.format("%02d", endTime.minute) + ":"
							+ String.format("%02d", endTime.second);
					whitelistEntry.type = entryField[5];
					whitelistEntry.remark = entryField[6];
				}
			}
		} else
			return null;

		return whitelistEntry;
	}

	public int sendFile() {
		if (null == socket) {
			release();
			return RESULT_TIMEOUT;
		}
		// With no valid lines, fileData is empty, so tsize is 0 and the transfer is a single empty
		// DATA block.
		int fileLen = fileData.length;
		sendRequest(whitelistFileName, fileLen);
		int retry = 0;
		for (retry = 0; retry < MAX_RETRIES; retry++) {
			try {
				DatagramPacket wrqPacket = new DatagramPacket(sendBuffer,
						bufferOffset, InetAddress.getByName(this.serverHost),
						this.serverPort);
				this.socket.send(wrqPacket);
				DatagramPacket rsPacket = new DatagramPacket(receiveBuffer,
						receiveBuffer.length);
				this.socket.receive(rsPacket);
				// The server answers from a new transfer port
				this.serverPort = rsPacket.getPort();
				// An ACK or OACK reply is accepted without checking its contents. Any other reply,
				// such as an ERROR packet, counts as a failed try and the request is resent,
				// though serverPort has already switched to the replying port.
				if (isAckOrError(receiveBuffer)) {
					break;
				}
			} catch (IOException e) {

			}
		}

		if (retry == MAX_RETRIES) {
			release();
			return RESULT_TIMEOUT;
		}

		// For example, 1300 bytes give two full blocks with 276 left over, sent as block 3.
		// Exactly 1024 bytes give two full blocks and an empty block 3, because in TFTP a DATA
		// packet shorter than 512 bytes marks the end.
		int loopNum = fileLen / BLOCK_SIZE;
		int remainBytes = fileLen % BLOCK_SIZE;
		int blockNum = 0;

		for (int i = 0; i < loopNum; i++) {
			for (int m = 0; m < BLOCK_SIZE; m++) {
				blockBuffer[m] = 0;
			}

			System.arraycopy(fileData, i * BLOCK_SIZE, blockBuffer, 0,
					BLOCK_SIZE);
			blockNum += 1;
			sendDataBlock(blockNum, blockBuffer, BLOCK_SIZE);
			for (retry = 0; retry < MAX_RETRIES; retry++) {
				try {
					DatagramPacket wrqPacket = new DatagramPacket(sendBuffer,
							bufferOffset, InetAddress.getByName(this.serverHost),
							this.serverPort);
					this.socket.send(wrqPacket);
					for (int j = 0; j < BUFFER_SIZE_LARGE; j++)
						receiveBuffer[j] = 0;
					DatagramPacket dataRequest = new DatagramPacket(
							receiveBuffer, receiveBuffer.length);
					this.socket.receive(dataRequest);
					// Only an ACK whose 16-bit block number equals blockNum masked to 16 bits
					// counts. A repeated ACK for the previous block falls through to the next try,
					// which resends this block.
					if (receiveBuffer[0] == 0 && receiveBuffer[1] == OPCODE_ACK
							&& (((receiveBuffer[2] & 0xFF) << 8) | (receiveBuffer[3] & 0xFF)) == (blockNum & 0xFFFF))
						break;
				} catch (IOException e) {
					continue;
				}
			}

			if (retry == MAX_RETRIES) {
				release();
				return RESULT_TIMEOUT;
			}
		}

		for (int m = 0; m < BLOCK_SIZE; m++) {
			blockBuffer[m] = 0;
		}

		// The last block is shorter than BLOCK_SIZE and may be empty
		System.arraycopy(fileData, loopNum * BLOCK_SIZE, blockBuffer, 0,
				remainBytes);
		blockNum += 1;
		sendDataBlock(blockNum, blockBuffer, remainBytes);
		// Each of up to 30 tries resends the last block and then waits; the 200 ms timeout set
		// below stays on the socket from then on.
		for (retry = 0; retry < MAX_RETRIES; retry++) {
			try {
				DatagramPacket wrqPacket = new DatagramPacket(sendBuffer,
						bufferOffset, InetAddress.getByName(this.serverHost),
						this.serverPort);
				this.socket.send(wrqPacket);
			} catch (IOException e) {
				continue;
			}

			try {
				this.socket.setSoTimeout(200);
			} catch (SocketException e) {

			}

			// Wait for the final ACK or an error packet
			int countCheckCallback = 0;
			for (countCheckCallback = 0; countCheckCallback < MAX_WAIT_PACKETS; countCheckCallback++) {
				for (int j = 0; j < BUFFER_SIZE_LARGE; j++)
					receiveBuffer[j] = 0;
				try {
					DatagramPacket dataRequest = new DatagramPacket(
							receiveBuffer, receiveBuffer.length);
					this.socket.receive(dataRequest);
					// Packets with any other opcode, and ACKs for other block numbers, are
					// skipped, and the wait goes on without resending.
					if (receiveBuffer[0] == 0) {
						// In TFTP, error code 3 means disk full or allocation exceeded, and code 8
						// means the requested options, here tsize, were refused. The first maps to
						// RESULT_REMOTE_ERROR and the second to RESULT_BAD_FORMAT.
						if (receiveBuffer[1] == OPCODE_ERROR) {
							// Only these two values of the error code in bytes 2 and 3 end the
							// transfer; other error packets are ignored and the wait goes on.
							if (receiveBuffer[2] == 0 && receiveBuffer[3] == 3) {
								release();
								return RESULT_REMOTE_ERROR;
							} else if (receiveBuffer[2] == 0 && receiveBuffer[3] == 8) {
								release();
								return RESULT_BAD_FORMAT;
							}
						} else if (receiveBuffer[1] == OPCODE_ACK) {
							int number = (receiveBuffer[2] & 0xFF) << 8;
							number += receiveBuffer[3] & 0xFF;
							if (blockNum == number) {
								release();
								return 1;
							}

						}
					}

				} catch (IOException e) {

				}

			}

			if (countCheckCallback < MAX_WAIT_PACKETS)
				break;
		}
		// Every path that leaves the loop without the final ACK reports RESULT_TIMEOUT. The worst
		// case is 30 resends of about 216 seconds each.
		if (MAX_RETRIES == retry) {
			release();
			return RESULT_TIMEOUT;
		}
		release();
		return RESULT_TIMEOUT;
	}

	public int loadWhitelist() {
		int result = 1;

		if (false == fileExists(inputPath)) {
			result = RESULT_FILE_NOT_FOUND;
		} else if (false == isCsvFile(inputPath)) {
			result = RESULT_BAD_FORMAT;
		} else
			try {
				String line;
				BufferedReader br;

				String sourceFile = "";
				if (encodingMode == 1)
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(inputPath), "GBK"));
				else
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(inputPath), "UTF-8"));

				try {
					while ((line = br.readLine()) != null) {
						WhitelistEntry whitelist = parseEntry(line);
						// Lines that fail parseEntry are dropped without any count or error, so a
						// file with no valid line still returns 1, with an empty upload.
						if (null == whitelist)
							continue;
						else {
							sourceFile = sourceFile + whitelist.name + "	"
									+ whitelist.startDate + "	" + whitelist.endDate
									+ "	" + whitelist.startTime + "	"
									+ whitelist.endTime + "	" + whitelist.type
									+ "	" + whitelist.remark + "\n";
						}
					}
				} finally {
					br.close();
				}

				fileData = sourceFile.getBytes("GB2312");

				if (this.listType == 0)
					whitelistFileName = "whitelist_ex.txt";
				else if (1 == this.listType)
					whitelistFileName = "whitelist.txt";
			} catch (FileNotFoundException e) {
				result = RESULT_FILE_NOT_FOUND;
			} catch (IOException e) {
				result = RESULT_BAD_FORMAT;
			}

		return result;
	}

	private void resetBuffer() {
		// Each packet builder starts here, so bufferOffset ends up as the new packet's length and
		// no bytes from a longer earlier packet remain in sendBuffer.
		bufferOffset = 0;
		for (int i = 0; i < BUFFER_SIZE_LARGE; i++) {
			this.sendBuffer[i] = 0;
		}
	}

	private boolean isAckOrError(byte[] buffer) {
		int code = buffer[0] << 8 | buffer[1];
		return code == OPCODE_ACK || code == OPCODE_OACK;
	}

	private boolean appendByte(byte value) {
		if (bufferOffset >= BUFFER_SIZE_LARGE) {
			return false;
		}
		this.sendBuffer[bufferOffset] = value;
		bufferOffset += 1;
		return true;
	}

	private boolean appendChar(char value) {
		if (appendByte((byte) ((value & 0xFF00) >> 8)) == false) {
			return false;
		}

		return appendByte((byte) (value & 0xFF));
	}

	private boolean appendString(String value) {
		try {
			// Encodes in GB2312 without adding a terminator; callers append the zero byte. A
			// string that does not fit is written up to the last byte that fits.
			byte[] valueAsBytes = new byte[value.getBytes("GB2312").length];
			valueAsBytes = value.getBytes("GB2312");
			for (int i = 0; i < value.getBytes("GB2312").length; i++) {
				if (appendByte(valueAsBytes[i]) == false) {
					return false;
				}
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return true;
	}

	private boolean appendBytes(byte[] values, int count) {
		// Copies all count bytes or none; the >= test also refuses a copy that would exactly fill
		// the 1024-byte buffer.
		if (bufferOffset + count >= BUFFER_SIZE_LARGE) {
			return false;
		}

		for (int i = 0; i < count; ++i) {
			this.sendBuffer[bufferOffset + i] = values[i];
		}
		bufferOffset += count;
		return false;
	}

	// Builds a write request carrying the "tsize" option
	private void sendRequest(String filePath, int fileLen) {
		// The layout is 00 02, file name, 0, "octet", 0, "tsize", 0, the decimal size, 0. For
		// whitelist.txt and 1300 bytes that is 33 bytes, which is bufferOffset afterwards.
		resetBuffer();
		if (appendChar(OPCODE_WRQ)) {

		}
		if (appendString(filePath)) {

		}

		if (appendByte((byte) 0)) {

		}

		if (appendString(MODE_OCTET)) {

		}

		if (appendByte((byte) 0)) {

		}

		if (appendString("tsize")) {

		}

		if (appendByte((byte) 0)) {

		}

		if (appendString(Integer.toString(fileLen))) {

		}

		if (appendByte((byte) 0)) {

		}

	}

	private void sendDataBlock(int number, byte[] buffer, int bytes) {
		// The packet is opcode 3, a two-byte block number, then the data. The char cast keeps only
		// the low 16 bits, so block 65536 is sent as 0. A 512-byte block gives a 516-byte packet
		// and an empty final block gives 4 bytes.
		resetBuffer();
		if (appendChar(OPCODE_DATA)) {

		}
		if (appendChar((char) number)) {

		}
		if (bytes != -1 && appendBytes(buffer, bytes)) {

		}
	}

	private int findNullTerminator(byte[] buffer, int offset, int max) {
		int i;
		// Returns the distance from offset to the first zero byte within max bytes, or max when
		// there is none. buffer must hold offset plus max bytes unless a zero occurs earlier.
		for (i = 0; i < max; ++i) {
			if (buffer[offset + i] == 0) {
				break;
			}
		}
		return i;
	}

	public static boolean isTimeBefore(String begin, String end) {
		boolean flag = false;
		String temp_begin_timeArray[] = begin.split(":");
		// Converts each time to seconds since midnight, so 08:30:00 becomes 30600. The strict
		// comparison rejects equal times, so a range from 08:00:00 to 08:00:00 fails.
		int temp_begin_timeArrayValue = Integer.parseInt(temp_begin_timeArray[0])
				* 3600
				+ Integer.parseInt(temp_begin_timeArray[1]) * 60
				+ Integer.parseInt(temp_begin_timeArray[2]);
		String temp_end_timeArray[] = end.split(":");
		int temp_end_timeArrayValue = Integer.parseInt(temp_end_timeArray[0])
				* 3600
				+ Integer.parseInt(temp_end_timeArray[1]) * 60
				+ Integer.parseInt(temp_end_timeArray[2]);
		if (temp_begin_timeArrayValue < temp_end_timeArrayValue)
			flag = true;
		else
			flag = false;
		return flag;
	}

	public static boolean isDateNotAfter(String begin, String end) {
		boolean flag = false;
		String temp_begin_dateArray[] = begin.split("/|-");
		// Folds each date into year*10000 + month*100 + day, so 2024/1/5 becomes 20240105. This
		// ordering holds because validated months and days stay below 100, and equal dates pass.
		int temp_begin_dateArrayValue = Integer
				.parseInt(temp_begin_dateArray[0])
				* 10000
				+ Integer.parseInt(temp_begin_dateArray[1])
				* 100
				+ Integer.parseInt(temp_begin_dateArray[2]);
		String temp_end_dateArray[] = end.split("/|-");
		int temp_end_dateArrayValue = Integer.parseInt(temp_end_dateArray[0])
				* 10000 + Integer.parseInt(temp_end_dateArray[1]) * 100
				+ Integer.parseInt(temp_end_dateArray[2]);
		if (temp_begin_dateArrayValue <= temp_end_dateArrayValue)
			flag = true;
		else
			flag = false;
		return flag;
	}

	// Counts ASCII bytes and two- or three-byte multi-byte sequences;
	// true when nearly all non-ASCII bytes form such sequences
	public static boolean looksLikeGb2312(byte[] testCode) {
		int utf8_count = 0;
		int gb2312_count = 0;

		int totalLn = 0;
		byte[] bytes;

		totalLn = testCode.length;
		bytes = testCode;
		// Signed bytes 0 to 127 count as ASCII. A lead byte from -64 to -33 followed by one byte
		// from -128 to -65 adds 2, and a lead from -32 to -17 followed by two such bytes adds 3.
		// Other non-ASCII bytes, and leads missing their followers, count nowhere, and the scan
		// moves on one byte.
		for (int i = 0; i < totalLn; i++) {
			if ((bytes[i] & 0x7F) == bytes[i])
				utf8_count++;
			else if (((-64 <= bytes[i]) && (bytes[i] <= -33))
					&& (((i + 1) < totalLn) && ((-128 <= bytes[i + 1]) && (bytes[i + 1] <= -65)))) {
				gb2312_count += 2;
				i += 1;
			} else if ((-32 <= bytes[i]) && (bytes[i] <= -17)) {
				if ((i + 2) < totalLn
						&& ((-128 <= bytes[i + 1]) && (bytes[i + 1] <= -65))
						&& ((-128 <= bytes[i + 2]) && (bytes[i + 2] <= -65))) {
					gb2312_count += 3;
					i += 2;
				}
			}
		}
		// All-ASCII input, including an empty array, returns false here, which also keeps the
		// division below from dividing by zero.
		if (utf8_count == totalLn)
			return false;
		else {
			// This is the share of non-ASCII bytes that sit inside matched sequences. For example,
			// 96 of 100 gives 96 and passes the second test because 96 exceeds 30, while 19 of 20
			// gives 95 and fails both tests.
			int percent = gb2312_count * 100 / (totalLn - utf8_count);
			if (percent > 98)
				return true;
			else if (percent > 95 && gb2312_count > 30)
				return true;
		}

		return false;
	}

}
