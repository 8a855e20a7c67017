/*
 * Binds two switches to boolean entries in the app's default SharedPreferences, which other
 * screens read under the same keys. Each switch starts from the stored value, or from its default
 * when nothing is stored, and writes every change back at once.
 */
package com.cyvitro.textscanner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/** Sets the shutter sound and speak-after-scan settings, saved at once. */
public class SettingActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.setting);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults are the ones MainActivity and ResultActivity read.
        bindSwitch(findViewById(R.id.cameraShutterSoundSwitch), "camera_shutter_sound", true);
        bindSwitch(findViewById(R.id.speakAfterScanSwitch), "speak_after_scan", false);
    }

    void bindSwitch(Switch settingSwitch, String key, boolean defaultValue) {
        // The checked state is set before the listener is attached, so loading the stored value
        // doesn't write it straight back as if the user had changed it.
        settingSwitch.setChecked(sharedPreferences.getBoolean(key, defaultValue));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Any screen holding the default preferences sees the change immediately.
        settingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> sharedPreferences.edit().putBoolean(key, isChecked).apply());
    }
}
