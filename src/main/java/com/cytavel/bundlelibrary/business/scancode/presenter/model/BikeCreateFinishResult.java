/*
 * Bike-side outcome of creating a ride from a scanned code, made through a nested step builder.
 * Callers start at builder(), set any subset of values, then call build(). The private constructor
 * copies each builder field into this object or into the inherited base fields. Unset ints stay 0,
 * booleans false and references null.
 */
package com.cytavel.bundlelibrary.business.scancode.presenter.model;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString
public class BikeCreateFinishResult extends CreateFinishResult implements Serializable {
    /**
     * 需要跳转到蓝牙开锁流程
     */
    public static final int FAILED_REASON_NEED_GO_TO_OPEN_LOCK_BY_BLE = -1;
    /**
     * 用户没有打开蓝牙
     */
    public static final int FAILED_REASON_USER_NOT_OPEN_BLE_OPEN_LOCK = -2;
    /**
     * 用户设备不支持蓝牙开锁
     */
    public static final int FAILED_REASON_USER_NOT_SUPPORT_BLE_OPEN_LOCK = -3;

    /**
     * 骑乘失败原因
     * */
    private int failedReason;

    private List<String> bluetoothKey;

    private boolean missBike;

    private int subCode;

    /**
     * Always reports 1, so the value passed to businessType(...) in the builder is stored in the
     * field but is not what this getter returns.
     */
    @Override
    public int getBusinessType() {
        return 1;
    }

    /**
     * Private, so instances come only from Builder.build(). The bluetoothKey list is stored as the
     * same reference the builder holds, not as a copy.
     */
    private BikeCreateFinishResult(Builder builder) {
        failedReason = builder.failedReason;
        bluetoothKey = builder.bluetoothKey;
        missBike = builder.missBike;
        isFinish = builder.isFinish;
        success = builder.success;
        businessType = builder.businessType;
        bikeNo = builder.bikeNo;
        subCode = builder.subCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable builder in which each setter returns this same builder so calls can chain. build()
     * may be called more than once, and each call yields a new result that shares the builder's
     * current bluetoothKey list.
     */
    public static final class Builder {
        private int failedReason;
        private List<String> bluetoothKey;
        private boolean missBike;
        private boolean isFinish;
        private boolean success;
        private int businessType;
        private String bikeNo;
        private int subCode;

        public Builder failedReason(int val) {
            failedReason = val;
            return this;
        }

        public Builder bluetoothKey(List<String> val) {
            bluetoothKey = val;
            return this;
        }

        public Builder missBike(boolean val) {
            missBike = val;
            return this;
        }

        public Builder isFinish(boolean val) {
            isFinish = val;
            return this;
        }

        public Builder success(boolean val) {
            success = val;
            return this;
        }

        public Builder businessType(int val) {
            businessType = val;
            return this;
        }

        public Builder bikeNo(String val) {
            bikeNo = val;
            return this;
        }

        public Builder subCode(int subCode) {
            this.subCode = subCode;
            return this;
        }

        public BikeCreateFinishResult build() {
            return new BikeCreateFinishResult(this);
        }
    }
}
