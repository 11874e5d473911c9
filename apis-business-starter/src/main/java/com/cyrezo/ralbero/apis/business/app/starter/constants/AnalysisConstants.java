/*
 * Collects the constants shared by the starter module's business code: configuration keys, fixed
 * code strings, numeric limits, a date pattern, lookup maps that turn one set of codes into
 * another, and nested interfaces that group related status codes, API codes and message templates.
 * Callers read the values directly. The one piece of behaviour is the ThirdpAcceptCaseStatus enum,
 * which can test whether a raw string is one of its codes. Several groups reuse the same literal
 * with different meanings, so a value is only meaningful together with the group it came from.
 */
package com.cyrezo.ralbero.apis.business.app.starter.constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisConstants {

    public static final String YKF = "YKF";

    public static final String YQ = "YQ";

    /**
     * Built from the int 10000, so the scale is 0. BigDecimal.equals also compares scale, which
     * makes 10000.00 unequal to this value; use compareTo when checking an amount against this
     * threshold.
     */
    public static final BigDecimal THIRDP_NEED_FXQ_MAX = new BigDecimal(10000);


    /**
     * Each of these key constants holds its own name as its string value.
     */
    public static final String MX_CONFIG_JSON = "MX_CONFIG_JSON";

    public static final String YQ_CONFIG_JSON = "YQ_CONFIG_JSON";

    public static final String MX_THIRDP_CLAIM_REGIST_CHANNEL_NAME = "MX_THIRDP_CLAIM_REGIST_CHANNEL_NAME";

    public static final String MX_THIRDP_CLAIM_REGIST_REQUEST_TYPE = "MX_THIRDP_CLAIM_REGIST_REQUEST_TYPE";

    public static final String MX_THIRDP_CLAIM_REGIST_REGIST_TYPE = "MX_THIRDP_CLAIM_REGIST_REGIST_TYPE";

    public static final String MX_THIRDP_CLAIM_REGIST_LOSS_TYPE = "MX_THIRDP_CLAIM_REGIST_LOSS_TYPE";
    public static final String MX_THIRDP_CLAIM_REGIST_AUDIT_STATUS = "MX_THIRDP_CLAIM_REGIST_AUDIT_STATUS";

    public static final String MX_THIRDP_CLAIM_REGIST_DATA_TYPE = "MX_THIRDP_CLAIM_REGIST_DATA_TYPE";

    public static final String MX_THIRDP_CLAIM_REGIST_COMPENSATE_TYPE = "MX_THIRDP_CLAIM_REGIST_COMPENSATE_TYPE";

    public static final String MX_THIRDP_CLAIM_REGIST_CONSUMER_ID = "MX_THIRDP_CLAIM_REGIST_CONSUMER_ID";

    public static final String PAYEE_AML_TYPE_COMPANY_NAME = "PAYEE_AML_TYPE_COMPANY_NAME";

    public static final String MX_YQ_THIRDP_CLAIM_REGIST_DAMAGE_ADDRESS = "MX_YQ_THIRDP_CLAIM_REGIST_DAMAGE_ADDRESS";

    public static final String MX_PAYEE_PAYMENT_METHOD = "02";

    public static final String MX_IDENTITY_TYPE_SFZ = "01";


    /**
     * Equals 24 * 60 * 60. Because the type is long, a product such as days * SECOND_PER_DAY is
     * computed in long arithmetic rather than int.
     */
    public static final long SECOND_PER_DAY = 86400;

    /**
     * Equals 10 * 1024 * 1024 = 10,485,760 bytes. The product is computed as an int and boxed to
     * Integer. Boxed values this large are not cached, so compare them with equals or intValue,
     * not ==.
     */
    public static final Integer MEDIA_SIZE_LIMIT = 10*1024*1024;

    /**
     * The single M and d print month and day without a leading zero. HH gives hours 00 to 23.
     */
    public static final String DATE_FORMAT_01 = "yyyy/M/d HH:mm:ss";

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass. The field is final but
     * the map stays mutable. Keys "05" and "99" both map to "99". For example, get("02") returns
     * "07", and any key not listed returns null.
     */
    public static final Map<String, String> MX_IDENTITY_TYPE_TO_RISK_MAP = new HashMap<String, String>() {{
        put("01", "01");
        put("02", "07");
        put("03", "04");
        put("04", "11");
        put("05", "99");
        put("99", "99");
    }};

    /**
     * Only the uppercase keys "M" and "F" are present. Lowercase or any other input returns null
     * from get.
     */
    public static final Map<String, String> MX_SEX_TO_RISK_MAP = new HashMap<String, String>() {{
        put("M", "1"); //男
        put("F", "2"); //女
    }};

    /**
     * Keys "3" and "4" map crosswise to "04" and "03", so mapped values do not follow key order.
     * Keys outside "1" to "6" return null.
     */
    public static final Map<String, String> MX_RELA_TYPE_TO_RISK_MAP = new HashMap<String, String>() {{
        put("1", "01");
        put("2", "02");
        put("3", "04");
        put("4", "03");
        put("5", "07");
        put("6", "14");
    }};

    /**
     * A mutable ArrayList holding the same two literals as MX_YKF_PROJECT_CODE.PH056 and PH067.
     * PH055 is not included, so contains("PH055") is false.
     */
    public static final List<String> MEDICINE_PLAN_LIST = new ArrayList<String>() {{
        add("PH056");
        add("PH067");
    }};

    /**
     * Here SUCCESS is 1. In SG_BILLS_CHECK.RESPONSE_STATUS, SUCCESS is 0, so a status must be
     * checked against the group for its own source.
     */
    public interface THIRDP_CLAIM_RESPONSE_STATUS{
        Integer SUCCESS = 1;
        Integer FAIL = 0;
    }

    public interface THIRDP_CLAIM_RESPONSE_ERR_TYPE{
        /**
         * 300 is outside the range cached by Integer.valueOf. Two boxed 300 values may fail an ==
         * test, so use equals.
         */
        Integer REJECT = 300;
    }

    public interface MX_YKF_CLAIM_TYPE{
        Integer PAYED = 1;
        Integer REJECT = 2;
    }

    /**
     * Unlike MX_YKF_CLAIM_TYPE, where PAYED is 1 and REJECT is 2, here PAYED is 0 and REJECT is 1.
     */
    public interface MX_YQ_CLAIM_STATUS{
        Integer PAYED = 0;
        Integer REJECT = 1;
    }

    /**
     * Each constant carries a two-character code string. The codes are not the enum names, so look
     * them up with contains or getValue rather than valueOf.
     */
    public enum ThirdpAcceptCaseStatus {
        CANCEL("10"),
        REJECTED("12"),
        PAYED("13");
        private final String value;

        ThirdpAcceptCaseStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Scans all three constants in declaration order and calls equals on the stored code. A
         * null argument therefore returns false instead of throwing. For example, contains("12")
         * is true (REJECTED) and contains("11") is false.
         */
        public static boolean contains(String value) {
            for (ThirdpAcceptCaseStatus cancelType : values()) {
                if (cancelType.getValue().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The nested groups mix types. RESPONSE_STATUS.SUCCESS is the Integer 0, while
     * CHECK_TASK_STATUS.SUCCESS is the String "0". Integer.valueOf(0).equals("0") is false, so
     * compare each against a value of its own type.
     */
    public interface SG_BILLS_CHECK{
        String PRODUCT_ITEM_TYPE = "BX0050";
        String PRODUCT_ITEM_TYPE_NYKF = "BX0058";
        Integer MAX_GROUP_NUM = 10000;
        interface RESPONSE_STATUS{
            Integer SUCCESS=0;
        }

        interface CHECK_TASK_STATUS{
            String SUCCESS="0";
        }

        interface CHECK_BUSINESS_TYPE{
            String  UW="01";
            String  ENDOR="02";
        }

        /**
         * Both values are plain strings, matched by exact, case-sensitive text.
         */
        interface API_CODE{
            String GET_BILL_CHECK_TASK_NO = "JXCreateBillCheckTask";
            String BILL_CHECK_DETAIL_UPLOAD = "JXBillCheckDetail";
        }

        /**
         * Finish flags use "Y"/"N", while IS_CHECK_PREMIUM below uses "1"/"0". The two sets are
         * not interchangeable.
         */
        interface IS_FINISH{
            String YES = "Y";
            String NO = "N";
        }

        interface IS_CHECK_PREMIUM{
            String YES = "1";
            String NO = "0";
        }

        interface BUSINESS_TYPE {
            String DETAIL = "02";
        }
    }

    /**
     * 1 means success and 2 means failure. No constant is defined for 0.
     */
    public interface MX_STATUS_CHG_RESULT{
        Integer SUCCESS = 1;
        Integer FAIL = 2;
    }

    public interface MX_YKF_PROJECT_CODE {
        String PH055 = "PH055";
        String PH056 = "PH056";
        String PH067 = "PH067";
    }

    /**
     * Four endorsement codes, "01" through "04".
     */
    public interface MX_SUB_INSURED_ENDORSE_TYPE {
        String SURRENDER = "01";
        String VIRTUAL_INSURED_REDUCTION = "02";
        String ADD_MEDICINE_INSURED_SURRENDER = "03";
        String SUB_SUM_INSURED = "04";
    }

    /**
     * MALE "1" and FEMALE "2" equal the values produced by MX_SEX_TO_RISK_MAP. An unmapped sex
     * yields null from that map, not UNKNOW or UNSPECIFIED.
     */
    public interface THIRDP_AML_SEX{
        String UNKNOW = "0";
        String MALE = "1";
        String FEMALE = "2";
        String UNSPECIFIED ="9";
    }

    public interface THIRDP_PAYEE_AML_TYPE{
        String PERSONAL = "1";
        String COMPANY = "2";
    }

    /**
     * Templates that contain %s are meant for String.format with one argument per placeholder.
     * MX_YQ_MX_CONT_NO_NOT_MATCH_CONT_NO has two, filled in argument order. The rest are used
     * as-is.
     */
    public interface MX_ERROR_MESSAGE {
        String MX_CONTRACT_NO_NOT_EXIST = "团单号不存在";
        String MX_INSURED_VOUCHER_NOT_EXIST = "被保人凭证信息不存在";
        String MX_INSURED_VOUCHER_EXIST = "被保人【%s】凭证信息已存在";
        String MX_PLAN_NOT_FOUND = "根据产品代码【%s】匹配不到计划";
        String MX_REQUEST_USER_NOT_FOUND = "根据产品代码【%s】匹配不到账号信息";
        String MX_GET_REQUEST_USER_ERROR = "获取账号信息有误";
        String MX_REPEAT_ADD_SUM_INSURED_REQUEST = "订单号已存在，批增保额请求重复";
        String MX_INSURE_PREMIUM_NOT_VALID = "镁信个人凭证【%s】的保费不正确";
        String MX_INSURE_AMOUNT_NOT_VALID = "镁信个人凭证【%s】的保额不正确";
        String MX_NEW_ORDER_MUST_BE_ONE_YEAR = "保单只能为1年期";
        String MX_YQ_USER_CODE_NOT_FOUND = "获取不到该保单的账号信息";
        String MX_YQ_PLAN_NOT_FOUND = "获取不到该保单的计划信息";
        String MX_YQ_ORG_INFO_NOT_FOUND = "获取不到保单的企业信息";
        String MX_YQ_MX_CONT_NO_NOT_MATCH_CONT_NO = "镁信团单号【%s】与保司团单号【%s】不匹配";
        String MX_YQ_POLICY_EXPIRE_DATE_NOT_FOUND = "获取不到保单的终保时间配置，请联系管理员";
        String MX_GET_ENODRSE_NO_FAIL = "获取批单号失败，请稍后重试";
        String MX_YQ_MEDICINE_INFO_NOT_FOUND = "获取不到产品【%s】的药品信息，请联系管理员";
        String MX_SUB_INSURED_VOUCHER_NOT_EXIST = "被保人【%s】凭证信息不存在";
        String MX_SUB_INSURED_VOUCHER_HAS_SURRENDER = "被保人【%s】凭证信息已批减过";
        String MX_SUB_SUM_INSURED_VOUCHER_INFO_ERROR = "被保人信息有误";
        String MX_SUB_SUM_INSURED_VOUCHER_ORDER_NO_FOUND = "购药订单号有误";
        String MX_SUB_SUM_INSURED_VOUCHER_ORDER_NO_SURRENDER = "购药订单号已退保";
        String MX_SUB_SUM_INSURED_PREMIUM_AND_INSURED_AMOUNT_ERROR = "保费或保额有误";
        String MX_SUB_INSURED_PREMIUM_AND_INSURED_AMOUNT_ERROR = "被保人凭证号为【%s】的保费或保额有误";
        String MX_ORDER_NO_NOT_SUB_YET = "订单号【%s】的保额、保费还未进行批减";
        String MX_ORDER_NO_NOT_NULL = "订单号不能为空";
        String MX_CLAIM_REGIST_EXIST_WHEN_SUB_INSURED = "订单号【%s】已理赔，无法进行批减操作";
    }

    public interface UPLOAD_RISK_SERVICE_NAME {
        String UPLOAD_INSURE_RISK_INFO = "upload.insure.risk.info";
    }

    /**
     * A single category code, "1".
     */
    public interface newYkfFlagConfigCategory {
        String CATEGORY_1 = "1";
    }

    /**
     * Some values differ from their constant names. MX_GET_PLAN_CODE_BY_PROD_CODE holds
     * "MX_GET_PLAN_BY_PROD_CODE", and YQ_GET_CALLBACK_URL_BY_CONTRACT_NO holds "..._BY_CONT_NO".
     * Search stored codes by value, not by constant name.
     */
    public interface MX_CONFIG_CODE {
        String MX_GET_PLAN_CODE_BY_PROD_CODE = "MX_GET_PLAN_BY_PROD_CODE";
        String YQ_GET_PLAN_CODE_BY_CONT_NO = "YQ_GET_PLAN_BY_CONTRACT_NO";
        String MX_REQUEST_RISK_AGENCY = "MX_REQUEST_RISK_AGENCY";
        String MX_YQ_REQUEST_RISK_AGENCY = "MX_YQ_REQUEST_RISK_AGENCY";
        String MX_PREMIUM_LIMIT_BY_PLAN_CODE = "MX_PREMIUM_LIMIT_BY_PLAN_CODE";
        String MX_AMOUNT_LIMIT_BY_PLAN_CODE = "MX_AMOUNT_LIMIT_BY_PLAN_CODE";
        String MX_YQ_ORGANIZATION_INFO = "MX_YQ_ORGANIZATION_INFO";
        String MX_YQ_POLICY_EXPIRE_DATE = "MX_YQ_POLICY_EXPIRE_DATE";
        String MX_YQ_GET_MEDICINE_NAME_MAP = "MX_YQ_GET_MEDICINE_NAME_MAP";
        String YQ_GET_CALLBACK_URL_BY_CONTRACT_NO = "YQ_GET_CALLBACK_URL_BY_CONT_NO";
        String MX_NEW_YKF_FLAG_CONFIG = "MX_NEW_YKF_FLAG_CONFIG";
    }

    /**
     * REGIST has the same value as MX_CLAIM_MEDIA_SOURCE.REGIST. A string comparison alone cannot
     * tell the two apart.
     */
    public interface MX_MEDICINE_SOURCE {
        String ADD_INSURED = "ADD_INSURED";
        String ADD_SUMINSURED = "ADD_SUMINSURED";
        String REGIST = "REGIST";
    }

    /**
     * Request parameter names are lowercase camel case and matched case-sensitively.
     */
    public interface MX_REQUEST_PARAM {
        String TIMESTAMP = "timestamp";
        String NONCE = "nonce";
        String SIGNATURE = "signature";
        String COMPANY_ID = "companyId";
    }

    public interface MX_CLAIM_MEDIA_SOURCE {
        String REGIST = "REGIST";
        String UPLOAD = "UPLOAD";
    }

    /**
     * MERGE is "1" and REAL_TIME is "0".
     */
    public interface MX_CLAIM_PAYEE_PAYMENT_TYPE {
        String MERGE = "1";
        String REAL_TIME = "0";
    }

    /**
     * Every value is a key starting with THIRDP_INSURED_FXQ_.
     */
    public interface THIRDP_INSURED_FXQ{
        String SEX = "THIRDP_INSURED_FXQ_SEX";
        String NATIONALITY = "THIRDP_INSURED_FXQ_INSURED_NATIONALITY";
        String OCCUPATION = "THIRDP_INSURED_FXQ_INSURED_OCCUPATION";
        String ADDRESS_TYPE = "THIRDP_INSURED_FXQ_INSURED_ADDRESS_TYPE";
        String ADDRESS = "THIRDP_INSURED_FXQ_INSURED_ADDRESS";
        String CERTIFY_VALID_DATE = "THIRDP_INSURED_FXQ_CERTIFY_VALID_DATE";
        String RELATION_CODE = "THIRDP_INSURED_FXQ_INSURED_RELATION_CODE";
        String RELATION_NAME = "THIRDP_INSURED_FXQ_INSURED_RELATION_NAME";
        String RELATION_DETAIL = "THIRDP_INSURED_FXQ_INSURED_RELATION_DETAIL";
        String PAYEE_RELATION_CODE = "THIRDP_INSURED_FXQ_PAYEE_RELATION_CODE";
        String PAYEE_RELATION_NAME = "THIRDP_INSURED_FXQ_PAYEE_RELATION_NAME";
        String CERTIFY_TYPE = "THIRDP_INSURED_FXQ_CERTIFY_TYPE";
    }

    /**
     * Values start with THIRDP_PAYEE_AML_FXQ_, but not always as prefix plus name.
     * INSURED_RELATION_CODE holds "..._RELATION_CODE", while PAYEE_RELATION_CODE holds
     * "..._PAYEE_RELATION_CODE".
     */
    public interface THIRDP_PAYEE_AML_FXQ{
        String NATIONALITY = "THIRDP_PAYEE_AML_FXQ_NATIONALITY";
        String OCCUPATION = "THIRDP_PAYEE_AML_FXQ_OCCUPATION";
        String ADDRESS_TYPE = "THIRDP_PAYEE_AML_FXQ_ADDRESS_TYPE";
        String ADDRESS = "THIRDP_PAYEE_AML_FXQ_ADDRESS";
        String CERTIFY_VALID_DATE = "THIRDP_PAYEE_AML_FXQ_CERTIFY_VALID_DATE";
        String INSURED_RELATION_CODE = "THIRDP_PAYEE_AML_FXQ_RELATION_CODE";
        String INSURED_RELATION_NAME = "THIRDP_PAYEE_AML_FXQ_RELATION_NAME";
        String INSURED_RELATION_DETAIL = "THIRDP_PAYEE_AML_FXQ_RELATION_DETAIL";
        String PAYEE_RELATION_CODE = "THIRDP_PAYEE_AML_FXQ_PAYEE_RELATION_CODE";
        String PAYEE_AML_PAYEE_RELATION_NAME = "THIRDP_PAYEE_AML_FXQ_PAYEE_RELATION_NAME";
        String SEX = "THIRDP_PAYEE_AML_FXQ_SEX";
    }

    /**
     * The values use the prefix MX_YKF_ rather than the interface name, and each one repeats the
     * constant name after that prefix exactly as spelled.
     */
    public interface THIRDP_YKF_FXQ{
        String PAYEE_NAME = "MX_YKF_PAYEE_NAME";
        String PAYEE_ACCOUNT = "MX_YKF_PAYEE_ACCOUNT";
        String PAYEE_AML_TYPE = "MX_YKF_PAYEE_AML_TYPE";
        String BANK_CODE = "MX_YKF_BANK_CODE";
        String BANK_NAME = "MX_YKF_BANK_NAME";
        String PAYMENT_METHOD = "MX_YKF_PAYMENT_METHOD";
        String PAYMENT_TYPE = "MX_YKF_PAYMENT_TYPE";
        String UNION_BANK_CODE = "MX_YKF_UNION_BANK_CODE";
        String COM_INSURE_INDUSTRY = "MX_YKF_COM_INSURE_INDUSTRY";
        String COM_REGIST_CAPITAL_AMOUNT = "MX_YKF_COM_REGIST_CAPITAL_AMOUNT";
        String COM_REGIST_CAPITAL_CURRENCY = "MX_YKF_COM_REGIST_CAPITAL_CURRENCY";
        String COM_INSURE_COM_ADDRESS = "MX_YKF_COM_INSURE_COM_ADDRESS";
        String COM_INSURE_COM_BUSS_SCOPE = "MX_YKF_COM_INSURE_COM_BUSS_SCOPE";
        String COM_INSURE_COM_BUSINESS_CODE = "MX_YKF_COM_INSURE_COM_BUSINESS_CODE";
        String COM_BENEFICIARY_NAME = "MX_YKF_COM_BENEFICIARY_NAME";
        String COM_BENEFICIARY_NATIONALITY = "MX_YKF_COM_BENEFICIARY_NATIONALITY";
        String COM_BENEFICIARY_OCCUPATION = "MX_YKF_COM_BENEFICIARY_OCCUPATION";
        String COM_BENEFICIARY_ADDRESS_TYPE = "MX_YKF_COM_BENEFICIARY_ADDRESS_TYPE";
        String COM_BENEFICIARY_ADDRESS = "MX_YKF_COM_BENEFICIARY_ADDRESS";
        String COM_BBENEFICIARY_CERTIFY_TYPE = "MX_YKF_COM_BBENEFICIARY_CERTIFY_TYPE";
        String COM_BENEFICIARY_CERTIFY_NO = "MX_YKF_COM_BENEFICIARY_CERTIFY_NO";
        String COM_BENEFICIARY_CERTIFY_VALID_DATE = "MX_YKF_COM_BENEFICIARY_CERTIFY_VALID_DATE";
        String COM_INSURED_RELATION_CODE = "MX_YKF_COM_INSURED_RELATION_CODE";
        String COM_INSURED_RELATION_NAME = "MX_YKF_COM_INSURED_RELATION_NAME";
        String COM_INSURED_RELATION_DETAIL = "MX_YKF_COM_INSURED_RELATION_DETAIL";
        String COM_PAYEE_RELATION_CODE = "MX_YKF_COM_PAYEE_RELATION_CODE";
        String COM_PAYEE_RELATION_NAME = "MX_YKF_COM_PAYEE_RELATION_NAME";
        String COM_PAYEE_PERSON_FLAG = "MX_YKF_COM_PAYEE_PERSON_FLAG";
        String COM_PAYEE_PERSON_TYPE = "MX_YKF_COM_PAYEE_PERSON_TYPE";
        String COM_PAYEE_PERSON_TYPE_LEGAL = "MX_YKF_COM_PAYEE_PERSON_TYPE_LEGAL";
        String COM_PAYEE_PERSON_TYPE_PRINCIPAL = "MX_YKF_COM_PAYEE_PERSON_TYPE_PRINCIPAL";
        String COM_PAYEE_PERSON_TYPE_BUSINESS = "MX_YKF_COM_PAYEE_PERSON_TYPE_BUSINESS";
        String COM_PAYEE_PERSON_CERTIFY_TYPE = "MX_YKF_COM_PAYEE_PERSON_CERTIFY_TYPE";
        String COM_PAYEE_PERSON_CERTIF_NAME = "MX_YKF_COM_PAYEE_PERSON_CERTIF_NAME";
        String COM_PAYEE_PERSON_CERTIFY_NO = "MX_YKF_COM_PAYEE_PERSON_CERTIFY_NO";
        String COM_PAYEE_PERSON_VALID_DATE = "MX_YKF_COM_PAYEE_PERSON_VALID_DATE";
        String COM_PAYEE_COMPANY_FLAG = "MX_YKF_COM_PAYEE_COMPANY_FLAG";
        String COM_PAYEE_COMPANY_TYPE = "MX_YKF_COM_PAYEE_COMPANY_TYPE";
        String COM_PAYEE_COMPANY_CERTIFY_TYPE = "MX_YKF_COM_PAYEE_COMPANY_CERTIFY_TYPE";
        String COM_PAYEE_COMPANY_CERTIF_NAME = "MX_YKF_COM_PAYEE_COMPANY_CERTIF_NAME";
        String COM_PAYEE_COMPANY_CERTIFY_NO = "MX_YKF_COM_PAYEE_COMPANY_CERTIFY_NO";
        String COM_PAYEE_COMPANY_VALID_DATE = "MX_YKF_COM_PAYEE_COMPANY_VALID_DATE";
    }
}
