/*
 * Title bar view that inflates its own layout in the constructor and is then driven by setters:
 * setPageLayout applies a layout's visibility, text and colors, and setProgressBar reads the
 * stored layout, so it must follow setPageLayout to see the page's setting. Click handlers are
 * wired once and read the fields at tap time, so listener, activity and menu event may be set in
 * any order.
 */
package com.torvivo.commom.view.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivo.busapp.R;

/**
 * Title bar of a page: back button, title and a menu button, set up from a PageLayout. The menu
 * button (the layout's right menu text, or share) reports to the MenuEvent; back goes to the
 * left click listener, else to the activity's back.
 */
public class CustomTitleBar extends RelativeLayout {
    private final ImageView backButton;
    private final TextView title;
    private final TextView menuButton;
    /**
     * Starts as an empty PageLayout so setProgressBar works before any setPageLayout, using that
     * object's defaults.
     */
    private PageLayout pageLayout = new PageLayout();
    private MenuEvent menuEvent;
    private Activity activity;
    private OnClickListener leftClickListener;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.commom_title_bar, this, true);
        backButton = (ImageView) findViewById(R.id.commom_title_back);
        title = (TextView) findViewById(R.id.commom_title_text);
        menuButton = (TextView) findViewById(R.id.commom_title_menu);
        // With neither a left listener nor an activity set, a back tap does nothing.
        backButton.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            } else if (activity != null) {
                activity.onBackPressed();
            }
        });
        menuButton.setOnClickListener(v -> {
            if (menuEvent != null) {
                // Always reports index 0 and the button's current label, which is the right menu
                // text or the share string.
                menuEvent.onOptionClickEvent(0, menuButton.getText().toString(), null);
            }
        });
    }

    public void setPageLayout(PageLayout pageLayout) {
        this.pageLayout = pageLayout;
        setVisibility(pageLayout.isToolbarVisible() ? VISIBLE : GONE);
        backButton.setVisibility(pageLayout.isBackButtonVisible() ? VISIBLE : GONE);
        title.setText(pageLayout.getTitle());
        // Colors are applied only when given and must be in a form Color.parseColor accepts, such
        // as #RRGGBB, or it throws; an empty color keeps whatever the bar had before.
        if (!TextUtils.isEmpty(pageLayout.getTitleColor())) {
            title.setTextColor(Color.parseColor(pageLayout.getTitleColor()));
        }
        if (!TextUtils.isEmpty(pageLayout.getBackgroundColor())) {
            setBackgroundColor(Color.parseColor(pageLayout.getBackgroundColor()));
        }
        if (!TextUtils.isEmpty(pageLayout.getRightMenu())) {
            menuButton.setText(pageLayout.getRightMenu());
        } else if (pageLayout.isShare()) {
            menuButton.setText(R.string.commom_share);
        }
        // When neither a right menu nor share is set, the old label stays but the button is
        // hidden.
        menuButton.setVisibility(!TextUtils.isEmpty(pageLayout.getRightMenu()) || pageLayout.isShare() ? VISIBLE : GONE);
    }

    public void setMenuEvent(MenuEvent menuEvent) {
        this.menuEvent = menuEvent;
    }

    /**
     * The page's loading bar, shown unless the page layout turns it off.
     */
    public void setProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(pageLayout.isProgressBar() ? VISIBLE : GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }
}
