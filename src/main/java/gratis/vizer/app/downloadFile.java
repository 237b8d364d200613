package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/*
* The player activity open the url that contains the video,
* Hides it and execute a javascript to read the direct video url
* and the subtitle url and pass them to the
* download activity
* */
public class downloadFile extends AppCompatActivity{

    //back button variable:

    boolean backPressPending = false;


    //WebView
    WebView webView;

    //url
    public String url;


    //user rank
    public String userRank;



        /*openDownloadActivity:
        *To open the download activity when the direct url was parsed*/


    public void openDownloadActivity(String videoUrl, String subUrl){

        /*create an explicit intent to open an activity and put extras*/
        Intent intent = new Intent(this, downloadActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("subUrl", subUrl);
        // The rank is forwarded so downloadActivity can decide whether to show ads.
        intent.putExtra("userRank", userRank);
        startActivity(intent);
        // Finishing here means back from the download screen does not return to the hidden loading
        // page.
        finish();

    }

    /*resetBackPressPending Runnable class
    * resets backPressPending variable to false*/

    class ResetBackPressRunnable implements Runnable{

        @Override
        public void run(){
            // Runs 2000 ms after the first back press. After that, a single press only warns
            // again.
            backPressPending = false;
        }
    }


        /*
        * override onBackPressed android Activity default method
        * so the download is only cancelled when the user
        * presses back twice within two seconds*/

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed(){
        //second press: leave the activity

        if(backPressPending == true) {
            super.onBackPressed();
        }
        //first press: warn the user and wait for a second press
        else {
            backPressPending = true;
            Toast.makeText(this, "Clique novamente para cancelar o download", Toast.LENGTH_SHORT).show();
            // Gives a 2000 ms window for the second press. The Handler is created on the UI
            // thread, so the flag is only ever touched there.
            new Handler().postDelayed(new ResetBackPressRunnable(), 2000);
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*set content view to this activity*/
        setContentView(R.layout.activity_player);

         /*set full screen*/

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

         /*declare our webView item from xml*/

        webView = findViewById(R.id.wv);

         /*webSettings set our webView settings*/

        WebSettings webSettings = webView.getSettings();


        //allowing webviews to use multiples windows:

        webSettings.setSupportMultipleWindows(true);

        //prevent javascript to open windows automatically:

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);


        /*
        * allow javascript execution*/
        webSettings.setJavaScriptEnabled(true);

       /*
       * enable DOM storage (localstorage and sessionStorage API)**/
        webSettings.setDomStorageEnabled(true);

        /*set cache mode to no cache*/
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /*adding javascript interface (interface to connect javascript and this activity)*/
        webView.addJavascriptInterface(new DownloadBridge(this),
                "Android");

        /*clear webView cache*/
        webView.clearCache(true);

        /*add webview client*/
        webView.setWebViewClient(new DownloadWebViewClient());

        /*add webchrome client*/
        webView.setWebChromeClient(new ConfirmingChromeClient());

        /*hide webview*/
        webView.setVisibility(View.GONE);


        /*
        * now we get our url extra value to load inside webview*/
        Bundle bundle = getIntent().getExtras();
        // This is the page URL sent by main.openDownload. The WebView was hidden above, so the
        // page loads without being seen.
        url = bundle.getString("url");

        //setting user rank:

        userRank = bundle.getString("userRank");


        //load url
        webView.loadUrl(url);

    }

    /*ConfirmingChromeClient:
    *accepts every javascript confirm dialog*/

    final class ConfirmingChromeClient extends WebChromeClient{

         /*override default javascript confirm method*/
        @Override
        public boolean onJsConfirm(

                WebView view,
                String url,
                String message,
                JsResult result


        ){

            // Confirms any confirm() dialog at once, so the hidden page never waits on one.
            result.confirm();
            return true;
        }
    }


    /*DownloadBridge:
    * java interface , this activity is available inside javascript*/

    public class DownloadBridge{

        Context context;

        DownloadBridge(Context c){

            context = c;
        }

        /**
         * The script injected in onPageFinished calls this. Despite its name, it opens
         * downloadActivity with the two URLs.
         */
        @JavascriptInterface
        public void openChromeCastActivity(String videoUrl, String subUrl){

            openDownloadActivity(videoUrl, subUrl);

        }

    }


    public class DownloadWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url){

            // Runs after each page finish. It joins the fixed prefix with the inner HTML of one
            // element, and takes the src of the first text track of the 'olvideo' player. It needs
            // jQuery and video.js on the page and both ids present; if either is missing the
            // script throws and nothing opens.
            String js = "javascript:Android.openChromeCastActivity('https://openload.co/stream/'+$('#DtsBlkVFQx').html(), videojs('olvideo').textTracks()[0].src);";
            view.loadUrl(js);

        }

    }

}
