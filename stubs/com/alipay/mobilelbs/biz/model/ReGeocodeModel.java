// Stand-in for the LBS bundle's cached reverse-geocode result (not served): a private copy of the
// result; each read hands out a new copy, so callers can change theirs.
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ReGeocodeModel implements Serializable {
    private final ReGeocodeResult mResult;

    public ReGeocodeModel(ReGeocodeResult result) {
        this.mResult = copy(result);
    }

    public ReGeocodeResult initReGeoResultFromReGeocodeModel() {
        return copy(mResult);
    }

    @Override
    public ReGeocodeModel clone() {
        return new ReGeocodeModel(mResult);
    }

    private static ReGeocodeResult copy(ReGeocodeResult result) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(result);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (ReGeocodeResult) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("reverse-geocode result not copyable", e);
        }
    }
}
