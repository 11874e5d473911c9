/*
 * Holds the header of an evaluation response: transaction identity, type and time, the requesting
 * party and its business number, a response code, an error code and message, and a list of warning
 * entries. Each field has a plain getter and setter. The equals, hashCode and toString methods all
 * read the nine fields through the getters, in declaration order. The Date and the warning list
 * are stored as the very objects passed in, so later changes the caller makes to them show up in
 * this header's equality, hash and printed form.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response;

import java.util.Date;
import java.util.List;

public class ResponseHeadDTO {

    //交易流水号
    private String transID;

    //交易类型
    private String transType;

    //交易时间
    private Date transTime;

    //请求方
    private String reqParty;

    //请求方业务流水号
    private String reqPartyBizNo;

    //返回码
    private String responseCode;

    //错误码
    private String errorCode;

    //错误说明
    private String errorMesage;

    //警告信息段列表
    private List<WarnInfoDTO> warnInfoList;

    public String getTransID() {
        return this.transID;
    }

    public String getTransType() {
        return this.transType;
    }

    public Date getTransTime() {
        return this.transTime;
    }

    public String getReqParty() {
        return this.reqParty;
    }

    public String getReqPartyBizNo() {
        return this.reqPartyBizNo;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMesage() {
        return this.errorMesage;
    }

    public List<WarnInfoDTO> getWarnInfoList() {
        return this.warnInfoList;
    }

    public void setTransID(final String transID) {
        this.transID = transID;
    }

    public void setTransType(final String transType) {
        this.transType = transType;
    }

    /**
     * Keeps the caller's Date object itself. Mutating that Date afterwards changes this header's
     * equals, hashCode and toString results.
     */
    public void setTransTime(final Date transTime) {
        this.transTime = transTime;
    }

    public void setReqParty(final String reqParty) {
        this.reqParty = reqParty;
    }

    public void setReqPartyBizNo(final String reqPartyBizNo) {
        this.reqPartyBizNo = reqPartyBizNo;
    }

    public void setResponseCode(final String responseCode) {
        this.responseCode = responseCode;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(final String errorMesage) {
        this.errorMesage = errorMesage;
    }

    /**
     * Stores the given list reference as is. A null list and an empty list count as different
     * values for equals and hashCode.
     */
    public void setWarnInfoList(final List<WarnInfoDTO> warnInfoList) {
        this.warnInfoList = warnInfoList;
    }

    /**
     * Compares the fields one by one with a null-safe check and returns false at the first
     * mismatch, so two nulls count as equal. The warning lists are compared with List.equals, so
     * the same warnings in a different order make two headers unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ResponseHeadDTO)) return false;
        final ResponseHeadDTO other = (ResponseHeadDTO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric if a
        // subclass overrides canEqual to reject plain headers.
        if (!other.canEqual(this)) return false;
        final Object this$transID = this.getTransID();
        final Object other$transID = other.getTransID();
        if (this$transID == null ? other$transID != null : !this$transID.equals(other$transID)) return false;
        final Object this$transType = this.getTransType();
        final Object other$transType = other.getTransType();
        if (this$transType == null ? other$transType != null : !this$transType.equals(other$transType)) return false;
        final Object this$transTime = this.getTransTime();
        final Object other$transTime = other.getTransTime();
        if (this$transTime == null ? other$transTime != null : !this$transTime.equals(other$transTime)) return false;
        final Object this$reqParty = this.getReqParty();
        final Object other$reqParty = other.getReqParty();
        if (this$reqParty == null ? other$reqParty != null : !this$reqParty.equals(other$reqParty)) return false;
        final Object this$reqPartyBizNo = this.getReqPartyBizNo();
        final Object other$reqPartyBizNo = other.getReqPartyBizNo();
        if (this$reqPartyBizNo == null ? other$reqPartyBizNo != null : !this$reqPartyBizNo.equals(other$reqPartyBizNo)) return false;
        final Object this$responseCode = this.getResponseCode();
        final Object other$responseCode = other.getResponseCode();
        if (this$responseCode == null ? other$responseCode != null : !this$responseCode.equals(other$responseCode)) return false;
        final Object this$errorCode = this.getErrorCode();
        final Object other$errorCode = other.getErrorCode();
        if (this$errorCode == null ? other$errorCode != null : !this$errorCode.equals(other$errorCode)) return false;
        final Object this$errorMesage = this.getErrorMesage();
        final Object other$errorMesage = other.getErrorMesage();
        if (this$errorMesage == null ? other$errorMesage != null : !this$errorMesage.equals(other$errorMesage)) return false;
        final Object this$warnInfoList = this.getWarnInfoList();
        final Object other$warnInfoList = other.getWarnInfoList();
        if (this$warnInfoList == null ? other$warnInfoList != null : !this$warnInfoList.equals(other$warnInfoList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResponseHeadDTO;
    }

    /**
     * Starts at 1 and, for each of the nine fields in turn, multiplies by 59 and adds the field's
     * hash, or 43 for null. The int arithmetic wraps on overflow, which does no harm to hashing.
     * For example, after the first two fields, both null, the value is (1 * 59 + 43) * 59 + 43 =
     * 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $transID = this.getTransID();
        result = result * PRIME + ($transID == null ? 43 : $transID.hashCode());
        final Object $transType = this.getTransType();
        result = result * PRIME + ($transType == null ? 43 : $transType.hashCode());
        final Object $transTime = this.getTransTime();
        result = result * PRIME + ($transTime == null ? 43 : $transTime.hashCode());
        final Object $reqParty = this.getReqParty();
        result = result * PRIME + ($reqParty == null ? 43 : $reqParty.hashCode());
        final Object $reqPartyBizNo = this.getReqPartyBizNo();
        result = result * PRIME + ($reqPartyBizNo == null ? 43 : $reqPartyBizNo.hashCode());
        final Object $responseCode = this.getResponseCode();
        result = result * PRIME + ($responseCode == null ? 43 : $responseCode.hashCode());
        final Object $errorCode = this.getErrorCode();
        result = result * PRIME + ($errorCode == null ? 43 : $errorCode.hashCode());
        final Object $errorMesage = this.getErrorMesage();
        result = result * PRIME + ($errorMesage == null ? 43 : $errorMesage.hashCode());
        final Object $warnInfoList = this.getWarnInfoList();
        result = result * PRIME + ($warnInfoList == null ? 43 : $warnInfoList.hashCode());
        return result;
    }

    /**
     * The transaction time prints through Date.toString and the warning list through the list's
     * own toString, so the output depends on the entries' string forms.
     */
    @Override
    public String toString() {
        return "ResponseHeadDTO(transID=" + this.getTransID() + ", transType=" + this.getTransType() + ", transTime=" + this.getTransTime() + ", reqParty=" + this.getReqParty() + ", reqPartyBizNo=" + this.getReqPartyBizNo() + ", responseCode=" + this.getResponseCode() + ", errorCode=" + this.getErrorCode() + ", errorMesage=" + this.getErrorMesage() + ", warnInfoList=" + this.getWarnInfoList() + ")";
    }

    /**
     * Takes all nine values by position in declaration order. Seven parameters are Strings, so
     * swapping two of them compiles silently and puts the values in the wrong fields.
     */
    public ResponseHeadDTO(final String transID, final String transType, final Date transTime, final String reqParty, final String reqPartyBizNo, final String responseCode, final String errorCode, final String errorMesage, final List<WarnInfoDTO> warnInfoList) {
        this.transID = transID;
        this.transType = transType;
        this.transTime = transTime;
        this.reqParty = reqParty;
        this.reqPartyBizNo = reqPartyBizNo;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorMesage = errorMesage;
        this.warnInfoList = warnInfoList;
    }
}
