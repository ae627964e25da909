/*
 * Runs a native licence-plate recognition engine inside an Android service that clients bind to.
 * onCreate copies the model file into the app's files directory, authenticates, then creates and
 * initializes one engine instance whose address is kept in creatPoint; the outcome ends up in
 * iInitPlateIDSDK. A bound client reads that status through MyBinder, then calls doRecogDetail,
 * which rotates the YUV420sp frame as requested, passes the search rectangle and plate-width
 * limits to the engine, and turns the most confident plate into a fixed string array. onDestroy
 * releases the instance, and static helpers rotate frames and save bitmaps as timestamped JPEGs.
 */
package com.ice.iceplate;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.ice.entity.IceRects;
import com.ice.entity.IceVlprInitParas;
import com.ice.entity.IceVlprOutputs;
import com.ice.entity.IceVlprProcParas;
import com.ice.entity.IceVlprRults;
import com.ice.entity.IceYUV422pImages;
import com.ice.entity.PlateIDCfg;
import com.ice.entity.PlateRecognitionParameter;
import com.ice.util_jar.OperateFile;
import com.ice.util_jar.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 该类为服务类.
 * 执行车牌识别操作的功能
 */

public class RecogService extends Service {
	public IceVlprInitParas initPara;
	/**
	 * Stays -1 until onCreate runs; 0 means the engine authenticated and initialized, and other
	 * values are the codes set in onCreate and initVLPR.
	 */
	public int iInitPlateIDSDK = -1;						// 车牌识别SDK初始化结果
	/**
	 * Native instance address from IceVlprCreat, shared by doRecog and onDestroy; it stays 0 when
	 * creation failed.
	 */
	public long creatPoint;
	public IceYUV422pImages imageData;
    public IceRects stRecRect;
    /**
     * Holds the plate doRecog last picked, and is reassigned on each recognition that finds a
     * plate.
     */
    public IceVlprOutputs output = new IceVlprOutputs();
	public IceVlprProcParas procPara;
	/**
	 * Built once when the class loads, so it reflects the external storage path at that moment.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/PlatePic/";
	
	public MyBinder myBinder = new MyBinder();
	
	/**
	 * Handed to every bound client; its two methods read the shared init status and run
	 * recognition on this service's single engine instance.
	 */
	public class MyBinder extends Binder{
		//获取SDK初始化结果
		public int getInitPlateIDSDK(){
			return iInitPlateIDSDK;
		}
		
		//车牌识别方法
		public String[] doRecogDetail(PlateRecognitionParameter plateRecognitionParameter){			
			return doRecog(plateRecognitionParameter);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Util.isFirst(this);
		
		String iceFileDir = getFilesDir().getAbsolutePath();
		try {
			Log.i("TAG", "执行了文件复制过程");
			OperateFile.copyFileToSD(this, "icevlprmodel_cn.bin",iceFileDir);
		} catch (IOException e) {
			e.printStackTrace();
			iInitPlateIDSDK = -10004;
		}
		
		// The auth code stays in the field unless the switch below maps the init result or
		// initVLPR has already stored -10002.
		iInitPlateIDSDK = ReconService.IceVlprAuth(null,this.getApplicationContext());

		int result = initVLPR();
		// An init result of 1 becomes 0 (ready) and 0 becomes -10003; any other value leaves the
		// field unchanged.
		switch (result) {
		case 0:
			iInitPlateIDSDK = -10003;
			break;

		case 1:
			iInitPlateIDSDK = 0;
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Both native release calls run on destroy; creatPoint is passed as is, even when creation
		// returned 0.
		ReconService.IceAutoRelease();
		ReconService.IceVlprRelease(creatPoint);
	}
	
	private int initVLPR() {
		initPara = new IceVlprInitParas();
		initPara.setS32PlateConfidThrld(10);
		// A zero return means the instance could not be created, so init is skipped and -10002 is
		// reported.
		long initinfo = ReconService.IceVlprCreat();
		if (initinfo == 0) {
			iInitPlateIDSDK = -10002;
			return -10002;

		} else {
			creatPoint = initinfo;
		}
		int init = ReconService.IceVlprInit(creatPoint, initPara);
		
		// 获取版本号
		byte version[] = ReconService.IceVlprGetVersion(creatPoint);
		// The version bytes are decoded with the platform default charset only for logging.
		Log.i("TAG", "ReconService vlpr_version = "+new String(version));
		return init;
	}
	
	/**
	 * Returns 14 strings: 0 plate number, 1 plate colour text, 2 colour code, 3 plate type, 4
	 * confidence, 5 to 8 left, top, right, bottom, 9 vehicle colour text; slots 10 to 13 are never
	 * set here.
	 */
	public String[] doRecog(PlateRecognitionParameter plateRecognitionParameter){
		
		byte[] picByte = plateRecognitionParameter.picByte;
		int width = plateRecognitionParameter.width;
		int height = plateRecognitionParameter.height;
		int n = plateRecognitionParameter.plateIDCfg.bRotate;
		Log.i("wu", "n = "+n);
		PlateIDCfg plate=plateRecognitionParameter.plateIDCfg;
		int plateleft = plate.left;
		int plateright = plate.right;
		int platetop = plate.top;
		int platebottom = plate.bottom;
		Log.i("size", "识别区域左边位置:"+plateRecognitionParameter.plateIDCfg.left);
		Log.i("size", "识别区域右边位置:"+plateRecognitionParameter.plateIDCfg.right);
		Log.i("size", "识别区域上边位置:"+plateRecognitionParameter.plateIDCfg.top);
		Log.i("size", "识别区域下边位置:"+plateRecognitionParameter.plateIDCfg.bottom);
		// Pre-filled with empty strings so an engine failure or zero plates still returns 14
		// non-null slots; slots 1 and 9 can later become null for unknown colour codes.
		String[] outResult = new String[14];
		for (int i = 0; i <= 13; i++) {
			outResult[i] = "";
		}

		imageData = new IceYUV422pImages();
		procPara = new IceVlprProcParas();
		stRecRect = new IceRects();
		
		
		// Plate-width bounds of 60 and 300 are fixed here rather than taken from the caller.
		procPara.setS32MaxPlateWidth(300);
		procPara.setS32MinPlateWidth(60);
		// The rectangle is passed untransformed, so the engine applies it to the image after
		// rotation.
		stRecRect.setS16Left(plateleft);
		stRecRect.setS16Right(plateright);
		stRecRect.setS16Top(platetop);
		stRecRect.setS16Bottom(platebottom);
		//识别区域请处理成像素合法的坐标
		procPara.setStRecRect(stRecRect);
		
		// bRotate 1, 2 and 3 rotate by 90, 180 and 270 degrees; any other value sends the frame as
		// is. A 90 or 270 turn swaps the sides, so a 1280x720 frame is described as 720 wide and
		// 1280 high.
		if(n==1){
			if (picByte != null) {
				// 如果是旋转90度，那么宽度与高度对调
				byte[] afterRotatePicByte = yuv420spRotate90(picByte,width, height);
				imageData.setS32Height(plateRecognitionParameter.width);
				imageData.setS32Width(plateRecognitionParameter.height);
				picByte = afterRotatePicByte;
			} else {
				picByte = null;
			}
		}
		else if(n==2){
			picByte = YUV420spRotate180(picByte,width, height);
			imageData.setS32Height(plateRecognitionParameter.height);
			imageData.setS32Width(plateRecognitionParameter.width);
		}
		else if(n==3){
			picByte = YUV420spRotate270(picByte,width, height);
			imageData.setS32Height(plateRecognitionParameter.width);
			imageData.setS32Width(plateRecognitionParameter.height);
		}
		else{
			imageData.setS32Height(plateRecognitionParameter.height);
			imageData.setS32Width(plateRecognitionParameter.width);
		}
		// The whole buffer, chroma included, goes in as the Y data.
		imageData.setPu8YData(picByte);
		System.out.println(String.valueOf(plateRecognitionParameter.picByte));
		Log.i("size", "处理图像宽度:"+imageData.getS32Width());
		Log.i("size", "处理图像高度:"+imageData.getS32Height());
		// Only a return of 1 reads results; otherwise the array of empty strings is returned.
		int result = ReconService.IceVlprProcess(creatPoint, imageData, procPara);
		if (result == 1) {
			
			IceVlprRults plateResults = ReconService.IceVlprGetResult(creatPoint);
			int plateCount = plateResults.getS32NumOutput();

			if (plateCount > 0) {
				// The recognition time is recorded only when at least one plate was found.
				Util.setRecogTime(getApplicationContext());

				if (plateCount == 1) {
					output = plateResults.getAstOutput()[0];
					outResult[0] = output.getAs8PlateNum();
					int plateColor = output.getePlateColor();
					outResult[1] = plateColor2String(plateColor);
					outResult[2] = plateColor + "";
					outResult[3] = output.getePlateType() + "";
					outResult[4] = output.getFlConfidence() + "";
					outResult[5] = output.getStPlateRect().getS16Left() + "";
					outResult[6] = output.getStPlateRect().getS16Top() + "";
					outResult[7] = output.getStPlateRect().getS16Right() + "";
					outResult[8] = output.getStPlateRect().getS16Bottom() + "";
					outResult[9] = vehicleColor2String(output.geteVehicleColor());

					
				} else {
					// 一幅图多个车牌，取置信度最高的一个
					float tmpConf = 0;
					int index = 0;
					for (int i = 0; i <= plateCount - 1; i++) {
						output = plateResults.getAstOutput()[i];

						if (tmpConf < output.getFlConfidence()) {
							tmpConf = output.getFlConfidence();
							index = i;
						}
					}
					output = plateResults.getAstOutput()[index];
					outResult[0] = output.getAs8PlateNum();
					int plateColor = output.getePlateColor();
					outResult[1] = plateColor2String(plateColor);
					outResult[2] = plateColor + "";
					outResult[3] = output.getePlateType() + "";
					outResult[4] = output.getFlConfidence() + "";
					outResult[5] = output.getStPlateRect().getS16Left() + "";
					outResult[6] = output.getStPlateRect().getS16Top() + "";
					outResult[7] = output.getStPlateRect().getS16Right() + "";
					outResult[8] = output.getStPlateRect().getS16Bottom() + "";
					outResult[9] = vehicleColor2String(output.geteVehicleColor());
					

				}
			}

		}
		return outResult;
	
	
	}
	
	/**
	 * Writes to PATH + "plateID_" + timestamp + prefix + ".jpg", creating the folder and deleting
	 * an existing file of that name first. Two saves in the same second with the same prefix
	 * therefore replace each other, and the path is returned even if writing failed.
	 */
	public static String savePicture(Bitmap bitmap,String prefix){
		String fileName = "plateID_"+pictureName();
        String imagePath = PATH+fileName+prefix+".jpg";  
        File fileFolder = new File(PATH);  
        if(!fileFolder.exists()){   
            fileFolder.mkdirs();  
        }  
        File myCaptureFile = new File(imagePath);  
        if(myCaptureFile.exists()){
        	myCaptureFile.delete();
        }
        BufferedOutputStream bos = null;
        try {  
            myCaptureFile.createNewFile();  
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

        	// Quality 100 is the highest JPEG setting.
        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        	
        	bos.flush();
        	bos.close();

        } catch (Exception e) {  
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return imagePath;
	}

/**
 * Builds a yyyyMMdd_HHmmss name, zero-padding each field below 10, so month 3 and hour 9 become
 * "03" and "09".
 */
public static String pictureName(){
		
		Time time = new Time();
		time.setToNow();
		String name = null;
		
		// 年
		int year = time.year;
		
		// 月，从1开始
		int month = time.month;
		// Time.month counts from 0, so 1 is added to get the calendar month.
		month = month +1;
		// 日
		int day = time.monthDay;
		
		// 时，24小时制
		int hour = time.hour;
		
		// 分
		int minute = time.minute;
		
		// 秒
		int second = time.second;
		
		if(month<10){
			name = (String.valueOf(year))+"0"+String.valueOf(month);
		}else {
			name = (String.valueOf(year))+String.valueOf(month);
		}
		if(day<10){
			name = name+"0"+(String.valueOf(day)+"_");
		}else {
			name = name+(String.valueOf(day)+"_");
		}
		if(hour<10){
			name = name+"0"+String.valueOf(hour);
		}else {
			name = name+String.valueOf(hour);
		}
		if(minute<10){
			name = name+"0"+String.valueOf(minute);
		}else {
			name = name+String.valueOf(minute);
		}
		if(second<10){
			name = name+"0"+String.valueOf(second);
		}else {
			name = name+String.valueOf(second);
		}
		
		return name;
	} 
	@SuppressLint("SimpleDateFormat")
	private Date string2date(String s1) {
		s1 += " 23:59:59";
		SimpleDateFormat sj1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date newdate = null;
		try {
			newdate = sj1.parse(s1);
		} catch (ParseException e) {
			e.printStackTrace();
			newdate = null;
		}
		return newdate;
	}
	
	// 车牌颜色
	private String plateColor2String(int plateColor) {

		// Codes 0 to 7 map to Chinese plate colour descriptions; any other code returns null,
		// which then lands in result slot 1.
		if (plateColor == 0) {
			return "未知";
		} else if (plateColor == 1) {
			return "蓝底白字";
		} else if (plateColor == 2) {
			return "黄底黑字";
		} else if (plateColor == 3) {
			return "白底黑字";
		} else if (plateColor == 4) {
			return "黑底白字";
		}else if (plateColor == 5) {
			return "绿底白字";
		} else if (plateColor == 6) {
			return "绿底黑字";
		}else if(plateColor==7){
			return "黄绿底黑字";
		}else {
			return null;
		}
	}
	
	// 车身颜色
	private String vehicleColor2String(int vehicleColor) {
		// Codes 0 to 10 map to Chinese vehicle colour names; other codes return null into result
		// slot 9.
		if (vehicleColor == 0) {
			return "未知";
		}else if (vehicleColor == 1) {
			return "红色";
		}else if (vehicleColor == 2) {
			return "绿色";
		}else if (vehicleColor == 3) {
			return "蓝色";
		}else if (vehicleColor == 4) {
			return "黄色";
		}else if (vehicleColor == 5) {
			return "白色";
		}else if (vehicleColor == 6) {
			return "灰色";
		}else if (vehicleColor == 7) {
			return "黑色";
		}else if (vehicleColor == 8) {
			return "紫色";
		}else if (vehicleColor == 9) {
			return "棕色";
		}else if (vehicleColor == 10) {
			return "粉色";
		}else {
			return null;
		}
	}
	
	// YUV420sp 90°旋转
	public static byte[] yuv420spRotate90(byte[] src,int srcWidth, int srcHeight)   
	{   
	    // Assumes a src of at least width*height*3/2 bytes, with a full Y plane followed by a
	    // half-height plane of interleaved chroma byte pairs; the output is srcHeight wide.
	    int wh = srcWidth * srcHeight;   
	    byte[] dst = new byte[wh * 3 / 2];   
	    int k = 0;   
	    // Each source column, read from the bottom row up, becomes one output row, which turns the
	    // image clockwise; in a 4x2 frame the first bytes are src[4] and then src[0].
	    for(int i=0;i<srcWidth;i++) {   
	        for(int j=srcHeight-1;j>=0;j--) {   
	            dst[k++] = src[srcWidth * j + i];   
	        }   
	    }  
	  
	    // Chroma pairs move as whole units, with their byte order kept, column pair by column
	    // pair, each read from the bottom chroma row up.
	    for(int i=0;i<srcWidth;i+=2) {   
	        for(int j=srcHeight/2-1;j>=0;j--)   
	        {   
	            dst[k] = src[wh+ srcWidth * j + i];   
	            dst[k+1] = src[wh+ srcWidth * j + i + 1];   
	            k+=2;   
	        }   
	    }  
	    return dst;   
	} 
	// YUV420sp 180°旋转
		public static byte[] YUV420spRotate180(byte[] nv21,int src_width,int src_height){
			// The Y plane is copied fully reversed, so the last pixel comes first.
			byte[] nv21_rotated = new byte[src_width * src_height * 3 / 2];
			int i = 0;
			int count = 0;
			for (i = src_height - 1; i >= 0; i--) {
				for (int j = src_width - 1; j >= 0; j--) {
					nv21_rotated[count++] = nv21[i * src_width + j];
				}
			}
			for (i = src_height / 2 - 1; i >= 0; i--) {
				// Chroma pairs are taken from the end of each row backwards, yet the two bytes of
				// a pair keep their order (j-1 before j); this relies on an even width.
				for (int j = src_width - 1; j > 0; j -= 2) {
					nv21_rotated[count] = nv21[src_width * src_height + i * src_width + j - 1];
					nv21_rotated[count + 1] = nv21[src_width * src_height + i * src_width + j];
					count += 2;
				}
			}
			return nv21_rotated;
		}   
		
		// YUV420sp 270°旋转
		public static byte[] YUV420spRotate270(byte[] nv21,int src_width,int src_height)
		{
			byte[] pmdatar = new byte[src_width * src_height * 3 / 2];
			int wh = src_width * src_height;
			int count = 0;
			int i = 0;
			int j = 0;

			// Each source column, from the rightmost leftward and read top to bottom, becomes an
			// output row, which turns the image counterclockwise.
			for(i=src_width-1;i>=0;i--){ 
				for(j=0;j<src_height;j++){
					pmdatar[count++] = nv21[src_width * j + i];  
					
				} 
			} 	
			// Chroma pairs follow the same right-to-left column order, top to bottom, with their
			// byte order kept.
			for(i=src_width-1;i>0;i-=2){  
			    for(int j1=0;j1<src_height/2;j1++){  
			      pmdatar[count] = nv21[wh+ src_width * j1 + i-1];  
			      pmdatar[count+1] = nv21[wh+ src_width * j1 + i];  
				  count+=2;  
				}
			} 
			return pmdatar;
		}

}
