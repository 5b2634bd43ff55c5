/*
 * Receives WeChat pay callbacks through the WeChat open SDK and posts the result as a
 * WechatPayEvent on the default EventBus. onCreate builds the API and hands it the launching
 * intent, and intents that arrive later come in through onNewIntent. Only pay responses are acted
 * on, and requests are ignored.
 */
package com.renridex.wealth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renridex.wealth.event.WechatPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent current, then handleIntent sends the intent on to onReq or
		// onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("tag", "======>" + resp.errCode + "==" + resp.errStr);
		Log.d(TAG, resp.errCode + "");
		// Responses that are not pay responses are only logged, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 maps to 0 and every other code maps to 1, so errCode -2 posts 1. The
			// activity then closes.
			EventBus.getDefault().post(new WechatPayEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1));
			finish();
		}
	}
}
