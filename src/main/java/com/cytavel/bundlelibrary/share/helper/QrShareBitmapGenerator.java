/*
 * Builds a share picture in three steps: Glide loads the background image, an io thread draws a QR
 * code with the app logo onto it, and the result goes to a listener on the main thread. A caller
 * creates the generator with a context and a QrShareImageInfo, then sets a QrCodeListener before
 * calling generateBitmap. Both callbacks use the listener without a null check, so it must be set
 * first. Glide load errors and errors in the drawing step both end in onFailure.
 */
package com.cytavel.bundlelibrary.share.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.share.base.model.entity.QrShareImageInfo;
import com.cytavel.bundlelibrary.util.QRCodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 生成二维码图片类
 *
 */
public class QrShareBitmapGenerator {

    private QrShareImageInfo imageInfo;
    private Context context;
    private QrCodeListener qrCodeListener;

    public QrShareBitmapGenerator(Context context, QrShareImageInfo imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * Draws the background at its own size, then the QR on top. A left or top of 0 or less centers
     * the QR on that axis; for example, a 750-wide background and a 200-wide QR give left = 275. A
     * null background yields null, and qrBitmap must be non-null.
     */
    private static Bitmap composeQrBitmap(Bitmap bgBitmap, Bitmap qrBitmap, int left, int top) {
        if (bgBitmap == null) {
            return null;
        }
        int uiWidth = bgBitmap.getWidth();
        int uiHeight = bgBitmap.getHeight();
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(uiWidth, uiHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        if(left <= 0){
            left = (uiWidth - qrBitmapWidth)/2;
        }
        if(top <= 0){
            top = (uiHeight - qrBitmapHeight)/2;
        }
        canvas.drawBitmap(qrBitmap, left, top, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    public QrShareBitmapGenerator setQrCodeListener(QrCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
        return this;
    }

    public void generateBitmap() {
        // Only the URL is set here; bitmap mode, listener and target size are added at the end of
        // the method, once the listener exists.
        DrawableTypeRequest<String> request = Glide.with(context).load(imageInfo.getBgImgUrl());

        RequestListener<String, Bitmap> requestListener = new RequestListener<String, Bitmap>() {

            @Override
            public boolean onException(Exception e, String uiUrl, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                qrCodeListener.onFailure(e);
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, String uiUrl, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                        // Runs on an io thread: decodes the logo, encodes the QR text at the given
                        // side length, and composes the QR onto the loaded background.
                        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_applogo);
                        Bitmap qrImg = QRCodeUtils.createQrBitmapWithLogo(imageInfo.getQrCode(), imageInfo.getQrCodeWidth(), logo);
                        emitter.onNext(composeQrBitmap(resource,qrImg, imageInfo.getQrBitmapLeft(), imageInfo.getQrBitmapTop()));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // RxJava reports a Throwable, so errors that are not Exceptions
                                // reach the listener as null.
                                if (e instanceof Exception) {
                                    qrCodeListener.onFailure((Exception) e);
                                } else {
                                    qrCodeListener.onFailure(null);
                                }
                            }

                            @Override
                            public void onNext(Bitmap img) {
                                qrCodeListener.onBitmapReady(img);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
                // Returning true tells Glide the resource was consumed here, so the target does
                // not receive it.
                return true;
            }
        };

        int width = imageInfo.getBgWidth();
        int height = imageInfo.getBgHeight();
        // A 0 width or height loads the background at its original size; otherwise Glide scales it
        // to width by height. That size sets the canvas, and qrBitmapLeft and qrBitmapTop are
        // measured on it.
        if( width == 0 || height == 0){
            request.asBitmap().listener(requestListener).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        }else {
            request.asBitmap().listener(requestListener).into(width,height);
        }
    }

    /**
     * onBitmapReady receives the composed bitmap on the main thread; onFailure may receive null
     * when the error was not an Exception.
     */
    public interface QrCodeListener {
        void onBitmapReady(Bitmap bitmap);

        void onFailure(Exception e);
    }
}
