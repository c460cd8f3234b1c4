package com.hello.pet.support.servicemanager;

/**
 * The keys are 1 for SUCCESS, 2 for FAILED and 3 for CACHE. A FAILED result answers false to both
 * isCache and isSuccess.
 */
public enum PetServiceResult {
    SUCCESS(1),FAILED(2),CACHE(3);

    private int key;
    PetServiceResult(int i) {
        this.key = i;
    }

    public boolean isCache() {
        return key == 3;
    }

    public boolean isSuccess() {
        return key == 1;
    }
}
