/*
 * Holds the straight-line path of one simulated swipe: its end points, the per-step offset derived
 * from duration and interval, and the step counter the swipe handlers advance.
 */
package com.hello.pet.livefeed.utils.touch;

class TouchGesture {

    float startX;
    float startY;
    float endX;
    float endY;
    long step = 0;
    long stepCount;
    float stepX;
    float stepY;
    int stepInterval = GestureTouchUtils.defaultStepInterval;

    TouchGesture(float startX, float startY, float endX, float endY, long swipeDuration, int stepInterval) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.stepInterval = stepInterval;
        // Integer division: 1050 ms at 100 ms gives 10 steps, and an interval of 0 throws
        // ArithmeticException.
        this.stepCount = swipeDuration / stepInterval;
        this.stepX = (endX - startX) / stepCount;
        this.stepY = (endY - startY) / stepCount;
    }
}
