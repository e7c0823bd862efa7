/*
 * An AbstractView that also holds an ordered list of child views, which a subclass can build its
 * UI from.
 */
package com.zallalin.OpQ2keyboard.Translate;

import android.app.Service;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewGroup<T extends Service> extends AbstractView {
    /**
     * Children stay in the order they were added, and the returned list is this same live list.
     */
    private List<AbstractView> mAbstractViewList = new ArrayList();

    public AbstractViewGroup(Service service) {
        super(service);
    }

    public void addAbstractView(AbstractView view) {
        mAbstractViewList.add(view);
    }

    public List<AbstractView> getAbstractViewList() {
        return mAbstractViewList;
    }
}
