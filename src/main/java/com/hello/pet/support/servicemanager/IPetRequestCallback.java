/*
 * Callback receiving a request id, its result status and payload.
 */
package com.hello.pet.support.servicemanager;

public interface IPetRequestCallback {
    void requestCallback(String requestId, PetServiceResult result, Object data);
}
