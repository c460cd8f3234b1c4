/*
 * Test screen for the native player. It asks for storage, camera and audio permissions, builds one
 * SurfaceView, and wires three buttons. The video button starts a new HelloMediaLivePlayer on each
 * press, alternating between two containers and two stream URLs; the other buttons open the OpenGL
 * and camera screens. The surface callbacks keep the current holder, and a created surface is
 * handed to the current player through renderCreate.
 */
package com.hello.pet.media.live.custom.hello;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hello.pet.R;
import com.hello.pet.media.live.custom.hello.camera.CameraActivity;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class MyMediaPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback2 {
    private static final String TAG = "mymedia";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    FrameLayout leftContainer;
    FrameLayout rightContainer;
    HelloMediaLivePlayer player;
    int clickCount = 0;


    /**
     * One SurfaceView is built here and reused, moved between the two containers on each start;
     * this activity is registered as its surface callback.
     */
    private void initSurfaceView() {
        surfaceView = new SurfaceView(this);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(lp);

    }

    /**
     * On Android M and later, returns true only if all four checked permissions are granted; below
     * M it always returns true. If any is missing, it asks for six permissions, including
     * location, with request code 102; the result arrives later, so the value returned reflects
     * the state before the request.
     */
    public Boolean checkPermissions() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }

            Log.i("读写权限获取"," ： " + flag);
            if (!flag) {
                this.requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        },
                        102);
            }
        }
        return flag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymediaplayer);

        //准备存储读写权限
        checkPermissions();


        // The two containers the video view alternates between.
        leftContainer = findViewById(R.id.group1);
        rightContainer = findViewById(R.id.group2);
        initSurfaceView();


        //设置按键监控
        findViewById(R.id.btnStartVideo).setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();
            // Stops any previous player, which only schedules its close a second later, and
            // detaches the view from both containers before attaching it to the chosen one.
            private void startVideo() {
                Environment.getExternalStorageDirectory().getPath();

                if (player != null) {
                    player.stopPlay();
                }
                leftContainer.removeView(surfaceView);
                rightContainer.removeView(surfaceView);
                // Post-increment parity: clickCount 0 gives the left container and stream 1_1, 1
                // gives the right and 3_1, 2 gives the left again.
                boolean rightUse = (clickCount++) % 2 != 0;

                HelloMediaLivePlayer player = new HelloMediaLivePlayer(MyMediaPlayerActivity.this);
                String playUrl = "http://live-pull.example/live/3_1.flv";
                if (!rightUse) {
                    playUrl = "http://live-pull.example/live/1_1.flv";
                }
                if (rightUse) {
                    rightContainer.addView(surfaceView);
                } else {
                    leftContainer.addView(surfaceView);
                }
                // Calls the native prepare and playVideo directly, without startLivePlay, so none
                // of the worker-thread steps of HelloMediaLivePlayer run here.
                player.prepare(playUrl);
                player.playVideo();
                MyMediaPlayerActivity.this.player = player;
            }

            @Override
            public void onClick(View v) {
                // Drops taps that DoubleTapCheck reports as a double tap.
                if(!tapCheck.checkNotDoubleTap()){
                    return;
                }

                // onClick already runs on the UI thread, so runOnUiThread runs startVideo at once.
                runOnUiThread(this::startVideo);
            }

        });

        //设置按键监控
        findViewById(R.id.btnStartOpenGl).setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if(!tapCheck.checkNotDoubleTap()){
                    return;
                }

                // Opens the OpenGL test screen.
                Intent intent = new Intent(MyMediaPlayerActivity.this, MyEGLActivity.class);
                startActivity(intent);
            }

        });


        //设置按键监控
        findViewById(R.id.rtmpPush).setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();
            private void openCamera() {

                // Opens the camera screen used for RTMP push.
                Intent intent = new Intent(MyMediaPlayerActivity.this, CameraActivity.class);
                startActivity(intent);
            }


            @Override
            public void onClick(View v) {
                if(!tapCheck.checkNotDoubleTap()){
                    return;
                }

                runOnUiThread(this::openCamera);
            }

        });

    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
        SurfaceHolder.Callback2.super.surfaceRedrawNeededAsync(holder, drawingFinished);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("my", "surfaceChanged");
        this.surfaceHolder = holder;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("my", "surfaceCreated");
        this.surfaceHolder = holder;
        if (this.player != null) {
            // The surface is registered only if a player already exists, and the returned window
            // handle is not kept.
            this.player.renderCreate(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("my", "surfaceDestroyed");
        // Only the holder reference is cleared; the native window is not released here.
        this.surfaceHolder = null;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        Log.d("my", "surfaceRedrawNeeded");

    }
}
