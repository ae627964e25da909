/*
 * Shows the outcome of a WeChat payment for the VIP purchase. onCreate builds the result screen,
 * creates the IWXAPI handle and passes the starting intent to it. onNewIntent does the same for
 * later intents. For each intent, the SDK calls back into onReq or onResp. onResp fills the views
 * with success or error text. It also sets a click handler on the state text, which posts an
 * EventBus event, sets the VIP-paid flag only on success, and closes the screen.
 */
package com.android.ellerix.parking.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.icetech.base.event.EventDoubleStringDTO;
import com.android.icetech.base.ui.title.TitleBarView;
import com.android.ellerix.parking.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.activity.DeviceInfo;
import app.util.log.AppLogger;
import app.ui.ResourceUtils;
import com.android.icetech.base.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public TitleBarView titleBar;
    public ImageView payTypeIcon;
    public TextView payTypeText;
    public TextView stateText;
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DeviceInfo.INSTANCE.makeStatusBarTransparent(this);
        DeviceInfo.INSTANCE.setStatusBarDark(true, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        titleBar = findViewById(R.id.title_bar);
        // With the back control hidden, the user leaves through the state text's click handler or
        // the system back key. The back key posts no event and sets no flag.
        titleBar.hideLeftBack();
        payTypeIcon = findViewById(R.id.iv_pay_type);
        payTypeText = findViewById(R.id.tv_pay_type);
        stateText = findViewById(R.id.tv_state);
        // wxApi must exist before onNewIntent runs, because that method uses it without a null
        // check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK result carried by the intent and dispatches it to this
        // activity's onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first started the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses update the screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * The SDK calls this from handleIntent. It logs errCode and ignores any response whose type is
     * not 5. Within type 5, errCode 0 counts as success and every other code counts as failure.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        AppLogger.INSTANCE.debug("fetch pay state ", "on pay finish,errCode = " + resp.errCode);
        // 5 is the pay response type
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                titleBar.setTitleMessage(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_success));
                payTypeIcon.setImageResource(R.drawable.ic_pay_success);
                payTypeText.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_success));
                stateText.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_done));
                // The event and the VIP flag are written only when the user taps the state text,
                // not when the response arrives.
                stateText.setOnClickListener(v -> {
                    EventBus.getDefault().post(new EventDoubleStringDTO("PAY_TYPE_VIP", "PAY_SUCCESS"));
                    // The flag is set after the event is posted, so subscribers that read
                    // AppConfig synchronously in their handler still see the old value.
                    AppConfig.Companion.getInstance().setVipPaid(true);
                    finish();
                });
            } else {
                titleBar.setTitleMessage(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_error));
                payTypeIcon.setImageResource(R.drawable.ic_pay_error);
                payTypeText.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_error));
                stateText.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_restart));
                // On failure the VIP flag is left untouched; only PAY_ERROR is posted.
                stateText.setOnClickListener(v -> {
                    EventBus.getDefault().post(new EventDoubleStringDTO("PAY_TYPE_VIP", "PAY_ERROR"));
                    finish();
                });
            }

        }
    }
}
