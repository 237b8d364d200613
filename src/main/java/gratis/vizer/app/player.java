/*
 * Shows a fullscreen, landscape WebView that loads the URL passed in the launching intent's "url"
 * extra. When the "userRank" extra parses to 0, it also loads an interstitial ad, which is shown
 * as soon as loading completes. Closing the screen takes two back presses within two seconds:
 * onBackPressed arms a shared flag, and a task posted to the main thread clears it. Every
 * JavaScript confirm dialog from the page is accepted without showing any UI.
 */
package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class player extends AppCompatActivity {

    public String userRank;
    WebView webView;
    InterstitialAd interstitialAd;

    /**
     * Only reached from AdLoadedListener, so interstitialAd has been created by then; isLoaded
     * keeps show from running on an ad that is not ready.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /*BACK BUTTON PRESS*/
    boolean backPressPending = false;
    class BackPressResetTask implements Runnable {

        @Override
        public void run() {
            backPressPending = false;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {

        // A press while the flag is still set closes the activity at once; a first press only arms
        // the flag and warns the user.
        if(backPressPending) {
            finish();
            return;
        }
        backPressPending = true;
        Toast.makeText(this, "Clique novamente para fechar o player", Toast.LENGTH_SHORT).show();
        // The Handler is bound to the calling thread's looper, so the reset runs on the same
        // thread that reads the flag; after 2000 ms the next press counts as a first press again.
        new Handler().postDelayed(new BackPressResetTask(), 2000);
    }

    /*JAVASCRIPT BRIDGE*/
    public class AndroidBridge {
        /**
         * Registered with the page under the JavaScript name "Android"; it holds the activity
         * context and declares no methods of its own.
         */
        Context context;
        AndroidBridge (Context context) {
            this.context = context;
        }
    }

    @SuppressLint({"WrongConstant", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        /* LOADING WATCHING URL */
        webView = findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new AndroidBridge(this), "Android");
        webView.clearCache(true);
        webView.setWebViewClient(new PageLoadClient());
        webView.setWebChromeClient(new AcceptConfirmChromeClient());

        // The intent must carry "url" and "userRank" extras; a null bundle or a null rank fails
        // here or at parseInt.
        Bundle bundle = getIntent().getExtras();
        String watchingUrl = bundle.getString("url");
        webView.loadUrl(watchingUrl);
        userRank = bundle.getString("userRank");

        // Only rank 0 gets an ad, e.g. "0" loads one while "1" or "2" skip it entirely; a
        // non-numeric rank throws NumberFormatException.
        if(Integer.parseInt(userRank) == 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdLoadedListener());
        }
    }

    class AdLoadedListener extends AdListener {

        @Override
        public void onAdLoaded() {
            showInterstitial();
        }
    }

    /* PageLoadClient EXTENDS WebViewClient SO WE CAN CREATE OUR CUSTOM WEBVIEW CLIENT */
    public class PageLoadClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {


        }
    }

    /* CREATE AN ACCEPT-CONFIRM CLIENT WEBVIEW */
    final class AcceptConfirmChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            // Answers the page's confirm() with true every time, so scripts proceed as if the user
            // pressed OK.
            result.confirm();
            return true;
        }
    }

}
