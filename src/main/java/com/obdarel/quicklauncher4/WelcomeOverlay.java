/*
 * Welcome screen for the overlay permission step, whose button goes to
 * OverlayPermissionClickListener. When an activity started for result with request code 30
 * returns, it reopens MainActivity with isAfterOverlaySetting set to true. The back key and the up
 * arrow both finish the screen.
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import app.launcher.dialog.OverlayPermissionClickListener;

public class WelcomeOverlay extends Activity
{
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Only code 30 is acted on. resultCode is not checked, so MainActivity opens whatever the
		// outcome was.
		case 30:
			// back from the overlay setting: reopen the main screen
			Intent switchIntent = new Intent(Intent.ACTION_MAIN);
			switchIntent.setClassName("com.obdarel.quicklauncher4", "com.obdarel.quicklauncher4.MainActivity");
			// FLAG_ACTIVITY_NEW_TASK starts MainActivity as a new task rather than on top of this
			// screen's task.
			switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			switchIntent.putExtra("isAfterOverlaySetting", true);
			startActivity(switchIntent);
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_overlay);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00FFFFFF")));

		Button btn = (Button)findViewById(R.id.welcome_btn_next);
		btn.setOnClickListener(new OverlayPermissionClickListener(this));
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event){
		// Finishing on key up and returning true ends the screen and keeps the event from being
		// passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
