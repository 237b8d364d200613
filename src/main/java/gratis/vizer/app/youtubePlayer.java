/*
 * Plays a trailer from the "url" extra in a fullscreen, landscape WebView with JavaScript and DOM
 * storage on, caching off, and no ad or custom clients. Closing takes two back presses within two
 * seconds; a posted task clears the pending flag after that time.
 */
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

public class youtubePlayer extends AppCompatActivity {

    WebView webView;

    /*LOADING YOUTUBE VIDEO*/
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        webView = findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with clearCache(true), this makes each trailer load fetch fresh content rather
        // than read from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);

        Bundle bdl = getIntent().getExtras();
        String trailerUrl = bdl.getString("url");
        webView.loadUrl(trailerUrl);
    }


    boolean backPressPending = false;

    class TrailerBackPressResetTask implements Runnable {

        @Override
        public void run() {
            backPressPending = false;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        if(backPressPending) {
            // Unlike the other players, the second press falls back to the default back handling,
            // which finishes the activity without calling destroy on the WebView.
            super.onBackPressed();

        } else {
            backPressPending = true;
            Toast.makeText(this, "Clique novamente para fechar o trailer", Toast.LENGTH_SHORT).show();
            // The reset is posted to this thread's looper; after 2000 ms, a press needs confirming
            // again.
            new Handler().postDelayed(new TrailerBackPressResetTask(), 2000);
        }
    }
}
