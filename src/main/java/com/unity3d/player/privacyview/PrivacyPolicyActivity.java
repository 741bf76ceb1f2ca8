/*
 * Displays the activity_privacy_policy layout and nothing else; the activity sets no text itself.
 */
package com.unity3d.player.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.R;

/** Shows the game's privacy policy. */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
