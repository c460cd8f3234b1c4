/*
 * Builds the location report with command 0006. getContentData first refreshes every field from
 * the ConnectionInfo singleton and the device brand, and brings each to its fixed width. It then
 * writes uid, sequence, operator, brand, longitude, latitude, city code and ad code after the base
 * Protocol data. The fixed part after the base data is 32 + 4 + 35 = 71 bytes, and no parsing is
 * done here.
 */
package com.talrelia.cknetworking.protocol;

import android.os.Build;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.utils.BrandUtils;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 上报用户信息和地理位置
 * uid(32)+sequence(4)+运营商:2+品牌:2+经度:11+纬度:10+cityCode:4+adCode:6
 *
 */
public class ReportProtocol extends SequenceProtocol {
    public static final int UID_LEN = 32;

    public static final int OPERATOR_LEN = 2;
    public static final int BRAND_LEN = 2;

    public static final int LONGITUDE_LEN = 11;
    public static final int LATITUDE_LEN = 10;

    public static final int CITYCODE_LEN = 4;
    public static final int ADCODE_LEN = 6;

    protected String uid;

    protected String operator;
    protected String brand;
    protected String longitude;
    protected String latitude;
    protected String citycode;
    protected String adcode;

    @Override
    public String getCommand() {
        return "0006";
    }

    /**
     * Maps the three known operator strings to 01, 02 and 03; anything else, including null,
     * becomes 00.
     */
    private static String formatOperator(String operator) {
        String r;

        if ("CMCC".equals(operator)) {
            r = "01";
        } else if ("CUCC".equals(operator)) {
            r = "02";
        } else if ("CTCC".equals(operator)) {
            r = "03";
        } else {
            r = "00";
        }

        return r;
    }

    /**
     * Left-pads with zeros to needLen, so code 123 with needLen 4 gives 0123. A longer code is
     * returned unchanged and later cut to its slot, and a null code throws NullPointerException.
     */
    private static String formatCode(String code, int needLen) {
        if (code.length() == needLen) {
            return code;
        }
        StringBuilder builder = new StringBuilder();
        int count = needLen - code.length();
        for (int i = 0; i < count; i++) {
            builder.append("0");
        }
        builder.append(code);
        return builder.toString();
    }

    /**
     * Adds a plus sign to non-negative values, then pads right with zeros or truncates to needLen.
     * For example, 120.5 with 11 gives +120.500000, -33.8688 with 10 gives -33.868800, and
     * 31.230416789 with 10 gives +31.230416.
     */
    private static String formatLatLon(double latOrLon, int needLen) {
        String latOrLonStr = Double.toString(latOrLon);
        if (latOrLon >= 0d) {
            latOrLonStr = "+" + latOrLonStr;
        }
        if (latOrLonStr.length() == needLen) {
            return latOrLonStr;
        } else if (latOrLonStr.length() > needLen) {
            latOrLonStr = latOrLonStr.substring(0, needLen);
            return latOrLonStr;
        } else {
            StringBuilder builder = new StringBuilder(latOrLonStr);
            int count = needLen - latOrLonStr.length();
            for (int i = 0; i < count; i++) {
                builder.append("0");
            }
            return builder.toString();
        }
    }

    public byte[] getContentData() {
        // Re-read on every call, so each encoded report reflects the current ConnectionInfo
        // values.
        uid = ConnectionInfo.getInstance().getUserId();
        operator = formatOperator(ConnectionInfo.getInstance().getOperator());
        // BrandUtils.getCode must yield at least two bytes or the brand write throws.
        brand = BrandUtils.getCode(Build.BRAND);
        longitude = formatLatLon(ConnectionInfo.getInstance().getLongitude(), LONGITUDE_LEN);
        latitude = formatLatLon(ConnectionInfo.getInstance().getLatitude(), LATITUDE_LEN);
        citycode = formatCode(ConnectionInfo.getInstance().getCitycode(), CITYCODE_LEN);
        adcode = formatCode(ConnectionInfo.getInstance().getAdcode(), ADCODE_LEN);

        byte[] temp = super.getContentData();
        // Only an initial capacity; the stream grows as needed for the city and ad codes.
        int needByteSize = temp.length + UID_LEN + SEQUENCE_LEN + OPERATOR_LEN + BRAND_LEN +
                LONGITUDE_LEN + LATITUDE_LEN;

        ByteArrayOutputStream responseByte = new ByteArrayOutputStream(needByteSize);

        responseByte.write(temp, 0, temp.length);
        responseByte.write(uid.getBytes(), 0, UID_LEN);

        temp = ByteUtil.intToBytes(sequence);
        responseByte.write(temp, 0, SEQUENCE_LEN);

        responseByte.write(operator.getBytes(), 0, OPERATOR_LEN);
        responseByte.write(brand.getBytes(), 0, BRAND_LEN);
        responseByte.write(longitude.getBytes(), 0, LONGITUDE_LEN);
        responseByte.write(latitude.getBytes(), 0, LATITUDE_LEN);
        responseByte.write(citycode.getBytes(), 0, CITYCODE_LEN);
        responseByte.write(adcode.getBytes(), 0, ADCODE_LEN);

        return responseByte.toByteArray();
    }
}
