/*
 * Runs a full-screen camera screen that captures one side of an identity card, crops the frame to
 * an on-screen window and returns the saved JPEG path to the caller. Callers open it with start or
 * startFromFragment and a type, then read the path with getImagePath when REQUEST_CODE comes back.
 * init sizes the crop frame, binds clicks, requests camera permission and reveals the preview
 * after a delay. A shutter tap grabs one preview frame, decodes and crops it on an IO thread, then
 * shows the result on the UI thread; confirm saves and finishes, while cancel restarts the
 * preview.
 */
package com.cytavel.userbundle.business.certificatephone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.ScreenUtils;
import com.cytavel.thread.pool.HelloIOThreadExecutor;
import com.cytavel.userbundle.business.certificatephone.camera.CameraUtils;
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraTipListener;
import com.cytavel.userbundle.business.certificatephone.utils.ImageUtils;
import com.cytavel.userbundle.business.certificatephone.utils.UserCameraConstant;
import com.cytavel.userbundle.business.certificatephone.utils.UserCameraPermission;
import com.cytavel.userbundle.business.certificatephone.view.BackCameraPreview;
import com.cytavel.userbundle.business.certificatephone.view.UserCameraTipDialog;
import com.cytavel.userbundle.business.certificatephone.view.UserCameraTipView;
import com.cytavel.userbundle.utils.UserUtils;

import java.util.Calendar;

/**
 * 相机
 */

public class UserBackCameraActivity extends BaseBackActivity implements View.OnClickListener, UserCameraTipListener {

    /**
     * The take type picks the frame image, title label, tip dialog type and preference key; any
     * other value leaves the frame image and title unset, and the tip banner is always shown.
     */
    public static final int TYPE_FRONT = 1; // 人像面
    public static final int TYPE_BACK = 2; // 国徽面

    public static final String LABEL_FRONT = "人像面";
    public static final String LABEL_BACK = "国徽面";

    /**
     * Shared by both start paths, so the caller matches this code in its result callback.
     */
    public static final int REQUEST_CODE = 17;

    /**
     * Key of the saved file path in the result intent, read back by getImagePath.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    private static final String EXTRA_TAKE_TYPE = "take_type";

    /**
     * Preference file holding, for each type, the time until which the tip banner stays hidden.
     */
    public static final String SP_NAME = "sp_user_back_camera";

    public static final String SP_KEY_FRONT_TIP = "sp_camera_front_tip";
    public static final String SP_KEY_BACK_TIP = "sp_camera_back_tip";

    /**
     * Read once in init and defaulting to TYPE_FRONT when the extra is missing; setupCropFrame,
     * the tip dialog and the tip keys all depend on it.
     */
    private int mTakeType;

    @BindView(R.id.crop_image_view)
    ImageView mCropImageView;
    @BindView(R.id.iv_camera_crop)
    ImageView mIvCameraCrop;
    @BindView(R.id.view_camera_crop_title)
    TextView mTvCameraTitle;
    /**
     * Left mask beside the crop frame; its width is used as the frame's left offset when cropping.
     */
    @BindView(R.id.view_camera_crop_left)
    View mViewCameraCropLeft;

    @BindView(R.id.ll_camera_option)
    View mLlCameraOption;
    @BindView(R.id.ll_camera_result)
    View mLlCameraResult;

    @BindView(R.id.user_camera_tip)
    UserCameraTipView mCameraTipView;

    /**
     * Not bound by ButterKnife but looked up in init, so it is null until init runs, which the
     * lifecycle methods check.
     */
    BackCameraPreview mCameraPreview;

    /**
     * Written on the IO thread in cropAndShow, then shown on the UI thread and saved by
     * saveAndReturnResult when the user confirms.
     */
    private Bitmap mCropBitmap;

    private UserCameraTipDialog mTipDialog;
    private ImmersionBar mImmersionBar;

    /**
     * One checker for every button, so a second quick tap on any view in onClick is ignored.
     */
    private final DoubleTapCheck mDoubleTapCheck = new DoubleTapCheck();

    /**
     * Returns an empty string only when the intent itself is null; an intent without the extra
     * still gives null.
     */
    public static String getImagePath(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra(EXTRA_IMAGE_PATH);
        }
        return "";
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, UserBackCameraActivity.class);
        intent.putExtra(EXTRA_TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startFromFragment(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getContext(), UserBackCameraActivity.class);
        intent.putExtra(EXTRA_TAKE_TYPE, type);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_camera_idcard;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        // Must be read after binding and before setupCropFrame, which chooses the frame image and
        // title from it.
        mTakeType = getIntent().getIntExtra(EXTRA_TAKE_TYPE, TYPE_FRONT);

        // Looked up before bindClickListeners, which sets a listener on it.
        mCameraPreview = findViewById(R.id.camera_preview);
        setupCropFrame(); // 先裁剪框，再处理原视图
        bindClickListeners();

        // 权限
        UserCameraPermission mPermission = new UserCameraPermission(UserBackCameraActivity.this, null);
        mPermission.checkAndRequest();

        // 延迟显示预览
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCameraPreview != null) {
                    mCameraPreview.setVisibility(View.VISIBLE);
                }
            }
        }, 500L);
    }

    /**
     * 设置裁剪框，根据屏幕尺寸，动态调整XML布局中的裁剪遮盖层，需要有动态调整的宽度区域，其它写在XML
     */
    private void setupCropFrame() {
        View llCropContainer = findViewById(R.id.ll_camera_crop_container);
        int w, h; // 真实的宽高
        int sw, sh;

        sw = ScreenUtils.getScreenWidth(this);
        sh = ScreenUtils.getScreenHeight(this);

        // Taking min and max makes the sizing the same in either orientation: the short side
        // limits the height, the long side the width.
        int shT = Math.min(sw, sh);
        int swT = Math.max(sw, sh);

        // Example on 1080x2340: h = 788 and w = 1380, under 0.7 × 2340 = 1638, so it is kept. On
        // 1080x1920 the limit is 1344, so w = 1344 and h = 767.
        h = (int) (0.73 * shT);  // 裁剪框的高度
        w = (int) (h * 466f / 266f); // 按人像面或国徽面 466:266 的宽高比定裁剪框

        // Limiting the width to 70% of the long side and recomputing the height keeps the 466:266
        // ratio.
        if (w > 0.7f * swT) {
            w = (int) (0.7f * swT);
            h = (int) (w * 266f / 466f);
        }

        // 外层的整体的尺寸
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
        // 遮盖层的尺寸，就是取景框
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w, h);

        llCropContainer.setLayoutParams(params1);
        mIvCameraCrop.setLayoutParams(params2);
        // Registering this activity as listener is what makes onTipDismissed run when the banner
        // is closed.
        mCameraTipView.setListener(this).setType(mTakeType);

        switch (mTakeType) {
            case TYPE_FRONT:
                ImageLoaderManager.Companion.loadImageFromUrl("https://images.photo-assets.example/informationCollection_takePhoto_iconFrameWork.webp", mIvCameraCrop);
                mTvCameraTitle.setText(String.format(getResources().getString(R.string.user_camera_title), LABEL_FRONT));
                break;
            case TYPE_BACK:
                ImageLoaderManager.Companion.loadImageFromUrl("https://images.photo-assets.example/informationCollection_takePhoto_stateframeWork.webp", mIvCameraCrop);
                mTvCameraTitle.setText(String.format(getResources().getString(R.string.user_camera_title), LABEL_BACK));
                break;
        }

        // 显示提示信息
        updateTipVisibility();
    }

    /**
     * 绑定一些必要的点击事件
     */
    private void bindClickListeners() {
        mCameraPreview.setOnClickListener(this);
        findViewById(R.id.iv_camera_take).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_ok).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_cancel).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_camera_tip).setOnClickListener(this);
        findViewById(R.id.iv_camera_tip).setOnClickListener(this);
    }

    /**
     * Created once on first use and reused; its type is fixed at creation from mTakeType.
     */
    private void showTipDialog() {
        if (mTipDialog == null) {
            mTipDialog = new UserCameraTipDialog(this);
            mTipDialog.setType(mTakeType);
        }
        mTipDialog.show();
    }

    private void takePicture() {
        // Disabling the preview stops its tap-to-focus while a capture is in progress; only the
        // cancel path enables it again.
        mCameraPreview.setEnabled(false);
        // Only the next preview frame is delivered to this callback.
        CameraUtils.getInstance().setOneShotPreviewCallback(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // The preview size is read first because the raw frame bytes can only be decoded
                // with their dimensions.
                final Camera.Parameters parameters = camera.getParameters();
                final Camera.Size previewSize = parameters.getPreviewSize();
                // Stopping the preview freezes the camera on the captured frame until cancel
                // restarts it.
                camera.stopPreview();
                // Decoding and cropping happen off the main thread; cropAndShow moves back to it
                // for view updates.
                HelloIOThreadExecutor.Companion.getSharedLazy().execute(new Runnable() {
                    @Override
                    public void run() {
                        int width = previewSize.width;
                        int height = previewSize.height;
                        if (data != null) {
                            Bitmap bitmap = ImageUtils.fromPreviewFrame(data, width, height);
                            cropAndShow(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 切图并显示结果
     */
    private void cropAndShow(Bitmap bitmap) {
        // An empty bitmap ends the capture with no result shown.
        if (ImageUtils.isEmpty(bitmap)) {
            return;
        }
        // The crop rectangle is taken in preview view pixels, turned into fractions of the preview
        // size and scaled to bitmap pixels. Example: a 498 px left mask on a 2340 px wide preview
        // is 0.2128, which on a 1920 px wide frame gives x = 408.
        float left = mViewCameraCropLeft.getWidth(); // 背景的宽度
        float top = mIvCameraCrop.getTop(); // 裁剪框距离视图顶部
        float right = left + mIvCameraCrop.getRight(); // 裁剪框在中间，所以宽度相加
        float bottom = mIvCameraCrop.getBottom(); // 裁剪框距离视图顶部

        left /= mCameraPreview.getWidth();
        top /= mCameraPreview.getHeight();
        right /= mCameraPreview.getWidth();
        bottom /= mCameraPreview.getBottom();

        int x = (int) (left * bitmap.getWidth()); // 起始x坐标
        int y = (int) (top * bitmap.getHeight()); // 起始y坐标
        int w = (int) ((right - left) * bitmap.getWidth()); // 裁剪的区域的宽
        int h = (int) ((bottom - top) * bitmap.getHeight()); // 裁剪的区域的高

        // When the crop width would run past the bitmap, a tracking event logs the fractions and
        // pixel values and the whole frame is used instead of a crop.
        if (x + w > bitmap.getWidth()) {
            BasePointUbtEvent basePointUbtEvent = new BasePointUbtEvent("apmError_user_back_camera_crop_image", "platform");
            basePointUbtEvent.putBusinessInfo("proportion", "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
            basePointUbtEvent.putBusinessInfo("errorMsg", "x:" + x + ",y:" + y + ",w:" + w + ",h:" + h + ",bitmap.w:" + bitmap.getWidth() + ",bitmap.h:" + bitmap.getHeight());
            HiUBT.getInstance().trackEvent(basePointUbtEvent);
            mCropBitmap = Bitmap.createBitmap(bitmap);
        } else {
            // Same values as x, y, w and h above.
            mCropBitmap = Bitmap.createBitmap(
                    bitmap,
                    (int) (left * bitmap.getWidth()),
                    (int) (top * bitmap.getHeight()),
                    (int) ((right - left) * bitmap.getWidth()),
                    (int) ((bottom - top) * bitmap.getHeight()));
        }
        // Views may only be changed on the UI thread, and during the background work the activity
        // may have been destroyed or its bindings cleared, so both are checked first.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 如果Activity已经结束，什么也不做
                if (UserUtils.isActivityDestroyed(UserBackCameraActivity.this)) {
                    return;
                }

                if (mCropImageView == null || mIvCameraCrop == null || mCropBitmap == null || mCropBitmap.isRecycled()) {
                    return;
                }

                // The result image takes the crop frame's on-screen size so the cropped picture
                // appears where the frame was.
                mCropImageView.setLayoutParams(new LinearLayout.LayoutParams(mIvCameraCrop.getWidth(), mIvCameraCrop.getHeight()));
                showCropResult();

                mCropImageView.setImageBitmap(mCropBitmap);
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * Hides the frame, preview and capture buttons and shows the cropped image with confirm and
     * cancel; showCameraPreview is its exact reverse.
     */
    private void showCropResult() {
        mIvCameraCrop.setVisibility(View.GONE);
        mCameraPreview.setVisibility(View.GONE);
        mLlCameraOption.setVisibility(View.GONE);

        mCropImageView.setVisibility(View.VISIBLE);
        mLlCameraResult.setVisibility(View.VISIBLE);
    }

    private void showCameraPreview() {
        mIvCameraCrop.setVisibility(View.VISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mLlCameraOption.setVisibility(View.VISIBLE);

        mCropImageView.setVisibility(View.GONE);
        mLlCameraResult.setVisibility(View.GONE);

        // Refocuses because the preview has just been restarted for a new shot.
        mCameraPreview.focus();
    }

    private void saveAndReturnResult() {
        // Nothing is saved unless the directory exists or can be made. If either check
        // fails, the screen simply stays on the result.
        if (FileUtils.createOrExistsDir(UserCameraConstant.DIR_PATH)) {
            // The timestamp gives every capture its own file name in the directory.
            String path = UserCameraConstant.DIR_PATH + "userPhoneAuth" + System.currentTimeMillis() + ".jpg";
            if (ImageUtils.saveBitmap(mCropBitmap, path, Bitmap.CompressFormat.JPEG)) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IMAGE_PATH, path);
                // The caller gets RESULT_OK and reads this path with getImagePath.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks pass through the double-tap check before any action.
        if (!mDoubleTapCheck.checkNotDoubleTap()) {
            return;
        }
        switch (v.getId()) {
            case R.id.camera_preview:
                mCameraPreview.focus();
                break;
            case R.id.iv_camera_take:
                // Any exception from starting the capture is only logged, and the screen stays on
                // the preview.
                try {
                    takePicture();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case R.id.iv_camera_result_ok:
                saveAndReturnResult();
                break;
            case R.id.iv_camera_result_cancel:
                // Cancel enables the preview again, re-adds its callback and restarts it before
                // the preview views return, undoing what takePicture stopped.
                mCameraPreview.setEnabled(true);
                mCameraPreview.addCallback();
                mCameraPreview.startPreview();
                showCameraPreview();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera_tip:
            case R.id.tv_camera_tip:
                showTipDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate, so they are in place before the
        // content view appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The status bar setup runs only once per instance because of the null check.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this).statusBarColor(R.color.color_black_bg);
            mImmersionBar.init();
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity.
        if (mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCameraPreview != null) {
            mCameraPreview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground stops and releases the camera and closes this screen, so a new
        // capture starts again from the caller.
        if (mCameraPreview != null) {
            mCameraPreview.onStop();
            mCameraPreview.release();
            finish();
        }
    }

    /**
     * The banner shows unless the stored time is still ahead of now; a never-set key reads 0 here,
     * so the banner shows.
     */
    private void updateTipVisibility() {
        if (mCameraTipView == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        long nextTipTime = 0;
        switch (mTakeType) {
            case TYPE_FRONT:
                nextTipTime = SPHandle.getInstance(this, SP_NAME).getLong(SP_KEY_FRONT_TIP);
                break;
            case TYPE_BACK:
                nextTipTime = SPHandle.getInstance(this, SP_NAME).getLong(SP_KEY_BACK_TIP);
                break;
            default:
                break;
        }

        mCameraTipView.setVisibility(nextTipTime > nowTime ? View.GONE : View.VISIBLE);
    }

    /**
     * 提示框被关闭
     */
    @Override
    public void onTipDismissed() {
        // Hides the banner and stores the end of today for this type, so updateTipVisibility keeps
        // it hidden until that time.
        if (mCameraTipView != null) {
            mCameraTipView.setVisibility(View.GONE);
        }
        switch (mTakeType) {
            case TYPE_FRONT:
                SPHandle.getInstance(this, SP_NAME).putLong2(SP_KEY_FRONT_TIP, getTodayEndMillis());
                break;
            case TYPE_BACK:
                SPHandle.getInstance(this, SP_NAME).putLong2(SP_KEY_BACK_TIP, getTodayEndMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Setting HOUR_OF_DAY to 24 rolls the calendar to the next midnight, so at 15:30 it returns
     * 00:00:00.000 of the next local day.
     */
    public static long getTodayEndMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

}
