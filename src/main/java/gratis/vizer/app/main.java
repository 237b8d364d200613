package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Main screen. Once the login check passes, it loads the bundled main page with the saved user
 * data in the query string. MainBridge is exposed to that page as Android.
 */
public class main extends AppCompatActivity{
    private FirebaseAnalytics analytics;
    public String userRank;
    WebView webView;
    private String oneSignalId;

    /**
     * Returns null for a key that was never saved, or after logOut has cleared the preferences.
     */
    public static String getSavedString(String param, Context context){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(param, null);
    }


    /*admob Interstitial*/
    private InterstitialAd interstitialAd;

    /**
     * Private and reached only from MainAdListener, after the ad has loaded.
     */
    private void showInterstitialAd(){

            if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    class MainAdListener extends AdListener{
        @Override
        public void onAdLoaded(){
            showInterstitialAd();
        }

    }


    //TESTA SE A REDE ESTA CONECTADA
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        //se nao houver informacao sobre a rede
        //ou ela nao estiver conectada, retorna false
        return ni != null && ni.isConnected();
    }

    /**
     * EXECUTANDO SE O USUÁRIO ESTA LOGADO:
     * Checa se o usuário já entrou em sua conta anteriormente*/
    private boolean isLoggedIn(){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean("logged", false);

    }


    /*METODOS*/


    /**
     * openPlayer:
     * Recebe um link de playeronline, executa uma tela exclusiva com Webview e faz o respectivo redirecionamento. */
    public void openPlayer2(String l){
        //INTENT
        Intent intent = new Intent(this, generalPlayer.class);
        //ENVIANDO URL
        intent.putExtra("url", l);
        // The rank is forwarded so the player screen can decide on ads by itself.
        intent.putExtra("userRank", userRank);
        startActivity(intent);

    }


    /**
     * openTvPlayer:
     * Recebe um link de action tv online, executa uma tela exclusiva com Webview e faz o respectivo redirecionamento. */
    public void openTvPlayer2(String l){
        //INTENT
        Intent intent = new Intent(this, tvPlayer.class);
        //ENVIANDO URL
        intent.putExtra("url", l);
        intent.putExtra("userRank", userRank);
        startActivity(intent);

    }

    /**
     * OpenMxPlayer
     * metodo que recebe um link e tipo de playerplugin e faz o redirecionamento*/
        public void openMxPlayer(String url){
            //indo para a activity que chama o play plugin mxPlayer
            Intent intent = new Intent(this, vlcPlayerDiscover.class);
            //enviando bundle para as duas
            intent.putExtra("url", url);
            // Starts the same activity as openLocalcastPlayer. Only the "player" extra differs:
            // "mxplayer" here and "localcast" there.
            intent.putExtra("player", "mxplayer");
            intent.putExtra("userRank", userRank);
            //redirecionar
            startActivity(intent);
        }
   /*
   * LocalCast PLUGIN
   * receives a URL and open localcast plugin*/

    public void openLocalcastPlayer(String url){
        //indo para a activity criada para usar o localcast plugin
        Intent intent = new Intent(this, vlcPlayerDiscover.class);
        //enviando bundle para o action correto
        intent.putExtra("url", url);
        intent.putExtra("player","localcast");
        intent.putExtra("userRank", userRank);
        //redirecionar
        startActivity(intent);

    }


    /**
     * openTrailer:
     * Recebe um link de playeronline, executa uma tela exclusiva com webview e faz o respectivo redirecionamento*/

    public void openTrailer2(String l){
        //INTENT
        Intent intent = new Intent(this, youtubePlayer.class);
        //ENVIANDO URL
        intent.putExtra("url", l);
        startActivity(intent);
    }


    /**
     * openDownload:
     * recebe a url do video de um servidor via parametro e executa uma intent para abrir o download action*/

    public void openDownload(String url){

        /*create an explicit intent to open the downloadFile activity and put extra*/
        Intent intent = new Intent(this, downloadFile.class);
        intent.putExtra("url", url);
        intent.putExtra("userRank", userRank);
        // downloadFile finishes itself after handing off, so back from the download screen lands
        // here.
        startActivity(intent);

    }

    /*
        * openForceUpdate:
        * method to open forceUpdate activity*/

    public void openForceUpdate(String url){
        /*create an explicit intent to open the forceUpdate activity and put extra*/
        Intent intent = new Intent(this, forceUpdate.class);
        // main is finished below, so back from the update page does not return to it.
        intent.putExtra("url", url);
        startActivity(intent);
        /*finish actual activity*/
        finish();

    }


    /**
     * shareOnFacebook
     * Recebe uma url e redireciona para o compartilhamento por aplicativo ou navegador*/

    public void shareOnFacebook2(String url){

        /*definindo a facebook_url*/
        String facebook_url = "https://m.facebook.com/sharer.php?u="+url;


        // Tries the Facebook app's share activity first. If starting it throws, for example
        // because the app is absent, it falls back to the mobile sharer page in a browser.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName("com.facebook.katana",
                    "com.facebook.katana.ShareLinkActivity");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(facebook_url));
            startActivity(intent);
        }

    }

    /**
     * sendMail
     * Recebe uma string contendo um email e inicializa o client de email padrao do dispositivo*/

    @SuppressLint("WrongConstant")
    public void sendMail(String adr){

        //cria um intent implicito
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //adiciona ao intent os dados recebidos no endereçamento de email
        intent.setData(Uri.parse("mailto:"+adr));
        //start intent
        startActivity(intent);

    }


    /**
     * shareOnTwitter2()
     * Recebe uma URI e compartilha usando o aplicativo do twitter caso ele exista*/

    public void shareOnTwitter2(String url){

        //define a message with link:
        String message = "Acabei de assistir no #vizer, muito bom! "+url;

        // Same pattern as shareOnFacebook2: the Twitter app's post activity first, then the web
        // compose page if that start throws.
        try{

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(intent);

        }catch(Exception e){

            Intent twitter_intent = new Intent();

            twitter_intent.putExtra(Intent.EXTRA_TEXT, message);

            twitter_intent.setAction(Intent.ACTION_VIEW);

            twitter_intent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));

            startActivity(twitter_intent);

        }

    }


    /**
     * openNoInternet:
     * metodo para abrir a activity personalizada noInternet*/
    public void openNoInternet(){

        Intent intent = new Intent(this, noInternet.class);
        startActivity(intent);
        finish();

    }

    /**
     * shareOnGoogle2:
     * metodo que compartilha um conteudo no google plus*/
    public void shareOnGoogle2(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url="+url));
        startActivity(intent);
    }

    /**
     * openHome:
     * Metodo para abrir a activity inicial do programa*/

    public void openHome(){
        Intent intent = new Intent(this, home.class);
        startActivity(intent);
    }


    /**
     * Metodo para abrir uma url em um navegador*/

    public void openBrowser2(String url){
        //recebe url de um link e redireciona para ele via navegador
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }


    /**
     * LOGOUT Method:
     *
     *  Reseta os dados salvos no aparelho relativo ao usuário*/

    public void logOut(){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor;

        editor = preferences.edit();

        // clear() removes every key, including "logged", so isLoggedIn returns false on the next
        // start. commit() writes synchronously.
        editor.clear();

        editor.commit();

    }



    /*
        * openFacebookPage
        * intent para abrir o aplicativo do facebook na página do vizer
        * caso o facebook não exista, abre via navegador*/
    @SuppressLint("WrongConstant")
    public void openFacebookPage2(){
        Intent intent;
        //testa se o facebook existe no dispositivo:
        try{
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed.
            // That sends the flow to the browser URL in the outer catch.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            //adicionando flag nessessária
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            catch(Exception ex){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/ExamplePage"));
            }
        }catch(Exception ex){
            //se o facebook não existir, redirecionar para a página via browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/ExamplePage"));
        }
        startActivity(intent);
    }

        /*
        * override onBackPressed android Activity default method
        * to ask for confirmation before closing the app*/

        @Override
        public void onBackPressed(){

            // Back always asks before closing. "Não" only dismisses the dialog.
            AlertDialog.Builder builder = new  AlertDialog.Builder(this);

            builder.setTitle("Fechar Aplicativo");

            builder.setMessage("Deseja Sair do Vizer?");

            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finishAffinity closes this activity and every activity below it in the task.
                    finishAffinity();
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       /*CREATE VIEW ACTION*/
        setContentView(R.layout.activity_main);


        //getting firebase analytics instance:
        analytics = FirebaseAnalytics.getInstance(this);


        /*PROCESSO DE LOGIN E WEBVIEW*/

        /*TESTANDO SESSAO DO USUARIO*/

        if(!isLoggedIn()){
            // The return stops all further setup, so a logged-out user gets no WebView or ads
            // here.
            openHome();
            return;
        }


        /*TESTAR A REDE*/

        if(isNetworkConnected() != true){
            openNoInternet();
        }



        //full screen

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //hardware acceleration

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        webView = findViewById(R.id.wv);

        WebSettings webSetting = webView.getSettings();


        webView.requestFocus();



        //enabling javascript:

        webSetting.setJavaScriptEnabled(true);


       /*DISABLING BUILTIN ZOOM CONTROL*/
        webSetting.setBuiltInZoomControls(false);

        //enabling application cache

        webSetting.setAppCacheEnabled(true);

        //enabling database storage:

        webSetting.setDatabaseEnabled(true);

        //enabling DOM storage:

        webSetting.setDomStorageEnabled(true);

        //allowing webviews to use multiples windows:

        webSetting.setSupportMultipleWindows(true);

        //prevent javascript to open windows automatically:

        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);

        //disabling zoom:

        webSetting.setSupportZoom(false);

        webSetting.setBuiltInZoomControls(false);

        webSetting.setDisplayZoomControls(false);

        //passing java methods to js
        webView.addJavascriptInterface(new MainBridge(this), "Android");


        /*webViewClient:*/

        webView.setWebViewClient(new MainWebViewClient());

        /*webChromeClient:*/

        webView.setWebChromeClient(new MainChromeClient());


        /*CHECKING API VERSION TO SET HARDWARE ACCELERATION*/

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /*Loading main url*/

        //reading saved token
        String token = getSavedString("token", getApplicationContext());

        //getting userId
        String userId = getSavedString("userid", getApplicationContext());

        //getting username
        String name = getSavedString("username", getApplicationContext());

        //getting user email for passing it to main html page
        String email = getSavedString("email", getApplicationContext());

        // The rank comes from what home saved. It must be an integer string for the parseInt
        // below.
        userRank = getSavedString("rank", getApplicationContext());


        //checking if mx player and localcast player are installed

        PackageManager packageManager = getPackageManager();

        //assumindo inicialmente que os plugins nao existem.
        String mxp_var = "false";


        //verificando se o mx existe
        try {
            // Each flag stays "false" unless getPackageInfo finds the package. The flags reach the
            // page as the mx and lc parameters, which is how the page learns which external
            // players are installed.
            packageManager.getPackageInfo("com.mxtech.videoplayer.ad", 0);
            //se existir modificar para true
            mxp_var = "true";

        } catch (PackageManager.NameNotFoundException ex) {
            //se não existir, fica falso.
        }

        String lce = "false";

        //verifica se o plugin do localcast existe
        try {
            packageManager.getPackageInfo("de.stefanpledl.localcast", 0);
            //se o plugin existir, = true
            lce = "true";
        }catch (PackageManager.NameNotFoundException ex_lce){
            //se não existir, vai pra falso mesmo.
        }




        // Ads are requested only when the saved rank parses to 0.
        if(Integer.parseInt(userRank) == 0) {

            //Interstitial
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new MainAdListener());
        }

        /*loading main page*/

        webView.loadUrl("file:///android_asset/www/main.html?v=2.5&uid="+userId+"&token="+token+"&userName="+Uri.encode(name)+"&userEmail="+Uri.encode(email)+"&userRank="+userRank+"&oneSignalId="+oneSignalId+"&mx="+mxp_var+"&lc="+lce);

    }

    /*Main Javascript interface class*/

    public class MainBridge{

        Context context;

        MainBridge(Context c){
            context = c;
        }


        //MÉTODOS JAVA QUE PODEM SER CHAMADOS PELAS FUNÇÕES JS

        @JavascriptInterface
        public void openPlayer(String url){

            //indo para a tela de player com a url capturada
            openPlayer2(url);

        }


        //opening the same player however using mx player plugin
        @JavascriptInterface
        public void openPlayeronMxPlayer(String url){

            openMxPlayer(url);

        }

        //opening the same action but using localcast plugin

        @JavascriptInterface
        public void openPlayeronLocalcast(String url){

            openLocalcastPlayer(url);

        }


        @JavascriptInterface
        public void openTrailer(String url){

            openTrailer2(url);

        }

        //opening tv version of video

        @JavascriptInterface
        public void openTvPlayer(String url){
            //indo para a tela do player da tv
            openTvPlayer2(url);

        }

        @JavascriptInterface
        public void openBrowser(String url){
            /*it calls an intent to open an url on default browser*/
            openBrowser2(url);
        }

        //clears the saved user data and opens the home activity

        @JavascriptInterface
        public void logFuckingOut(){
            // Clears all saved preferences, then opens home. This activity is not finished.
            logOut();

           Intent intent = new Intent(context, home.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void shareOnFacebook(String url){
            shareOnFacebook2(url);
        }

        @JavascriptInterface
        public void OnMail(String mail){
            sendMail(mail);
        }

        @JavascriptInterface
        public void shareOnTwitter(String url){
            shareOnTwitter2(url);
        }

        @JavascriptInterface
        public void openFacebookPage(){
            openFacebookPage2();
        }

        @JavascriptInterface
        public void downloadVideo(String url){
            openDownload(url);
        }

        @JavascriptInterface
        public void forceUpdate(String url){
            // The page decides when an update is required. This call only opens the update screen
            // and closes main.
            openForceUpdate(url);
        }

        //test method
        @JavascriptInterface
        @SuppressLint("WrongConstant")
        public void showToast(String t){

            Toast.makeText(context, t, Toast.LENGTH_SHORT).show();

        }

        @JavascriptInterface
        public void shareOnGoogle(String url){
            shareOnGoogle2(url);
        }

    }


/*WEBVIEW CLIENTS CLASSES*/

    /*MainChromeClient Class:
        accepts every javascript confirm dialog*/

    final class MainChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(

                WebView view,

                String url,

                String message,

                JsResult result
                ){


            // Every confirm() on the main page is answered "OK" without a dialog.
            result.confirm();
            return true;
        }
    }



    /*MainWebViewClient:
    * empty webviewclient*/

    public class MainWebViewClient extends WebViewClient{

        /**
         * Empty, and onPageFinished does nothing, so default WebViewClient behaviour applies.
         */
        public MainWebViewClient(){


        }

        @Override
        public void onPageFinished(WebView view, String url){

        }

    }



}
