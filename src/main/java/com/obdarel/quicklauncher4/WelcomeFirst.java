/*
 * The first welcome screen shows its layout under a transparent action bar and hands its next
 * button to WelcomeFirstClickListener. Unlike the later welcome screens it adds no back handling:
 * key and menu events go to the Activity defaults.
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

import app.launcher.dialog.WelcomeFirstClickListener;

public class WelcomeFirst extends Activity
{
	public QalApp app = null;
	/**
	 * Refers to this activity itself.
	 */
	public WelcomeFirst context = this;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_first);

		this.app = ((QalApp)getApplication());
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);

		// "#00FFFFFF" has zero alpha, so the action bar background is fully transparent.
		actionBar.setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00FFFFFF")));

		Button btn = (Button)findViewById(R.id.welcome_btn_next);
		btn.setOnClickListener(new WelcomeFirstClickListener(this));
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event){
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		}
		return super.onOptionsItemSelected(item);
	}
}
