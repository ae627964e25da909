/*
 * Loads a native library by name. When the static enableSoLoder switch is on it goes through
 * SoLoader, reached by reflection; otherwise it uses System.loadLibrary. Caught failures on either
 * path are printed rather than rethrown.
 */
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

import java.lang.reflect.Method;

public class CLXSoLoader{
    public static Method method;

    public static Object object;

    public static boolean enableSoLoder = false;

    public static void enableSoLoder(boolean enable){
        enableSoLoder = enable;
    }

    public static void loadLibrary(String soName)
    {
        if(enableSoLoder){
            try
            {
                // The reflected method and a SoLoader instance are cached in the static fields on
                // first use and reused by later calls.
                if ((object == null) || (method == null))
                {
                    Class soLoaderClass = Class.forName("com.facebook.soloader.SoLoader");
                    method = soLoaderClass.getMethod("loadLibrary",new Class[] { String.class });
                    object = soLoaderClass.newInstance();
                }
                method.invoke(object, new Object[] { soName });
            }catch (ClassNotFoundException e) {
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            try{
                System.loadLibrary(soName);
            }catch (Exception | UnsatisfiedLinkError ex){
                ex.printStackTrace();
                CLLog.d("CLXSoLoader","System.loadLibrary has Exception");
            }
        }
    }
}
