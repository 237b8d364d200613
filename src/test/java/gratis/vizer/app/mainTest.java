/*
 * Robolectric tests for main, the signed-in screen. signIn seeds the preference keys home would
 * have saved; main builds its page address from them and from which plugin packages are installed,
 * or else redirects to home or noInternet. The Android bridge on its WebView starts players,
 * shares, mail, browser and log-out, and each is checked by popping the next started intent.
 * adShown, also used by the other test classes, counts interstitial log lines to tell whether the
 * free rank got an ad.
 */
package gratis.vizer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

    /**
     * commit rather than apply writes synchronously, so the values are in place before the
     * activity is built and reads them.
     */
    static void signIn(String rank) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("logged", true).putString("userid", "7").putString("username", "Ana")
                .putString("email", "ana@exemplo.com").putString("token", "tk9").putString("rank", rank)
                .commit();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager so the package counts as
     * installed for the rest of the test.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String loadedUrl(main activity) {
        WebView webView = activity.findViewById(R.id.wv);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The page reaches Java through the object registered under the name Android; casting to
     * main.MainBridge allows direct calls to its methods.
     */
    static main.MainBridge bridge(main activity) {
        WebView webView = activity.findViewById(R.id.wv);
        return (main.MainBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    static Intent next(main activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idling the main looper runs the completion that InterstitialAd.loadAd posted there, so
     * anything the activity does on load happens now. InterstitialAd.show writes one line under
     * tag InterstitialAd, so exactly one line means one ad shown in this test; a second show would
     * make this false.
     */
    static boolean adShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("InterstitialAd").size() == 1;
    }

    @Test
    public void signedInLoadsMainPageWithSavedDataAndNoAdForPaidRank() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // The query carries the saved preferences in order. The '@' in the email is encoded as
        // %40, oneSignalId is the literal text null, and mx and lc are false because neither
        // plugin package is installed.
        assertEquals("file:///android_asset/www/main.html?v=2.5&uid=7&token=tk9&userName=Ana"
                + "&userEmail=ana%40exemplo.com&userRank=1&oneSignalId=null&mx=false&lc=false", loadedUrl(activity));
        // A null next intent shows that main stayed put instead of redirecting.
        assertNull(next(activity));
        assertFalse(adShown());
        playersTest.assertConfirmAccepted(activity);
    }

    @Test
    public void freeRankGetsTheInterstitial() {
        signIn("0");
        Robolectric.buildActivity(main.class).setup();
        assertTrue(adShown());
    }

    @Test
    public void eachInstalledPluginIsFlagged() {
        signIn("1");
        install("com.mxtech.videoplayer.ad");
        // The first install flips only mx; the second adds lc while mx stays true, since both
        // packages remain installed.
        assertTrue(loadedUrl(Robolectric.buildActivity(main.class).setup().get()).endsWith("&mx=true&lc=false"));
        install("de.stefanpledl.localcast");
        assertTrue(loadedUrl(Robolectric.buildActivity(main.class).setup().get()).endsWith("&mx=true&lc=true"));
    }

    @Test
    public void notSignedInOpensHomeAndStops() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(home.class.getName(), next(activity).getComponent().getClassName());
        // A null last URL means the WebView never loaded anything: main stops before building its
        // page.
        assertNull(loadedUrl(activity));
    }

    @Test
    public void withoutNetworkOpensNoInternet() {
        signIn("1");
        homeTest.noNetwork();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(noInternet.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fechar Aplicativo", shadowOf(dialog).getTitle().toString());
        // The negative button is expected only to dismiss; idling lets the dismissal run before
        // isShowing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back opens a fresh dialog, whose positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeOpensEachPlayerWithAddressAndRank() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        main.MainBridge bridge = bridge(activity);

        // Each bridge call is checked straight after it, since next pops intents in start order.
        bridge.openPlayer("https://v/1");
        assertScreen(next(activity), generalPlayer.class, "https://v/1", "1");
        bridge.openTvPlayer("https://v/2");
        assertScreen(next(activity), tvPlayer.class, "https://v/2", "1");
        bridge.openTrailer("https://v/3");
        // The trailer screen gets no rank, so its userRank extra reads back null.
        assertScreen(next(activity), youtubePlayer.class, "https://v/3", null);
        bridge.downloadVideo("https://v/4");
        assertScreen(next(activity), downloadFile.class, "https://v/4", "1");
        // Both plugin routes go through vlcPlayerDiscover and are told apart only by the player
        // extra.
        bridge.openPlayeronMxPlayer("https://v/5");
        Intent intent = next(activity);
        assertScreen(intent, vlcPlayerDiscover.class, "https://v/5", "1");
        assertEquals("mxplayer", intent.getStringExtra("player"));
        bridge.openPlayeronLocalcast("https://v/6");
        intent = next(activity);
        assertScreen(intent, vlcPlayerDiscover.class, "https://v/6", "1");
        assertEquals("localcast", intent.getStringExtra("player"));
        // None of these launches closes main.
        assertFalse(activity.isFinishing());
    }

    /**
     * Checks the target class, the url extra and the rank; a null rank passes only when userRank
     * is missing or null.
     */
    static void assertScreen(Intent intent, Class<?> screen, String url, String rank) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(rank, intent.getStringExtra("userRank"));
    }

    @Test
    public void forceUpdateOpensUpdateScreenAndClosesMain() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        bridge(activity).forceUpdate("https://exemplo.com/app.apk");
        assertScreen(next(activity), forceUpdate.class, "https://exemplo.com/app.apk", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeOpensBrowserSharesAndMail() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        main.MainBridge bridge = bridge(activity);

        bridge.openBrowser("https://exemplo.com");
        assertEquals(Uri.parse("https://exemplo.com"), next(activity).getData());
        bridge.shareOnTwitter("https://v/1");
        Intent intent = next(activity);
        // The share goes to a fixed app package, with a text of fixed words followed by the
        // address.
        assertEquals("com.twitter.android", intent.getComponent().getPackageName());
        assertEquals("Acabei de assistir no #vizer, muito bom! https://v/1", intent.getStringExtra(Intent.EXTRA_TEXT));
        bridge.shareOnGoogle("https://v/1");
        assertEquals(Uri.parse("https://plus.google.com/share?url=https://v/1"), next(activity).getData());
        bridge.OnMail("ana@exemplo.com");
        assertEquals(Uri.parse("mailto:ana@exemplo.com"), next(activity).getData());
    }

    @Test
    public void shareOnFacebookUsesTheAppElseTheWebSharer() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        bridge(activity).shareOnFacebook("https://v/1");
        Intent intent = next(activity);
        // Without activity checking, Robolectric records any started intent, so the explicit share
        // component is accepted even though no such app is installed.
        assertEquals("com.facebook.katana.ShareLinkActivity", intent.getComponent().getClassName());
        assertEquals("https://v/1", intent.getStringExtra(Intent.EXTRA_TEXT));

        // sem o aplicativo do Facebook so o navegador atende
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/sharer.php?u=https://v/1"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "navegador";
        info.activityInfo.name = "navegador.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing resolves. Only the browser intent registered above resolves, so the explicit
        // share intent now fails and the bridge is expected to start the web sharer address
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge(activity).shareOnFacebook("https://v/1");
        assertEquals(browser.getData(), next(activity).getData());
    }

    @Test
    public void facebookPageOpensInTheAppOnlyWhenInstalled() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        bridge(activity).openFacebookPage();
        // Before the app's package is installed the page opens as a web address; after the install
        // below, the bridge is expected to switch to the app's own URI scheme.
        assertEquals(Uri.parse("https://facebook.com/ExamplePage"), next(activity).getData());
        install("com.facebook.katana");
        bridge(activity).openFacebookPage();
        assertEquals(Uri.parse("fb://page/100000000000000"), next(activity).getData());
    }

    @Test
    public void toastAndLogOut() {
        signIn("1");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        bridge(activity).showToast("Preencha o campo primeiro");
        assertEquals("Preencha o campo primeiro", ShadowToast.getTextOfLatestToast());

        bridge(activity).logFuckingOut();
        // Log-out is checked by the rank key being gone and by the return to home.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("rank"));
        assertEquals(home.class.getName(), next(activity).getComponent().getClassName());
    }
}
