/*
 * Names the two live player implementations; createPlayerOfType accepts a value but ignores it.
 */
package com.hello.pet.media.live;

public enum PetMediaLivePlayerType {
    Hello,
    Tencent;
}
