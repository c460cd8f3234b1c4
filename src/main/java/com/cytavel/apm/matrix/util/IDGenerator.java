package com.cytavel.apm.matrix.util;

import java.util.UUID;

/**
 * Ids of recorded crashes: unique per event, across processes and starts.
 */
public class IDGenerator {

    public static String getNextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
