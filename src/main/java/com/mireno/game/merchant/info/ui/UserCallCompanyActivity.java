/*
 * A screen that shows the app's version name under a back bar. The static start method launches it
 * from any Context. Both the back bar and the system back key end the activity. It also supplies a
 * blue status bar colour and returns false from isTouchInterceptEnabled to the base activity.
 */
package com.mireno.game.merchant.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.common.AppInfo;

public class UserCallCompanyActivity extends BaseMerchantActivity {

	/**
	 * No flags or extras are added, so the new screen simply joins the caller's task.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserCallCompanyActivity.class);
		context.startActivity(intent);
	}
	
	private BackBarView backBar;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_user_call_company);
		
		backBar = (BackBarView) findViewById(R.id.back_bar);
		backBar = (BackBarView) findViewById(R.id.back_bar);
		versionText = (TextView) findViewById(R.id.version_name);
		// The version text comes from the static AppInfo.versionName when the screen is created.
		versionText.setText(AppInfo.versionName);
		
		backBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
	
	@Override
	protected boolean isTouchInterceptEnabled() {
		return false;
	}
}
