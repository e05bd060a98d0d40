package com.torvivo.busapp.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivo.busapp.R;
import com.torvivo.commom.view.toolbar.PageLayout;

/**
 * The page style of a tab layout (layout_tab.json): the selected tab's page, built by
 * FragmentFactory from the tab's url, over a row of the tab titles that switch it.
 */
public class TabPageFragment extends Fragment implements LayoutFragment {

    private PageLayout pageLayout;
    private int selected;
    private LinearLayout tabRow;

    @Override
    public void setPageLayout(PageLayout pageLayout) {
        this.pageLayout = pageLayout;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        tabRow = (LinearLayout) view.findViewById(R.id.tab_row);
        for (int i = 0; i < pageLayout.getTabs().size(); i++) {
            final int index = i;
            TextView title = new TextView(getActivity());
            title.setText(pageLayout.getTabs().get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        select(selected);
        return view;
    }

    /** Shows the page of tab index (from 0); an index past the last tab changes nothing. */
    public void select(int index) {
        if (index >= pageLayout.getTabs().size()) {
            return;
        }
        selected = index;
        if (tabRow == null) {
            return; // shown when the view is created
        }
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.app_theme_color : R.color.tab_unselected));
        }
        Fragment page = FragmentFactory.build(pageLayout.getTabs().get(index).getUrl());
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content, page).commitAllowingStateLoss();
    }

    /** The page of the selected tab. */
    public Fragment getCurrentPage() {
        return getChildFragmentManager().findFragmentById(R.id.tab_content);
    }
}
