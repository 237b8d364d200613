/*
 * Robolectric tests for splashScreen: its two logos start pulsing on the main looper, and a launch
 * thread later opens home, or main when the logged preference is set.
 */
package gratis.vizer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class splashScreenTest {

    /** Espera a LaunchThread (um segundo real) abrir a proxima tela. */
    static Intent nextScreen(splashScreen activity) throws InterruptedException {
        // The launch runs on its own thread in real time, which idling the looper doesn't advance.
        // So this polls the wall clock every 50 ms for up to ten seconds, keeping the intent from
        // the same call that pops it.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertNotNull("nenhuma tela aberta depois da espera", next);
        return next;
    }

    static int pulses(splashScreen activity, int id) {
        View logo = activity.findViewById(id);
        // Counts the animations the shadow recorded as started on the view.
        return shadowOf(logo).getAnimations().size();
    }

    @Test
    public void pulsesBothLogosThenOpensHomeWhenNobodySignedIn() throws Exception {
        splashScreen activity = Robolectric.buildActivity(splashScreen.class).setup().get();

        assertEquals(1, pulses(activity, R.id.logoPulseBg1));
        // The second logo starts later, so it is checked only after 400 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, pulses(activity, R.id.logoPulseBg2));

        assertEquals(home.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensMainWhenSignedIn() throws Exception {
        // Only the logged flag is set; that alone is enough for the splash to choose main.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("logged", true).commit();
        splashScreen activity = Robolectric.buildActivity(splashScreen.class).setup().get();

        assertEquals(main.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
