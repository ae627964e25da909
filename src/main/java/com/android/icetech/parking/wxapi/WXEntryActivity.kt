/*
 * Handles callbacks from the WeChat SDK. For a mini-program launch response it logs the returned
 * extMsg as JSON. It then finishes for every response type.
 */
package com.android.icetech.parking.wxapi

import app.util.log.AppLogger
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信回调
 */
class WXEntryActivity :WXCallbackActivity(){
  public override fun onResp(resp: BaseResp) {
      if(resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
          val launchResp: WXLaunchMiniProgram.Resp = resp as WXLaunchMiniProgram.Resp

          AppLogger.debug("fetch 收到小程序返回 ", Gson().toJson(launchResp.extMsg))
      }
      finish()
  }


}
