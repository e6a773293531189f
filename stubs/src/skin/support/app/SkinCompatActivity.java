package skin.support.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for skin-support's SkinCompatActivity, which is not served: a plain AppCompatActivity
 * with no skin switching.
 */
public class SkinCompatActivity extends AppCompatActivity {
}
