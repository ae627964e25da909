package galvovo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDK {

    public boolean verbose = false;
    public boolean ready2 = false;
    public boolean connected = false;
    public volatile boolean ready = false;
    public boolean stopped = false;
    public String host = null;
    public boolean enabled = true;
    public int state = 0;
    public int alarmPort = 8117;
    public int httpPort2 = 8000;
    public int httpPort3 = 80;
    public final int deviceId3;
    public final int channelId;
    public int mode;
    public CarRecord[] entries;

    public class Rect2 {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;
    }

    public class CornerPoints {
        public ShortPair[] entries = new ShortPair[4];

        public CornerPoints() {
            for (int i = 0; i < 4; ++i) {
                entries[i] = new ShortPair();
            }
        }
    }

    public class Range {
        public int major;
        public int end;
    }

    public class Header {
        public byte headerType = 0;
        public int headerLength = 0;
        public int endMinute = 0;
    }

    public class Packet {
        public int type;
        public int status;
        public int length;
        public byte[] payload;

        public Packet() {}

        public Packet(Packet source) {
            this();
        }
    }

    // 设备配置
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


        public static void setDeviceName(DeviceConfig config, String n) {
            config.deviceName = n;
        }

        public static String getDeviceName(DeviceConfig config) {
            return config.deviceName;
        }
    }

	public class CipherState {
		public int blockId;
		public int length;
		public int length2;
		public int flags;
		public byte[] key = new byte[32];
		public byte[] iv = new byte[32];
	};

	public class ByteTriple {
		public byte colorR;
		public byte colorG;
		public byte blue;
	};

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
   

    // 通道信息结构体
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

    };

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

	public class DeviceStatus {
		public int m_Brighteness = 0 ;
		public int m_Contrast = 0 ;
		public int m_Alarm = 0 ;
		public int m_Alert = 0 ;
		public int m_Email = 0 ;
		public int m_ExposureTime = 0 ;
		public int m_Gama = 0 ;
		public int m_Exposure = 0 ;
		public int m_AutoGain = 0 ;
		public int m_PowerLinePeriod = 0 ;
		public int m_ExpLowerLimit = 0 ;
		public int m_backlightCompensation = 0 ;
		public int m_HourPlugin = 0 ;
		public int m_EmailTest = 0 ;
		public int m_AES = 0 ;
		public int m_Brighteness2 = 0 ;
		public int m_ElecEnvironment = 0 ;
		public int m_FaultDetect = 0 ;
		public int m_LinkAlarm = 0 ;
		public int m_MinDuration = 0 ;
		public int m_MaxDuration = 0 ;
	} ;

	public class Config {
		public int configA = 0 ;
		public int configB = 0 ;
		public int alarmOn= 0 ;
		public int configD = 0 ;
		public int configE = 0 ;
	} ;

	public int applySystemConfig(DeviceStatus param) {
		// 参数检查
		if (!inRange(param.m_Brighteness, 0, 31) || !inRange(param.m_Contrast, 0, 2) ||
				!inRange(param.m_Alarm, 0, 1) || !inRange(param.m_Alert, 0, 1) ||
				!inRange(param.m_Email, 0, 1) || !inRange(param.m_ExposureTime, 0, 1) ||
				!inRange(param.m_Gama, 0, 1) || !inRange(param.m_Exposure, 0, 2) ||
				!inRange(param.m_AutoGain, 60, 120) || !inRange(param.m_PowerLinePeriod, 120, 300) ||
				!inRange(param.m_ExpLowerLimit, 0, 28) || !inRange(param.m_backlightCompensation, 1, 3600) ||
				!inRange(param.m_HourPlugin, 0, 1) || !inRange(param.m_EmailTest, 0, 1) ||
				!inRange(param.m_AES, 15, 28) || !inRange(param.m_Brighteness2, 0, 1) ||
				!inRange(param.m_ElecEnvironment, 0, 1) || !inRange(param.m_FaultDetect, 0, 1) ||
				!inRange(param.m_LinkAlarm, 0, 1) || !inRange(param.m_MinDuration, 0, 1) ) {
					return 0;
				}

		byte[] sendBuf;
		sendBuf = fetchDeviceKey();
		if (sendBuf == null) {
			return 0;
		}

		// 参数校验
		if (param.m_Contrast == 0 && 1 == param.m_Alarm) {
			param.m_Alarm = 0;
		}
		if (1 == param.m_Alarm && 1 == param.m_Alert) {
			param.m_Alert = 0;
		}

		// 拼装数据
		writeIntLe(param.m_Brighteness + 3, sendBuf, 0xd8, 4);
		writeIntLe(param.m_Contrast, sendBuf, 0x60, 4);
		writeIntLe(param.m_Alarm, sendBuf, 0x1c, 4);
		writeIntLe(param.m_Alert, sendBuf, 0x44, 4);
		writeIntLe(param.m_Email, sendBuf, 0x38, 4);
		writeIntLe(param.m_ExposureTime, sendBuf, 0x68, 4);
		writeIntLe(param.m_Gama, sendBuf, 0x00, 4);
		writeIntLe(param.m_Exposure, sendBuf, 0x24, 4);
		writeIntLe(param.m_AutoGain, sendBuf, 0xa0, 4);
		writeIntLe(param.m_PowerLinePeriod, sendBuf, 0xa4, 4);
		writeIntLe(param.m_ExpLowerLimit, sendBuf, 0xc8, 4);
		writeIntLe(param.m_backlightCompensation, sendBuf, 0x2c, 4);
		writeIntLe(param.m_HourPlugin, sendBuf, 0x34, 4);
		writeIntLe(param.m_EmailTest, sendBuf, 0x3c, 4);
		writeIntLe(param.m_AES, sendBuf, 0x40, 4);
		writeIntLe(param.m_Brighteness2, sendBuf, 0xe4, 4);
		writeIntLe(param.m_ElecEnvironment, sendBuf, 0xe8, 4);
		writeIntLe(param.m_FaultDetect, sendBuf, 0xdc, 4);
		writeIntLe(param.m_LinkAlarm, sendBuf, 0xec, 4);
		writeIntLe(param.m_MinDuration, sendBuf, 0xd4, 4);
		writeIntLe(param.m_MaxDuration, sendBuf, 0xd0, 4);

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

	// 摄像机信息结构体
	public class CameraInfo2 {
		public String cameraName = null;	// 摄像机名称
		public int vdcType = 0;
	} ;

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
}
