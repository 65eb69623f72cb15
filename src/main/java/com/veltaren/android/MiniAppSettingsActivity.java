package com.veltaren.android;

import android.os.Bundle;
import android.view.View;

/**
 * Settings of the single-course app: the same screen without restoring purchases.
 */
public class MiniAppSettingsActivity extends SettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.settings_restore_purchase).setVisibility(View.GONE);
    }
}
