/*
 * Explains the reward period and lets the user watch a rewarded ad. onCreate shows an explanation
 * built from the stored limit date, starts loading an ad, and wires the button to
 * RewardMovieClickListener. The load callbacks later change the button text: success sets
 * rewardedAd, failure sets adLoadFailed and clears rewardedAd. setButtonText is synchronized, and
 * both callbacks change the label through it.
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import s1.g3_2;
import s1.z1_2;

import t2.g60;
import t2.gp;
import t2.j30;
import t2.nq;
import t2.s30;
import t2.t30;
import t2.vo;
import t2.z50;

import app.launcher.dialog.RewardMovieClickListener;

public class SimpleMovieRewardGoogleAds extends Activity
{
    /**
     * The application object cast to QalApp, which supplies the preferences, the screen size and
     * the period length used below.
     */
    public QalApp app = null;
    public String warningText;

    /**
     * The failure callback sets this, and nothing here resets it.
     */
    public boolean adLoadFailed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.app = ((QalApp)getApplication());

        setContentView(R.layout.simple_movie_reward);

        setTitle(this.getString(R.string.reward_movie_title));

        ActionBar actionBar = getActionBar();
        // Home-as-up lets the action bar arrow reach onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        showExplanation();

        // Loading starts before the button text is first set. A callback that finishes later
        // replaces the "prepare" text.
        loadRewardedAd();

        Button btn = (Button)findViewById(R.id.show_ad_btn);
        btn.setOnClickListener(new RewardMovieClickListener(this));
        // The text size in pixels is the screen's short side divided by 23: 1080 / 23 = 46.9,
        // which the cast truncates to 46.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (int)(this.app.screenShortSide / 23.0));
        setButtonText(this.getString(R.string.reward_movie_prepare));
    }

    /**
     * Null until a load succeeds, and null again after a failure.
     */
    public c2.a_2 rewardedAd;

    // requests a rewarded ad, on a background thread when the SDK allows it, otherwise on the UI thread
    public final void loadRewardedAd() {
        o1.a_2.a_3 requestBuilder = new o1.a_2.a_3();
        n1.e_2 adRequest = new o1.a_2(requestBuilder);
        c2.b_2 loadCallback = new c2.b_2() {
            @Override
            public final void G(n1.j_2 loadAdError) {
                // The error text ends with "Retry." followed by loadAdError.c in parentheses.
                setButtonText(getString(R.string.reward_movie_error) +
                                 "Retry.\n(" + loadAdError.c + ")");

                adLoadFailed = true;
                rewardedAd = null;
            }

            @Override
            public final void I(Object ad) {
                c2.a_2 loadedAd = (c2.a_2) ad;
                setButtonText(getString(R.string.reward_movie_play_ready));
                rewardedAd = loadedAd;
            }
        };
        k2.n_2.d("#008 Must be called on the main UI thread.");
        gp.b(this);
        // The request goes to z50.a.execute with a c2.c_2 task only when both flag checks pass,
        // and the method then returns. Otherwise control falls through to the loader below.
        if ((Boolean) nq.j.e()) {
            vo backgroundLoadingFlag = gp.S7;
            if ((Boolean) s1.m_2.d.c.a(backgroundLoadingFlag)) {
                g60.b("Loading on background thread");
                z50.a.execute(new c2.c_2(this, "ca-app-pub-0000000000000000/0000000000",
                        adRequest, loadCallback, 0));
                return;
            }
        }
        g60.b("Loading on UI thread");
        s30 adLoader = new s30(this, "ca-app-pub-0000000000000000/0000000000");
        z1_2 requestParcel = adRequest.a;
        try {
            j30 remoteLoader = adLoader.a;
            // When the loader's a field is null, the request is not sent from here.
            if (remoteLoader != null) {
                remoteLoader.F3(g3_2.a(adLoader.b, requestParcel), new t30(loadCallback, adLoader));
            }
        } catch (RemoteException e) {
            // A RemoteException is logged, and the button keeps its previous text.
            g60.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * Returns the whole days from millS2 to millS1, truncated toward zero, and 0 when millS2 is 0.
     * For example, millS1 36 hours after millS2 gives 1, and 36 hours before gives -1.
     */
    public static int daysBetween(long millS1, long millS2) {
        if(millS2 == 0){
            return 0;
        }
        Date date1 = new Date(millS1);
        Date date2 = new Date(millS2);

        long diff = date1.getTime() - date2.getTime();
        // 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int.
        long days = diff / (1000 * 60 * 60 * 24);

        return (int) (days);
    }
    public static String formatDate(long millS){
        Date date = new Date(millS);
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    public final void showExplanation(){
        String endDateText = " - ";
        SharedPreferences sharedPref = this.app.prefs;
        long nLimitedMillis = sharedPref.getLong("lLimitedMillis",0);

        String strLimitDate = formatDate(nLimitedMillis);

        // currentDays is positive while the limit lies ahead. An unset limit of 0 gives a large
        // negative count and takes the expired branch.
        int currentDays = daysBetween(nLimitedMillis, System.currentTimeMillis());
        boolean isExpiredWarn = false;
        boolean isOverCycleWarn = false;
        // Above 60 days the end date stays " - ". Below -3 days the end date is today. Otherwise
        // it is the limit plus shortPeriodMillis, so a limit 10 days ahead takes that last branch.
        if(60 < currentDays){
            // the limit lies more than 60 days ahead
            isOverCycleWarn = true;
        } else if(currentDays < -3) {
            // the limit passed more than 3 days ago
            isExpiredWarn = true;
            endDateText = formatDate(System.currentTimeMillis());
        } else{
            endDateText = formatDate(nLimitedMillis + app.shortPeriodMillis);
        }

        warningText = "";
        if(isOverCycleWarn == true){
            warningText = this.getString(R.string.reward_movie_warn60);
        }
        if(isExpiredWarn == true){
            // The expiry warning is prepended. The two flags come from exclusive branches, so at
            // most one warning leads the text.
            warningText = this.getString(R.string.reward_movie_warn_n3) + warningText;
        }
        // The assembled text goes through Html.fromHtml, so the string resources may carry markup.
        warningText = warningText + this.getString(R.string.reward_movie_explain1)
                + endDateText
                + this.getString(R.string.reward_movie_explain2)
                + strLimitDate + this.getString(R.string.reward_movie_explain3);

        TextView showText = (TextView)findViewById(R.id.test_mode_text);
        showText.setTextColor(Color.BLACK);
        showText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int)(this.app.screenShortSide / 23.0));
        // API 24 and later use the mode-taking fromHtml; older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            showText.setText(Html.fromHtml(warningText,
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            showText.setText(Html.fromHtml(warningText));
        }
        showText.setGravity(Gravity.CENTER_HORIZONTAL |
                Gravity.CENTER_VERTICAL);
    }

    /**
     * synchronized locks on the activity, so two label updates never interleave.
     */
    public final synchronized void setButtonText(String buttonText) {
        Button btn = (Button)findViewById(R.id.show_ad_btn);
        btn.setText(buttonText);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
