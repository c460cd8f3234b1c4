/*
 * Cell that draws a plain divider: a vertical LinearLayout filled with the divider color resource,
 * wrapping a TextView fixed at 10dp high. The holder is stored as the view's tag. bindView does
 * nothing, so the divider never changes after creation.
 */
package com.cytavel.platform.butcherknife.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.pet.R;
import com.cytavel.platform.butcherknife.cell.LightCell;
import com.cytavel.platform.butcherknife.framework.DriverInterface;

public class DefaultDividerCell extends LightCell {

  public DefaultDividerCell(
      Fragment fragment, DriverInterface di) {
    super(fragment, di);
  }

  /**
   * Rounds density times dp to the nearest pixel, e.g. 10dp at density 1.5 gives 15.5, then 15;
   * with a null context it returns dp truncated.
   */
  private static int dpToPx(Context context, float dp) {
    return context == null ? (int)dp : (int)((context.getResources().getDisplayMetrics().density * dp) +
        0.5F);
  }

  private View createDividerView() {
    LinearLayout containerView = new LinearLayout(getContext());
    containerView.setOrientation(LinearLayout.VERTICAL);
    containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    containerView.setBackgroundColor(getContext().getResources().getColor(R.color.butcherknife_default_divider));
    LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    DividerHolder dividerHolder = new DividerHolder();
    TextView divView = new TextView(getContext());

    // The TextView has no text; its set height alone gives the divider its thickness.
    divView.setHeight(dpToPx(getContext(), 10));
    dividerHolder.textView = divView;
    containerView.addView(divView, divParams);
    // The holder keeps a reference to the inner TextView on the container view.
    containerView.setTag(dividerHolder);
    return containerView;
  }


  @Override public View createView(ViewGroup parentView) {
    return createDividerView();
  }

  @Override public void bindView(View v, ViewGroup owner) {

  }


  private static class DividerHolder {
    public TextView textView;
  }
}
