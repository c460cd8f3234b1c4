/*
 * Process-wide holder of two lazily created HealthCheck objects, one periodic and one immediate,
 * each built once under a lock. Keeping them separate gives each its own status and running flag,
 * so an immediate check can run while the periodic cycle is armed.
 */
package com.alipay.mobile.common.amnet.biz.healthcheck;

public class HealthCheckManager {

    private  HealthCheck healthCheck = null;
    private  HealthCheck immediateHealthCheck = null;

    private static HealthCheckManager instance;

    /**
     * Returns the periodic instance, creating it once; the re-read inside the lock stops two
     * threads from each building one.
     */
    private HealthCheck getHealthCheck() {
        HealthCheck healthCheckTmp = healthCheck;
        if (healthCheckTmp != null) {
            return healthCheckTmp;
        }
        synchronized (this) {
            healthCheckTmp = healthCheck;
            if (healthCheckTmp != null) {
                return healthCheckTmp;
            }
            healthCheckTmp = new HealthCheck(true);
            healthCheck = healthCheckTmp;
        }
        return healthCheckTmp;
    }

    private HealthCheck getImmediateHealthCheck() {
        HealthCheck healthCheckTmp = immediateHealthCheck;
        if (healthCheckTmp != null) {
            return healthCheckTmp;
        }
        synchronized (this) {
            healthCheckTmp = immediateHealthCheck;
            if (healthCheckTmp != null) {
                return healthCheckTmp;
            }
            healthCheckTmp = new HealthCheck(false);
            immediateHealthCheck = healthCheckTmp;
        }
        return healthCheckTmp;
    }


    public static HealthCheckManager getInstance() {
        HealthCheckManager tmp = instance;
        if (tmp != null) {
            return tmp;
        }
        synchronized (HealthCheckManager.class) {
            tmp = instance;
            if (tmp != null) {
                return tmp;
            }
            tmp = new HealthCheckManager();
            instance = tmp;
        }
        return tmp;
    }

    /**
     * Repeated calls are ignored while a cycle is armed, through the instance's own guard.
     */
    public void startHealthCheck() {
        getHealthCheck().startRunHealthCheck();
    }

    /**
     * Runs one two-probe check now; a further call is accepted once that check has finished and
     * reset.
     */
    public void startImmediateCheck() {
       getImmediateHealthCheck().startRunHealthCheck();
    }

}
