/*
 * Holds constant values shared across the service module: a few top-level static finals, plus
 * nested interfaces whose fields are implicitly public static final and group code values by
 * domain (statuses, type codes, lookup keys for configuration and dictionary tables). Nothing here
 * is computed or mutated at run time. String and int constants are compile-time constants, so Java
 * inlines them into calling classes, and changing one means recompiling those callers. The Integer
 * fields are boxed objects rather than constant expressions, so they cannot be switch case labels
 * and should be compared with equals.
 */
package com.cyrezo.ralbero.apis.commons.service.constants;

import java.math.BigDecimal;

/**
 * 常量配置文件
 *
 */
public class CommonConstant {

    /**
     * Fixed creator identity written as a plain literal; callers that compare against it see the
     * inlined value from their last compilation.
     */
    public static final String DEFAULT_CREATOR_SYSTEM = "system";

    /**
     * Built from the string "100" so the value is exactly 100 with scale 0. BigDecimal is
     * immutable, so this shared instance cannot be altered by callers. Multiplying 0.05 (scale 2)
     * by it gives 5.00 (scale 2). Because equals also compares scale, 5.00 is not equal to 5, so
     * compare results with compareTo.
     */
    public static final BigDecimal ONE_HUNDRED = new BigDecimal("100");

    /**
     * Kept as a String so both leading zeros survive; as an int it would collapse to 0.
     */
    public static final String USER_START_NUM = "00";
    /**
     * This value and the next one pair a Latin-script form of a name with a Chinese-script form,
     * so each caller picks the form by language.
     */
    public static final String  COMPANY_ENAME = "ExampleInsure";
    public static final String  COMPANY_CNAME = "示例保险";
    /**
     * 执行保险(中转保险)投保的最小额度
     */
    public static final int ZYBX_RISK_VALID_MIN_SUM_AMOUNT = 1000000;

    /**
     * 诉讼接口推送失败邮件发送阈值
     */
    public  static final int LITIGATION_PUSH_FAIL_WARN_PER_NUM = 10;

    //保单查询礼品默认的查询权限
    public static final String POLICY_DETAIL_MAX_QUERY_POWER = "all";

    /**
     * This boxed Integer 12 is unrelated to UnderwriteFlag.UNDERWRITE_BACK, which is the String
     * "2". The two are different types, so equals between them is always false.
     */
    public interface ShuiDiCaseStatus{
        /**
         * 水滴核保退回
         */
       Integer UNDERWRITE_BACK = 12;

    }
    /**
     * ValidStatus and DeletedFlag both use 1 and 0, so a bare value cannot tell which flag it came
     * from. The meaning comes only from the column or field being checked.
     */
    public interface ValidStatus {
        /**
         * 有效
         */
        Integer VALID_YES = 1;
        /**
         * 无效
         */
        Integer VALID_NO = 0;

    }
    public interface DeletedFlag {
        /**
         * 是
         */
        Integer DELETED_YES = 1;
        /**
         * 否
         */
        Integer DELETED_NO = 0;

    }

    /**
     * These Integer codes differ in type from the String codes in FccbPolicyStatus. Integer 1
     * never equals the String "1".
     */
    public interface FccbResponseCode {
        /**
         * 成功
         */
        Integer SUCCESS = 1;
        /**
         * 失败
         */
        Integer FAIL = 0;

    }

    /**
     * 3 is numerically 1 + 2 (and 1 | 2), but nothing here combines the other two values. It is
     * matched as a separate code.
     */
    public interface CustomerTypeCode {
        /**
         * 个人
         */
        Integer PERSONAL = 1;
        /**
         * 团单
         */
        Integer GROUP = 2;
        /**
         * 个人和团单
         */
        Integer PERSONAL_AND_GROUP = 3;
    }

    /**
     * 预警邮件地址
     */
    public interface WarnEmailUrl {
        /**
         * 风险中心拦截
         */
        String FXQ_RISK_INTERCEPT = "/FXQ_RISK_INTERCEPT";

    }

    /**
     * 业务请求码
     *
     */
    public interface RequestCode {

        /**
         * 批量续保查询业务请求码
         */
        String RENEWAL_QUERY = "1001";

    }

    /**
     * 续保标志
     */
    public interface RenewalType {

        /**
         * 非API渠道
         */
        String OTHER = "0";

        /**
         * API渠道
         */
        String API = "1";

        /**
         * 自助平台版&手工出单
         */
        String SELFSERVICE = "2";
    }

    /**
     * 被保险人类型
     */
    public interface InsuredType {

        /**
         * 个人
         */
        String PERSONAL = "1";

        /**
         * 公司
         */
        String COMPANY = "2";

    }

    /**
     * 受益次序
     */
    public interface BenefitOrder {

        /**
         * 受益比例
         */
        String RATIO = "1";

        /**
         * 受益顺序
         */
        String SEQUENCE = "2";

        /**
         * 平均受益
         */
        String AVERAGE = "3";

        /**
         * 其他
         */
        String OTHER = "4";
    }

    /**
     * 受益方式
     */
    public interface BenefitModeCode {

        /**
         * 法定受益
         */
        String LEGAL = "1";

        /**
         * 指定受益
         */
        String ASSIGN = "2";

    }

    /**
     * 操作类型
     */
    public interface OperatorType {

        /**
         * 新增
         */
        String ADD = "A";

        /**
         * 修改
         */
        String UPDATE = "C";

        /**
         * 删除
         */
        String DELETE = "D";

    }

    /**
     * 产品代码分类
     */
    public interface ClassCode {

        /**
         * 意外
         */
        String ACCIDENT = "07";

        /**
         * 健康
         */
        String HEALTH = "09";

    }

    /**
     * 批单类型
     */
    public interface EndorseTypeCode {

        /**
         * 退保
         */
        String FULL_SURRENDER = "01";

        /**
         * 保险止期修改
         */
        String END_DATE_CORRECTION = "02";

        /**
         * 缴费方式修改
         */
        String PAYMENT_PLAN_CORRECTION = "03";

        /**
         * 保单注销
         */
        String POLICY_CANCELLATION = "04";

        /**
         * 基本信息修改
         */
        String GENERAL_CORRECTION = "06";

        /**
         * 逾期保单处理
         */
        String OVERDUE_CORRECTION = "07";

        /**
         * 被保险人录入/被保险人清单修改
         */
        String INSURED_LIST_CORRECTION = "08";

        /**
         * 投保人录入/团体交费清单修改
         */
        String EMPLOYER_LIST_CORRECTION = "09";

        /**
         * 保险期间顺延/缩短
         */
        String INSURANCE_PERIOD_TRANSLATION = "10";

        /**
         * 暂缓缴费
         */
        String ENDORSEMENT_RECOVERY = "11";

        /**
         * 保险金额／档次／保险费修改
         */
        String AMOUNT_AND_PREMIUM_CORRECTION = "77";

        /**
         * 险别追加/变更/删除
         */
        String ITEMKIND_CORRECTION = "05";

        /**
         * 险别追加/变更/删除
         */
        String ITEMKIND_CORRECTION_SUB = "5";

        /**
         * 基本信息修改--古源2.0
         */
        String BASICS_POLICY_MODIFY = "12";

    }
    /**
     * 是否标志
     */
    public interface YesOrNo {

        /**
         * 是
         */
        String YES_CODE = "Y";

        /**
         * 否
         */
        String NOT_CODE = "N";

        /**
         * Same name and value as UnderWritingAreaCode.WITHIN_THE_TERRITORY_OF_PRC, but the two are
         * independent declarations, so editing one leaves the other unchanged.
         */
        String WITHIN_THE_TERRITORY_OF_PRC ="2";

    }



    /**
     *险种代码产品的planCode配置
     */
    public interface PlanCodeConfig{
        /**
         * 计划代码配置
         */
        String IYUNBAO_PLAN_CODE ="ZRX-EL-iYUNBAO-BJ-ONLINE";
    }
    /**
     * 承保区域
     */
    public interface UnderWritingAreaCode {

        /**
         * 与目标地址相同
         */
        String SIMILAR_TO_TARGET_ADDRESS = "0";

        /**
         * 其他
         */
        String OTHER = "1";

        /**
         * 中国境内
         */
        String WITHIN_THE_TERRITORY_OF_PRC ="2";

    }

    /**
     * 礼品保单标志
     */
    public interface GiftTypeCode{
        /** 非礼品保单 */
        String NON_GIFT_INSURANCE = "0";
        /** 渠道礼品保单 */
        String CHANNELS_GIFT_INSURANCE = "1";
        /** 本公司礼品保单 */
        String JDAZ_GIFT_INSURANCE = "2";
    }

    /**
     * 费率处理方式
     */
    public interface CalcTypeCode{
        /** 固定费用 */
        String FIXED_FEE = "1";
        /** 平均分摊保费 */
        String SPLIT_PREMIUM = "2";
        /** 类型9 */
        String CALC_TYPE_9 = "9";
    }

    /**
     * 核保类型
     */
    public interface UnderwritingTypeCode{
        /**  场馆  */
        String VENUE = "01";
        /**  赛事  */
        String EVENTS = "02";
        /**  泳池  */
        String SWIMMING_POOL = "03";
    }


    /**
     * Two-digit zero-padded String codes. "13" here is the same literal as MarineType.DOMESTIC, so
     * the code type must come from context, not from the value.
     */
    public interface IdType{
        /** 身份证 */
        String IDCARD = "01";
        /** 临时身份证 */
        String IDCARDTEMP= "13";

    }

    /**
     * Codes are declared out of numeric order (13, 11, 21, 31). Code that needs them in a fixed
     * order has to define that order itself rather than sort on the value.
     */
    public interface MarineType{
        /** 内贸 */
        String DOMESTIC = "13";
        /** 进口 */
        String IMPORT = "11";
        /** 出口 */
        String EXPORT = "21";
        /** 进口+出口 */
        String IMPORTOREXPORT = "31";
    }

    /**
     * 融数平台状态码
     */
    public interface FccbPolicyStatus {
        /**
         * 生效
         */
        String EFFECTIVE = "1";
        /**
         * 退保
         */
        String SURRENDER = "2";
        /**
         * 注销
         */
        String CANCEL = "3";
        /**
         * 满期
         */
        String EXPIRE = "4";
    }

    /**
     * 渠道保单状态码
     */
    public interface ChannelPolicyStatus {
        /**
         * 待生效
         */
        String POLICY_WAIT_ACTIVE = "60";
        /**
         * 出单成功
         */
        String POLICY_SUCCESS = "70";
        /**
         * 待生效（未缴费）
         */
        String POLICY_WAIT_ACTIVE_JFEE_NO = "80";
    }

    /**
     * 支付类型
     */
    public interface PayType {
        /**
         * 快捷支付
         */
        String PAY_TYPE_JD01 = "JD01";
        /**
         * 贷款专属支付
         */
        String PAY_TYPE_JD02 = "JD02";
    }

    /**
     * apis保单状态
     */
    public interface ApisPolicyStatus {
        /**
         * 已支付未出单
         */
        String PAY_NO_POLICY = "03";
        /**
         * 已出单已支付
         */
        String POLICY_SUCCESS = "04";
        /**
         * 已出单未支付
         */
        String POLICY_NO_PAY = "05";

    }


    /**
     * 开关状态
     */
    public interface OpenFlag {
        /**
         * 开
         */
        String OPEN = "1";
        /**
         * 关
         */
        String CLOSE = "0";
    }

    /**
     * 国家代码
     */
    public interface CountryCode{
        /** 中国 */
        String CHINA = "CHN";
    }

    /**
     * 货币类型
     */
    public interface Currency{
        /** 人民币 */
        String RMB = "RMB";

    }


    /**
     * 保单打印类型
     */
    public interface PringType{
        /**
         * 打印类型
         */
        String POLICY_PRINT_TYPE_C01 = "C01";

        /**
         * Each print-type value equals the tail of its field name. Values are case-sensitive when
         * matched.
         */
        String POLICY_PRINT_TYPE_C02 = "C02";

        String POLICY_PRINT_TYPE_GZ01 = "GZ01";

        String POLICY_PRINT_TYPE_GZ02 = "GZ02";

        String POLICY_PRINT_TYPE_LXPZ = "LXPZ";

        String POLICY_PRINT_TYPE_PGYQD = "PGYQD";

        String POLICY_PRINT_TYPE_EGYQD = "EGYQD";

    }

    /**
     * A String flag, unlike the Integer case status in ShuiDiCaseStatus.
     */
    public interface UnderwriteFlag {
        //2核保人工核保回退
        String UNDERWRITE_BACK = "2";
    }


    /**
     * Fixed user code values, compared as exact strings.
     */
    public interface SpecUserCode {

        /**
         * Here and in the next constant, the value repeats the field name exactly.
         */
        String JME_USER = "JME_USER";

        String SSP_USER = "SSP_USER";
        /**
         * 微信销售人员
         */
        String WECHAT_SALES_USER_CODE = "admin";

        /**
         * The value has no underscore, unlike the field name, so the literal in this line is the
         * one to match.
         */
        String DE_YU = "DEYU";
        String JXX9048 = "JXX9048";
    }

    /**
     * Keys into a type-code table. They mix lowercase, camelCase and upper snake case, so each
     * must be passed exactly as written.
     */
    public interface TypeCode {

        String PROVINCE = "province";
        String CITY = "city";
        String SUBCITY = "subCity";

        /**
         * Same value as ConfigTypeCode.RISK_TYPE, though declared in a different group.
         */
        String RISKTYPE ="riskType";
        String KIND_DAMAGE_TYPE = "kind_damageType";
        String GY_FPLX = "GY_FPLX";

        String GY_TTLX = "GY_TTLX";

        String GY_ZJLX = "GY_ZJLX";

        String GY_QYLX = "GY_QYLX";
        //融数常量表，用户管理任务处理类型
        String TASK_TYPE = "TaskType";

        /**
         * The _1 suffix is part of the key string, not a separate parameter.
         */
        String PAYMENTMETHOD_JFEE_Y = "paymentMethod_1";

        String PRESERVATION_TYPE ="preservationType";

        /**
         * A distinct key from PRESERVATION_TYPE because of the trailing 2.
         */
        String PRESERVATION_TYPE2 ="preservationType2";

        String CASE_TYPE = "caseType";

        String NO_LITIGATION_PERIOD = "noLitigationPeriod";

        String ACTION_TYPE = "ActionType";

        //古源2.0证件类型
        String UW_ZJLX = "UW_ZJLX";
        //族磁证件类型
        String ZZ_ZJLX = "ZZ_ZJLX";
        //归属管理人
        String OCC_CONTROL_MAN = "OCC_CONTROL_MAN";
    }


    /**
     * Keys for configuration lookups. What matters is each string value, which does not always
     * follow its field name. For example, EMPLOYEE_NOT_SET_SUM_AMOUNT_AGENT begins with "employ_",
     * so a key rebuilt from a field name can miss.
     */
    public interface ConfigTypeCode {



        /**
         * Like the next key and the push URL keys further down, this is a camel-case key, unlike
         * the snake-case keys around it.
         */
        String SHUIDI_AGENCYCODE = "ShuiDiAgencyCode";



        String CANCEL_AUTO_DEDUCTION_PUSH_URL = "CancelAutoDeductionPushUrl";

        /**
         * 方案代码配置
         */
        String RATION_CODE_JYBBWYL = "RATION_CODE_JYBBWYL";

        String POLICY_QUERY_RANGE = "policy_query_range";


        /**
         * The value "QueryRightQ009" is unrelated to the field name, so search for the value when
         * tracing its use.
         */
        String ACCOUNT_QUERY_CODE = "QueryRightQ009";

        String CHANNEL_RECHARGE = "channel_recharge";

        //微信退保小程序code
        String WECHAT_OFF_CODE = "wechatOffCode";


        String SELF_HELP_PLATFORM = "self_help_platform";


        /**
         * Key names ending in _open read like on/off switches. OpenFlag holds "1" for open and "0"
         * for closed.
         */
        String IS_RENEWALPOLICY_QUERY_OPEN ="is_renewalPolicy_query_open";

        String RENEWAL_CONTROL_CLAIM_ZYB = "RENEWAL_CONTROL_CLAIM_ZYB";

        String RQ_QRY_COMMISSION_CLOSE = "RQ_QRY_COMMISSION_CLOSE";

        String QUERY_OLD_POLICYLIST_SYSTEM_OPEN ="query_old_policyList_system_open";
        //员工剔除非正常状态人员
        String EMPLOYEE_NOT_VALID_AGENT = "employee_not_valid_agent";
        //创建员工清单剔除焦点域销售人员
        String EMPLOYEE_NOT_DELETE_AUTH_AGENT = "employee_not_delete_auth_agent";
        //投保时员工剔除无限额销售人员
        String EMPLOYEE_NOT_SET_SUM_AMOUNT_AGENT = "employ_not_set_sum_amount_agent";
        //渠道投保缴费
        String CHANNEL_JFEE_FLAG = "channel_jfeeFlag";

        //古源发票抬头
        String GY_INVOICE_SUBJECT = "GY_INVOICE_SUBJECT";
        //古源发票内容
        String GY_INVOICE_CONTENT = "GY_INVOICE_CONTENT";

        //古源专票收件人
        String GY_INVOICE_SPECIAL_TO = "GY_INVOICE_SPECIAL_TO";
        //古源专票抄送人
        String GY_INVOICE_SPECIAL_CC = "GY_INVOICE_SPECIAL_CC";

        //古源普票收件人
        String GY_INVOICE_NORMAL_TO = "GY_INVOICE_NORMAL_TO";
        //古源普票抄送人
        String GY_INVOICE_NORMAL_CC = "GY_INVOICE_NORMAL_CC";

        //古源联系人
        String GY_INVOICE_LINKER_NAME ="GY_INVOICE_LINKER_NAME";

        //古源联系人电话
        String GY_INVOICE_LINKER_PHONE ="GY_INVOICE_LINKER_PHONE";

        /**
         * This key and the next one differ only in the segment after Mx, so check which one a
         * caller passes.
         */
        String MX_YKF_CLAIM_END_CASE_PUSH_URL = "MxYkfClaimEndCasePushUrl";

        String MX_YQ_CLAIM_END_CASE_PUSH_URL = "MxYqClaimEndCasePushUrl";

        //摩信商户号信息
        String MX_MERCHANT_INFO = "mx_merchant_info";

        //通用渠道邮箱地址：APIS团队
        String EMAIL_ADDRESS_APIS_TEAM  ="EMAIL_ADDRESS_APIS_TEAM";
        /**
         * 风险中心邮件发送配置
         */
        String FXQ_WARN_EMAIL_SEND_CONFIG ="FXQ_WARN_EMAIL_SEND_CONFIG";

        //天元渠道cust_code
        String TIAN_YUAN_AGENCY_CONFIG ="TIAN_YUAN_AGENCY_CONFIG";

        /**
         * There are several refund-related keys nearby (this one, REFUND_CANCELDATE,
         * REFUND_WITHOUT_CHARGE, REFUND_CHARGE_RATE). Each is a separate lookup key.
         */
        String  NO_REFUND_ALLOWED= "no_refund_allowed";

        String CANCEL_EFF_POLICY = "cancel_eff_policy";

        String REFUND_CANCELDATE = "refund_cancelDate";

        String REFUND_WITHOUT_CHARGE="REFUND_WITHOUT_CHARGE";

        //限制数据修改的权限
        String AMOUNT_CORRECT_POWER = "AMOUNT_CORRECT_POWER";

        /**
         * Same value as TypeCode.RISKTYPE, so both constants resolve to one key string.
         */
        String RISK_TYPE = "riskType";

        String LAWSUIT_PREMIUM = "lawsuit_premium";

        String POLICY_CANCEL_ASYNC_RETURN = "policy_cancel_async_return";

        String REG_NAME_EN ="REG_NAME_EN";

        String OPEN_STEP = "open_step";

        String POLICY_QUERY_URL = "policy_query_url";

        String MERCHANT_INSURE_RATIONCODES = "MerchantInsureRationCodes";

        /**
         * Key string in camelCase, matched exactly.
         */
        String PLAN_DATE_ADD_DAYS = "planDateAddDays";
        //渠道推送
        String NEED_PUSH_CHANNELS = "need_push_channels";

        /**
         * Lowercase snake-case key, like most keys in this group.
         */
        String EMPLOYEE_COUNT_FLAG = "employee_count_flag";
        //iYunBao配置
        String I_YUN_BAO_AGENCY_CONFIG = "iYunBaoAgencyConfig";

        /**
         * Upper-case key, unlike the lowercase refund keys above it.
         */
        String REFUND_CHARGE_RATE = "REFUND_CHARGE_RATE";

    }

    /**
     * Holds a single rule lookup key.
     */
    public interface RuleCode{
        /**
         * Matched by exact string; the value is camelCase.
         */
        String TASK_LOG_FAIL_EMAIL = "taskLogFailEmail";
    }

    /**
     * Codes do not follow period length: HALF_YEAR is 04, after MONTH at 03. So code order cannot
     * be used to rank or compute payment periods.
     */
    public interface PaymentType {
        String YEAR = "01";
        String SEASON = "02";
        String MONTH = "03";
        /**
         * For example, sorting the codes gives year, season, month, half-year, not a monotonic
         * sequence of period lengths.
         */
        String HALF_YEAR = "04";
    }

    /**
     * The declared values are 1, 2, 3 and 5, so installment codes cannot be treated as a
     * contiguous range.
     */
    public interface InstallmentType {
        /** 分月，每期固定保费 */
        String FIX_PREMIUM_PER_PERIOD = "1";
        /** 分月，每期固定比率 */
        String FIX_RATIO_PER_PERIOD = "2";
        /** 分月，首期固定保费 */
        String FIRST_PERIOD_FIX_PREMIUM = "3";
        /** 约定缴费 */
        String FIRST_AGREE_FIX_PREMIUM = "5";
    }

}
