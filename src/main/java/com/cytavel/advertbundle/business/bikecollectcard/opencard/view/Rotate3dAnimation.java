/*
 * Animation that rotates a view about the Y axis around a fixed centre while pushing it away along
 * Z. The Camera is created in initialize, so applyTransformation depends on initialize having run
 * first. Once the depth passes its threshold, isDepth and mDepthZ lock the Z offset at 300 for the
 * rest of the run, and getDepthZ exposes that value.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

  private final float mFromDegrees;

  private final float mToDegrees;

  private final float mCenterX;

  private final float mCenterY;

  private Camera mCamera;

  private float mDepthZ;

  private boolean isDepth;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ) {
    mFromDegrees = fromDegrees;
    mToDegrees = toDegrees;
    mCenterX = centerX;
    mCenterY = centerY;
    mDepthZ = depthZ;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    float fromDegrees = mFromDegrees;
    // Linear interpolation; for example, 0 to 180 degrees at interpolatedTime 0.5 gives 90.
    float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);
    final float centerX = mCenterX;
    final float centerY = mCenterY;
    final Camera camera = mCamera;

    final Matrix matrix = t.getMatrix();

    camera.save();
    // With depthZ 0 and interpolatedTime 0.2, Depth is 0.6, which translates 180 units along Z.
    // Past time 1/3, Depth exceeds 1 and the else branch locks the offset at 300.
    float Depth = interpolatedTime * 3.0f; // determines how much to zoom
    // A non-zero mDepthZ acts as a floor; once it is 300, every later frame goes straight to the
    // else branch.
    if (mDepthZ != 0 && Depth < mDepthZ) {
      Depth = mDepthZ;
    }
    if (Depth <= 1 && !isDepth) {
      camera.translate(0.0f, 0.0f, Depth * 300.0f);
    } else {
      isDepth = true;
      mDepthZ = 300.0f;
      camera.translate(0.0f, 0.0f, 300.0f);
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();

    // Shifts the pivot to the origin before the camera matrix and back after it, so the rotation
    // happens around (centerX, centerY).
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  public float getDepthZ(){
    return mDepthZ;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    mCamera = new Camera();
    mCamera.setLocation(0, 0, 20f);
  }
}
