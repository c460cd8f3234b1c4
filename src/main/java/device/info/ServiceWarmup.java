/*
 * Registry handler that starts the SystemPropReader singleton for the application context and
 * returns null.
 */
package device.info;

final class ServiceWarmup extends HandlerRegistry.BaseHandler {

    @Override
    public final Object handle(int mode, long cacheKey, String jobId, Object args) throws Throwable {
        SystemPropReader.getInstance(AppHolder.getInstance().getContext()).start();
        return null;
    }

}
