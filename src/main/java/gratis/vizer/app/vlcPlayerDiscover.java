/*
 * Loads the "url" extra in a hidden WebView. After each page load, a script is injected that reads
 * a stream link, a subtitle URL and a title from the page and passes them back through the
 * "Android" bridge. The bridge sends the link to the external app chosen by the "player" extra,
 * "mxplayer" or "localcast". If the name matches neither, it shows a toast and closes instead.
 * Both launch paths start the other app with a video/mp4 intent and then finish this activity.
 */
package gratis.vizer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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

public class vlcPlayerDiscover extends AppCompatActivity {

    WebView webView;

    public String userRank;
    public String playerName;

    public class ScraperClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Builds the link by appending the text of a page element to a fixed stream prefix,
            // takes the subtitle URL from the first text track of the page's video.js player, and
            // takes the title from the meta description. This relies on jQuery and videojs being
            // defined on the page; if the script throws, openPlayerAct is never called. It also
            // runs again on each later page finish.
            view.loadUrl("javascript:Android.openPlayerAct('https://openload.co/stream/'+$('#DtsBlkVFQx').text(), videojs('olvideo').textTracks()[0].src, $('meta[name=\"description\"]').attr('content'));");

        }
    }


    /* CREATE AN ACCEPT-CONFIRM CLIENT WEBVIEW */
    final class VlcAcceptConfirmChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {


            // Accepts every confirm() dialog, since the WebView is hidden and the user could not
            // answer it.
            result.confirm();
            return true;
        }
    }

    /*JAVASCRIPT BRIDGE*/
    public class PlayerLauncherBridge {

        Context context;

        PlayerLauncherBridge (Context context) {
            this.context = context;
        }

        @SuppressLint("WrongConstant")
        @JavascriptInterface
        public void openPlayerAct(String link, String srt, String title) {

            // Called by page script through the bridge, not on the UI thread; playerName must be
            // set, because calling equals on null throws.
            if(playerName.equals("mxplayer")) {

                openInMxPlayer(link,srt,title);
            }
            else if(playerName.equals("localcast")) {
                openInLocalCast(link, srt, title);
            } else {
                Toast.makeText(context, "Player não encontrado", Toast.LENGTH_SHORT).show();
                vlcPlayerDiscover.this.finish();
            }
        }

    }

    /**
     * setPackage limits the intent to a single app, so it must be installed, or startActivity
     * throws ActivityNotFoundException.
     */
    public void openInMxPlayer(String link, String srt, String title) {

        Intent mxCastIntent = new Intent(Intent.ACTION_VIEW);
        mxCastIntent.setDataAndType(Uri.parse(link), "video/mp4");
        mxCastIntent.setPackage("com.mxtech.videoplayer.ad");
        mxCastIntent.putExtra("title", "Vizer - " + title);
        // The single subtitle URI is sent both as "subs" and as "subs.enable", and "subs.name"
        // gives its label, so index 0 in each array describes the same track.
        Parcelable[] parcels = new Parcelable[]{Uri.parse(srt)};
        String[] subsName = new String[]{"Português"};
        mxCastIntent.putExtra("subs", new Parcelable[] {Uri.parse(srt)});
        mxCastIntent.putExtra("subs.enable", parcels);
        mxCastIntent.putExtra("subs.name", subsName);
        startActivity(mxCastIntent);
        finish();
    }

    /**
     * Builds the same intent and extras as openInMxPlayer but targets a different package.
     */
    public void openInLocalCast(String link, String srt, String title) {
        Intent localCastIntent = new Intent(Intent.ACTION_VIEW);
        localCastIntent.setDataAndType(Uri.parse(link), "video/mp4");
        localCastIntent.setPackage("de.stefanpledl.localcast");
        localCastIntent.putExtra("title", "Vizer - " + title);
        Parcelable[] parcels = new Parcelable[]{Uri.parse(srt)};
        String[] subsName = new String[]{"Português"};
        localCastIntent.putExtra("subs", new Parcelable[] {Uri.parse(srt)});
        localCastIntent.putExtra("subs.enable", parcels);
        localCastIntent.putExtra("subs.name", subsName);
        startActivity(localCastIntent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_player_discover);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new PlayerLauncherBridge(this), "Android");
        webView.clearCache(true);


        webView.setWebViewClient(new ScraperClient());
        webView.setWebChromeClient(new VlcAcceptConfirmChromeClient());
        // The page is never shown; it serves only as the source of the values the injected script
        // reads.
        webView.setVisibility(View.GONE);
        Bundle bdl = getIntent().getExtras();
        String url = bdl.getString("url");
        // Read right after the load is set up and before any page can finish, so playerName is set
        // by the time the bridge runs.
        playerName = bdl.getString("player");
        webView.loadUrl(url);
        userRank = bdl.getString("userRank");

    }
}
