/*
 * Robolectric tests for the download flow. downloadFile loads the given address and accepts the
 * page's confirm. When its hidden page finishes, it runs a script that calls back into its bridge,
 * which starts downloadActivity with the video, subtitle and rank and then closes downloadFile.
 * downloadActivity and forceUpdate load bundled pages that carry their addresses in the query
 * string, and both open the system browser from their bridges. The helpers come from playersTest
 * and mainTest, so intents and bridges are read through the same shadows.
 */
package gratis.vizer.app;

import static gratis.vizer.app.playersTest.assertInterstitialOnlyForFreeRank;
import static gratis.vizer.app.playersTest.bridge;
import static gratis.vizer.app.playersTest.loadedUrl;
import static gratis.vizer.app.playersTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class downloadTest {

    @Test
    public void downloadFileHandsTheAddressesToTheDownloadScreen() {
        // Rank "0" is the free rank; here it only has to reach downloadActivity unchanged as the
        // userRank extra.
        downloadFile activity = open(downloadFile.class, "https://filme/1", "0");
        assertEquals("https://filme/1", loadedUrl(activity));
        playersTest.assertConfirmAccepted(activity);
        assertTrue(playersTest.scriptAfterPageFinished(activity).startsWith("javascript:Android.openChromeCastActivity("));

        ((downloadFile.DownloadBridge) bridge(activity)).openChromeCastActivity("https://filme/v.mp4", "https://filme/v.srt");
        // getNextStartedActivity pops the recorded intent, so it is read once, right after the
        // bridge call that started it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(downloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://filme/v.mp4", intent.getStringExtra("videoUrl"));
        assertEquals("https://filme/v.srt", intent.getStringExtra("subUrl"));
        assertEquals("0", intent.getStringExtra("userRank"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadFileIsCancelledOnSecondBack() {
        playersTest.assertBackTwiceCloses(open(downloadFile.class, "https://filme/1", "1"),
                "Clique novamente para cancelar o download");
    }

    /**
     * Builds downloadActivity directly with the three extras downloadFile passes; the video
     * address carries its own ? and & so the encoding of the page query can be checked.
     */
    static downloadActivity openDownload(String rank) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), downloadActivity.class)
                .putExtra("videoUrl", "https://filme/v.mp4?a=1&b=2").putExtra("subUrl", "https://filme/v.srt")
                .putExtra("userRank", rank);
        return Robolectric.buildActivity(downloadActivity.class, intent).setup().get();
    }

    @Test
    public void downloadActivityLoadsItsPageAndOpensTheBrowser() {
        downloadActivity activity = openDownload("1");
        // Each extra is URL-encoded into the asset's query: in the video address ':' becomes %3A,
        // '/' %2F, '?' %3F, '=' %3D and '&' %26, so a=1&b=2 stays inside videoUrl instead of
        // splitting into new parameters.
        assertEquals("file:///android_asset/www/download.html?videoUrl=https%3A%2F%2Ffilme%2Fv.mp4%3Fa%3D1%26b%3D2"
                + "&subUrl=https%3A%2F%2Ffilme%2Fv.srt", loadedUrl(activity));
        // Ad log lines add up within a test, so rank "1" must be checked before rank "0" below;
        // after the free open exactly one interstitial line exists.
        assertFalse(mainTest.adShown());
        playersTest.assertConfirmAccepted(activity);
        openDownload("0");
        assertTrue(mainTest.adShown());

        ((downloadActivity.BrowserBridge) bridge(activity)).openBrowser("https://filme/v.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://filme/v.mp4"), intent.getData());
    }

    @Test
    public void forceUpdateLoadsItsPageAndOpensTheBrowser() {
        // The rank is null here; the page query built from the url shows it passed on under the
        // name subUrl and nothing else.
        forceUpdate activity = open(forceUpdate.class, "https://exemplo.com/app.apk", null);
        assertEquals("file:///android_asset/www/forceUpdate.html?subUrl=https%3A%2F%2Fexemplo.com%2Fapp.apk",
                loadedUrl(activity));

        ((forceUpdate.ForceUpdateBridge) bridge(activity)).openBrowser("https://exemplo.com/app.apk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://exemplo.com/app.apk"), intent.getData());
    }
}
