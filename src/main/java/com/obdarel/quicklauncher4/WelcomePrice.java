/*
 * Welcome screen about pricing. It uses a transparent action bar, hands its next button to
 * WelcomePriceClickListener, and closes on the back key or the up arrow.
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import app.launcher.dialog.WelcomePriceClickListener;

public class WelcomePrice extends Activity
{
	public QalApp app = null;
	/**
	 * Refers to this activity itself; app is set later in onCreate.
	 */
	public WelcomePrice context = this;
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_price);

		this.app = ((QalApp)getApplication());
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00FFFFFF")));

		Button btn = (Button)findViewById(R.id.welcome_btn_next);
		btn.setOnClickListener(new WelcomePriceClickListener(this));
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event){
		// Back is handled on key up: the screen finishes and the event stops here.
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
