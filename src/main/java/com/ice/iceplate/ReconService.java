package com.ice.iceplate;

import android.content.Context;
import android.util.Log;

import com.ice.entity.IceVlprInitParas;
import com.ice.entity.IceVlprProcParas;
import com.ice.entity.IceVlprRults;
import com.ice.entity.IceYUV422pImages;
import com.ice.util_jar.Mode;
import com.ice.util_jar.PathUtils;

/**
 * 该类表示识别服务类.
 */

public class ReconService {

	// 加载依赖库
    static{
    	// Both libraries load once, in this order, when the class is first used. If either is
    	// missing the class fails to load and no native method below can be called.
    	Log.i("wu", "开始加载so库!!!!!!!");
    	System.loadLibrary("bitanswer-jni");
    	System.loadLibrary("icevlprjavaDL");
    	Log.i("wu", "已经成功加载so库!!!!!!!");
    }
	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：写入数据
	 * 参数说明：key：字符串，val：数据，len：数据长度
	 * 返回内容：错误码
	 * </pre>
	 */
	public static native int setDataItem(String key, byte[] val, int len);

	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：获得数据
	 * 参数说明：key:字符串，val：数据，len：数据长度
	 * 返回内容：错误码
	 * </pre>
	 */
	public static native int getDataItem(String key, byte[] val, int[] len);

	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：删除数据
	 * 参数说明：key:字符串
	 * 返回内容：错误码
	 * </pre>
	 */
    public static native int removeDataItem(String key);
	

	/**
	 * The mode comes from mode.lsc. Mode 1 licenses from a storage path instead of licpath. In any
	 * other mode the given licpath is passed on unchanged, and RecogService passes null. The
	 * serial sent to the engine is always empty.
	 */
	public static int IceVlprAuth(String licpath, Context context) {

		int mode = Mode.getMode("mode.lsc", context);
		if (mode == 1) {
			String[] path = PathUtils.getPaths(context);
			// With only one storage path there is no TF card, so 8192 is returned without calling
			// the engine.
			if (path.length == 1) {
				return 8192;
			}
			// path[1] is the location used for TF card licensing, and a trailing slash is added.
			licpath = path[1]+"/";
			Log.i("fetch plate scan sdk", "授权方式为TF卡授权");
		}else if (mode == 2) {
			Log.i("TAG", "ReconService serial = \n"+"");
		}
		
		return IceVlprAuth(licpath, mode, context, "");
	}

    
	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：车牌识别引擎鉴权
	 * 参数说明：licpath:鉴权文件路径，type:鉴权方式，ctx:上下文，serial:设备序列号
	 * 返回内容：错误码
	 * 其它说明：type取自mode.lsc文件值（1为TF卡授权）
	 * </pre>
	 */
    public static native int IceVlprAuth(String licpath, int type,Context ctx, String serial);
 
    
    /**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：创建实例
	 * 参数说明：无
	 * 返回内容：实例地址
	 * 其它说明：如果返回0，代表创建错误，否则为实例地址
	 * </pre>
	 */
	public static native long IceVlprCreat();
 
	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：初始化实例
	 * 参数说明：climodel：实例地址，iceVlprInitParas：初始化参数
	 * 返回内容：初始化结果
	 * </pre>
	 */
	public static native int IceVlprInit(long climodel, IceVlprInitParas iceVlprInitParas);
 
    /**
	 * <pre>
	 * 函数说明：算法逻辑处理
	 * 参数说明：单幅图片的数据流及参数
	 * 返回内容：处理结果，1表示处理成功
	 * </pre>
	 */
	public static native int IceVlprProcess(long climodel,
			IceYUV422pImages inputImageData, IceVlprProcParas iceVlprProcParas);
	
	/**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：获得结果
	 * 参数说明：climodel：实例地址
	 * 返回内容：iceVlprRults 结果对象
	 * </pre>
	 */
	public static native IceVlprRults IceVlprGetResult(long climodel);
 
	/**
	 * <pre>
	 * 函数说明：获得版本信息
	 * 参数说明：climodel：实例地址
	 * 返回内容：版本信息
	 * </pre>
	 */
	public static native byte[] IceVlprGetVersion(long climodel);
	
    /**
	 * <pre>
	 * 函数说明：从外部调用C代码接口，函数功能：释放内存
	 * 参数说明：climodel：实例地址
	 * 返回内容：返回模块状态
	 * </pre>
	 */
	public static native int IceVlprRelease(long climodel);
	
	/**
	 * <pre>
	 * 函数说明：自动释放函数
	 * 参数说明：无
	 * 返回内容：错误码
	 * </pre>
	 */
	public static native int IceAutoRelease();
}
