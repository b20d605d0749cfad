/*
 * Shows crash details. onCreate loads activity_crash and reads the errorDetails extra into a
 * field. It gives the report and copy buttons CrashClickListener instances that differ only by 0
 * and 1, and it registers a CrashBackCallback. onDestroy dismisses any loadingDialog still held.
 */
package com.calrenix.player.ui;

import callbacks.CrashBackCallback;
import callbacks.CrashClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import com.calrenix.player.R;

import androidx.appcompat.app.AppCompatActivity;

public final class CrashActivity extends AppCompatActivity {
    public Dialog loadingDialog;
    public String errorDetails = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        errorDetails = getIntent().getStringExtra("errorDetails");
        // getStringExtra returns null when the extra is missing, so this fallback keeps
        // errorDetails non-null once onCreate has run.
        if (errorDetails == null) {
            errorDetails = "No details available";
        }

        ((Button) findViewById(R.id.btnReport)).setOnClickListener(new CrashClickListener(this, 0));
        ((Button) findViewById(R.id.btnCopyDetails)).setOnClickListener(new CrashClickListener(this, 1));

        // This activity is passed as the lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new CrashBackCallback(true));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the activity goes away, and the reference is
        // cleared either way.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }
}
