// Stand-in for the tcps card SDK's main screen: shows the session and user it was given.
package com.tcps.tangshan.page;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TcpsMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("sessionId: " + getIntent().getStringExtra("sessionId")
                + "\nuserId: " + getIntent().getStringExtra("userId"));
        setContentView(text);
    }
}
