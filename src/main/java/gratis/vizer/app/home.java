package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

/**
 * Login screen. It loads the bundled index page and waits for that page's script to call
 * saveUserData.
 */
public class home extends AppCompatActivity {

    //HOME WEBVIEW
    WebView webView;


    //TESTAR SE A REDE ESTA OPERANTE
    //se estiver conectada, retorna true
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, hence the null check below.
        NetworkInfo ni = cm.getActiveNetworkInfo();

        //se nao houver informacao sobre a rede
        //ou ela nao estiver conectada, retorna false
        return ni != null && ni.isConnected();
    }


    /**
     * se nao houver conexao com a internet
     * chamar a activity noInternet*/
    public void openNoInternet(){
        Intent intent = new Intent(this, noInternet.class);
        startActivity(intent);
        finish();
    }


    /** Checa se o usuário já entrou em sua conta anteriormente*/
    private boolean isLoggedIn(){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean("logged", false);

    }



    /** Vai para a tela principal da aplicação*/
    public  void openMain(){

        Intent intent = new Intent(this, main.class);
        startActivity(intent);
        finish();
    }



    /*
   * override onBackPressed android Activity default method
   * to ignore the back button on this screen*/

    @Override
    public void onBackPressed(){

    }



    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*CREATE VIEW ACTION*/
        setContentView(R.layout.activity_home);

        /*TESTANDO SESSAO DO USUARIO*/

        boolean log;
        log = isLoggedIn();
        /*TESTAR A REDE*/

        if(isNetworkConnected() != true){
            openNoInternet();
        }



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*DECLARANDO O OBJETO WEBVIEW*/

        webView = findViewById(R.id.wv);



        WebSettings webSetting = webView.getSettings();

        //allowing webviews to use multiples windows:

        webSetting.setSupportMultipleWindows(true);

        //prevent javascript to open windows automatically:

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

        /*ENABLING JAVASCRIPT*/
        webSetting.setJavaScriptEnabled(true);


        /*ENABLING LOCAL STORAGE*/

        webSetting.setDomStorageEnabled(true);


        /*SETTING THE JAVASCRIPTINTERFACE*/

        webView.addJavascriptInterface(new HomeBridge(this), "Android");



        /*EMPTY WEBVIEWCLIENT AND CONFIRMING CHROME CLIENT*/

        webView.setWebViewClient(new HomeWebViewClient());

        webView.setWebChromeClient(new HomeChromeClient());



        /*CHECKING API VERSION TO SET HARDWARE ACCELERATION*/

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


       /*LOADING THE LOGIN PAGE*/

        webView.loadUrl("file:///android_asset/www/index.html");





    }


    /*HOMEBRIDGE JAVA LAYER:
     *CLASS THAT HAS METHODS WICH CAN BE CALLED DIRECTLY ON JS SCRIPT*/

    public class HomeBridge{

        Context context;

        HomeBridge(Context c){
            context = c;
        }



        /**
         * Called by the login page. It stores the user fields plus the "logged" flag that
         * main.isLoggedIn reads, then opens main. The rank is stored as given, and main later
         * parses it with Integer.parseInt.
         */
        @JavascriptInterface
        public void saveUserData(String id, String name, String email, String token, String rank){
            /*save sent user data in SharedPreferences*/

            SharedPreferences userData = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor;
            editor = userData.edit();

            editor.putString("userid", id);

            editor.putBoolean("logged", true);

            editor.putString("email", email);
            editor.putString("username", name);
            editor.putString("token",token);
            editor.putString("rank", rank);


            // commit() writes synchronously, so the flag is on disk before main starts and reads
            // it.
            editor.commit();

            //go to main activity
             openMain();
        }

        /**
         * Lets page script show a short toast with any text.
         */
        @JavascriptInterface
        @SuppressLint("WrongConstant")
        public void showToast(String t){

            Toast.makeText(context, t, Toast.LENGTH_SHORT).show();

        }


    }



    /*EMPTY WEBVIEWCLIENT:*/

    public class HomeWebViewClient extends WebViewClient{

        /**
         * Empty, so the default WebViewClient behaviour applies.
         */
        public HomeWebViewClient(){


        }


        @Override
        public void onPageFinished(WebView view, String url){

        }

    }


    /* HomeChromeClient:
        accepts every javascript confirm dialog*/
    final class HomeChromeClient extends  WebChromeClient {

        @Override
        public boolean onJsConfirm(

                WebView view,

                String url,

                String message,

                JsResult result
        ){
            // Every confirm() on the login page is answered "OK" without a dialog.
            result.confirm();
            return true;
        }
    }

}
