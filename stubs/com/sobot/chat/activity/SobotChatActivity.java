// Stand-in for the Sobot chat SDK's chat screen: shows the title, the visitor and the visitor's source url as a link.
package com.sobot.chat.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;

public class SobotChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Information visitor = SobotApi.getVisitor();
        if (visitor == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = addText(layout, android.R.id.title, SobotApi.getTitle());
        title.setTextColor(Color.WHITE);
        if (visitor.getColor() != null) {
            title.setBackgroundColor(Color.parseColor(visitor.getColor()));
        }
        addText(layout, android.R.id.text1, visitor.getUname());
        TextView link = addText(layout, android.R.id.text2, visitor.getVisitUrl());
        link.setTextColor(Color.BLUE);
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HyperlinkListener listener = SobotApi.getHyperlinkListener();
                if (listener != null) {
                    listener.onUrlClick(visitor.getVisitUrl());
                }
            }
        });
        setContentView(layout);
    }

    private TextView addText(LinearLayout layout, int id, String text) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        layout.addView(view);
        return view;
    }
}
