/*
 * Robolectric tests for the WebView player screens, plus shared helpers that the other test
 * classes import. open starts a screen with url and userRank extras, and loadedUrl, bridge and
 * scriptAfterPageFinished read the WebView through its shadow. The assert helpers check the page
 * confirm, the two-press back and the free-rank interstitial. vlcPlayerDiscover is driven end to
 * end: page load, the script run when the hidden page finishes, and the bridge call that hands the
 * video to a chosen external player package.
 */
package gratis.vizer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class playersTest {

    /**
     * setup() takes the activity through create, start and resume, so the page is already loaded
     * when it returns; a null rank is put as a null extra.
     */
    static <T extends Activity> T open(Class<T> screen, String url, String rank) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("url", url).putExtra("userRank", rank);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wv);
    }

    static String loadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * Returned as Object because each screen registers its own bridge type under Android; callers
     * cast it to that type.
     */
    static Object bridge(Activity activity) {
        return shadowOf(webView(activity)).getJavascriptInterface("Android");
    }

    /** O script que o cliente roda quando a pagina escondida termina de carregar. */
    static String scriptAfterPageFinished(Activity activity) {
        WebView webView = webView(activity);
        assertEquals(View.GONE, webView.getVisibility());
        // Calling the client's onPageFinished by hand, with the address it loaded, triggers its
        // follow-up. The screen loads that follow-up as a new URL, so the last loaded URL becomes
        // the script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl(activity));
        return loadedUrl(activity);
    }

    /** Voltar uma vez avisa; depois de dois segundos o aviso e esquecido; duas vezes seguidas fecha. */
    static void assertBackTwiceCloses(Activity activity, String warning) {
        activity.onBackPressed();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Two seconds of main-looper time let the warning window lapse, so the next press counts
        // as a first press again and must not close; only the press right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** O confirm da pagina e aceito, para o script seguir em vez de ficar parado. */
    static void assertConfirmAccepted(Activity activity) {
        // A one-element array lets the lambda record the answer; the receiver gets the completed
        // JsResult, whose getResult is true only if confirm was called.
        boolean[] accepted = {false};
        JsResult result = new JsResult(answered -> accepted[0] = answered.getResult());
        // onJsConfirm must return true to claim the dialog; the message text is the test's own.
        assertTrue(shadowOf(webView(activity)).getWebChromeClient().onJsConfirm(webView(activity), "", "Continuar?", result));
        assertTrue(accepted[0]);
    }

    /** Rank "0" ve o anuncio intersticial, outro rank nenhum. */
    static void assertInterstitialOnlyForFreeRank(Class<? extends Activity> screen, String url) {
        // Order matters: adShown checks for exactly one ad log line in the test, so the paid rank
        // goes first and must add none before the free rank adds one.
        open(screen, url, "1");
        assertFalse(mainTest.adShown());
        open(screen, url, "0");
        assertTrue(mainTest.adShown());
    }

    @Test
    public void generalPlayerPlaysInLandscapeAndClosesOnSecondBack() {
        generalPlayer activity = open(generalPlayer.class, "https://v/1", "1");
        assertEquals("https://v/1", loadedUrl(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertBackTwiceCloses(activity, "Clique novamente para fechar o player");
        assertInterstitialOnlyForFreeRank(generalPlayer.class, "https://v/1");
    }

    @Test
    public void playerPlaysInLandscapeAndClosesOnSecondBack() {
        player activity = open(player.class, "https://v/1", "1");
        assertEquals("https://v/1", loadedUrl(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertConfirmAccepted(activity);
        assertBackTwiceCloses(activity, "Clique novamente para fechar o player");
        assertInterstitialOnlyForFreeRank(player.class, "https://v/1");
    }

    @Test
    public void tvPlayerClearsWidestreamAddressesOnly() {
        // The plain address loads unchanged, while the widestream address below gets a clear
        // parameter appended with &.
        assertEquals("https://tv/canal?id=1", loadedUrl(open(tvPlayer.class, "https://tv/canal?id=1", "1")));
        tvPlayer activity = open(tvPlayer.class, "https://widestream/tv?id=1", "1");
        assertEquals("https://widestream/tv?id=1&clear=3128904713209312", loadedUrl(activity));
        assertBackTwiceCloses(activity, "Clique novamente para fechar o player");
        assertInterstitialOnlyForFreeRank(tvPlayer.class, "https://tv/canal?id=1");
    }

    @Test
    public void youtubePlayerPlaysTrailerInLandscape() {
        // The trailer screen takes no rank and is not checked for an interstitial.
        youtubePlayer activity = open(youtubePlayer.class, "https://trailer/1", null);
        assertEquals("https://trailer/1", loadedUrl(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertBackTwiceCloses(activity, "Clique novamente para fechar o trailer");
    }

    /**
     * Runs one vlcPlayerDiscover screen through load, confirm and the page-finished script, then
     * calls openPlayerAct. The screen must finish whatever the player name, and the returned
     * intent is null when nothing was started.
     */
    static Intent openInPlayer(String playerName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vlcPlayerDiscover.class)
                .putExtra("url", "https://filme/1").putExtra("player", playerName).putExtra("userRank", "1");
        vlcPlayerDiscover activity = Robolectric.buildActivity(vlcPlayerDiscover.class, intent).setup().get();
        assertEquals("https://filme/1", loadedUrl(activity));
        assertConfirmAccepted(activity);
        assertTrue(scriptAfterPageFinished(activity).startsWith("javascript:Android.openPlayerAct("));

        ((vlcPlayerDiscover.PlayerLauncherBridge) bridge(activity))
                .openPlayerAct("https://filme/v.mp4", "https://filme/v.srt", "Filme");
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void vlcPlayerDiscoverHandsTheVideoToTheChosenPlayer() {
        // Each pair is a player extra and the package the resulting intent is expected to target.
        for (String[] choice : new String[][] {{"mxplayer", "com.mxtech.videoplayer.ad"},
                {"localcast", "de.stefanpledl.localcast"}}) {
            Intent intent = openInPlayer(choice[0]);
            assertEquals(choice[1], intent.getPackage());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("https://filme/v.mp4"), intent.getData());
            assertEquals("video/mp4", intent.getType());
            assertEquals("Vizer - Filme", intent.getStringExtra("title"));
            // The subtitle goes as the first Uri of the subs array, with its label at the same
            // index of subs.name.
            assertEquals(Uri.parse("https://filme/v.srt"), intent.getParcelableArrayExtra("subs")[0]);
            assertEquals("Português", intent.getStringArrayExtra("subs.name")[0]);
        }
    }

    @Test
    public void vlcPlayerDiscoverRejectsAnUnknownPlayer() {
        // An unknown player name starts nothing, so openInPlayer returns null, and a toast reports
        // it.
        assertEquals(null, openInPlayer("vlc"));
        assertEquals("Player não encontrado", ShadowToast.getTextOfLatestToast());
    }
}
