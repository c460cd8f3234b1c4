/*
 * Shows a GLSurfaceView from the myegl layout and has a native-backed renderer draw into it with
 * OpenGL ES 3.
 */
package com.hello.pet.media.live.custom.hello;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hello.pet.R;
import com.hello.pet.media.live.custom.hello.render.NativeSimpleRenderer;

public class MyEGLActivity extends AppCompatActivity {

    private static final String TAG = "myegl";

    private GLSurfaceView glView;
    private NativeSimpleRenderer renderer;

    public MyEGLActivity(){
        // The renderer is built in the constructor, so it exists before onCreate hands it to the
        // view.
        super();
        renderer=new NativeSimpleRenderer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //指定一个使用自己已经写好的界面布局
        setContentView(R.layout.myegl);

        //找到已经写好的接口布局中的GLsurface
        this.glView=findViewById(R.id.glview);

        //使用OpenGL ES 3
        this.glView.setEGLContextClientVersion(3);
        // setEGLContextClientVersion must come before setRenderer, which starts the view's render
        // thread.
        this.glView.setRenderer(this.renderer);
    }


}
