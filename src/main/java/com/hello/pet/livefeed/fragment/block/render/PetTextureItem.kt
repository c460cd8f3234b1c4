/*
 * Draws one textured card quad with OpenGL ES and animates it into place. buildQuad fills the
 * vertex and texture-coordinate buffers, and setMatrix with shrinkMatrix gives the item its own
 * transform. fadeIn runs a ValueAnimator on the supplied handler that slides the quad upward by
 * moving that matrix; when the slide ends, a second animator raises alpha from 0.5 to 1. draw runs
 * on the GL thread and reads the current matrix and alpha on each frame, so buildQuad must run
 * before the first draw.
 */
package com.hello.pet.livefeed.fragment.block.render

import android.animation.ValueAnimator
import android.content.Context
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.DecelerateInterpolator

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * Both animators are started by posting to handler; when it is null, neither animation ever
 * starts.
 */
class PetTextureItem(var context: Context, var textureId: Int, var handler: Handler? = null) {

    // 四边形顶点坐标
    private var vertices: FloatArray? = null
    private var vertexBuffer: FloatBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null
    private var indexBuffer: ShortBuffer? = null
    /**
     * Holds the animated value from the previous update, so each update applies only the
     * increment.
     */
    private var lastTranslate = 0f
    private var duration :Long = 0
    private var animator: ValueAnimator? = null
    // 定义纹理坐标数组
    private val texCoords = floatArrayOf(
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f,
    )

    // 生成索引数组
    private val indices = shortArrayOf(
        0, 1, 2, 0, 2, 3,
        0, 3, 4, 0, 4, 1
    )

    private var matrix = FloatArray(16)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at 0.5 and changes only through animateTranslate; draw sends it to the alpha uniform
     * on each frame.
     */
    private var alphaValue = 0.5f;

    /**
     * Animates alphaValue from start to end over 200 ms with deceleration. The animator is not
     * stored, so a later fadeIn cannot cancel it.
     */
    private fun animateTranslate(start: Float, end: Float) {
        ValueAnimator.ofFloat(start, end).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                alphaValue = animation.animatedValue as Float
            }
            handler?.post {
                this.start()
            }
        }
    }

    /**
     * zpos shifts each vertex's y value, not z. The vertex order is top-left, bottom-left,
     * top-right, bottom-right, which suits the four-vertex triangle strip in draw. It pairs with
     * texCoords so that texture t = 0 lands on the top edge.
     */
    fun buildQuad(zpos: Float) {
        // 定义顶点数组
        vertices = floatArrayOf(
            -1f, 1f + zpos, 0.0f,
            -1f, -1f + zpos, 0.0f,
            1f, 1f + zpos, 0.0f,
            1f, -1f + zpos, 0.0f
        )

        // GL reads client-side arrays through direct buffers in native byte order. position(0)
        // rewinds each buffer after put, so reading starts at the first element.
        vertexBuffer = ByteBuffer.allocateDirect(vertices!!.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .apply {
                put(vertices)
                position(0)
            }

        // 将纹理坐标数据转换为FloatBuffer
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(texCoords)
            .apply { position(0) }

        // 将索引数据转换为ShortBuffer
        indexBuffer = ByteBuffer.allocateDirect(indices.size * 2)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer()
            .put(indices)
            .apply { position(0) }
    }

    fun setUniformFloat(uOffsetLocation: Int, defaultOffset: Float) {
        GLES30.glUniform1f(uOffsetLocation, defaultOffset)
    }

    /**
     * Attribute 0 receives 3 position floats and attribute 1 receives 2 texture-coordinate floats,
     * both tightly packed with stride 0. The texture is bound on unit 0.
     */
    fun draw(uMatrixLocation: Int, uAlphaLocation: Int) {
        GLES30.glUniform1f(uAlphaLocation, alphaValue)
        GLES30.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0)
        // 启用顶点数组
        GLES30.glEnableVertexAttribArray(0)
        GLES30.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 0, vertexBuffer)
        // 启用纹理坐标数组
        GLES30.glEnableVertexAttribArray(1)
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 0, texCoordBuffer)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    fun fadeIn(duration: Long, gapIndex: Float, startDelayTime: Long = 0) {
        // The previous animator is cancelled and lastTranslate is reset in a post to the same
        // handler that later starts the new animator. The handler therefore runs the reset first.
        val previous = animator
        handler?.post {
            previous?.cancel()
            lastTranslate = 0f
        }
        animator = ValueAnimator.ofFloat(0f, gapIndex).apply {
            startDelay = startDelayTime
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
        this@PetTextureItem.duration = duration
        animator?.addUpdateListener { animation ->
            val startTranslate = animation.animatedValue as Float
            Log.d("pet", "startTranslate = $startTranslate")
            // Example with gapIndex 2: updates of 0, 0.7, 1.5 and 2.0 translate by 0.7, 0.8 and
            // 0.5, which adds up to 2. The guard skips increments of zero or less.
            val m = startTranslate - lastTranslate
            lastTranslate = startTranslate
            if (m > 0) {
                // translateM multiplies on the right, so the shift is in the quad's own units,
                // inside the 0.8 scale.
                Matrix.translateM(matrix, 0, 0f, m, 0f)
            }
            // Reaching gapIndex starts the alpha animation.
            if (startTranslate >= gapIndex) {
                animateTranslate(0.5f, 1.0f)
            }
        }
        handler?.post {
            animator?.start()
        }
    }
    fun setMatrix(newMatrix: FloatArray){
        // Copies the array so that later changes from shrinkMatrix and fadeIn affect only this
        // item.
        matrix = newMatrix.copyOf()
    }

    private fun getDefaultOffset(): Float {
        return 0F;
    }
    fun shrinkMatrix(){
        // Each call compounds, so two calls give a scale of 0.64.
        Matrix.scaleM(matrix, 0, 0.8f,  0.8f,  0.8f);
    }
}
