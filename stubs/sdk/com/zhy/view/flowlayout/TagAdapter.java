// Stand-in for hongyangAndroid FlowLayout (com.zhy.view.flowlayout.TagAdapter), which Maven Central
// does not serve: supplies one view per item of the list it holds (the caller's list itself, so
// changes to it show after notifyDataChanged(), which rebuilds the tags of the TagFlowLayout it is
// set on).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuildTags();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
