/*
 * Shows the splash layout and starts a pulse animation on one logo image, then starts the same
 * pulse on a second image 400 ms later. After about one second, a background thread opens the main
 * screen if the "logged" preference is true, or the home screen otherwise, and then finishes the
 * splash.
 */
package gratis.vizer.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class splashScreen extends AppCompatActivity {

    /**
     * Reads the default shared preferences; false when the "logged" key has never been written.
     */
    private boolean isLoggedIn() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean("logged",false);
    }

    class LogoPulseRunnable implements Runnable {

        @Override
        public void run() {
            ImageView bgAnim = findViewById(R.id.logoPulseBg2);
            Animation pulsate = AnimationUtils.loadAnimation(splashScreen.this, R.anim.pulse);
            bgAnim.startAnimation(pulsate);
        }
    }

    class LaunchThread extends Thread {

        @Override
        public void run() {
            Intent mIntent;
            try
            {
                super.run();
                // Any exception here, including an interrupt during the one-second wait, falls
                // through to finally, so navigation still happens.
                sleep(1000);
            } catch (Exception e) {
                // the next screen is opened below in any case
            } finally {

                // Starts from home and switches to main only when the user is logged in.
                mIntent = new Intent(splashScreen.this, home.class);
                if(isLoggedIn()) {
                    mIntent = new Intent(splashScreen.this, main.class);
                }

                // Runs on the worker thread, not the UI thread, and finish removes the splash so
                // back does not return to it.
                startActivity(mIntent);
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        ImageView bgAnim = findViewById(R.id.logoPulseBg1);
        Animation pulsate = AnimationUtils.loadAnimation(this, R.anim.pulse);
        bgAnim.startAnimation(pulsate);

        new Handler().postDelayed(new LogoPulseRunnable(),400);

        LaunchThread lT = new LaunchThread();
        lT.start();
    }
}
