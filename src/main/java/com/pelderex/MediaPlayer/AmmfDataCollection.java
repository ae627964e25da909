/*
 * Builds a JSON report with one object under "appinfo" and one under "deviceinfo" from numeric
 * item ids and values, then writes it to a text file and sends it. Callers pass id and value pairs
 * to SetItems, which picks the branch by the id's numeric range and hands the pair to
 * SetDeviceInfo or SetAppInfo. Those map each id to a key, creating nested objects such as
 * "processor", "OS" and "resolution", or the "sdkinfo.modules" array, on first use through the
 * get-or-create helpers. All setters write into the one tree held in m_jsonRoot, so Post should be
 * called after the items are set, because it serializes whatever the tree holds at that moment.
 */
package com.pelderex.MediaPlayer;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmmfDataCollection {
	/* class data collection */
	public final static int DC_NULL=0;				/* 空类型 */
	public final static int DC_INT=1;				/* int类型 */ 
	public final static int DC_LONG=2;				/* long类型 */
	public final static int DC_FLOAT=3;				/* float类型 */
	public final static int DC_DOUBLE=4;			/* double类型 */
	public final static int DC_STRING=5;			/* string类型 */
	public final static int DC_BOOL=6;				/* bool类型 */
	public final static String DC_ITEM_DEVICEINFO = "deviceinfo";		//设备信息
	public final static String DC_ITEM_APPINFO ="appinfo";				//应用信息
	public final static String DC_ITEM_DEVICEINFO_UDID ="udid";				//设备id
	public final static String DC_ITEM_DEVICEINFO_MODEL ="model";			//模型
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR ="processor";	//处理器
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_ARCHITECTURE ="architecture";  //体系结构
	/**
	 * Same key text as DC_ITEM_DEVICEINFO_MODEL, but it is written inside the "processor" object,
	 * so the two values never overwrite each other.
	 */
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_MODEL="model";									//型号
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_VENDOR="vendor";								//供应商
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_CORES ="cores";									//核心数
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_EXTRAINFO="extrainfo";							//其他信息
	public final static String DC_ITEM_DEVICEINFO_PROCESSOR_FEATURES="features";							    //支持特性
	public final static String DC_ITEM_DEVICEINFO_OS = "OS";												//系统
	public final static String DC_ITEM_DEVICEINFO_OS_TYPE="type"; 									//类型
	public final static String DC_ITEM_DEVICEINFO_OS_EXTRAFEATURE="extraFeature"; 						//扩展特性
	public final static String DC_ITEM_DEVICEINFO_OS_VERSION="version"; 								//版本
	public final static String DC_ITEM_DEVICEINFO_RESOLUTION = "resolution"; 				//分辨率
	public final static String DC_ITEM_DEVICEINFO_RESOLUTION_WIDTH = "width"; 		//分辨率宽
	public final static String DC_ITEM_DEVICEINFO_RESOLUTION_HEIGHT = "height"; 		//分辨率高
	public final static String DC_ITEM_APPINFO_APPNAME="appname";											//应用名称
	public final static String DC_ITEM_APPINFO_APPVERSION="appver";											//应用版本
	public final static String DC_ITEM_APPINFO_SDKINFO="sdkinfo";											//版本信息
	public final static String DC_ITEM_APPINFO_SDKINFO_LICENSE="licenseeId";								//许可证ID
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES="modules";									//版本模块
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES_COMMON="common";								//common模块
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES_PLATFORM="platform";							//platform模块
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES_PLAYER="player";								//player模块
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES_MPPLAT="mpplat";							//	MPPLAT模块
	public final static String DC_ITEM_APPINFO_SDKINFO_MODULES_PARSER="sourceparser";						//sourceparser模块
	
	
	/**
	 * Ids are grouped by range: SetItems sends ids strictly between 4096 and 8192 to device info
	 * and ids strictly between 8192 and 12288 to app info, so a base value itself matches neither
	 * range and stores nothing.
	 */
	public final static int DC_ID_DEVICEINFO_BASE=4096;
	public final static int DC_ID_DEVICEINFO_UDID=DC_ID_DEVICEINFO_BASE+1;
	public final static int DC_ID_DEVICEINFO_MODEL=DC_ID_DEVICEINFO_BASE+2;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_ARCHITECTIRE=DC_ID_DEVICEINFO_BASE+3;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_FEATURES=DC_ID_DEVICEINFO_BASE+4;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_CORES=DC_ID_DEVICEINFO_BASE+5;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_EXTRAINFO=DC_ID_DEVICEINFO_BASE+6;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_VENDOR=DC_ID_DEVICEINFO_BASE+7;
	public final static int DC_ID_DEVICEINFO_PROCESSOR_CHIPMODEL=DC_ID_DEVICEINFO_BASE+8;
	public final static int DC_ID_DEVICEINFO_OS_TYPE=DC_ID_DEVICEINFO_BASE+9;
	public final static int DC_ID_DEVICEINFO_OS_VERSION=DC_ID_DEVICEINFO_BASE+10;
	public final static int DC_ID_DEVICEINFO_OS_EXTRAFEATURE=DC_ID_DEVICEINFO_BASE+11;
	public final static int DC_ID_DEVICEINFO_RESOLUTION_WIDTH = DC_ID_DEVICEINFO_BASE+12;
	public final static int DC_ID_DEVICEINFO_RESOLUTION_HEIGHT = DC_ID_DEVICEINFO_BASE+13;
	
	public final static int DC_ID_APPINFO_BASE=8192;
	public final static int DC_ID_APPINFO_APPNAME=DC_ID_APPINFO_BASE+1;
	public final static int DC_ID_APPINFO_APPVERSION=DC_ID_APPINFO_BASE+2;
	public final static int DC_ID_APPINFO_SDK_LICENSEID=DC_ID_APPINFO_BASE+3;
	public final static int DC_ID_APPINFO_SDK_LIBS_PLATFORM=DC_ID_APPINFO_BASE+4;
	public final static int DC_ID_APPINFO_SDK_LIBS_PLAYER=DC_ID_APPINFO_BASE+5;
	public final static int DC_ID_APPINFO_SDK_LIBS_COMMON=DC_ID_APPINFO_BASE+6;
	public final static int DC_ID_APPINFO_SDK_LIBS_ASME=DC_ID_APPINFO_BASE+7;
	public final static int DC_ID_APPINFO_SDK_LIBS_MPPLAT=DC_ID_APPINFO_BASE+8;
	public final static int DC_ID_APPINFO_SDK_LIBS_PARSER=DC_ID_APPINFO_BASE+9;
	
	
	/**
	 * Upper bound of the app-info range in SetItems; ids from 12288 upward, such as 12293 below,
	 * match neither branch there and store nothing.
	 */
	public final static int DC_ID_PLAYRECORDS_BASE=12288;
	public final static int DC_ID_PLAYRECORD_NETINFOR_TYPE=DC_ID_PLAYRECORDS_BASE+5;
	
	/**
	 * The branch objects are put into the root only when they are created, so the root and the two
	 * branch fields must be replaced together to stay linked.
	 */
	public JSONObject m_jsonRoot=null;
	public JSONObject mDeviceInfoJsonObject=null;		//设备信息
	public JSONObject mAppInfoJsonObject=null;			//应用信息
	
	/**
	 * Starts the tree as {"appinfo":{},"deviceinfo":{}}, so both branches appear in the posted
	 * text even when no item is set for them.
	 */
	public AmmfDataCollection() throws JSONException{
		m_jsonRoot=new JSONObject();
		//装配应用信息和设备信息的空JSON对象
		mAppInfoJsonObject=new JSONObject();
		if(mAppInfoJsonObject!=null)
			m_jsonRoot.put(DC_ITEM_APPINFO, mAppInfoJsonObject);
		mDeviceInfoJsonObject=new JSONObject();
		if(mDeviceInfoJsonObject!=null)
			m_jsonRoot.put(DC_ITEM_DEVICEINFO,mDeviceInfoJsonObject);
	}
	
	/**
	 * Converts the value through toString and then parses it for the chosen type, so a Number, a
	 * Boolean or a matching String all work; text that does not parse throws
	 * NumberFormatException, and a null value throws NullPointerException for every type except
	 * DC_NULL. Returns -1 only when the target object is null.
	 */
	private int AddItemToObject(JSONObject paramJsonObject,String strItemName,int iDataType,Object objData) throws JSONException
	{
		int result=0;
		if(paramJsonObject==null)
			return -1;
		switch(iDataType)
		{
		case DC_INT:
			paramJsonObject.put(strItemName, Integer.parseInt(objData.toString()));
			break;
		case DC_LONG:
			paramJsonObject.put(strItemName, Long.parseLong(objData.toString()));
			break;
		case DC_FLOAT:
		case DC_DOUBLE:
			paramJsonObject.put(strItemName, Double.parseDouble(objData.toString()));
			break;
		case DC_STRING:
			paramJsonObject.put(strItemName, objData.toString());
			break;
		case DC_BOOL:
			paramJsonObject.put(strItemName, Boolean.parseBoolean(objData.toString()));
			break;
		case DC_NULL:
		default:
			// DC_NULL and unknown codes store the four-letter text "null", not a JSON null.
			paramJsonObject.put(strItemName, "null");
			break;
		}
		return result;
	}
	
	/**
	 * Get-or-create: returns the existing array under the key, or puts a new empty array there and
	 * returns it, so later calls append to the same array; getJSONArray throws JSONException if
	 * the key already holds a non-array value.
	 */
	private JSONArray GetArrayItem(JSONObject paramJsonObject,String strItemName) throws JSONException
	{
		JSONArray result=null;
		if(paramJsonObject==null)
			return null;
		//该JSON对象是否包含该item？
		if(paramJsonObject.has(strItemName))
		{
			//	存在则返回该item的JSONArray对象
			result=paramJsonObject.getJSONArray(strItemName);
		}
		else
		{
			//不存在，创建一个item的数组
			result=new JSONArray();
			paramJsonObject.put(strItemName,result);
		}
		return result;
	}
	
	/**
	 * Get-or-create for a nested object, used so that the first processor, OS, resolution or
	 * sdkinfo field creates its parent and later fields add to it; getJSONObject throws
	 * JSONException if the key holds a non-object value.
	 */
	private JSONObject GetObjItem(JSONObject paramJsonObject,String strItemName) throws JSONException
	{
		JSONObject result=null;
		if(paramJsonObject==null)
			return null;
		//该JSON对象是否包含该item？
		if(paramJsonObject.has(strItemName))
		{
			//	存在则返回该item的JSONObject对象
			result=paramJsonObject.getJSONObject(strItemName);
		}
		else
		{
			//不存在，创建一个item的对象
			result=new JSONObject();
			paramJsonObject.put(strItemName,result);
		}
		return result;
	}
	
	/**
	 * Stores one app-info item chosen by id and returns 0, or -1 if a nested container cannot be
	 * obtained; ids without a case are ignored and still return 0.
	 */
	private int SetAppInfo(int iPara,Object objValue) throws JSONException
	{
		int result=0;
		JSONObject objPara=null;
		// The field is public and may have been cleared from outside, so the branch is rebuilt and
		// linked into the root before use.
		if(mAppInfoJsonObject==null){
			mAppInfoJsonObject=new JSONObject();
			if(mAppInfoJsonObject!=null)
				m_jsonRoot.put(DC_ITEM_APPINFO,mAppInfoJsonObject);
		}
		switch(iPara)
		{
		case DC_ID_APPINFO_APPNAME:
			mAppInfoJsonObject.put(DC_ITEM_APPINFO_APPNAME, objValue.toString());
			break;
		case DC_ID_APPINFO_APPVERSION:
			mAppInfoJsonObject.put(DC_ITEM_APPINFO_APPVERSION, objValue.toString());
			break;
		case DC_ID_APPINFO_SDK_LICENSEID:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_APPINFO_SDKINFO_LICENSE, objValue.toString());
			break;
		case DC_ID_APPINFO_SDK_LIBS_PLATFORM:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			// Each module id appends a new {"version":…, "name":…} entry rather than replacing
			// one, so setting the same module twice leaves two entries in "modules".
			JSONArray moduleInforArray=GetArrayItem(objPara,DC_ITEM_APPINFO_SDKINFO_MODULES);
			if(moduleInforArray==null)
				return -1;
			// objPara is reused here for the new module entry; the sdkinfo object it held is
			// already reached through moduleInforArray.
			objPara=new JSONObject();
			objPara.put("version",objValue.toString());
			objPara.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_PLATFORM);
			moduleInforArray.put(objPara);
			break;
		case DC_ID_APPINFO_SDK_LIBS_PLAYER:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			moduleInforArray=GetArrayItem(objPara,DC_ITEM_APPINFO_SDKINFO_MODULES);
			if(moduleInforArray==null)
				return -1;
			objPara=new JSONObject();
			objPara.put("version",objValue.toString());
			objPara.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_PLAYER);
			moduleInforArray.put(objPara);
			break;
		case DC_ID_APPINFO_SDK_LIBS_COMMON:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			moduleInforArray=GetArrayItem(objPara,DC_ITEM_APPINFO_SDKINFO_MODULES);
			if(moduleInforArray==null)
				return -1;
			objPara=new JSONObject();
			objPara.put("version",objValue.toString());
			objPara.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_COMMON);
			moduleInforArray.put(objPara);
			break;
		case DC_ID_APPINFO_SDK_LIBS_MPPLAT:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			moduleInforArray=GetArrayItem(objPara,DC_ITEM_APPINFO_SDKINFO_MODULES);
			if(moduleInforArray==null)
				return -1;
			objPara=new JSONObject();
			objPara.put("version",objValue.toString());
			objPara.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_MPPLAT);
			moduleInforArray.put(objPara);
			break;
		case DC_ID_APPINFO_SDK_LIBS_PARSER:
			//SDK信息
			objPara=GetObjItem(mAppInfoJsonObject,DC_ITEM_APPINFO_SDKINFO);
			if(objPara==null)
				return -1;
			moduleInforArray=GetArrayItem(objPara,DC_ITEM_APPINFO_SDKINFO_MODULES);
			if(moduleInforArray==null)
				return -1;
			objPara=new JSONObject();
			objPara.put("version",objValue.toString());
			objPara.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_PARSER);
			moduleInforArray.put(objPara);
			break;
		case DC_ID_APPINFO_BASE:
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Stores one device-info item chosen by id, following the same return rules as SetAppInfo.
	 */
	private int  SetDeviceInfo(int iPara,Object objValue) throws JSONException
	{
		int result=0;
		JSONObject objPara=null;
		if(mDeviceInfoJsonObject==null){
			mDeviceInfoJsonObject=new JSONObject();
			if(mDeviceInfoJsonObject!=null)
				m_jsonRoot.put(DC_ITEM_DEVICEINFO,mDeviceInfoJsonObject);
		}
		switch(iPara)
		{
		case DC_ID_DEVICEINFO_UDID:
			mDeviceInfoJsonObject.put(DC_ITEM_DEVICEINFO_UDID, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_MODEL:
			mDeviceInfoJsonObject.put(DC_ITEM_DEVICEINFO_MODEL, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_ARCHITECTIRE:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_ARCHITECTURE, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_CHIPMODEL:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_MODEL, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_CORES:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			// Stored as text even for numbers, so a cores value of 8 appears in the JSON as "8".
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_CORES, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_EXTRAINFO:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_EXTRAINFO, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_FEATURES:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_FEATURES, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_PROCESSOR_VENDOR:
			//处理器子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_PROCESSOR);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_PROCESSOR_VENDOR, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_OS_EXTRAFEATURE:
			//OS子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_OS);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_OS_EXTRAFEATURE, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_OS_TYPE:
			//OS子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_OS);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_OS_TYPE, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_OS_VERSION:
			//OS子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_OS);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_OS_VERSION, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_RESOLUTION_WIDTH:
			//resolution子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_RESOLUTION);
			if(objPara==null)
				return -1;
			// Width and height are likewise strings: passing 1920 for id 4108 gives
			// deviceinfo.resolution.width = "1920".
			objPara.put(DC_ITEM_DEVICEINFO_RESOLUTION_WIDTH, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_RESOLUTION_HEIGHT:
			//resolution子项
			objPara=GetObjItem(mDeviceInfoJsonObject,DC_ITEM_DEVICEINFO_RESOLUTION);
			if(objPara==null)
				return -1;
			objPara.put(DC_ITEM_DEVICEINFO_RESOLUTION_HEIGHT, objValue.toString());
			break;
		case DC_ID_DEVICEINFO_BASE:
		default:
			break;
		}
		return result;
	}
	/**
	 * Replaces jsontext.txt at the root of external storage with the report text; every I/O
	 * failure is logged and swallowed, so the caller is never told whether the file was written.
	 */
	private void WriteToFile(String jsonstr) // 写入文本文件
	{
		// An empty string returns before the old file is deleted, so the previous contents stay in
		// place.
		if(jsonstr.length()==0)
			return ;
		String prefixPath=Environment.getExternalStorageDirectory().getPath();
		String pathFileName=prefixPath+"/jsontext.txt";
		File file = new File(pathFileName); // jsontext.txt是文件名，注意每次写入都会覆盖掉上次写进的内容
		// Deleting first and then creating the file makes each call leave only the latest report.
		if (file.exists()) { // 判断文件是否存在
			file.delete();
		}
		try {
			file.createNewFile(); // 创建文件
		} catch (IOException e) {
			Log.d("ammfDatacollection",e.getMessage());
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// getBytes() uses the platform default charset.
			byte[] bytes = jsonstr.getBytes();
			fos.write(bytes);
			fos.flush();
		} catch (FileNotFoundException e) {
			Log.d("ammfDatacollection",e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("ammfDatacollection",e.getMessage());
			e.printStackTrace();
		} finally {
			// Closed in finally, so the stream is released even when the write fails.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Serializes the tree, saves a copy to the file and sends the text with PostUtils.Post;
	 * returns 0 when the send call returns normally and -1 when the root is null or the send
	 * throws any exception.
	 */
	public int Post()
	{
		int iRet=0;
		if(m_jsonRoot==null)
			return -1;
		//生成json字符串
		String jsonStr=m_jsonRoot.toString();
		// Runs before sending, and a file failure does not stop the send.
		WriteToFile(jsonStr);
		//发送
		try {
			PostUtils.Post(jsonStr);
			iRet=0;
		} catch (Exception e) {
			iRet=-1;
			e.printStackTrace();
		}
		return iRet;
	}
	
	/**
	 * Public entry point for storing one item; the id range alone decides the branch, and the
	 * result from the chosen setter is passed back, which is 0 when the id falls in neither range.
	 */
	public int SetItems(int iPara,Object objData) throws JSONException
	{
		int result=0;
		if(m_jsonRoot==null)
			m_jsonRoot=new JSONObject();
		// For example, 4097 (udid) is above 4096 and below 8192, so it goes to SetDeviceInfo,
		// while 8193 (appname) goes to SetAppInfo.
		if(iPara>DC_ID_DEVICEINFO_BASE&&iPara<DC_ID_APPINFO_BASE)
		{
			result=SetDeviceInfo(iPara,objData);
		}else if(iPara>DC_ID_APPINFO_BASE&&iPara<DC_ID_PLAYRECORDS_BASE)
		{
			result=SetAppInfo(iPara,objData);
		}
		return result;
	}
}
