package gratis.vizer.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the bundled download page for the video and subtitle URLs handed over by downloadFile. For
 * rank 0 users it also shows an interstitial ad.
 */
public class downloadActivity extends AppCompatActivity{
    InterstitialAd interstitialAd;
    public String userRank;
    //WebView
    WebView webView;


    /**
     * This is called only from InterstitialAdListener.onAdLoaded, so the ad appears as soon as it
     * finishes loading. isLoaded() keeps show() from running on an ad that is not ready.
     */
    private void showInterstitialAd(){

           if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }



    /*openInBrowser:
        Método para abrir uma url no browser padrão*/

    public void openInBrowser(String url){
        /*recebe url como string*/
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));/*configura o intent para abrir url no browser padrão e executa a intent*/
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);

        //placing app in full screen:

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Hardware acceleration:

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        //declaring our webView:

        webView = findViewById(R.id.wv);

        //configuring webView settings:

        WebSettings webSettings = webView.getSettings();

        //webView focus:

        webView.requestFocus();

        //enabling javascript:

        webSettings.setJavaScriptEnabled(true);

        //disabling built-in zoom controls:

        webSettings.setBuiltInZoomControls(false);

        //AppCache enabled:

        webSettings.setAppCacheEnabled(true);

        //Database storage enabled:

        webSettings.setDatabaseEnabled(true);

        //DOM storage enabled:

        webSettings.setDomStorageEnabled(true);

        //disabling zoom:

        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(false);

        webSettings.setDisplayZoomControls(false);

        //setting interface for interaction between javascript and this activity

        webView.addJavascriptInterface(new BrowserBridge(this), "Android");


        //webViewClient:

        webView.setWebViewClient(new PlainWebViewClient());

        //webChromeClient:

        webView.setWebChromeClient(new ConfirmingChromeClient());

        //checking API version to set Hardware Rendering Method:

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses a hardware layer from KitKat on and a software layer below it.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //receiving extras from the launching activity:

        Bundle bundle = getIntent().getExtras();
        // Both extras are passed through Uri.encode before they go into the page's query string.
        // That way a '&' or '?' inside either URL cannot split or end the parameters.
        String videoUrl = bundle.getString("videoUrl");
        String subUrl = bundle.getString("subUrl");

        //opening download url:

        webView.loadUrl("file:///android_asset/www/download.html?videoUrl="+Uri.encode(videoUrl)+"&subUrl="+Uri.encode(subUrl));

        //configuring Admob:
        userRank = bundle.getString("userRank");

        // Ads are requested only when the rank extra parses to 0. The extra must be a decimal
        // integer string, or parseInt throws NumberFormatException.
        if (Integer.parseInt(userRank) == 0) {
            //Interstitial
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialAdListener());
        }

    }




    /**
     * Shows the interstitial as soon as it has loaded, not at a chosen point in the flow.
     */
    class InterstitialAdListener extends AdListener{
        @Override
        public void onAdLoaded(){
            showInterstitialAd();
        }

    }

    /* ConfirmingChromeClient:
            accepts every javascript confirm dialog*/
    final class ConfirmingChromeClient extends  WebChromeClient {

        @Override
        public boolean onJsConfirm(

                WebView view,

                String url,

                String message,

                JsResult result
                ){
            // Every JavaScript confirm() is answered "OK" without showing a dialog, so page
            // scripts always receive true.
            result.confirm();
            return true;
        }
    }






    /*BrowserBridge:
    *interface between javascript and this activity*/
    public class BrowserBridge{

        Context context;

        BrowserBridge(Context c){

            context = c;

        }

        /**
         * Page script calls this as Android.openBrowser. It hands the URL to whatever app handles
         * ACTION_VIEW for it.
         */
        @JavascriptInterface
        public void openBrowser(String url){

            /*it calls an intent to open an url on default browser*/

            openInBrowser(url);



        }

    }

    /*PlainWebViewClient:
    *empty webviewclient*/

    public class PlainWebViewClient extends WebViewClient {

        /**
         * A no-op, so the default WebViewClient behaviour stands.
         */
        @Override
        public void onPageFinished(WebView view, String url){


        }
    }
}
