/*
 * Electric-assist ride-creation result, made through a nested builder whose setter-style methods
 * chain and whose build() passes the values to a private constructor. The constructor fixes
 * businessType to 2 and writes success into this class's own field.
 */
package com.cytavel.bundlelibrary.business.scancode.presenter.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 电助力车骑行完成结果
 * */

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString()
public class EBikeCreateFinishResult extends CreateFinishResult {
    // shadows the base class field; the accessors of this class use this one
    protected boolean success;
    //错误原因
    private int failedReason;
    private EBikeCreateFinishResult(Builder builder) {
        // Unqualified success here is this class's field, so the inherited CreateFinishResult
        // success field keeps its default false.
        success = builder.success;
        businessType = builder.businessType;
        success = builder.success;
        bikeNo = builder.bikeNo;
        failedReason = builder.failedReason;

        isFinish = builder.isFinish;
        // Runs after the builder's value was copied, so businessType always ends up 2, whatever
        // setBusinessType received.
        businessType = 2;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields whose setter is never called keep Java defaults. For example, build() alone gives
     * failedReason 0, bikeNo null and isFinish false.
     */
    public static final class Builder {
        private boolean success;
        private int businessType;
        private String bikeNo;
        private int failedReason;
        private boolean isFinish;

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder setBikeNo(String bikeNo) {
            this.bikeNo = bikeNo;
            return this;
        }

        public Builder setFailedReason(int failedReason) {
            this.failedReason = failedReason;
            return this;
        }

        public Builder setIsFinish(boolean isFinish) {
            this.isFinish = isFinish;
            return this;
        }

        public EBikeCreateFinishResult build() {
            return new EBikeCreateFinishResult(this);
        }
    }
}
