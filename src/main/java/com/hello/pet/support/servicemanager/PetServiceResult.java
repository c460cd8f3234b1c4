package com.hello.pet.support.servicemanager;

/**
 * The keys are 1 for SUCCESS, 2 for FAILED, 3 for CACHE and 4 for TOKEN (the login token was
 * refused, so the stored login is cleared). A FAILED or TOKEN result answers false to both isCache
 * and isSuccess.
 */
public enum PetServiceResult {
    SUCCESS(1),FAILED(2),CACHE(3),TOKEN(4);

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
