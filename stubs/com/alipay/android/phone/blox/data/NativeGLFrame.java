// Stand-in for the Blox effect SDK (not served): a processed frame as a GL texture.
package com.alipay.android.phone.blox.data;

public class NativeGLFrame {
    private final int textureId;
    private final int textureTarget;
    private final int width;
    private final int height;
    private final float[] uvMatrix;
    private final long index;

    public NativeGLFrame(int textureId, int textureTarget, int width, int height, float[] uvMatrix, long index) {
        this.textureId = textureId;
        this.textureTarget = textureTarget;
        this.width = width;
        this.height = height;
        this.uvMatrix = uvMatrix;
        this.index = index;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getTextureTarget() {
        return textureTarget;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float[] getUVMatrix() {
        return uvMatrix;
    }

    public long getIndex() {
        return index;
    }
}
