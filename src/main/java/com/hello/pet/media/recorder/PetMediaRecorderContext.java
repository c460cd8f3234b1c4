package com.hello.pet.media.recorder;

/**
 * The Java side of the native recorder (library pet-media-live, loaded by PetMediaRecorder): the
 * native context created by native_CreateContext keeps its pointer in mNativeContextHandle until
 * native_DestroyContext.
 */
public abstract class PetMediaRecorderContext {

    /** Address of the native recorder context; 0 while none is created. */
    protected long mNativeContextHandle;

    protected native void native_CreateContext();

    protected native void native_DestroyContext();

    protected native int native_Init();

    protected native int native_UnInit();

    protected native void native_StartRecord(int recordType, String outUrl, int frameWidth, int frameHeight,
                                             long videoBitRate, int fps, int maxRecordTime);

    protected native void native_StopRecord();

    protected native int native_getRecordState();

    protected native int native_getRecordTime();

    protected native void native_appendTailVideo(String tailPath);

    protected native void native_setFilterDesc(String filterDesc);

    protected native void native_SetFilterData(int width, int height, int stride, int format, byte[] data);

    protected native void native_SetFragShader(int type, String content);

    protected native void native_SetTransformMatrix(float translateX, float translateY, float scaleX, float scaleY,
                                                    int degree, int mirror);

    protected native void native_OnPreviewFrame(int format, byte[] data, int width, int height);

    protected native void native_OnAudioData(byte[] data, int size);

    protected native void native_OnSurfaceCreated();

    protected native void native_OnSurfaceChanged(int width, int height);

    protected native void native_OnDrawFrame();
}
