// Stand-in for SmartRefreshLayout 1.1.x (api.RefreshHeader): the view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
