/*
 * Shows one of three fragments in a shared container as the tab bar is clicked, and marks the
 * clicked tab selected. Setup in onCreate must run first because the handlers find views by id in
 * the inflated layout.
 */
package com.master.booster.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.yktools.app.cn5.booster.R;

/**
 * The main window: Home, Tools and Me tabs, and a drawer that Home's menu button opens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i here pairs with tabs[i], so both arrays must stay in the same order.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_tools, R.id.tab_me};

    /**
     * Public so code outside the activity can reach the drawer.
     */
    public DrawerLayout drawerLayout;

    /**
     * Each fragment is made once per activity, and the same instance is put back every time its
     * tab is shown again.
     */
    private final Fragment[] tabs = {new MainPageFragment(), new ToolsFragment(), new MeFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs on every create, including a recreation, so Home is always shown first.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // An id not in TAB_IDS matches nothing, and the click is ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // replace removes whatever fragment the container holds, and commit schedules the change
        // rather than doing it at once.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, tabs[index]).commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }
}
