/*
 * Plays the "url" extra in a fullscreen WebView, with no fixed orientation and no page or chrome
 * client. URLs containing "widestream" get an extra query parameter before loading. As in the
 * other players, a "userRank" of 0 loads an interstitial that is shown when ready, and closing
 * takes two back presses within two seconds. The second press also destroys the WebView.
 */
package gratis.vizer.app;

import android.annotation.SuppressLint;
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

public class tvPlayer extends AppCompatActivity {

    public String userRank;
    InterstitialAd interstitialAd;

    /*BACK BUTTON PRESS*/
    boolean backPressPending = false;
    class BackPressResetTask implements Runnable {

        @Override
        public void run() {
            backPressPending = false;
        }
    }

    /**
     * interstitialAd exists only for rank 0, and this is reached only from TvAdLoadedListener,
     * which is attached in that same case.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        if(backPressPending) {
            super.onBackPressed();
            finish();
            // After finish, the WebView is destroyed and the field is set to null, so any later
            // code touching webView must expect null.
            webView.destroy();
            webView = null;
            return;
        }
        backPressPending = true;
        Toast.makeText(this, "Clique novamente para fechar o player", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag clears, so a press after that asks for confirmation again.
        new Handler().postDelayed(new BackPressResetTask(), 2000);
    }

    //LOADING TV VIDEO

    WebView webView;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        webView = findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);


        Bundle bundle = getIntent().getExtras();
        String playerUrl = bundle.getString("url");
        // The parameter is appended with "&", so the URL must already carry a query string; for
        // example, "…?id=5" becomes "…?id=5&clear=…".
        if(playerUrl.contains("widestream")) {
            playerUrl += "&clear=3128904713209312";
        }
        webView.loadUrl(playerUrl);

        userRank = bundle.getString("userRank");

        // Only rank 0 loads an ad; a missing or non-numeric rank makes parseInt throw.
        if(Integer.parseInt(userRank) == 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new TvAdLoadedListener());
        }

    }

    class TvAdLoadedListener extends AdListener {

        @Override
        public void onAdLoaded() {
            showInterstitial();
        }
    }
}
