/*
 * Entry screen with two buttons: one opens the dialer home (Home_activity) and the other opens the
 * photo caller home (HomeSec_Activity). An AdMob interstitial is built and loaded in onCreate.
 * Each button starts its screen and then shows the ad if one has finished loading. Closing the ad
 * requests the next one, and pressing back leaves for SecondStart_Activity.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.Activity.Home_activity;
import garnotix.photocallerscreen.photophonedialer.Splash.Activity.SecondStart_Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Launcher_Activity extends AppCompatActivity {

    ImageView Dialpad_btn,Phont_caller;

    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be assigned before loadAdmobAd runs, because that method calls loadAd on this
        // field.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();

        Dialpad_btn=findViewById(R.id.Dialpad_btn);
        Dialpad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launcher_Activity.this,Home_activity.class));
                // Shown right after the new screen is requested. If no ad has finished loading,
                // the click only navigates and no retry is made.
                showAdmobInterstitial();
            }
        });

        Phont_caller=findViewById(R.id.Phont_caller);
        Phont_caller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launcher_Activity.this,HomeSec_Activity.class));

                showAdmobInterstitial();

            }
        });

    }




    private InterstitialAd buildAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opened.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // isLoaded stops show from being called before the request has finished.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sends the user to SecondStart_Activity and finishes this screen, instead of only
        // closing it.
        startActivity(new Intent(Launcher_Activity.this, SecondStart_Activity.class));
        finish();
    }
}
