/*
 * Captures one camera photo and returns it to the caller as a JPEG data URI. The intent's "type"
 * extra ("front", "back" or "hold") picks the mask image and the hint text. The take button, torch
 * toggle and cancel button are wired only after the camera permission is granted. The take button
 * calls takePicture with the preview's picture callback. saveToDisk hands the JPEG bytes to a
 * CropPhotoTask thread, which decodes, crops and encodes them and then finishes the screen on the
 * UI thread with status 0. Cancel, back, permission denial and an undecodable photo all return
 * status 1 with an empty imageBase64. photoInProgress and ledState are shared between the
 * listeners and the lifecycle methods.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.callback.PermissionCallback;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.utils.BitmapUtils;
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils;
import com.bytedance.labcv.bytedcertsdk.utils.PermissionUtils;
import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;
import com.bytedance.labcv.bytedcertsdk.view.camera.CameraHolder;
import com.bytedance.labcv.bytedcertsdk.view.camera.MyPreview;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class OCRTakePhotoActivity extends AppCompatActivity {
  public static Map<String, Bitmap> capturedPhotos = new HashMap<>();

  /**
   * 0 means ready and 1 means a capture was started; it is reset to 0 only in onResume, so there
   * is at most one takePicture per visit.
   */
  int photoInProgress = 0;

  private TextView versionText;

  /**
   * Hint for the chosen capture type, applied in onResume; it stays null for any other type, which
   * gives empty text.
   */
  String hintText = null;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    UiUtils.setFullScreen(this);

    setContentView(R.layout.byted_activity_ocr_take_photo);

    liveManager = BytedFaceLiveManager.getInstance();

    maskView = (ImageView) findViewById(R.id.ocr_take_photo_mask);
    ledView = (ImageView) findViewById(R.id.ocr_take_photo_led);

    resources = getResources();

    // Views that need the camera are set up only on a grant; a refusal closes the screen with a
    // cancelled result.
    PermissionUtils.checkPermissionAndStart(this, new String[]{"android.permission.CAMERA"},
      new PermissionCallback() {
        @Override
        public final void allow() {
          previewView = (MyPreview) findViewById(R.id.ocr_take_photo_surface);
          takeButton = (ImageView) findViewById(R.id.ocr_take_photo_take);
          takeButton.setOnClickListener(new View.OnClickListener() {
            // Each listener has its own DoubleTapCheck, so rapid repeat taps on one button are
            // dropped.
            private DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public final void onClick(View param1View) {
              if (!doubleTapCheck.checkNotDoubleTap()) {
                return;
              }
              runOnUiThread(new Runnable() {
                public final void run() {
                  // The check and the flag both run on the UI thread, so only the first accepted
                  // tap reaches takePicture.
                  if (photoInProgress != 0) {
                    return;
                  }
                  photoInProgress = 1;
                  if (previewView != null) {
                    MyPreview myPreview = previewView;
                    CameraHolder cameraHolder = myPreview.cameraHolder;
                    Camera.PictureCallback pictureCallback = myPreview.pictureCallback;
                    try {
                      if (cameraHolder.camera != null) {
                        // Only the JPEG callback is given; the shutter, raw and postview callbacks
                        // are null. photoInProgress stays 1 after this call, and also when the
                        // camera is null or takePicture throws, until the next onResume.
                        cameraHolder.camera.takePicture(null, null, null, pictureCallback);
                        return;
                      }
                    } catch (Exception exception) {
                      exception.printStackTrace();
                    }
                  }
                }
              });
            }
          });
          cancelButton = (Button) findViewById(R.id.ocr_take_photo_cancle);
          Drawable drawable = getResources().getDrawable(R.mipmap.byted_poweroff);
          ledView.setImageDrawable(drawable);
          captureType = getIntent().getStringExtra("type");

          // Chooses the mask drawable and the hint; any other value keeps the mask from the layout
          // and leaves hintText null.
          switch (captureType) {
            case "back":
              drawable = resources.getDrawable(R.mipmap.byted_back);
              maskView.setImageDrawable(drawable);
              hintText = getString(R.string.byted_ocr_take_back);
              break;

            case "hold":
              drawable = resources.getDrawable(R.mipmap.byted_hold);
              maskView.setImageDrawable(drawable);
              hintText = getString(R.string.byted_ocr_handheld);
              break;

            case "front":
              drawable = resources.getDrawable(R.mipmap.byted_front);
              maskView.setImageDrawable(drawable);
              hintText = getString(R.string.byted_ocr_take_front);
              break;
          }

          ledView.setOnClickListener(new View.OnClickListener() {

            private DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
              if (!doubleTapCheck.checkNotDoubleTap()) {
                return;
              }
              Drawable drawable = null;
              // Both -1 (unknown) and 0 turn the torch on; only 1 turns it off.
              if (ledState != 1) {
                ledState = 1;
                drawable = resources.getDrawable(R.mipmap.byted_poweron);
                ledView.setImageDrawable(drawable);
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    previewView.cameraHolder.turnOnTorch();
                  }
                });
              } else if (ledState == 1) {
                ledState = 0;
                drawable = resources.getDrawable(R.mipmap.byted_poweroff);
                ledView.setImageDrawable(drawable);
                turnOffLed();
              }
            }

          });

          cancelButton.setOnClickListener(new View.OnClickListener() {

            private DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
              if (!doubleTapCheck.checkNotDoubleTap()) {
                return;
              }
              // The torch is switched off before the screen closes, so the light is not left on.
              if (ledState == 1) {
                ledState = 0;
                turnOffLed();
              }
              // The result is set before finish, so the caller receives status 1 and an empty
              // imageBase64.
              finishWithResult(false, "");
              finish();
            }

          });
        }

        @Override
        public final void deny() {
          finishWithResult(false, "");
          finish();
        }
      });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();

    int wRealSize = UiUtils.getScreenWidth(this);
    versionText = (TextView) findViewById(R.id.ocr_take_photo_ver_text);
    // Example: a 1080 px wide screen gives 1080 / 10 * 3 = 324, plus 19 dp (57 px at density 3) =
    // 381, so the text moves 381 px to the left.
    int xOffsetTextRight = (int) (wRealSize / 10.0 * 3.0 + UiUtils.dp2px(this, 19.0F));
    versionText.setTranslationX(-xOffsetTextRight);

    if (hintText != null) {
      versionText.setText(hintText);
    } else {
      versionText.setText("");
    }
    // Re-arms capture each time the screen comes back into view.
    photoInProgress = 0;
    int currentLedState = ledState;
    // Reapplies the torch state; -1, which onStop sets, matches neither branch, so the camera is
    // left alone while the icon below shows off.
    if (currentLedState == 1) {
      previewView.cameraHolder.turnOnTorch();
    } else if (currentLedState == 0) {
      previewView.cameraHolder.turnOffFlash();
    }

    if (ledState != 1) {
      Drawable drawable = getResources().getDrawable(R.mipmap.byted_poweroff);
      ledView.setImageDrawable(drawable);
    } else if (ledState == 1) {
      Drawable drawable = getResources().getDrawable(R.mipmap.byted_poweron);
      ledView.setImageDrawable(drawable);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    int led = -1;
    // Marks the torch state as unknown once the screen is hidden, so onResume will not force the
    // torch either way.
    if (ledState != led) {
      ledState = led;
    }
  }

  /**
   * Only sets the result: success gives status 0, RESULT_OK and the data; failure gives status 1,
   * RESULT_CANCELED and an empty string. The caller must still call finish.
   */
  final void finishWithResult(boolean successful, String photoData) {
    Intent data = new Intent();
    if (successful) {
      data.putExtra("status", 0);
      data.putExtra("imageBase64", photoData);
      setResult(Activity.RESULT_OK, data);
    } else {
      data.putExtra("status", 1);
      data.putExtra("imageBase64", "");
      setResult(Activity.RESULT_CANCELED, data);
    }
  }

  ImageView takeButton;

  /**
   * Crops the taken photo and answers it off the main thread; the screen closes with the result.
   */
  public final void saveToDisk(byte[] data) {
    // Runs on a new thread so decoding and encoding do not block the UI; the task posts the result
    // and finish back through runOnUiThread.
    new Thread(new CropPhotoTask(this, data)).start();
  }

  public final void turnOffLed() {
    runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        previewView.cameraHolder.turnOffFlash();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The result is set before super.onBackPressed, which closes the screen, so the caller still
    // gets status 1.
    finishWithResult(false, "");
    super.onBackPressed();
  }

  public static String toDataUri(Bitmap bitmap) {
    Bitmap scaledBitmap;
    // Portrait or square images (width <= height, e.g. 3000x4000) go through getExpectBitmap;
    // landscape images (e.g. 4000x3000) go through scaleBitmapByMaxSide; both use 800.
    if (bitmap.getWidth() <= bitmap.getHeight()) {
      scaledBitmap = BitmapUtils.getExpectBitmap(800, bitmap);
    } else {
      scaledBitmap = BitmapUtils.scaleBitmapByMaxSide(bitmap, 800);
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // JPEG at quality 85; NO_WRAP keeps line breaks out of the Base64 text so the data URI is a
    // single string.
    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
    return "data:image/jpeg;base64," + Base64.encodeToString(outputStream.toByteArray(), android.util.Base64.NO_WRAP);
  }

  ImageView maskView;
  Button cancelButton;
  String captureType;
  Resources resources;
  MyPreview previewView = null;
  /**
   * -1 before the torch state is set and after onStop, 0 for off, 1 for on.
   */
  int ledState = -1;

  private BytedFaceLiveManager liveManager;

  ImageView ledView;

  /**
   * Worker-thread job that holds the activity so it can post the result back to it.
   */
  public static final class CropPhotoTask implements Runnable {
    final OCRTakePhotoActivity activity;
    final byte[] photoBytes;

    public CropPhotoTask(OCRTakePhotoActivity activity, byte[] bytes) {
      this.activity = activity;
      this.photoBytes = bytes;
    }

    @Override
    public final void run() {
      activity.getIntent().getStringExtra("type");
      // Returns null when the bytes are not a decodable image, which leads to the cancelled branch
      // below.
      final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(this.photoBytes, 0, this.photoBytes.length);
      // The raw bytes are also written to "img_old.jpg", opened with ExifInterface and deleted
      // when a path comes back; errors are only printed.
      String path = FileUtils.saveBytesToFile(this.photoBytes, "img_old.jpg");
      try {
        if (!TextUtils.isEmpty(path)) {
          ExifInterface exif = new ExifInterface(path);
          FileUtils.deleteFileByPath(path);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (decodedBitmap != null) {
        final Bitmap croppedBitmap = BitmapUtils.cropBitmap(decodedBitmap, 0.7F, 0.7F);
        // Posted to the UI thread because the activity result and finish must not be called from
        // this worker.
        activity.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            activity.finishWithResult(true, OCRTakePhotoActivity.toDataUri(croppedBitmap));
            activity.finish();
          }
        });
      } else {
        activity.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            activity.finishWithResult(false, "");
            activity.finish();
          }
        });
      }
    }
  }
}
