/*
 * Builds a dialog card with a QR code for a given string, optionally over a background image
 * loaded with Glide, and saves that card as a JPEG in the public Pictures directory. setQrData
 * must be called before show(), which inflates the card, waits for any background image, then
 * hands off to showQrView. showQrView draws the QR code, schedules one automatic save, lets a long
 * press open a save confirmation, and shows the card in a GuideDialog. Every save goes through
 * checkPermissionAndSave and then saveViewAsImage. Success updates the status text and calls the
 * optional listener; any failure ends in showSaveFail.
 */
package com.cytavel.bundlelibrary.share.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrelia.ckshare.dialog.ShareDialog;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.guidedialog.GuideDialog;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.util.LoadingUtil;
import com.cytavel.bundlelibrary.util.MTPermissionUtil;
import com.cytavel.bundlelibrary.util.QRCodeUtils;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class QrShareHelper {

    private static final String TAG = "QrShareHelper";

    /**
     * Optional; every call site checks it for null, so saving works without a listener.
     */
    private OnQrSaveListener saveListener;

    /**
     * Shown only while a background image is loading in show().
     */
    private LoadingUtil loadingUtil;
    private Context context;

    /**
     * Text encoded in the QR code; show() returns early while it is null or empty.
     */
    private String qrContent;

    /**
     * When null or empty, show() skips the image load and builds the card at once.
     */
    private String bgImageUrl;

    public interface OnQrSaveListener {
        void onSaveSuccess();

        void onSaveFail();
    }


    public QrShareHelper(Context context) {
        this.context = context;
        // Built once here with the same context, so the helper is tied to that context for its
        // whole life.
        loadingUtil = new LoadingUtil(getContext());
    }


    /**
     * 显示 qrcode
     */
    private void showQrView(View rootView) {

        // The app logo is decoded again on every call and passed in as the logo drawn with the QR
        // code.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_share_applogo);

        // The size is 140 dp converted to pixels by DeviceUtil, so the QR bitmap grows with screen
        // density.
        Bitmap qrBm = QRCodeUtils.createQrBitmapWithLogo(qrContent,
                DeviceUtil.dpToPx(getContext(), 140f), bitmap);

        //二维码
        ImageView qrImg = (ImageView) rootView.findViewById(R.id.qr_img);

        qrImg.setImageBitmap(qrBm);

        final TextView saveTv = (TextView) rootView.findViewById(R.id.save_tv);

        //保存 到本地的布局 作为分享图片
        final RelativeLayout shareQrLayout = (RelativeLayout) rootView.findViewById(R.id.share_qr_rlt);
        // Returning true consumes the long press, so no ordinary click follows it; each long press
        // can start another save and so another file.
        shareQrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSaveDialog(shareQrLayout, saveTv);
                return true;
            }
        });

        //延时500后保存
        shareQrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is only shown after this runnable is posted. The 500 ms delay gives
                // the layout time to be attached and laid out before its drawing cache is
                // captured. The runnable runs on the UI thread because it is posted to the view.
                checkPermissionAndSave(shareQrLayout, saveTv);
            }
        }, 500);


        // rootView, which holds the card and the close button, becomes the whole dialog content.
        final GuideDialog.Builder builder = new GuideDialog.Builder(getContext());

        builder.setContentView(rootView);

        final GuideDialog dialog = builder.build();

        dialog.show();

        View clickView = rootView.findViewById(R.id.view_close);
        clickView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The check skips dismissing a dialog that is already gone.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

    }


    /**
     * 长按显示保存图片的dialog
     */
    private void showSaveDialog(final View shareQrLayout, final TextView saveTv) {
        // A second dialog, separate from the card's GuideDialog, that only asks whether to save.
        final ShareDialog shareDialog = new ShareDialog(getContext(), R.style.qrDialog);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View saveDialog = inflater.inflate(R.layout.view_share_save_photo, null);

        saveDialog.findViewById(R.id.view_dialog_save).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //保存流程
                checkPermissionAndSave(shareQrLayout, saveTv);

                // The dialog closes right after the save starts. If a permission request is
                // needed, the save finishes later, after the dialog is gone.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }

            }
        });


        saveDialog.findViewById(R.id.view_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });

        shareDialog.setContentView(saveDialog);
        shareDialog.show();
    }


    /**
     * Resets the status text to the long-press hint so the user can retry, shows a failure toast,
     * then tells the listener. Exceptions here are logged and not rethrown.
     */
    private void showSaveFail(TextView saveTv) {
        try {
            saveTv.setText(getContext().getText(R.string.save_long_click));

            MidToast.makeText(getContext(),
                    getContext().getText(R.string.share_save_fail), 0).show();

            if (saveListener != null)
                saveListener.onSaveFail();

        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "h5 saveFail error", e);
        }
    }


    /**
     * Saves at once when both read and write storage permissions are held; otherwise it asks
     * through MTPermissionUtil and saves or fails in the callback. Exceptions are logged.
     */
    private void checkPermissionAndSave(final View view, final TextView saveTv) {
        try {
            if (AndPermission.hasPermissions(view.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveViewAsImage(view, saveTv);
            } else {
                Action<List<String>> permissionAction = new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permission) {

                        // Only the write permission is checked again here. The list passed to the
                        // callback is ignored, so a denied request ends in showSaveFail.
                        if (ActivityCompat.checkSelfPermission(view.getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showSaveFail(saveTv);
                        } else
                            saveViewAsImage(view, saveTv);
                    }
                };

                MTPermissionUtil.INSTANCE.requestStoragePermission(
                        view.getContext(), permissionAction);

            }


        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "h5 savePhotoForView error", e);
        }
    }


    /**
     * 将布局保存位图到本地
     *
     * @param view 截图的布局
     */
    private void saveViewAsImage(View view, TextView saveTv) {


        FileOutputStream fop = null;
        try {
            // The drawing cache holds the view's current rendering. The view owns that bitmap
            // until destroyDrawingCache below, so it must be compressed first.
            view.buildDrawingCache();
            Bitmap content = view.getDrawingCache();
            // mkdir creates only the last directory level; a failure shows up when the file is
            // opened.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file is named after the current time in milliseconds, so each save adds a new
            // file rather than replacing the last one.
            File dist = new File(dir, System.currentTimeMillis() + ".jpg");

            fop = new FileOutputStream(dist);
            // JPEG at quality 100, the highest setting the Bitmap API accepts.
            content.compress(Bitmap.CompressFormat.JPEG, 100, fop);

            fop.flush();
            view.destroyDrawingCache();
            MidToast.makeText(getContext(),
                    getContext().getText(R.string.share_save), 0).show();

            //发送广播，更新相册
            getContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dist)));

            // Runs only after the file is written and the scan broadcast is sent, so the label
            // reflects a finished save.
            saveTv.setText(getContext().getText(R.string.saved_and_share));

            if (saveListener != null)
                saveListener.onSaveSuccess();


        } catch (Exception e) {
            // Any failure in the steps above lands here, including a null drawing cache or an
            // unwritable directory, and the user sees the failure path.
            e.printStackTrace();
            showSaveFail(saveTv);
        } finally {
            try {
                // fop stays null when opening the stream failed; errors on close are ignored so
                // they cannot hide the save result.
                if (fop != null)
                    fop.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Does nothing without qrContent. When the background image fails to load, the card is still
     * shown, without that image.
     */
    public void show() {

        if (TextUtils.isEmpty(qrContent))
            return;

        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_qr, null);

        // When a background URL is set, the card is only built after the image has loaded or failed,
        // and the loading indicator stays up until then; on failure the card is shown without the
        // background image.
        if (!TextUtils.isEmpty(bgImageUrl)) {
            // Hidden again in both Glide callbacks before showQrView runs, so the indicator never
            // stays up after either outcome.
            loadingUtil.showLoading();
            final ImageView qrBgImg = (ImageView) rootView.findViewById(R.id.qr_bg_img);
            Glide.with(getContext())
                    .load(bgImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            loadingUtil.hideLoading();
                            qrBgImg.setImageBitmap(bitmap);
                            showQrView(rootView);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The superclass handler runs first; the card is then built exactly as
                            // on success, minus the background.
                            super.onLoadFailed(e, errorDrawable);
                            loadingUtil.hideLoading();
                            showQrView(rootView);
                        }
                    });
        } else {
            showQrView(rootView);
        }
    }


    public void setOnQrSaveListener(OnQrSaveListener listener) {
        saveListener = listener;
    }


    /**
     * Only stores the values; they take effect on the next show().
     */
    public void setQrData(String qrContent, String bgImageUrl) {
        this.qrContent = qrContent;
        this.bgImageUrl = bgImageUrl;
    }


    public Context getContext() {
        return context;
    }
}
