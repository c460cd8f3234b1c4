// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): how a header or footer moves with the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** moves with the content */
    Translate,
    /** stretches with the pull */
    Scale,
    /** stays behind the content */
    FixedBehind,
    /** stays above the content */
    FixedFront,
    /** fills the layout */
    MatchLayout
}
