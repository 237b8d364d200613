/*
 * Displays the offline screen, a full-screen WebView showing a bundled local HTML page; home and
 * main start it and then finish themselves when no connected network is found.
 */
package gratis.vizer.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;

public class noInternet extends AppCompatActivity{
    /**
     * No JavaScript interface or clients are attached to this view, so the page cannot call back
     * into the app.
     */
    WebView webView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*CREATE VIEW ACTION*/
        setContentView(R.layout.activity_no_internet);

        /*Ativa full screen*/

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*CONFIGURANDO O WEBVIEW*/

        webView = findViewById(R.id.wv);

        /*REDIRECIONANDO PRA A TELA*/

        webView.loadUrl("file:///android_asset/www/noInternet.html");




    }
}
