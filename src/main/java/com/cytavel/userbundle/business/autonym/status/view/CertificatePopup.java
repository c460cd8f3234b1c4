/*
 * Bottom popup listing the entries of certDataList. Tapping a row reports its value and info to
 * the listener set through setUserCertificatePopClickListener and then dismisses, while the cancel
 * button only dismisses. Clicks pass through DoubleTapCheck instances: one shared by the popup's
 * own onClick and a separate one for each bound row listener. The list is held as given, and the
 * adapter reads it directly for both the row count and each row's text.
 */
package com.cytavel.userbundle.business.autonym.status.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.userbundle.business.autonym.status.listener.OnItemClickListener;
import com.cytavel.userbundle.business.autonym.status.model.api.CertificateInfo;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class CertificatePopup extends BasePopupWindow implements View.OnClickListener {

  private final Context context;
  /**
   * Not copied. The adapter's count and rows follow this list, so later changes appear only when
   * the RecyclerView rebinds.
   */
  private final ArrayList<CertificateInfo> certDataList;
  private final DoubleTapCheck doubleTap;
  private OnItemClickListener onItemClickListener;

  public CertificatePopup(Context context, ArrayList<CertificateInfo> certDataList) {
    super(context);
    this.context = context;
    this.certDataList = certDataList;
    findViewById(R.id.tv_certificate_cancel).setOnClickListener(this);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.certificate_info_classes);
    // If the layout has no list view, the popup still works but shows only the cancel button.
    if (recyclerView != null) {
      recyclerView.setOnClickListener(this);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(new CertificateAdapter());
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setHasFixedSize(true);
    }
    setBlurBackgroundEnable(false);
    // A dropped tap from this shared guard means cancel does not dismiss.
    this.doubleTap = new DoubleTapCheck();
  }

  @Override
  public View getClickToDismissView() {
    return this.getPopupWindowView();
  }

  @Override
  public View onCreatePopupView() {
    return this.createPopupById(R.layout.user_certificate_pop_menu);
  }

  @Override
  public View initAnimaView() {
    return (View) this.findViewById(R.id.popup_container);
  }

  @Override
  protected Animation initShowAnimation() {
    // Moves vertically from offset 1.0 to 0.0 over 500 ms, and the exit animation runs the
    // reverse.
    return this.getTranslateVerticalAnimation(1.0F, 0.0F, 500);
  }

  @Override
  protected Animation initExitAnimation() {
    return this.getTranslateVerticalAnimation(0.0F, 1.0F, 500);
  }

  class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.MyViewHolder> {

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.user_certificate_items, parent, false);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
      holder.certificate.setText(certDataList.get(position).getInfo());
      holder.itemView.setOnClickListener(new View.OnClickListener() {

        // Each bound listener gets its own DoubleTapCheck, so a fast repeat tap on the same row is
        // dropped, but this guard is not shared across rows or with the cancel button.
        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onClick(View v) {
          if (!doubleTap.checkNotDoubleTap()) {
            return;
          }
          // A missing listener, null item or null value skips the callback, but the popup still
          // dismisses. The non-null Integer is unboxed for the int parameter.
          if (onItemClickListener != null) {
            CertificateInfo certificateInfo = certDataList.get(position);
            if (certificateInfo != null) {
              Integer value = certificateInfo.getValue();
              if (value != null) {
                onItemClickListener.onCertificateClick(value, certDataList.get(position).getInfo());
              }
            }
          }
          dismiss();
        }
      });
    }

    @Override
    public int getItemCount() {
      return certDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

      TextView certificate;

      public MyViewHolder(View view) {
        super(view);
        certificate = view.findViewById(R.id.item_tv);
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (!doubleTap.checkNotDoubleTap()) {
      return;
    }
    int id = v.getId();
    // The RecyclerView is also registered to this method, but only the cancel id acts and other
    // ids do nothing.
    if (id == R.id.tv_certificate_cancel) {
      dismiss();
    }
  }

  /**
   * 设置证件点击回调
   */
  public CertificatePopup setUserCertificatePopClickListener(OnItemClickListener onItemClickListener) {
    // Returns this so the listener can be set in a chain right after construction.
    this.onItemClickListener = onItemClickListener;
    return this;
  }

}
