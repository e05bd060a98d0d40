/*
 * Shows the guide layout; its enter button routes to the home screen and closes the guide.
 */
package com.torvivo.busapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torvivo.busapp.R;
import com.torvivo.router.route.XbRoute;

/**
 * First-run guide: one picture and a button that opens the home screen.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url option picks layout_tab.json as the home layout, so the home screen
                // opens on the tab page.
                XbRoute.getInstance()
                        .build("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json")
                        .navigation(GuideActivity.this);
                // Finishing removes the guide from the back stack, so back from home does not
                // return here.
                finish();
            }
        });
    }
}
