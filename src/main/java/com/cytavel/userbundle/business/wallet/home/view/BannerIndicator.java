/*
 * Draws a centered row of dots, one per item in a RecyclerView's adapter. The dot at
 * selectedPosition is filled with selectColor and the others with normalColor. setRecyclerView
 * wires it up: when scrolling settles or the adapter reports onChanged, updateIndicator reads the
 * first completely visible position and redraws. setRecyclerView must run before the first draw,
 * with an adapter already attached and a LinearLayoutManager in use, because both drawing and
 * updating read them.
 */
package com.cytavel.userbundle.business.wallet.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;

public class BannerIndicator extends View {


  public BannerIndicator(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();

  }

  public BannerIndicator(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  public BannerIndicator(Context context,
      AttributeSet attrs) {

    super(context, attrs);
    init();
  }

  public BannerIndicator(Context context) {
    super(context);
    init();
  }
  /**
   * 选中位置
   */
  private int selectedPosition;
  /**
   * 画笔
   */
  private Paint pointPaint;
  /**
   * 点中间的间隙
   */
  private int pointMargin;
  /**
   * 点的半径
   */
  private int pointRadius;
  /**
   * 手机的密度
   */
  private float density = Resources.getSystem().getDisplayMetrics().density;
  private int normalColor;
  private int selectColor;

  public int getSelectedPosition() {
    return selectedPosition;
  }

  /**
   * invalidate schedules onDraw so the new selection appears.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    invalidate();
  }
  private RecyclerView recyclerView;

  public void setRecyclerView(RecyclerView mRecyclerView) {
    this.recyclerView = mRecyclerView;
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Updates only once scrolling has stopped, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          updateIndicator();
        }
      }
    });
    this.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        // Posted so the update runs later on the UI thread, after the layout that the data change
        // triggers.
        post(new Runnable() {
          @Override
          public void run() {
            updateIndicator();
          }
        });

      }
    });

  }

  /**
   * The color and size setters do not invalidate; their values appear on the next draw.
   */
  public void setNormalColor(@ColorInt int normalColor) {
    this.normalColor = normalColor;
  }

  public void setSelectColor(@ColorInt int selectColor) {
    this.selectColor = selectColor;
  }

  public void setPointMargin(int pointMargin) {
    this.pointMargin = pointMargin;
  }

  public void setPointRadius(int pointRadius) {
    this.pointRadius = pointRadius;
  }

  /**
   * Defaults are 6dp spacing and a 3dp radius, truncated to whole pixels: at density 2.75 that is
   * 16 and 8. density is a field initializer, so it is set before the constructor body calls init.
   */
  public void init() {
    pointPaint = new Paint();
    pointPaint.setAntiAlias(true);
    pointMargin = (int) (6.0F * density);
    pointRadius = (int) (density * 3.0F);
    normalColor = getContext().getResources().getColor(R.color.color_1a283844);
    selectColor = getContext().getResources().getColor(R.color.color_80283844);

  }

  public void updateIndicator() {
    LinearLayoutManager mCenterLayoutManager =
        (LinearLayoutManager) recyclerView.getLayoutManager();
    // Returns -1 when no item is fully visible, and then no dot is highlighted.
    int position = mCenterLayoutManager.findFirstCompletelyVisibleItemPosition();
    setSelectedPosition(position);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawIndicator(canvas);

  }

  void drawIndicator(Canvas canvas) {

    int count = recyclerView.getAdapter().getItemCount();
    // An empty adapter or a single item shows no dots.
    if (count < 2) {
      return;
    }
    //count是指数量
    int width = (pointRadius * 2 + pointMargin) * count - pointMargin;
    //绘制全部的点
    for (int index = 0; index < count; index++) {

      //先设置画笔的颜色
      if (selectedPosition == index) {
        pointPaint.setColor(selectColor);
      } else {
        pointPaint
            .setColor(normalColor);
      }
      //画开始位置
      int startX = (getMeasuredWidth() - width) / 2;
      // The row is count dots wide with no margin after the last one. Example: radius 8, margin 16
      // and 3 items give (16 + 16) * 3 - 16 = 80 pixels. In a 200px wide view, startX is 60 and
      // the centers fall at 68, 100 and 132.
      canvas.drawCircle(
          startX + (pointRadius * 2 + pointMargin) * index + pointRadius,
          getMeasuredHeight() / 2,
          pointRadius,
          pointPaint
      );

    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
