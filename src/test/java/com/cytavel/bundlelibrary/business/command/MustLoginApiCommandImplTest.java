package com.cytavel.bundlelibrary.business.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MustLoginApiCommandImplTest {

    public static class Ride {
        public String orderId;
        public int minutes;
    }

    static class RideRequest extends MustLoginApiRequest<Ride> {
        RideRequest() {
            super("user.ride.detail", "https://gateway.test/api");
        }

        @Override
        public Class<Ride> getDataClazz() {
            return Ride.class;
        }
    }

    static class Recorder implements MustLoginApiCallback<Object> {
        final List<Object> successes = new ArrayList<>();
        final List<String> failures = new ArrayList<>();
        boolean destroyed;

        @Override
        public void onApiSuccess(Object o) {
            successes.add(o);
        }

        @Override
        public void onFailed(int code, String msg) {
            failures.add(code + ":" + msg);
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void notLoginOrTokenInvalidError() {
        }

        @Override
        public boolean isDestroy() {
            return destroyed;
        }
    }

    private static MustLoginApiCommandImpl<Object> command(boolean checkEnabled, Recorder recorder) {
        return new MustLoginApiCommandImpl<>(RuntimeEnvironment.getApplication(), "https://gateway.test/api",
                new RideRequest(), null, checkEnabled, recorder);
    }

    private static ApiResponse response(Object data) {
        ApiResponse response = new ApiResponse();
        response.setData(data);
        return response;
    }

    @Test
    public void responseDataIsConvertedToTheRequestsDataClass() {
        Recorder recorder = new Recorder();
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", "R-1");
        data.put("minutes", 12);

        command(true, recorder).handleResponse(response(data));

        Ride ride = (Ride) recorder.successes.get(0);
        assertEquals("R-1", ride.orderId);
        assertEquals(12, ride.minutes);
        assertTrue(recorder.failures.isEmpty());
    }

    @Test
    public void missingOrUnsupportedDataFailsUnlessCheckingIsOff() {
        Recorder checked = new Recorder();
        command(true, checked).handleResponse(response(null));
        command(true, checked).handleResponse(response(5L));
        command(true, checked).handleResponse(response("ok"));
        assertEquals(List.of("-1:", "-99:"), checked.failures);
        assertEquals(List.of("ok"), checked.successes);

        Recorder unchecked = new Recorder();
        command(false, unchecked).handleResponse(response(null));
        assertNull(unchecked.successes.get(0));

        Recorder gone = new Recorder();
        gone.destroyed = true;
        command(true, gone).handleResponse(response(null));
        assertTrue(gone.failures.isEmpty() && gone.successes.isEmpty());
    }
}
