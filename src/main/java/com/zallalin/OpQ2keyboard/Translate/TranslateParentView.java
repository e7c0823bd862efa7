/*
 * Hosts the group's child panels as tabs. When its view is first created, it builds one tab per
 * child, in list order, and restores the last selected tab from preferences. It refreshes that tab
 * if the child is IUpdatable. On each later tab change it saves the index and refreshes the newly
 * shown tab.
 */
package com.zallalin.OpQ2keyboard.Translate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;

public class TranslateParentView extends AbstractViewGroup<LatinIME> implements TabHost.OnTabChangeListener {
    private static final String PREF_TRANSLATE_PARENT_VIEW_LAST_TAB = "pref_translate_parent_view_last_tab";
    private static final int INITIAL_TAB = 0;

    private TabHost tabHost;

    public TranslateParentView(LatinIME service) {
        super(service);
    }

    @Override
    public View onCreateView() {
        return View.inflate(getService(), R.layout.translate_parent_view, null);
    }

    @Override
    void onViewCreated() {
        // setup() must be called before tabs are added, since this TabHost is inflated from a
        // layout and not managed by an activity.
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Tabs are built only once, so every child must be added with addAbstractView before
        // getView() is first called.
        for (int i = 0; i < getAbstractViewList().size(); i++) {
            final AbstractView<LatinIME> abstractView = getAbstractViewList().get(i);
            String tabName = new String();
            if (abstractView instanceof ITitleExists) {
                // A child without a title gets an empty tag and label; the cast relies on getTitle
                // returning a String.
                tabName = (String) ((ITitleExists) abstractView).getTitle();
            }
            TabHost.TabSpec ourSpec = tabHost.newTabSpec(tabName);
            ourSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    // The child's own view is created lazily, when the tab first needs its
                    // content.
                    return abstractView.getView();
                }
            });
            ourSpec.setIndicator(tabName);
            tabHost.addTab(ourSpec);
        }

        int lastTab = PreferenceManager.getDefaultSharedPreferences(getService()).
                getInt(PREF_TRANSLATE_PARENT_VIEW_LAST_TAB, INITIAL_TAB);
        // Clamps an index saved when there were more tabs; for example, a saved 2 with only 2 tabs
        // becomes 0.
        if (lastTab >= getAbstractViewList().size()) lastTab = INITIAL_TAB;
        tabHost.setCurrentTab(lastTab);
        // The listener is registered only afterwards, so restoring the tab does not save it again,
        // and the first refresh is done explicitly here.
        updateCurrentTabIfUpdatable();

        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getService());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_TRANSLATE_PARENT_VIEW_LAST_TAB, tabHost.getCurrentTab());
        SharedPreferencesCompat.apply(editor);

        updateCurrentTabIfUpdatable();
    }

    private void updateCurrentTabIfUpdatable() {
        // The tab index equals the list index, because tabs were added in list order.
        AbstractView<LatinIME> abstractView = getAbstractViewList().get(tabHost.getCurrentTab());
        if (abstractView instanceof IUpdatable) {
            ((IUpdatable) abstractView).updateView();
        }
    }
}
