/*
 * Implements the GLSurfaceView renderer for the card deck. onSurfaceCreated compiles the shaders,
 * looks up the matrix and alpha uniforms, and builds one PetTextureItem per texture resource.
 * onSurfaceChanged sets an aspect-correct orthographic projection and gives each item a shrunken
 * copy of it plus a staggered slide-in. onDrawFrame blends every item over the cleared frame,
 * while the animations run on runHandler.
 */
package com.hello.pet.livefeed.fragment.block.render

import android.content.Context
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.Handler
import android.util.Log

import com.hello.pet.R
import com.hello.pet.livefeed.repo.model.BlockLandingCardItem
import com.hello.pet.support.opengl.ResReadUtils
import com.hello.pet.support.opengl.ShaderUtils
import com.hello.pet.support.opengl.TextureUtils

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class TextureRenderer(
    private val runHandler: Handler,
    var list: List<BlockLandingCardItem>
) : GLSurfaceView.Renderer {

    /**
     * Must be set before the surface is created, because onSurfaceCreated dereferences it with !!.
     */
    var context: Context? = null

    private var program = 0

    private var uMatrixLocation: Int = 0
    private var uAlphaLocation: Int = 0
    private val matrix = FloatArray(16)

    private var alpha = 0f

    // 用于存储多个PetTextureItem的列表
    private val items = mutableListOf<PetTextureItem>()

    // 纹理图片资源ID
    private val resIds = intArrayOf(
    )

    fun release() {

    }

    override fun onDrawFrame(gl: GL10) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT)
        // The colour is set after the clear, so it takes effect from the next frame; the first
        // frame clears to the grey set in onSurfaceCreated.
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES30.glUseProgram(program)
        GLES30.glEnable(GLES30.GL_BLEND)
        // This is premultiplied-alpha blending. Items are drawn in list order, so later items
        // cover earlier ones.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA)
        for (item in items) {
            item.draw(uMatrixLocation, uAlphaLocation)
        }
    }

    override fun onSurfaceChanged(gl: GL10, w: Int, h: Int) {
        GLES30.glViewport(0, 0, w, h)
        // Example: a 1080x1920 portrait surface gives a ratio of about 1.78, so the view spans x
        // from -1 to 1 and y from -1.78 to 1.78, which keeps units square.
        val ratio = if (w > h) {
            w.toFloat() / h
        } else {
            h.toFloat() / w
        }
        if (w > h) {
            Matrix.orthoM(matrix, 0, -ratio, ratio, -1f, 1f, -1f, 1f)
        } else {
            Matrix.orthoM(matrix, 0, -1f, 1f, -ratio, ratio, -1f, 1f)
        }
        Log.d("pet", "onSurfaceChanged = $ratio")
        var index = 0
        // setMatrix has to come before shrinkMatrix because it replaces the matrix. Item i waits
        // 80*i ms and starts at a y offset of -2 - 0.08*i. After the slide of 2, it settles 0.08*i
        // below item 0.
        for (item in items) {
            item.setMatrix(matrix)
            item.shrinkMatrix()
            item.fadeIn(180, 2.0f, index * 80L)
            item.buildQuad(-2.0f - index * 0.08f)
            index++
        }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        GLES30.glClearColor(0.5f, 0.5f, 0.5f, 0.5f)
        val vertexShader =
            ShaderUtils.compileVertexShader(ResReadUtils.readRaw(R.raw.vertex_texture_shader))
        val fragmentShader =
            ShaderUtils.compileFragmentShader(ResReadUtils.readRaw(R.raw.fragment_texture_shader))
        program = ShaderUtils.linkProgram(vertexShader, fragmentShader)
        uMatrixLocation = GLES30.glGetUniformLocation(program, "u_Matrix");
        uAlphaLocation = GLES30.glGetUniformLocation(program, "u_Alpha");
        // Clearing first makes a recreated surface rebuild the items rather than add to them.
        items.clear()
        for (resId in resIds) {
            val textureId = TextureUtils.loadTextureFromResource(context!!, resId)
            val item = PetTextureItem(context!!, textureId, runHandler)
            items.add(item)
        }
    }

    companion object {
        private const val TAG = "TextureRenderer"
    }

}
