/*
 * Holds fixed media timing values in milliseconds and a public, mutable list of device model
 * names, as static fields with no behavior.
 */
package com.hello.pet.media;

import java.util.ArrayList;
import java.util.Arrays;

public class PetMediaConfig {
    public final static int MIN_DURATION_MS = 2000;
    public final static int LONG_DURATION_MS = 10000;
    public final static int MEDIUM_DURATION_MS = 7000;
    public final static int SHORT_DELAY_MS = 5000;


    public final static ArrayList<String> UNSUPPORTED_MODELS =
            new ArrayList<String>(Arrays.asList("V2217A", "V2166BA", "V2162A", "RMO-AN00", "V2219A","V2203A"));
}
