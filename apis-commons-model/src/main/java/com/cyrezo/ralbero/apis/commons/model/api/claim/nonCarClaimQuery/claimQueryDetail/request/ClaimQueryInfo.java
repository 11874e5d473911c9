/*
 * Holds fifteen string values for a claim query detail request as a mutable bean. Lombok supplies
 * the accessors, equality and an all-fields constructor. A hand-written nested builder stages
 * values one setter at a time, and build() passes them to that constructor. Nothing here validates
 * or requires any field, so any field left unset stays null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data generates getters, setters, equals, hashCode and toString over all fields.
 * AllArgsConstructor takes the fields in their declaration order, and build() relies on that
 * order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ClaimQueryInfo {

    // 报案号
    private String registNo;

    // 终端收报人员代码
    private String toUserName;

    // 被保险人ID
    private String insuredId;

    // 终端报案人员代码
    private String fromUserName;

    // 案件状态
    private String claimState;

    // 出险类型
    private String lossTypes;

    // 保单号
    private String policyNo;

    // 被保人
    private String insuredName;

    // 客户证件号码
    private String identifyNumber;

    // 外部客户号
    private String userCode;

    // 赔案号
    private String claimNo;

    // 交易流水号
    private String claimTransactionId;

    // 报案渠道
    private String reportChannel;

    // 报案类型
    private String reportType;

    // 特殊身份识别
    private String identifyFlag;

    /**
     * Each call returns a new builder, so values staged by one caller are never seen by another.
     */
    public static ClaimQueryInfoBuilder builder() {
        return new ClaimQueryInfoBuilder();
    }

    /**
     * Mirrors the outer class field for field. A field added to the class also needs a field, a
     * setter and a matching slot in build() here, or it can never be set through the builder.
     */
    public static class ClaimQueryInfoBuilder {

        private String registNo;

        private String toUserName;

        private String insuredId;

        private String fromUserName;

        private String claimState;

        private String lossTypes;

        private String policyNo;

        private String insuredName;

        private String identifyNumber;

        private String userCode;

        private String claimNo;

        private String claimTransactionId;

        private String reportChannel;

        private String reportType;

        private String identifyFlag;

        /**
         * Package-private, so code outside this package gets builders only through builder().
         */
        ClaimQueryInfoBuilder() {
        }

        /**
         * Each setter overwrites the staged value and returns the same builder so calls can be
         * chained. Calling a setter twice keeps the last value, and null is stored as given.
         */
        public ClaimQueryInfoBuilder registNo(final String registNo) {
            this.registNo = registNo;
            return this;
        }

        public ClaimQueryInfoBuilder toUserName(final String toUserName) {
            this.toUserName = toUserName;
            return this;
        }

        public ClaimQueryInfoBuilder insuredId(final String insuredId) {
            this.insuredId = insuredId;
            return this;
        }

        public ClaimQueryInfoBuilder fromUserName(final String fromUserName) {
            this.fromUserName = fromUserName;
            return this;
        }

        public ClaimQueryInfoBuilder claimState(final String claimState) {
            this.claimState = claimState;
            return this;
        }

        public ClaimQueryInfoBuilder lossTypes(final String lossTypes) {
            this.lossTypes = lossTypes;
            return this;
        }

        public ClaimQueryInfoBuilder policyNo(final String policyNo) {
            this.policyNo = policyNo;
            return this;
        }

        public ClaimQueryInfoBuilder insuredName(final String insuredName) {
            this.insuredName = insuredName;
            return this;
        }

        public ClaimQueryInfoBuilder identifyNumber(final String identifyNumber) {
            this.identifyNumber = identifyNumber;
            return this;
        }

        public ClaimQueryInfoBuilder userCode(final String userCode) {
            this.userCode = userCode;
            return this;
        }

        public ClaimQueryInfoBuilder claimNo(final String claimNo) {
            this.claimNo = claimNo;
            return this;
        }

        public ClaimQueryInfoBuilder claimTransactionId(final String claimTransactionId) {
            this.claimTransactionId = claimTransactionId;
            return this;
        }

        public ClaimQueryInfoBuilder reportChannel(final String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public ClaimQueryInfoBuilder reportType(final String reportType) {
            this.reportType = reportType;
            return this;
        }

        public ClaimQueryInfoBuilder identifyFlag(final String identifyFlag) {
            this.identifyFlag = identifyFlag;
            return this;
        }

        /**
         * Arguments are positional and all of type String. If the class's field order changes,
         * values shift into the wrong fields with no compile error. For example, swapping the
         * declarations of registNo and toUserName would put the value given to registNo() into
         * toUserName. Unset fields are passed as null. Each call creates a new object, so one
         * builder can produce several instances.
         */
        public ClaimQueryInfo build() {
            return new ClaimQueryInfo(registNo, toUserName, insuredId, fromUserName, claimState, lossTypes, policyNo,
                    insuredName, identifyNumber, userCode, claimNo, claimTransactionId,
                    reportChannel, reportType, identifyFlag);
        }

        /**
         * Shows the builder's staged values, not those of a built object. Fields never set print
         * as "null".
         */
        @Override
        public String toString() {
            return "ClaimQueryInfo.ClaimQueryInfoBuilder(registNo=" + this.registNo + ", toUserName="
                    + this.toUserName + ", insuredId=" + this.insuredId + ", "
                    + "fromUserName=" + this.fromUserName + ", claimState=" + this.claimState + ", lossTypes="
                    + this.lossTypes + ", policyNo=" + this.policyNo + ", insuredName="
                    + this.insuredName + ", identifyNumber=" + this.identifyNumber + ", userCode=" + this.userCode
                    + ", claimNo=" + this.claimNo + ", claimTransactionId="
                    + this.claimTransactionId + ", reportChannel=" + this.reportChannel + ", "
                    + "reportType=" + this.reportType + ", identifyFlag=" + this.identifyFlag + ")";
        }
    }
}
