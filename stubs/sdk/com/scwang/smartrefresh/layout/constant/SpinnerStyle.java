// Stand-in for SmartRefreshLayout 1.1.x (constant.SpinnerStyle). The stand-in footers only
// record the style; they always sit at the bottom of the layout while loading.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
