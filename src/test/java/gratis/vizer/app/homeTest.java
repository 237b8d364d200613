/*
 * Robolectric tests for the sign-in screen home. Its bundled index page gets a JavaScript bridge
 * named Android. The bridge's saveUserData writes the account into default shared preferences and
 * moves on to main, and the activity itself handles showToast and the page's confirm. noNetwork,
 * also used by mainTest, empties the active network so that the screen hands over to noInternet
 * instead.
 */
package gratis.vizer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class homeTest {

    /**
     * Setting the active network info to null makes the connectivity manager report no network for
     * the rest of the test, so call it before the activity is built.
     */
    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void signInSavesUserDataAndOpensMain() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());

        home.HomeBridge bridge = (home.HomeBridge) shadowOf(webView).getJavascriptInterface("Android");
        // Arguments are id, name, email, token and rank, each checked below under its own
        // preference key, with logged set to true.
        bridge.saveUserData("7", "Ana", "ana@exemplo.com", "tk9", "0");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("logged", false));
        assertEquals("7", prefs.getString("userid", null));
        assertEquals("Ana", prefs.getString("username", null));
        assertEquals("ana@exemplo.com", prefs.getString("email", null));
        assertEquals("tk9", prefs.getString("token", null));
        assertEquals("0", prefs.getString("rank", null));
        assertEquals(main.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeShowsToastAndBackDoesNothing() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv);
        ((home.HomeBridge) shadowOf(webView).getJavascriptInterface("Android")).showToast("Preencha todos os campos");
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
        playersTest.assertConfirmAccepted(activity);

        // Back on home is expected to be ignored: the activity keeps running and shows no prompt.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNetworkOpensNoInternetWhichLoadsItsPage() {
        noNetwork();
        // With no network the screen is expected to start noInternet and finish instead of staying
        // on its own page.
        home activity = Robolectric.buildActivity(home.class).setup().get();
        assertEquals(noInternet.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        noInternet screen = Robolectric.buildActivity(noInternet.class).setup().get();
        WebView webView = screen.findViewById(R.id.wv);
        assertEquals("file:///android_asset/www/noInternet.html", shadowOf(webView).getLastLoadedUrl());
    }
}
