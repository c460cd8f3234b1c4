/*
 * Shows the user's information screen and forwards taps to a SetInfoPresenter, which calls back
 * the View methods below to fill in text, images and visibility. Some views are bound by the
 * generated ButterKnife binding; the others are looked up by hand in initViews. Inside init,
 * binding and view lookup must come before click wiring, and the presenter is created last. The
 * method names on both sides do not describe the wiring. For example, tapping the head-image row
 * calls chooseBirthday, and going back calls takePhoto.
 */
package com.cytavel.userbundle.business.setinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity;
import com.cytavel.userbundle.business.setinfo.presenter.SetInfoPresenter;
import com.cytavel.userbundle.business.setinfo.presenter.SetInfoPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SetInfoActivity extends BaseBackActivity implements SetInfoPresenter.View {

    @BindView(R.id.view_person_headimg)
    ImageView headImgView;

    @BindView(R.id.setinfo_nickname_tv)
    TextView nickNameTxtView;

    @BindView(R.id.setinfo_autonym_ll)
    LinearLayout setinfoAutonymLl;

    @BindView(R.id.setinfo_autonym_tv)
    TextView autonymTxtView;

    @BindView(R.id.setinfo_registertime_tv)
    TextView timeTxtView;

    /**
     * Package-private and unannotated, so ButterKnife leaves it alone; initViews assigns it.
     */
    TextView hitchTxtView;

    private TextView studentTitleTxtView;

    private TextView studentTxtView;

    LinearLayout hitchLl;

    private LinearLayout studentLl;

    private View studentLine;

    private SetInfoPresenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_setinfo;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void init() {
        super.init();
        // Fills the @BindView fields and hands the Unbinder to the base class so the bindings can
        // be released later.
        setUnbinder(ButterKnife.bind(this));

        // Must run before bindClickListeners, which sets listeners on hitchLl and studentLl; until
        // initViews runs those fields are null.
        initViews();
        bindClickListeners();

        // The presenter field is assigned here, after the listeners exist. The listeners read the
        // field only when tapped, so the order is harmless.
        setPresenter(presenter = new SetInfoPresenterImpl(this, this));
        presenter.selectHeadPhoto();
    }

    @Override
    protected void onStart() {
        super.onStart();
        HiUBT.getInstance().trackEvent(new PageViewEvent("platform", "my_information"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiUBT.getInstance().trackEvent(new PageViewOutEvent("platform", "my_information"));
    }

    private void bindClickListeners() {
        hitchLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.selectAddress();
            }
        });
        studentLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.submitChanges();
            }
        });
    }

    private void initViews() {
        hitchTxtView =  findViewById(R.id.setinfo_hitch_tv);
        studentTxtView =  findViewById(R.id.setinfo_student_tv);
        studentTitleTxtView = findViewById(R.id.setinfo_student_title);
        hitchLl =  findViewById(R.id.setinfo_hitch_ll);
        studentLl =  findViewById(R.id.setinfo_student_ll);
        studentLine = findViewById(R.id.setinfo_student_line);
    }

    @Override
    public void showBirthday(long birthday) {
        // Formats the long as epoch milliseconds in the default time zone, giving year, month and
        // day joined by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String dateString = sdf.format(birthday);
        timeTxtView.setText(dateString);
    }

    @Override
    public void showHeadPhoto(Drawable photo) {
        headImgView.setImageDrawable(photo);
    }

    @Override
    public void showColoredValue(String value, int colorRes) {
        hitchTxtView.setText(value);
        // colorRes is a resource id and is resolved to a color before use.
        hitchTxtView.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showAddress(String title, String color, String phone) {
        // The title and the value are set independently. The value is set only when both phone and
        // color are non-empty, and Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        if (studentTitleTxtView != null && !TextUtils.isEmpty(title)) {
            studentTitleTxtView.setText(title);
        }
        if (studentTxtView != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(color)) {
            studentTxtView.setText(phone);
            studentTxtView.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    public void setSwitchChecked(final boolean checked) {
        // Each call replaces the row's listener with one that captures the given flag. When the
        // flag is true the tap calls loadConfig; otherwise it opens AutonymStatusActivity with a
        // null extra.
        setinfoAutonymLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (checked) {
                    presenter.loadConfig();
                } else {
                   AutonymStatusActivity.startAutonymStatus(SetInfoActivity.this, null);
                }
            }
        });
    }

    @Override
    public void setGenderIndex(int index) {
        // The index is used directly as a drawable resource id.
        headImgView.setImageResource(index);
    }

    @Override
    public void setEditable(boolean editable) {
        // Guards against being called before initViews has run.
        if (null == hitchLl) {
            return;
        }

        if (editable) {
            hitchLl.setVisibility(View.VISIBLE);
        } else {
            hitchLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitleRes(int textColoRes) {
        // Unlike showColoredValue, this passes the int straight to setTextColor as a color value,
        // without resolving it as a resource.
        autonymTxtView.setTextColor(textColoRes);
    }

    @Override
    public void showNickname(String nickname) {
        nickNameTxtView.setText(nickname);
    }

    @Override
    public void setAgreementChecked(boolean certified) {
        if (null != studentLl && null != studentLine) {
            // The row and its divider line always share the same visibility.
            studentLl.setVisibility(certified ? View.VISIBLE : View.GONE);
            studentLine.setVisibility(certified ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.person_headimg_rl)
    public void changeUserHeadImage() {
        // Tapping the head-image row delegates to chooseBirthday.
        presenter.chooseBirthday();
    }

    @Override
    protected void onTopBarLeftClick() {
        // The top-bar left button and the back key both call takePhoto. Neither calls super, so
        // the screen does not close on its own.
        presenter.takePhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the presenter after the base class has handled them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        presenter.takePhoto();
    }

    @OnClick({R.id.edit_iv, R.id.setinfo_nickname_tv})
    public void onChangeNickName() {
        presenter.saveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped once the activity is destroyed.
        presenter = null;
    }

    @Override
    public void showCity(String gender) {
        // Writes its argument into the certification text view.
        autonymTxtView.setText(gender);
    }

    @Override
    public void showPhone(String phone) {
        if (studentTxtView != null && !TextUtils.isEmpty(phone)) {
            studentTxtView.setText(phone);
            // Always grey and 14, and setTextSize(float) treats that number as scaled pixels.
            studentTxtView.setTextColor(Color.parseColor("#999999"));
            studentTxtView.setTextSize(14);
        }
    }

}
