/*
 * Stand-in for the skin library's SkinCompatActivity, which is not served here: a plain
 * AppCompatActivity with no skin switching.
 */
package skin.support.app;

import android.support.v7.app.AppCompatActivity;

public class SkinCompatActivity extends AppCompatActivity {
}
