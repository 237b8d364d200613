/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7),
 * which can't be resolved here: it hands everything on to the platform's Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here, unlike the real class, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
