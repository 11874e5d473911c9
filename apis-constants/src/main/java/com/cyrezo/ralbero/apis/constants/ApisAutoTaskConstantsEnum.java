/*
 * Holds a fixed set of named string pairs; the constructor stores each constant's key and value,
 * and getKey and getValue return them unchanged. No method derives one string from the other or
 * from the constant name, so code needing either string must read it from the constant rather than
 * rebuilding it. Unlike AnalysisErrorCodeEnum it implements no interface. Both strings can be
 * replaced at runtime through the setters, which alter the one shared instance of each constant.
 */
package com.cyrezo.ralbero.apis.constants;

public enum ApisAutoTaskConstantsEnum {

    /**
     * In most entries the key is the value with "Key" appended, e.g. debitNoteToSalesKey and
     * debitNoteToSales, but this is only a pattern in the literals and nothing enforces it.
     */
    DEBITNOTE_TO_SALES("debitNoteToSalesKey","debitNoteToSales"),
    INSTALLMENT_PAY_RECORED_TO_AGENT("installmentPayRecoredToAgentKey","installmentPayRecoredToAgent"),
    DECLARATION_VOUCHER_NOTIFY("declarationVoucherNotifyKey","declarationVoucherNotify"),
    PAY_NOTIFY_CALLBACK("payNotifyCallBackKey","payNotifyCallBack"),
    SD_CLAIM_REGIST_INFO_NOTIFY("sdClaimRegistInfoNotifyKey","sdClaimRegistInfoNotify"),
    SD_CLAIM_CASE_STATUS_NOTIFY("sdClaimCaseStatusNotifyKey","sdClaimCaseStatusNotify"),
    SD_CLAIM_SURVEY_INFO_NOTIFY("sdClaimSurveyInfoNotifyKey","sdClaimSurveyInfoNotify"),
    SD_CLAIM_INFOR_SUPPLEMENT_NOTIFY("sdClaimInforSupplementNotifyKey","sdClaimInforSupplementNotify"),
    UWRESULT_PAYURL_TO_GY("uwResultAndPayUrlToGyKey","uwResultAndPayUrlToGy"),
    BD_BH_TO_GY("bdbhToGyKey","bdbhToGy"),
    OFFLINE_POLICY_TO_GY("offLinePolicyToGyKey","offLinePolicyToGy"),
    GROUP_NOTIFY("groupNotifyKey","groupNotify"),
    POLICY_CANCEL_ASYNC_CONFIRM("policyCancelAsyncConfirmKey","policyCancelAsyncConfirm"),
    POLICY_CANCEL_ASYNC_ENDORSE_PRICE("policyCancelAsyncEndorsePriceKey","policyCancelAsyncEndorsePrice"),
    /**
     * Here the strings differ beyond the suffix, JDHCallBackKey against JDHNotifyCallBack, so
     * stripping "Key" does not give the value; the QIHU and litigation entries below break the
     * pattern the same way.
     */
    JDH_NOTIFY_CALLBACK("JDHCallBackKey","JDHNotifyCallBack"),
    QIHU_NOTIFY_CALLBACK("QIHUCallBackKey","QIHUNotifyCallBack"),
    /**
     * Literals are kept exactly as written, including this spelling; the getters return them
     * verbatim, so editing the text changes what callers receive.
     */
    IYUNBAO_EMPLOYEE_NOTIFY_CALLBACK("iYunBaoEmoloyeeNotifyKey","iYunBaoEmoloyeeNotify"),
    CANCEL_AUTO_DEDUCTION_TO_AGENT("cancelAutoDeductionToAgentKey","cancelAutoDeductionToAgent"),
    CLAIM_CASE_STATUS_NOTIFY("claimCaseStatusNotifyKey", "claimCaseStatusNotify"),
    LITIGATION_INVOICE_NOTIFY("litigationInvoiceNotifyKey", "litigationInvoiceNotify"),
    LITIGATION_NOTIFY_CALLBACK("litigationCallBackKey","litigationNotifyCallBack"),
    CORRECT_BUDGET_NOTIFY_CALLBACK("correctBudgetNotifyKey","correctBudgetNotify"),
    ENDORSE_PAYMENT_ASYNC_RETURN_NO("endorsePaymentAsyncReturnNoKey", "endorsePaymentAsyncReturnNo"),
    CLAIM_END_CASE_TO_MX_YKF("claimEndCaseToMxYkfKey", "claimEndCaseToMxYkf"),
    CLAIM_END_CASE_TO_MX_YQ("claimEndCaseToMxYqKey", "claimEndCaseToMxYq"),
    CLAIM_REGIST_TO_THIRDP("claimRegistToThirdpKey", "claimRegistToThirdp"),
    CLAIM_REGIST_TO_THIRDP_YQ("claimRegistToThirdpYqKey", "claimRegistToThirdpYq"),
    MX_NEW_ORDER_UPLOAD_TO_RISK("MxNewOrderUploadTORiskKey","MxNewOrderUploadTORisk"),
    /**
     * Several entries from here on use one identical string for key and value, such as
     * sGBillsCheck, so no suffix tells the two apart.
     */
    SG_BILLS_CHECK("sGBillsCheck","sGBillsCheck"),
    BILL_CHECK_DETAIL_UPLOAD("billCheckDetailUpload","billCheckDetailUpload"),
    MX_ADD_INSURED_UPLOAD_TO_RISK("MxAddInsuredUploadTORiskKey","MxAddInsuredUploadTORisk"),
    CREATE_TABLE_TASK("createTableTask","createTableTask"),
    MX_ADD_SUM_INSURED_UPLOAD_TO_RISK("MxAddSumInsuredUploadTORiskKey","MxAddSumInsuredUploadTORisk"),
    MX_YQ_ADD_INSURED_UPLOAD_TO_RISK("MxYqAddInsuredUploadTORiskKey","MxYqAddInsuredUploadTORisk"),
    SG_BILLS_CHECK_BC("sGBillsCheckBc","sGBillsCheckBc"),
    MX_CLAIM_SUPPLEMENT("mxClaimSupplement","mxClaimSupplement"),
    TASK_FAIL_EMAIL_NOTIFY("taskFailEmailNotify","taskFailEmailNotify"),
    PUSH_POLICY_INFO_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT("TianYuanPushPolicyInfoKey","TianYuanPushPolicyInfo"),
    PUSH_POLICY_DOWNLOAD_URL_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT("TianYuanPushPolicyDownloadUrlKey","TianYuanPushPolicyDownloadUrl"),
    SIGN_CONTRACT_NOTIFY_TO_AGENT("signContractNotifyToAgent","signContractNotifyToAgent"),
    MX_SUB_INSURED_UPLOAD_TO_RISK("MxSubInsuredUploadTORiskKey","MxSubInsuredUploadTORisk"),
    MX_SUB_SUM_INSURED_UPLOAD_TO_RISK("MxSubSumInsuredUploadTORiskKey","MxSubSumInsuredUploadTORisk"),
    MX_SUB_STATUS_CHG_CALLBACK("MxStatusChgCallbackKey","MxStatusChgCallback"),
    CLAIM_CASE_STATUS_NOTIFY_FU_WU_JIA("claimCaseStatusNotifyFuWuJiaKey", "claimCaseStatusNotifyFuWuJia"),
    CLAIM_CASE_STATUS_NOTIFY_YI_YAO_BAO("claimCaseStatusNotifyYiYaoBaoKey", "claimCaseStatusNotifyYiYaoBao"),
    CLAIM_CASE_STATUS_NOTIFY_HUI_ZE("claimCaseStatusNotifyHuiZeKey", "claimCaseStatusNotifyHuiZe"),
    CLAIM_CASE_INFO_NOTIFY_HUI_ZE("claimCaseInfoNotifyHuiZeKey", "claimCaseInfoNotifyHuiZe"),
    CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN("claimAttachmentsUploadYaoLianKey", "claimAttachmentsUploadYaoLian"),
    OFF_LINE_GENERAL_CORRECT_TO_GY("offLineGeneralCorrectToGy", "offLineGeneralCorrectToGy"),
    INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN("insureAttachmentsUploadYaoLian", "insureAttachmentsUploadYaoLian"),
    ON_LINE_UW_GENERAL_CORRECT_TO_GY("onLineUwGeneralCorrectToGyKey", "onLineUwGeneralCorrectToGy"),
    ON_LINE_GENERAL_CORRECT_TO_GY("onLineGeneralCorrectToGyKey", "onLineGeneralCorrectToGy"),
    MAN_UNDERWRITE_ATTACHMENTS_UPLOAD("manUnderwriteAttachmentsUploadKey", "manUnderwriteAttachmentsUpload"),
    MAN_UNDERWRITE_PUSH_ZZ("manUnderwritePushZzKey", "manUnderwritePushZz"),
    MAN_UNDERWRITE_SUPPLY_PUSH_ZZ("manUnderwriteSupplyPushZzKey", "manUnderwriteSupplyPushZz"),
    MAN_UNDERWRITE_RESULT_PUSH_AGENT("manUnderwriteResultPushAgentKey", "manUnderwriteResultPushAgent"),
    MAN_UNDERWRITE_SUPPLY_PAST("manUnderwriteSupplyPastKey", "manUnderwriteSupplyPast"),
    PUSH_POLICY_INFO_TO_AGENT("pushPolicyInfoToAgent", "pushPolicyInfoToAgent"),
    PUSH_POLICY_PRESERVATION_TO_AGENT("pushPolicyPreservationToAgent", "pushPolicyPreservationToAgent"),
    PUSH_POLICY_SURRENDER_TO_AGENT("pushPolicySurrenderToAgent", "pushPolicySurrenderToAgent"),
    /**
     * The semicolon ends the constant list; new constants go before it, and their position fixes
     * ordinal() and the order of values().
     */
    DD_POLICY_CONFIRM("ddPolicyConfirm", "ddPolicyConfirm");

    /**
     * Not final, so setKey can replace it after class initialisation.
     */
    private String key;

    private String value;

    // 不允许外部类调用，本质上就是限制了外部类的初始化
    private ApisAutoTaskConstantsEnum(String key, String value){
        this.key=key;
        this.value=value;
    }

    /**
     * @return the code
     */
    public String getKey() {
        // Returns whatever setKey last stored, otherwise the constructor's first argument.
        return key;
    }

    /**
     * @param key
     *            the code to set
     */
    public void setKey(String key) {
        // Each constant is one instance per class loader, so the new key is seen by every caller
        // from then on, and the pairing written in the declaration no longer holds.
        this.key = key;
    }

    /**
     * @return the message
     */
    public String getValue() {
        // Returns the constructor's second argument unless setValue has replaced it.
        return value;
    }

    /**
     * @param value
     *            the message to set
     */
    public void setValue(String value) {
        // Has the same shared effect as setKey, applied to the value string.
        this.value = value;
    }
}
