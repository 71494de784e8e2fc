/*
 * Shows one check box bound to the audio_check flag in preferences_user, the same flag
 * BaseWrapper.applyAudioSetting reads. The box starts checked when nothing is saved, and each
 * change is stored at once.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Settings screen: switches the wallpaper's audio, which the renderer applies on resume.
 */
public class E3dSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("preferences_user", MODE_PRIVATE);
        CheckBox audioCheck = new CheckBox(this);
        audioCheck.setText(R.string.audio_check);
        audioCheck.setChecked(prefs.getBoolean("audio_check", true));
        audioCheck.setOnCheckedChangeListener(this);
        setContentView(audioCheck);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously and returns only after the value is stored.
        prefs.edit().putBoolean("audio_check", isChecked).commit();
    }
}
