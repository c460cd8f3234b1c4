/*
 * Loads the share image described by a ShareInfo as a full Bitmap, a thumbnail or compressed
 * bytes, and trims large image fields before the info crosses process boundaries. The loaders
 * check ShareInfo fields in a priority order, mostly in-memory bitmap, resource id, base64 string,
 * then a path or URL fetched through Glide, so the first field that is set wins. The Observable
 * loaders do this lookup on the io scheduler and reshape the bitmap in a map step. The
 * listener-based thumbnail loader does similar work on a new thread and reports through callbacks.
 * All of them share getGlideCanHandleUri to pick a path or URL.
 */
package com.talrelia.ckshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.talrelia.ckshare.exception.NotFoundLegalImageFiled;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ShareInfoHelper {
    /**
     * 大内容字段要移除或转存，不然进程之间传输数据会奔溃
     *
     * @param context
     * @param shareInfo
     * @return
     */
    public static ShareInfo convertBigSizeFieldForParcelable(Context context, ShareInfo shareInfo) {

        ShareInfo cloneInfo = shareInfo.shadowClone();

        //内存使用超过40kb，存成图片文件，不然可能奔溃
        if (cloneInfo.getImageBase64() != null && cloneInfo.getImageBase64().getBytes().length > 40960) {
            cloneInfo.setImageBase64(null);
            // An image path already set is kept; only when none exists is the decoded image
            // written to the temp cache, and its path, or null if saving failed, becomes the image
            // path.
            if (TextUtils.isEmpty(cloneInfo.getImagePath())) {
                cloneInfo.setImagePath(com.talrelia.ckshare.ShareUtils.saveTempShareBitmap(context, ImageConversion.base64ToBitmap(shareInfo.getImageBase64())));
            }
        }

        // getByteCount is pixel memory, so a 200x200 ARGB_8888 bitmap (160,000 bytes) is dropped
        // while a 100x100 one (40,000 bytes) stays.
        if (cloneInfo.getShareImageBtmp() != null && cloneInfo.getShareImageBtmp().getByteCount() > 40960) {
            //内存使用超过40kb，不要bitmap，不然可能奔溃
            cloneInfo.setShareImageBtmp(null);
        }

        if (cloneInfo.getBitmapEntity() != null && cloneInfo.getBitmapEntity().getByteCount() > 40960) {
            //内存使用超过40kb，不要bitmap，不然可能奔溃
            cloneInfo.setShareImageBtmp(null);
        }

        return cloneInfo;
    }

    /**
     * 获取可以使用Glide加载的图片URI
     *
     * @param shareInfo
     * @return
     */
    private static String getGlideCanHandleUri(ShareInfo shareInfo) {
        // The order sets priority: local path, then share image URL, then plain image URL; empty
        // strings count as unset, and null comes back when all three are empty.
        if (!TextUtils.isEmpty(shareInfo.getImagePath()))
            return shareInfo.getImagePath();

        if (!TextUtils.isEmpty(shareInfo.getShareImageUrl()))
            return shareInfo.getShareImageUrl();

        if (!TextUtils.isEmpty(shareInfo.getImageUrl()))
            return shareInfo.getImageUrl();

        return null;
    }

    /**
     * 按比例缩放图片
     *
     * @param origin 原图
     * @param maxSize 目标字节大小
     * @return 按原宽高比例缩放后的图片
     */
    private static Bitmap getZoomBitmaps(Bitmap origin, double maxSize) {
        int originW = origin.getWidth();
        int originH = origin.getHeight();
        // Scaling both sides by 1/ratio shrinks the pixel count by ratio squared, hence the square
        // root: a size of 400,000 against a target of 100,000 gives ratio 2, so 800x500 becomes
        // 400x250.
        double ratio = Math.sqrt((double)BitmapUtil.getBitmapSize(origin)/maxSize);
        // The int casts truncate, so the result can land slightly under the target.
        int newW = (int) (originW / ratio);
        int newH = (int) (originH / ratio);
        return BitmapUtil.scaleImageTo(origin, newW, newH);
    }


    /**
     * 大分辨率图片尺寸压缩
     *
     * @param maxLength
     * @param newBitmap
     * @return
     */
    private static Bitmap imageCompressL(double maxLength, Bitmap newBitmap) {
        // maxLength is turned into a side limit, e.g. 100 gives sqrt(100000), about 316 pixels; a
        // bitmap within that on both sides is returned as the same instance.
        double length = Math.sqrt(maxLength * 1000);
        if(newBitmap.getWidth() > length ||newBitmap.getHeight() > length) {
            // 缩放比例
            Matrix matrix = new Matrix();
            // Min picks the smaller factor, so the longer side ends at the limit and both fit.
            float scale = (float) Math.min(length / (float) newBitmap.getWidth(), length / (float) newBitmap.getHeight());
            matrix.postScale(scale, scale);
            // With a matrix and filtering on, createBitmap returns a new smoothed, scaled copy;
            // the input bitmap is left as it is.
            return Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
        }
        return newBitmap;
    }

    public static Observable<Bitmap> loadBitmapFromShareInfo(final Context context, final ShareInfo shareInfo) {
        // Exceptions thrown inside subscribe, such as a Glide load failure, reach subscribers
        // through onError, and subscribeOn(io) keeps the blocking decode and Glide get() off the
        // caller's thread.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Priority here is bitmap already in memory, resource id, base64 text, and last a
                // path or URL.
                if (shareInfo.getShareImageBtmp() != null) {
                    emitter.onNext(shareInfo.getShareImageBtmp());
                } else if (shareInfo.getImageResId() != -1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareInfo.getImageResId());
                    emitter.onNext(bitmap);
                } else if (!TextUtils.isEmpty(shareInfo.getImageBase64())) {

                    emitter.onNext(ImageConversion.base64ToBitmap(shareInfo.getImageBase64()));
                } else {
                    String uri = getGlideCanHandleUri(shareInfo);
                    if (TextUtils.isEmpty(uri)) {
                        // After this onError, the onComplete call below is ignored by the emitter,
                        // so subscribers see only the error.
                        emitter.onError(new NotFoundLegalImageFiled("未找到合法的图片类型字段"));
                    } else {
                        // Integer.MIN_VALUE for both sizes asks Glide for the image at its
                        // original size, and get() blocks until it is loaded.
                        Bitmap bitmap = (Bitmap) Glide.with(context)
                                .load(uri)
                                .asBitmap()
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        emitter.onNext(bitmap);
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }



    /**
     * 获取分享缩略图
     *
     * @param context
     * @param shareInfo
     * @param listener
     */
    public static void loadThumbBitmapFromShareInfo(final Context context, final ShareInfo shareInfo, final ImageConversion.ImageLoadListener listener) {
        // The listener must be non-null: this path and the failure paths below call it without the
        // null checks used before onLoad.
        if (shareInfo == null) {
            listener.onFailed();
            return;
        }
        // Callbacks run on this new background thread, so a listener that touches views has to
        // switch to the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the other loaders this one skips the in-memory bitmap and tries
                    // resource, base64, path, then URLs.
                    if (shareInfo.getImageResId() != -1) {
                        // extractThumbnail center-crops to 150x150, and OPTIONS_RECYCLE_INPUT
                        // recycles the full decoded resource once the thumbnail is made.
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), shareInfo.getImageResId()), 150, 150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        if (listener != null)
                            listener.onLoad(bitmap);
                        return;
                    }

                    if (!TextUtils.isEmpty(shareInfo.getImageBase64())) {
                        // The base64 image is passed on at its decoded size, not reduced to
                        // 150x150.
                        Bitmap bitmap = ImageConversion.base64ToBitmap(shareInfo.getImageBase64());
                        if (listener != null)
                            listener.onLoad(bitmap);
                        return;
                    }

                    if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
                        Bitmap bitmap = ImageConversion.bitmapForPath(shareInfo.getImagePath(), 150, 150);
                        if (listener != null)
                            listener.onLoad(bitmap);
                        return;
                    }

                    // The path was already found empty above, so this can only return the share
                    // image URL or the image URL.
                    String uri = getGlideCanHandleUri(shareInfo);
                    if (!TextUtils.isEmpty(uri)) {
                        // Glide sizes the result for a 150x150 target, and get() blocks this
                        // background thread until loading ends.
                        Bitmap bitmap = (Bitmap) Glide.with(context)
                                .load(uri)
                                .asBitmap()
                                .into(150, 150)
                                .get();
                        if (listener != null)
                            listener.onLoad(bitmap);
                        return;
                    }

                    listener.onFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed();
                }
            }
        }).start();
    }

    public static Observable<byte[]> loadThumbByteFromShareInfo(final Context context, final ShareInfo shareInfo, final int thumbWidth, final int thumbHeight, final long maxByteSize) {
        return loadBitmapFromShareInfo(context, shareInfo)
                .map(new Function<Bitmap, byte[]>() {
                    @Override
                    public byte[] apply(Bitmap bitmap) throws Exception {
                        if (bitmap == null)
                            return null;

                        byte[] result = new byte[0];

                        // A limit of -1 turns the resize off. Otherwise an oversize bitmap is
                        // resized to thumbWidth with its aspect ratio kept: 1000x500 with
                        // thumbWidth 200 gives ratio 0.5, height 100, so 200x100.
                        if (maxByteSize != -1 && BitmapUtil.getBitmapSize(bitmap) > maxByteSize) {
                            if (thumbWidth > 0) {
                                float ratio = bitmap.getHeight() / (float) (bitmap.getWidth() + 0.0);
                                int height = (int) (thumbWidth * ratio);
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, height);
                            }
                        }

                        // Bytes are always produced from the bitmap, compressed toward the limit.
                        result = BitmapUtil.compressBitmapToByteArray(bitmap, maxByteSize);

                        return result;
                    }
                });
    }

    public static Observable<Bitmap> loadThumbFromShareInfo(final Context context, final ShareInfo shareInfo, final int thumbWidth, final int thumbHeight, final long maxByteSize) {
        return loadBitmapFromShareInfo(context, shareInfo)
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) throws Exception {
                        if (bitmap == null)
                            return null;

                        // Both sizes positive center-crop to exactly that box; thumbHeight -1
                        // derives the height from the width's aspect ratio; any other combination
                        // leaves the bitmap unchanged here.
                        if (maxByteSize != -1 && BitmapUtil.getBitmapSize(bitmap) > maxByteSize) {
                            if (thumbWidth > 0 && thumbHeight > 0) {
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight);
                            } else if (thumbWidth > 0 && thumbHeight == -1) {
                                float ratio = bitmap.getHeight() / (float) (bitmap.getWidth() + 0.0);
                                int height = (int) (thumbWidth * ratio);
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, height);
                            }
                        }

                        // Rescales to the byte target only when the bitmap is over it and a limit is set.
                        Bitmap result = (maxByteSize != -1 && BitmapUtil.getBitmapSize(bitmap) > maxByteSize)
                                ? getZoomBitmaps(bitmap, maxByteSize) : bitmap;
                        return result;
                    }
                });
    }


    /**
     * 同步获取图片,用于获取强制获取原始图片
     *
     * @param context
     * @param shareInfo
     * @return
     */
    public static Bitmap syncLoadBitmapFromShareInfo(final Context context, final ShareInfo shareInfo) throws Exception {
        // Blocking form of loadBitmapFromShareInfo with the same field priority; Glide's get()
        // waits on the calling thread, and any failure is thrown to the caller.
        Object result = null;
        if (shareInfo.getShareImageBtmp() != null) {
            result = shareInfo.getShareImageBtmp();
        } else if (shareInfo.getImageResId() != -1) {
            result =  BitmapFactory.decodeResource(context.getResources(), shareInfo.getImageResId());
        } else if (!TextUtils.isEmpty(shareInfo.getImageBase64())) {
            result =  ImageConversion.base64ToBitmap(shareInfo.getImageBase64());
        } else {
            String uri = getGlideCanHandleUri(shareInfo);

            result = Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        }
        return (Bitmap) result;
    }
}
