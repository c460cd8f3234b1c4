/*
 * The library's classic load-more footer with its title text recoloured. Both shorter constructors
 * chain to the three-argument one, so the colour is applied however the view is built.
 */
package com.pet.circle.main.loadmore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MTRefreshFooter extends ClassicsFooter {
  public MTRefreshFooter(Context context) {
    this(context, null);
  }

  public MTRefreshFooter(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MTRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mTitleText.setTextColor(0xff999999);
  }

}
