package com.hello.pet.support.opengl

import android.opengl.GLES30
import android.util.Log

/**
 * Compiles GLSL shaders and links them into a program; 0 stands for a failed step.
 */
object ShaderUtils {

    private const val TAG = "ShaderUtils"

    @JvmStatic
    fun compileVertexShader(source: String): Int = compileShader(GLES30.GL_VERTEX_SHADER, source)

    @JvmStatic
    fun compileFragmentShader(source: String): Int = compileShader(GLES30.GL_FRAGMENT_SHADER, source)

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES30.glCreateShader(type)
        if (shader == 0) {
            return 0
        }
        GLES30.glShaderSource(shader, source)
        GLES30.glCompileShader(shader)
        val status = IntArray(1)
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES30.glGetShaderInfoLog(shader))
            GLES30.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    @JvmStatic
    fun linkProgram(vertexShader: Int, fragmentShader: Int): Int {
        val program = GLES30.glCreateProgram()
        if (program == 0) {
            return 0
        }
        GLES30.glAttachShader(program, vertexShader)
        GLES30.glAttachShader(program, fragmentShader)
        GLES30.glLinkProgram(program)
        val status = IntArray(1)
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES30.glGetProgramInfoLog(program))
            GLES30.glDeleteProgram(program)
            return 0
        }
        return program
    }
}
