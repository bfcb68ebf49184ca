/*
 * Shows a full-screen thank-you screen whose one button leads to LoginActivity through
 * Util.startActivityWithFinish.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.evtador.app.R;
import com.evtador.app.utilities.Util;

public class ThankYouActivity extends AppCompatActivity {

    Context mContext;
    Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        // Set after setContentView; the flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        initialize();
    }

    private void initialize() {
        // The continue button is the btnLoginMember view of this layout.
        btnContinue = findViewById(R.id.btnLoginMember);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivityWithFinish(ThankYouActivity.this, LoginActivity.class);
            }
        });
    }
}
