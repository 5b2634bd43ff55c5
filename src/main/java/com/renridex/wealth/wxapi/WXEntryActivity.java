/*
 * Runs a QQ or WeChat social flow by choosing a component from the static SocialComponent.sData
 * and passing this activity's callbacks on to it. onCreate first shows an animated loading image,
 * then picks the component: it switches on platform when content is null and on shareTo otherwise.
 * With no data, or a value no case matches, no component is chosen and the activity finishes at
 * once. Back, resume, result, new-intent and destroy events reach the component only when one
 * exists.
 */
package com.renridex.wealth.wxapi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renridex.social.SocialContext;
import com.renridex.social.SocialDialogListener;
import com.renridex.social.model.QQComponent;
import com.renridex.social.model.SocialComponent;
import com.renridex.social.model.WXComponent;
import com.renridex.wealth.R;

public class WXEntryActivity extends AppCompatActivity implements SocialDialogListener {

	protected SocialComponent mComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_entry);

		ImageView imgView = findViewById(R.id.activity_wx_entry_progress);
		RequestOptions mRequestOption = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		// Glide plays the loading mipmap, and RESOURCE caching stores the decoded result on disk
		// rather than the source.
		Glide.with(this).load(R.mipmap.loading).apply(mRequestOption).into(imgView);

		// sData is static state written elsewhere. When it is null, mComponent stays null and the
		// check below closes the activity.
		SocialComponent.SocialData data = SocialComponent.sData;
		if (data != null) {
			Log.i("tag", "----->" + data.platform + "---" + data.content);
			// With no content, platform chooses the component, and any value other than 0 or 1
			// chooses none.
			if (data.content == null) {
				switch (data.platform) {
					case SocialContext.PLATFORM_QQ: {//qq
						mComponent = new QQComponent(this);
					}
					break;
					case SocialContext.PLATFORM_WX: {//wx
						mComponent = new WXComponent(this);
					}
					break;
				}
			} else {
				// With content present, shareTo values 0 and 1 go to QQ and values 2 and 3 go to
				// WeChat. For example, shareTo 3 builds a WXComponent, while 4 builds nothing.
				switch (data.shareTo) {
					case SocialContext.SHARE_TO_QQ:
					case SocialContext.SHARE_TO_QZONE:
						mComponent = new QQComponent(this);
						break;
					case SocialContext.SHARE_TO_WEIXIN:
					case SocialContext.SHARE_TO_WXLINE:
						mComponent = new WXComponent(this);
						break;
				}
			}
		}
		// With no component there is nothing to drive, so the activity closes, and each later
		// callback still checks mComponent for null.
		if (mComponent == null) {
			finish();
		}
	}

	protected void init() {

	}

	@Override
	public void onBackPressed() {
		if (mComponent != null) {
			// Tells the component about the back press, with a null payload and code -1003, before
			// the activity closes.
			mComponent.onNotification(null, SocialContext.ERROR_ABORTED);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mComponent != null) {
			mComponent.onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mComponent != null) {
			// Activity results go to the component so it can handle the request codes it started.
			mComponent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (mComponent != null) {
			// Intents delivered to this running instance go to the component for handling.
			mComponent.handleIntent(intent);
		}
	}

	@Override
	public void onDestroy() {
		if (mComponent != null) {
			// reset runs before super.onDestroy, while the activity is still intact.
			mComponent.reset();
		}
		super.onDestroy();
	}

	@Override
	public Dialog showWaitingDialog(CharSequence msg, DialogInterface.OnCancelListener cancel) {
		// Shows a progress dialog owned by this activity with the message, tells cancel when the
		// person cancels it, and returns it to the listener's caller.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setOwnerActivity(this);
		dialog.setMessage(msg);
		dialog.setOnCancelListener(cancel);
		dialog.show();
		return dialog;
	}
}
