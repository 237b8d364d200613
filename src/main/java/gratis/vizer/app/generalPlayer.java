package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
* Player Activity
* */
public class generalPlayer extends AppCompatActivity {
    /**
     * Assigned only when the rank extra is 0, and read only from the load listener.
     */
    InterstitialAd interstitialAd;


    //webView


    WebView webView;
    boolean exitPending = false;

    private String userRank;

    /**
     * Reached only from InterstitialAdListener, once the ad has loaded.
     */
    private void showInterstitialAd(){

           if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed(){
        //second press: close the player

        if(exitPending == true) {
            super.onBackPressed();
        }
        //first press: warn the user and wait for a second press
        else {
            // The player closes only on a second back press within 2000 ms. The first press just
            // arms exitPending and shows a toast.
            exitPending = true;
            Toast.makeText(this, "Clique novamente para fechar o player", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetExitFlagRunnable(), 2000);
        }
    }





    //reset exit flag
    class ResetExitFlagRunnable implements Runnable{

        @Override
        public void run(){
            // Disarms the exit once the two-second window has passed.
            exitPending = false;
        }
    }



    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);

        /*CREATE VIEW ACTION*/
        setContentView(R.layout.activity_general_player);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The player screen is locked to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        /*webView settings*/

        //getting webView object



        webView = findViewById(R.id.wv);

        WebSettings webSetting = webView.getSettings();



        //allowing webviews to use multiples windows:

        webSetting.setSupportMultipleWindows(true);

        //prevent javascript to open windows automatically:

        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);

        //enabling javascript:

        webSetting.setJavaScriptEnabled(true);

        //enabling local storage:

        webSetting.setDomStorageEnabled(true);

        //disabling cache:

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);



        //webView clear cache:

        webView.clearCache(true);





        /*WebView settings ends here*/


        /*READ EXTRAS SENT BY MAIN ACTIVITY AND SETTING UP THINGS*/



        /*reading url and userRank extras*/

        Bundle bundle = getIntent().getExtras();

        // The player page URL comes from main.openPlayer2. No WebViewClient is set on this
        // WebView, so navigation follows the WebView default.
        String url = bundle.getString("url");



        /*LOADING PLAYER URL*/

        webView.loadUrl(url);

        //configuring Admob:
        userRank = bundle.getString("userRank");

        // Same rule as the other screens: ads are requested only when the rank parses to 0.
        if (Integer.parseInt(userRank) == 0) {
            //Interstitial

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialAdListener());
        }



    }

    class InterstitialAdListener extends AdListener{
        @Override
        public void onAdLoaded(){
            showInterstitialAd();
        }

    }


}
