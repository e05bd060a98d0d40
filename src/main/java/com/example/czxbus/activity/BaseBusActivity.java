/*
 * Supplies a shared screen frame for bus activities: onCreate inflates a base layout with a title
 * bar and a content frame, then asks the subclass through its abstract hooks for the title and for
 * whether the back and right buttons show. Subclasses put their own content into the frame with
 * setView, which works only after super.onCreate has set the frame and inflater fields. Taps on
 * the back image finish the activity and taps on the right button go to rightImageAction, both
 * routed through one onClick that subclasses may extend.
 */
package com.example.czxbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.czxbus.R;
import com.torvivo.commom.view.toolbar.CommomResourceHelper;

public abstract class BaseBusActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout titleLayout;
    ImageView backButton;
    TextView TextTitle;
    Button rightImage;
    FrameLayout frameLayout;
    public Context context;
    protected LayoutInflater inflater;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        frameLayout = (FrameLayout) findViewById(R.id.base_frame_layout);
        progressBar = (ProgressBar) findViewById(R.id.base_progressBar);
        backButton = (ImageView) findViewById(R.id.base_back_img);
        TextTitle = (TextView) findViewById(R.id.base_title);
        rightImage = (Button) findViewById(R.id.base_right_image);
        // The back icon is the drawable id that the shared CommomResourceHelper returns for the
        // name back_btn.
        backButton.setImageResource(CommomResourceHelper
                .getInstance(this)
                .getDrawableId("back_btn"));
        // Kept for setView(int), which inflates subclass layouts with it.
        inflater = getLayoutInflater();
        // 设置标题
        if (titleText() != null) {
            // titleText is called twice; a null result leaves the layout's own title text in
            // place.
            TextTitle.setText(titleText());
        }
        // 设置左上角返回键
        if (setBackVisible()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // 设置右上角图片
        if (setImageVisible()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        // Both buttons report to onClick below; a button set to GONE receives no taps.
        backButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    /**
     * 设置界面标题,子类实现,标题栏不显示传空即可
     */
    protected abstract String titleText();

    /**
     * 设置返回键是否可见
     */
    protected abstract boolean setBackVisible();

    /**
     * 设置右上角图片是否可见
     */
    protected abstract boolean setImageVisible();

    /**
     * 右上角监听
     */
    protected abstract void rightImageAction();

    protected final void setView(@LayoutRes int layoutId) {
        // Inflated with no parent, so the layout root's own LayoutParams are dropped and the
        // MATCH_PARENT params from setView(View) apply instead.
        setView(inflater.inflate(layoutId, null));
    }

    protected final void setView(View view) {
        // Each call adds another child over earlier ones; nothing is removed first.
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置图像
     */
    protected void setRightImage(int ResId) {
        rightImage.setBackgroundResource(ResId);
    }

    @Override
    public void onClick(View v) {
        // Only the two base ids are handled here; any other id falls through, so subclasses can
        // call super and then handle their own views.
        int id = v.getId();
        if (id == R.id.base_back_img) {
            finish();
        } else if (id == R.id.base_right_image) {
            rightImageAction();
        }
    }
}
