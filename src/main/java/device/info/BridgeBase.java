/*
 * Abstract handler that routes three storage operations, chosen by mode code, to methods a
 * subclass supplies, but only after a permission check passes. Any other mode goes on to
 * HandlerRegistry.BaseHandler.dispatch. Subclasses can use the closeQuietly helpers to release
 * streams.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BridgeBase extends HandlerRegistry.BaseHandler {

    @Override
    public Object dispatch(int mode, int flag, long cacheKey, String jobId, Object args) throws Throwable {
        // The permission list holds one entry, whose name comes from StringDecoder.decode.
        String[] permissions = {(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})};
        // all requests are refused unless the required permissions are granted
        boolean granted = true;
        // Any failure during the check, such as a missing context, counts as not granted, so
        // dispatch returns null instead of throwing.
        try {
            Context context = AppHolder.getInstance().getContext();
            for (String permission : permissions) {
                // The check runs against this process's own pid and uid, and the first denied
                // permission ends the loop.
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        } catch (Throwable e) {
            granted = false;
        }
        if (!granted) {
            return null;
        }
        switch (mode) {
            // Each storage mode expects args to be an Object array of strings and bytes in fixed
            // positions; a differently shaped array makes the cast or the index throw.
            case 196609:
                Object[] argz = (Object[]) args;
                // For this mode, element 0 is the byte data and elements 1 and 2 are the key and
                // location strings.
                return saveBlob(jobId, (byte[]) argz[0], (String) argz[1], (String) argz[2]);
            case 196610:
                Object[] argz2 = (Object[]) args;
                return storeValues(jobId, (String) argz2[0], (String) argz2[1]);
            case 196611:
                Object[] argz23 = (Object[]) args;
                return loadValues(jobId, (String) argz23[0], (String) argz23[1]);
            // Unknown modes reach the base class only after the permission gate has passed, so
            // they are refused as well when permission is missing.
            default:
                return super.dispatch(mode, flag, cacheKey, jobId, args);
        }
    }

    public abstract Object[] loadValues(String jobId, String key, String location);

    public abstract Object[] saveBlob(String jobId, byte[] data, String key, String location);

    public abstract Object[] storeValues(String jobId, String key, String value);

    /**
     * Closes a stream that may be null and swallows any IOException, so cleanup cannot replace an
     * earlier result with an exception.
     */
    protected void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    protected void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }
}
