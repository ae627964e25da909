/*
 * Runs the plate SDK authorisation check as an Android service and exposes it to bound clients.
 * onCreate calls ReconService.IceVlprAuth with a null key, keeps the code in result and turns
 * known codes into a toast or log line. The binder lets clients repeat that check or authorise
 * with a key, the latter also storing the larger of the saved and network timestamps in the
 * RECOG_TIME preferences. onDestroy pushes the saved recognition time back through Util and then
 * calls ReconService.IceAutoRelease.
 */
package com.ice.iceplate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ice.util_jar.Util;

public class ActivateService extends Service {
	/**
	 * Created once per service instance, so every bind gets the same binder.
	 */
	public ActivateBinder myBinder = new ActivateBinder();
	public int result;

	public class ActivateBinder extends Binder {
		public int control() {
			result = ReconService.IceVlprAuth(null,
					getApplicationContext());
			return result;
		}

		/**
		 * Unlike control, this leaves the result field unchanged and returns the code directly.
		 */
		public int login(String key) {
			int loginResult = ReconService.IceVlprAuth(key,
					getApplicationContext());
			// 保存当前时间戳;
			int cuTime = Util.getTimeFormNet();
			Context context = getApplicationContext();
			SharedPreferences sp = context
					.getSharedPreferences("RECOG_TIME", 0);
			// A missing key reads as 0, so with nothing saved and cuTime 1000 the value 1000 is
			// written, while a saved 1200 would stay.
			int minTime = sp.getInt("time", 0);
			if (minTime < cuTime)/* 保存大的时间戳 */
			{
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("time", cuTime);
				edit.commit();
			}

			return loginResult;
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return myBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		result = ReconService.IceVlprAuth(
				null, getApplicationContext());
		if (result == 0) {
			Log.i("fetch plate scan sdk", "程序已激活！");
		} else if (result == 0x701) {
			Toast.makeText(ActivateService.this, "授权码已过期", 0).show();
		} else if (result == 0x114) {
			Toast.makeText(ActivateService.this,
					"没有找到相应的本地授权许可数据文件，请检查程序是否激活", 0).show();
		} else if (result == 0x2000) {
			Toast.makeText(ActivateService.this,
					"TF卡授权,没有检查到TF卡路径,请检查TF卡是否插入!", 0).show();
		} else if (result == 0x2001) {
			Toast.makeText(ActivateService.this,
					"读取TF卡信息失败,请检查TF卡是否插入或者未插入!", 0).show();
		} else if (result == 0x2002) {
			Toast.makeText(ActivateService.this, "TF卡信息错误",
					0).show();
		} else if (result == 0x2003) {
			Toast.makeText(ActivateService.this,
					"读取授权文件失败,检查授权文件是否存在或者完好", 0).show();
		} else if (result == 0x2004) {
			Toast.makeText(ActivateService.this,
					"授权文件为非法文件", 0).show();
		} else if (result == 0x2005) {
			Toast.makeText(ActivateService.this,
					"参数为无效参数", 0).show();
		} else if (result == 0x7546) {
			Log.i("fetch plate scan sdk",
					"未检测到本地文件,请确认程序是否激活");
		} else if (result == 0x7547) {
			Toast.makeText(ActivateService.this,
					"读取授权文件失败,请确认授权文件是否完好",
					0).show();
		} else if (result == 0x7549) {
			Toast.makeText(ActivateService.this, "该软件未被授权",
					0).show();
		} else if (result == 0x754a) {
			Toast.makeText(ActivateService.this, "该终端未被注册",
					0).show();
		} else {
			Log.i("fetch plate scan sdk", "e.getErrorCode = "
					+ result + "程序未激活，请激活程序！");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The saved time is sent before the SDK release call.
		Util.setTimeToNet(Util.getRecogTime(getApplicationContext()));
		ReconService.IceAutoRelease();
	}
}
