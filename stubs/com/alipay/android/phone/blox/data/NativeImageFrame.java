// Stand-in for the Blox effect SDK (not served): a camera image handed to an effect, with how it lies.
package com.alipay.android.phone.blox.data;

public class NativeImageFrame {
    public enum Format {
        YUV_NV21,
        RGBA
    }

    private byte[] data;
    private int width;
    private int height;
    private Format format;
    private int orientation;
    private long index;
    private boolean mirrorY;

    public void setFrameData(byte[] data, int width, int height, Format format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Format getFormat() {
        return format;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getIndex() {
        return index;
    }

    public boolean isMirrorY() {
        return mirrorY;
    }

    @Override
    public String toString() {
        return "NativeImageFrame{" + width + "x" + height + ", " + format + ", index=" + index + "}";
    }
}
