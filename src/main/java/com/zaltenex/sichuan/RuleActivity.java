/*
 * Shows the rules screen and keeps the display awake while it is open. The back button starts a
 * new SichuanActivity with an explicit intent.
 */
package com.zaltenex.sichuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zaltenex.sichuan.common.OutputLog;

public class RuleActivity extends AppCompatActivity implements View.OnClickListener{
    private OutputLog log = new OutputLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);

        Button btn = (Button) findViewById(R.id.backButton);
        btn.setOnClickListener(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // A new SichuanActivity is started and finish() is not called, so this screen stays on the
        // back stack.
        Intent intent = new Intent(this, SichuanActivity.class);
        startActivity(intent);
    }
}
