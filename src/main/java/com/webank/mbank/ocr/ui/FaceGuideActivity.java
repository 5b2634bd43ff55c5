/*
 * Shows a consent screen that must be accepted before recognition starts. The proceed button stays
 * disabled until the checkbox is ticked, and a link opens the protocol detail page. The back
 * button reports a cancellation to the SDK's scan-result listener and closes the screen.
 * Proceeding fires an authorization upload without waiting for it, then picks the next screen from
 * the SDK's mode type and finishes this one. The protocol component runs only while the activity
 * is resumed: it is started in onResume and stopped in onPause.
 */
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.mbank.ocr.R;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.WbCloudOcrSDK.WBOCRTYPEMODE;
import com.webank.mbank.ocr.net.AuthUploadRequest;
import com.webank.mbank.ocr.ui.component.ProtocolComponent;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

/**
 * 识别前的授权协议指引页
 */
public class FaceGuideActivity extends Activity {
	private static final String TAG = "FaceGuideActivity";
	
	private LinearLayout leftButton;
	private TextView protocolButton;
	private CheckBox protocolCheckBox;
	private TextView protocolDetailsView;
	
	private ProtocolComponent protocolComponent;
	
	/**
	 * Shared SDK singleton, fetched in initViews; it supplies the result listener used by the back
	 * button and is handed to the protocol callback.
	 */
	private WbCloudOcrSDK wbCloudOcrSDK;
	
	private void initViews() {

		wbCloudOcrSDK = WbCloudOcrSDK.getInstance();

		protocolComponent = new ProtocolComponent(this);
		// The callback type is nested in FaceProtocalActivity and is given both the SDK and this
		// activity.
		protocolComponent.setProtocolCallback(new FaceProtocalActivity.ProtocolCallback(wbCloudOcrSDK,FaceGuideActivity.this));

		leftButton = findViewById(R.id.wbcf_ocr_protocol_left_button);
		protocolButton = findViewById(R.id.wbcf_ocr_protocal_btn);
		protocolCheckBox = findViewById(R.id.wbcf_ocr_protocal_cb);
		protocolDetailsView = findViewById(R.id.wbcf_ocr_protocol_details);

		// The button state is set explicitly here because the checkbox listener is attached only
		// later, in bindListeners, so it does not run for this initial unchecked state.
		protocolCheckBox.setChecked(false);
		protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_unchecked);
		protocolButton.setEnabled(false);
	}

	private void bindListeners() {

		// 左上方返回键
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WLogger.d(TAG,"左上角返回键，无上一页，退出授权sdk");

				// A caller may not have registered a listener; in that case the screen just closes
				// without reporting.
				if(wbCloudOcrSDK.getIDCardScanResultListener() != null){
					wbCloudOcrSDK.getIDCardScanResultListener().onFinish("200100","左上角返回键：用户授权中取消");
				}
				
				FaceGuideActivity.this.finish();
			}
		});

		// 电子协议
		protocolDetailsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WLogger.d(TAG,"点击跳转协议详情页面");
				Intent intent = new Intent();
				intent.setClass(FaceGuideActivity.this, FaceProtocalActivity.class);
				startActivity(intent);
				// Passing 0, 0 turns off the open and close transition animations.
				overridePendingTransition(0, 0);
			}
		});

		// 按钮点击操作
		protocolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WLogger.d(TAG,"user agreed protocal!");
				goToNextPage();
			}
		});

		// 是否同意电子协议
		protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Keeps the button's look and enabled state matching the checkbox, so goToNextPage
				// is reachable only while the box is ticked.
				if (isChecked) {
					protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_checked);
					protocolButton.setEnabled(true);
				} else {
					protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_unchecked);
					protocolButton.setEnabled(false);
				}
			}
		});
	}

	private void goToNextPage(){
		Intent intent = null;
		WLogger.d(TAG, "uploadAuthInfo");
		// The request is asynchronous and its callback only logs, so navigation below goes ahead
		// whether the upload succeeds or fails.
		uploadAuthInfo();
		WBOCRTYPEMODE modeType = WbCloudOcrSDK.getInstance().getModeType();


		// Mapping: Normal opens IDCardEditActivity and VehicleLicenseNormal opens
		// VehicleLicenseActivity. The ID and vehicle-license front or back modes open
		// CaptureActivity with "ShouldFront" true or false. Bank card and driver licence open
		// CaptureActivity with no extra.
		if (WBOCRTYPEMODE.WBOCRSDKTypeNormal.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), IDCardEditActivity.class);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeFrontSide.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), CaptureActivity.class);
			intent.putExtra("ShouldFront", true);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeBackSide.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), CaptureActivity.class);
			intent.putExtra("ShouldFront", false);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(modeType) || WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), CaptureActivity.class);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseNormal.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), VehicleLicenseActivity.class);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseFrontSide.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), CaptureActivity.class);
			intent.putExtra("ShouldFront", true);
		} else if (WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide.equals(modeType)) {
			intent = new Intent(this.getApplicationContext(), CaptureActivity.class);
			intent.putExtra("ShouldFront", false);
		}


		startActivity(intent);
		overridePendingTransition(0, 0);
		// Finishing removes the consent page from the back stack, so going back from the next
		// screen does not return here.
		finish();
	}


	private void uploadAuthInfo() {
		// The path is relative and carries a version query; the result is only logged, never shown
		// to the user.
		AuthUploadRequest.requestExec("api/auth/upload?version=1.0.0",  new WeReq.WeCallback<AuthUploadRequest.AuthUploadResponse>() {

			@Override
			public void onStart(WeReq weReq) {

			}

			@Override
			public void onSuccess(WeReq weReq, AuthUploadRequest.AuthUploadResponse authUploadResponse) {
				WLogger.d(TAG,"upload auth success!");
			}

			@Override
			public void onFailed(WeReq weReq, int errorType, int code, String message, IOException e) {
				WLogger.e(TAG, "upload auth failed!"+message);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wb_cloud_ocr_guide_layout);
		// initViews must run first, because bindListeners attaches listeners to the views it looks
		// up.
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (protocolComponent != null) {
			protocolComponent.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (protocolComponent != null) {
			protocolComponent.start();
		}
	}

}
