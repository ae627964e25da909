/*
 * Supplies a per-installation identifier cached in the static sID, which both getters share.
 * getDeviceId reads it from "Android/INSTALLATIONUTILS" on external storage, or otherwise
 * generates it with DeviceUuidFactory and writes it there. id() instead uses a file in the app
 * files directory holding a random UUID. Because sID is shared, whichever getter first fills it
 * fixes the value the other returns. getFadeMacAddress turns that identifier into a MAC-style
 * string.
 */
package com.v2.clsdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationUtils {
	public static final String INSTALLATION = "INSTALLATIONUTILS";
	/**
	 * Shared by getDeviceId and id(); once non-null, neither touches the disk again.
	 */
	public static String sID = null;

	public static String getDeviceId(Context context)   {
		if (sID == null) {
			File installation = new File(Environment.getExternalStorageDirectory(), "Android/" + INSTALLATION);
			if (installation.exists()) {
				try {
					// If reading fails, sID stays null and the code falls through to generating a
					// new identifier.
					sID = readInstallationFile(installation);
					CLLog.i(INSTALLATION, String.format("read from file: %s", sID));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Also covers an existing but empty file.
			if(TextUtils.isEmpty(sID)){
				sID = new DeviceUuidFactory(context).getDeviceUuid().toString();
			}
			// The file is written only when absent, so an existing file is never overwritten here.
			if (!installation.exists()) {
				try {
					writeToFile(sID, installation);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sID;

	}

	/**
	 * get id
	 * @return	id
	 */
	synchronized static public String id() {
		// Synchronized on the class. The first call creates the file with a random UUID if it is
		// missing, then reads it back, so the returned id is exactly the file's content. Any
		// failure becomes a RuntimeException.
		if (sID == null) {
			File installation = new File(DirectoryUtils.getAppFilesDir(), INSTALLATION);
			try {
				if (!installation.exists())
					writeInstallationFile(installation);
				sID = readInstallationFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	/**
	 * read file
	 * @param installation file
	 * @return String
	 * @throws IOException
	 */
	static public String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// Reads the whole file; its length is cast to int.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// Decoded with the platform default charset.
		return new String(bytes);
	}

	static public void writeInstallationFile(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	public static void writeToFile(String deviceId,File file) throws IOException{
		File sidFile = new File(file.getParent());
		// mkdir creates only the immediate parent directory, not missing ancestors.
		if(!sidFile.exists()) sidFile.mkdir();
		FileOutputStream out = new FileOutputStream(file);
		out.write(sID.getBytes());
		out.close();
	}

	public static String getFadeMacAddress(Context context){
		// The first 12 hex characters of the identifier's MD5 give the six two-digit groups.
		String mac = MD5Utils.md5(getDeviceId(context)).substring(0, 12);
		// 12 hex characters plus 5 colons make 17 characters.
		char[] faceMac = new char[5 + 12];
		for(int i=0; i< 6; i++){
			int numOf3 = i * 3;
			int numOf2 = i * 2;
			// Group i copies mac[2i..2i+2) into position 3i, and a colon goes at 3i+2 for the
			// first five groups, e.g. "a1b2c3d4e5f6" → "a1:b2:c3:d4:e5:f6".
			mac.getChars(numOf2, (numOf2+2), faceMac, numOf3);
			if(i < 5){
				faceMac[numOf3 + 2] = ':';
			}
		}
		String facMacStr = String.copyValueOf(faceMac);
		CLLog.d(INSTALLATION,String.format("mac=[%s]", facMacStr));
		return facMacStr;
	}
	
}
