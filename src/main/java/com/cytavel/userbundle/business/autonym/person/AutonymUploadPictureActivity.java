/*
 * Second screen of the verification flow. It takes the name, document number and nationality from
 * the intent, shows two sample pictures, and receives from the presenter two photos: a front photo
 * and an in-hand photo. The presenter is created in init with the callback key, openType,
 * destination URL and source. It calls back through showFrontImage, showHandImage and the set
 * methods, and it receives each activity result forwarded from onActivityResult. The confirm
 * button submits both stored image paths with the text details. Like the first step, the screen
 * registers with AutonymStackManager.
 */
package com.cytavel.userbundle.business.autonym.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.person.presenter.AutonymUploadPicturePresenter;
import com.cytavel.userbundle.business.autonym.person.presenter.AutonymUploadPicturePresenterImpl;
import com.makeramen.roundedimageview.RoundedImageView;

public class AutonymUploadPictureActivity extends BaseBackActivity implements AutonymUploadPicturePresenter.View {
    @BindView(R.id.car_no_front_img)
    RoundedImageView frontImgVeiw;
    @BindView(R.id.car_no_hand_img)
    RoundedImageView handImgView;
    @BindView(R.id.img_front)
    ImageView addFrontImgView;
    @BindView(R.id.img_hand)
    ImageView addHandImgView;
    @BindView(R.id.tv_front)
    TextView addFrontTv;
    @BindView(R.id.tv_hand)
    TextView addHandTv;
    @BindView(R.id.confirm_tv)
    TextView confirmTvView;
    @BindView(R.id.passport_iv)
    RoundedImageView passportIv;
    @BindView(R.id.frontpage_iv)
    RoundedImageView frontpageIv;

    /**
     * Set by showFrontImage; it stays null until the presenter delivers a front photo, and submit
     * passes whatever it holds.
     */
    private String frontImagePath;
    private String handImagePath;
    private AutonymUploadPicturePresenter presenter;
    private String name;
    private String cardId;
    private String country;
    private String callbackKey;
    private int openType;
    private String desUrl;
    private String source;

    /**
     * Each start helper puts only the extras it takes, and init reads all of them, so any absent
     * string is null and an absent openType is 0.
     */
    public static void startWithCard(Context context, String name, String cardId, String country, int openType) {
        Intent intent = new Intent(context, AutonymUploadPictureActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("cardId", cardId);
        intent.putExtra("country", country);
        intent.putExtra("openType", openType);
        context.startActivity(intent);
    }

    public static void startWithCardAndDesUrl(Context context, String name, String cardId, String country, int openType, String desUrl, String source) {
        Intent intent = new Intent(context, AutonymUploadPictureActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("cardId", cardId);
        intent.putExtra("country", country);
        intent.putExtra("openType", openType);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * The callback variants carry no openType, so the presenter receives 0 for it.
     */
    public static void startWithCallback(Context context, String name, String cardId, String country, String callbackKey) {
        Intent intent = new Intent(context, AutonymUploadPictureActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("cardId", cardId);
        intent.putExtra("country", country);
        intent.putExtra("callbackKey", callbackKey);
        context.startActivity(intent);
    }

    public static void startWithCallbackAndDesUrl(Context context, String name, String cardId, String country, String callbackKey, String desUrl, String source) {
        Intent intent = new Intent(context, AutonymUploadPictureActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("cardId", cardId);
        intent.putExtra("country", country);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Loads the two sample pictures from fixed remote addresses into the passport and front-page
     * views.
     */
    private void loadImages() {
        ImageLoaderManager.Companion.loadImageFromUrl("https://resource.cdn.example/pic_indentify_passport.webp", passportIv);
        ImageLoaderManager.Companion.loadImageFromUrl("https://resource.cdn.example/pic_identify_frontpage.webp", frontpageIv);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showFrontImage(String imgPath, Bitmap bitmap) {
        frontImgVeiw.setImageBitmap(bitmap);
        this.frontImagePath = imgPath;
    }

    @Override
    public void setFrontSelected(boolean selected) {
        confirmTvView.setEnabled(selected);
    }

    public void submit() {
        // Uses the paths stored at tap time; isCertStatus comes from the launching intent and is
        // false when absent.
        presenter.uploadPicture(name, cardId,country, frontImagePath, handImagePath,getIntent().getBooleanExtra("isCertStatus",false));
    }

    @Override
    public void showHandImage(String imgPath, Bitmap bitmap) {
        handImgView.setImageBitmap(bitmap);
        this.handImagePath = imgPath;
    }

    @Override
    public void setHandSelected(boolean selected) {
        // Shows the add icon and its label over the in-hand slot when selected is true, and
        // removes them from the layout (GONE) otherwise.
        addHandImgView.setVisibility(selected ? View.VISIBLE : View.GONE);
        addHandTv.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPhotoPath(String photoPaths) {
        if(TextUtils.isEmpty(photoPaths))
            return;
        HMUIDialogHelper.Builder04 builder04 = new HMUIDialogHelper.Builder04(this).setMessage(photoPaths);
        IDialogContentProvider.ButtonParams buttonParams = new IDialogContentProvider.ButtonParams();
        buttonParams.setText(getString(R.string.str_know));
        buttonParams.setType(0);
        buttonParams.setClickListener(new View.OnClickListener() {

            // One checker per listener, so it tracks taps on this dialog's button only; taps it
            // rejects are ignored.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                HMUIDialogHelper.dismissDialog(v);
            }
        });
        builder04.setButton(buttonParams);
        HMUIAlertDialog hmuiAlertDialog=  builder04.create();
        hmuiAlertDialog.setCanceledOnTouchOutside(true);
        hmuiAlertDialog.setCancelable(true);
        hmuiAlertDialog.show();

    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        addFrontImgView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        addFrontTv.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Taps on both photo slots, plus the top-bar and system back actions, are forwarded to the
     * presenter, which decides what each one does.
     */
    @OnClick(R.id.car_no_front_img)
    public void onFrontCarNoClick() {
        presenter.cancelUpload();
    }

    @OnClick(R.id.car_no_hand_img)
    public void onHandCarNoClick() {
        presenter.choosePhotoFront();
    }

    @Override
    protected void onTopBarLeftClick() {
        presenter.choosePhotoHand();
    }

    @Override
    public void finish() {
        // Deregisters after closing, so a later finishAll from the stack manager skips this
        // screen.
        super.finish();
        AutonymStackManager.getInstance().removeActivity(AutonymUploadPictureActivity.class.getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_autonym_upload_picture;
    }

    @Override
    protected void init() {
        super.init();
        // Views are bound first, because loadImages and the confirm listener below use the bound
        // fields.
        setUnbinder(ButterKnife.bind(this));
        AutonymStackManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        cardId = intent.getStringExtra("cardId");
        country = intent.getStringExtra("country");
        callbackKey = intent.getStringExtra("callbackKey");
        openType = intent.getIntExtra("openType", 0);
        desUrl = intent.getStringExtra("desUrl");
        source = intent.getStringExtra("source");
        setPresenter(presenter = new AutonymUploadPicturePresenterImpl(this, this, callbackKey, openType, desUrl,source));
        loadImages();
        confirmTvView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submit();
                ClickButtonEvent clickButtonEvent = new ClickButtonEvent("usr",
                        "usr_upload_nonIdCard_photo",
                        "usr_click_nonIdCard_certification");
                HiUBT.getInstance().trackEvent(clickButtonEvent);
            }
        });
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the presenter unchanged, after the base class has seen
        // it.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        presenter.choosePhotoHand();
    }

    @Override
    protected void onPause() {
        // Page exit is logged on each pause and page view on each start, both under
        // usr_upload_nonIdCard_photo.
        super.onPause();
        PageViewOutEvent pageViewOutEvent =
                new PageViewOutEvent("usr", "usr_upload_nonIdCard_photo");
        HiUBT.getInstance().trackEvent(pageViewOutEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageViewEvent pageViewEvent =
                new PageViewEvent("usr", "usr_upload_nonIdCard_photo");
        HiUBT.getInstance().trackEvent(pageViewEvent);
    }

}
