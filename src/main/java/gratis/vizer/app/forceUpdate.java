package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the bundled update page. The URL extra from main is passed to it as the subUrl parameter,
 * and the page can open links through Android.openBrowser.
 */
public class forceUpdate extends AppCompatActivity{
    //WebView
    WebView webView;
    String url;


    /**
     * Opens the URL with an ACTION_VIEW intent. If no installed app handles it, startActivity
     * throws ActivityNotFoundException.
     */
    public void openInBrowser(String url){
        /*recebe url como string*/
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));/*configura o intent para abrir url no browser padrão e executa a intent*/
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_force_update);


        //Colocando a activity em tela cheia:

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



        //Declarando o webView:

        webView = findViewById(R.id.wv);

        //Configurando a webView

        WebSettings webSetting = webView.getSettings();

        //Allowing webviews to use multiples windows:

        webSetting.setSupportMultipleWindows(true);

        //preventing javascript to open windows automatically:

        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);

        //disabling zoom:

        webSetting.setSupportZoom(false);

        webSetting.setBuiltInZoomControls(false);

        webSetting.setDisplayZoomControls(false);

        webSetting.setSupportZoom(false);

        //enabling webview cache:

        webSetting.setAppCacheEnabled(true);

        //webview cache mode:

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //Habilitando o javascript:

        webSetting.setJavaScriptEnabled(true);


        //Habilitando a localstorage

        webSetting.setDomStorageEnabled(true);

        //setting interface to interacting with this activity and javascript

        webView.addJavascriptInterface(new ForceUpdateBridge(this), "Android");


        //receiving url bundle from main activity:

        Bundle bundle = getIntent().getExtras();
        // Encoded with Uri.encode before it is appended, so any query string of its own stays
        // inside the one subUrl parameter.
        url = bundle.getString("url");

        //loading the update page with the received url:

        webView.loadUrl("file:///android_asset/www/forceUpdate.html?subUrl="+Uri.encode(url));


    }




    /*ForceUpdateBridge:
      *connects javascript with this activity*/
    public class ForceUpdateBridge{

        Context context;

        ForceUpdateBridge(Context c){

            context = c;

        }


        //methods for opening urls in http
        @JavascriptInterface
        public void openBrowser(String url){

            /*it calls an intent to open an url on default browser*/

            openInBrowser(url);

        }


    }




}
