/*
 * Defines the constant codes the business starter compares requests and records against. These
 * include error and status codes, channel, agent and nature types, product and plan codes, ID-type
 * codes and the tables that translate claim status codes from one code set to another. No field
 * runs any logic. Top-level fields are set in textual order when the class loads, and the two
 * static blocks fill RELATION and idTypeDescMap right after those maps are declared. The nested
 * interfaces group related values, and their fields are implicitly public, static and final.
 */
package com.cyrezo.ralbero.apis.business.app.starter.constants;

import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessConstants {
    /**
     * 处理状态码 找不到处理器
     */
    public static final String BUSINESS_HANDLE_ERROR_CODE_HANDLER_NOTFOUND = "0001";
    /**
     * 处理状态码 拟稿前规则校验失败
     */
    public static final String BUSINESS_HANDLE_ERROR_CODE_RULEVERFIY_FAILD = "1001";
    /**
     * 处理状态码 补充核心拟稿/保单/凭证反补数据失败
     */
    public static final String BUSINESS_HANDLE_ERROR_CODE_DATACOMPLETION_FAILD = "2001";

    /**
     * 保单列表查询
     * 通用：常规查询
     */
    public static final String POLICYLIST_SERVICE_QUERYTYPE_NORMAL="0";

    /**
     * 保单列表查询
     * 通用：续保查询（续保日未到，则查询续保日 30 天前至起保日 前一天的单子，终保日在续保日为准的单子
     * 续保日到， 则查询 终保日在 契约单标记的终保日单子）
     */
    public static final String POLICYLIST_SERVICE_QUERYTYPE_RENEWAL="1";

    /**
     * Premium calculation types keyed by how many people are covered; they are strings, so a
     * caller holding an int must convert it before comparing with equals.
     */
    public static final String PREMIUM_CAL_TYPE_PEOPLE_SINGLE  = "1";
    public static final String PREMIUM_CAL_TYPE_PEOPLE_DOBULE  = "2";
    public static final String PREMIUM_CAL_TYPE_PEOPLE_FAMILY  = "3";

    public static final String BUSINESS_JFEEFLAG_Y="1";
    public static final String BUSINESS_JFEEFLAG_N="0";
    /**
     * Single upper-case letters compared with String.equals, which is case-sensitive, so "t" does
     * not match REQUEST_BUSINESS_TYPE_PROPOSAL.
     */
    public static final String REQUEST_BUSINESS_TYPE_PROPOSAL = "T";
    public static final String REQUEST_BUSINESS_TYPE_ENDOR = "E";
    public static final String REQUEST_BUSINESS_TYPE_PREPOLICY_CONFIRM = "P";

    /**
     * Order statuses are two-character strings with a leading zero, so "1" never equals
     * BUSINESS_CHANCEL_ORDER_STATUS_RULEPASS ("01").
     */
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_ORIGINAL ="00";
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_RULEPASS ="01";
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_PROPOSAL ="02";
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_PAID ="03";
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_POLICY ="04";
    public static final String BUSINESS_CHANCEL_ORDER_STATUS_NOPAY ="05";

    /**
     * Same values as the POLICYLIST query types ("0" and "1"), so a field holding one of them
     * cannot show on its own which set it came from.
     */
    public static final String BUSINESS_RENEWAL_FLAG_PROPOSAL = "0";
    public static final String BUSINESS_RENEWAL_FLAG_RENEWAL = "1";

    public static final String BUSINESS_INSURED_FLAG_APPI = "1";
    public static final String BUSINESS_INSURED_FLAG_INSURED = "2";

    public static final String BUSINESS_AGENT_TYPE_PERSONAL = "0100";                //eg:个人代理
    public static final String BUSINESS_AGENT_TYPE_MAJOR = "0200"; //eg:专业代理
    public static final String BUSINESS_AGENT_TYPE_BANK = "0301";  //eg:银保
    public static final String BUSINESS_AGENT_TYPE_CAR = "0302";   //eg:车险
    public static final String BUSINESS_AGENT_TYPE_BROKER = "0400";//eg:经纪人
    public static final String BUSINESS_AGENT_TYPE_DIRECT = "0501";//eg:直销
    public static final String BUSINESS_AGENT_TYPE_OFF_LINE ="0502";//eg:自主招揽线下模式

    /**
     * Unlike most codes here these are ints, so they are compared with == rather than equals.
     */
    public static final int BUSINESS_RESPONSE_STATUS_SUCCESS=1;
    public static final int BUSINESS_RESPONSE_STATUS_FAIL=0;

    public static final String BUSINESS_DEFAULT_POLICY_CURRENCY="RMB";
    public static final String BUSINESS_DEFAULT_POLICY_JUDICALSCOPE="1";
    public static final String BUSINESS_DEFAULT_POLICY_NATIONFLAG="0";
    public static final String BUSINESS_DEFAULT_POLICY_ARGUESOLUTION="1"; //仲裁解决

    /**
     * BUSINESS_CLASS_CODE_ACCIDENT and BUSINESS_CLASS_CODE_HEALTH share a comment but hold
     * different values, "07" and "09".
     */
    public static final String BUSINESS_CLASS_CODE_FAMILY="01";    //家财险
    public static final String BUSINESS_CLASS_CODE_ACCIDENT="07";    //意外健康
    public static final String BUSINESS_CLASS_CODE_HEALTH="09";    //意外健康

    public static final String BUSINESS_POLICY_TYPE_PERSONAL ="01";    //个人
    public static final String BUSINESS_POLICY_TYPE_GROUP ="02";    //团队

    public static final String BUSINESS_NATURE_TYPE_AGENT = "A";
    public static final String BUSINESS_NATURE_TYPE_BANK = "P";
    public static final String BUSINESS_NATURE_TYPE_CARDEALER = "C";
    public static final String BUSINESS_NATURE_TYPE_DIRECT = "D";

    public static final String BUSINESS_ACCIDENTHEALTH_INSURED_FLAG_MAIN="1";  //意外健康被保人标识 1 主被保人
    public static final String BUSINESS_ACCIDENTHEALTH_INSURED_FLAG_SUB="2";  //意外健康被保人标识 2 从被保人
    /**
     * Same value as RISKMANAGE_TYPE.SUCCESS_CODE below ("0000").
     */
    public static final String BUSINESS_COMMISSIONQUERY_STATUS_SUCCESS="0000";  //佣金计算查询 状态(成功)

    public static final String BUSINESS_BAOWEN_TYPE_REQUEST="1";  //请求报文
    public static final String BUSINESS_BAOWEN_TYPE_RESPONSE="2";  //返回报文
    /**
     * 新核心影像中心上传
     */
    public static final String BUSINESS_MEDIA_UPLOAD_APPCLASS_UW = "UW";
    public static final String BUSINESS_MEDIA_UPLOAD_CLASSCODE_UWA = "UWA";
    public static final String BUSINESS_MEDIA_UPLOAD_COMCODE = "apis";

    //团意险仲裁
    public static final String BUSINESS_DISCOUNT_TYPE_1 = "1"; //折扣率
    public static final String BUSINESS_DISCOUNT_TYPE_2 = "2"; //固定费用
    /**
     * These two-digit policy statuses are a separate set from BUSINESS_POLICY_STATUS_VALID ("1")
     * and BUSINESS_POLICY_STATUS_END ("4") further down, which use single digits.
     */
    public static final String BUSINESS_POLICY_STATUS_NOT_EFFECTIVE = "60"; // 未生效
    public static final String BUSINESS_POLICY_STATUS_EFFECTIVE = "70"; //有效

    //团意险仲裁
    public static final String BUSINESS_POLICY_STATUS_UNDER_RETURN = "12"; //待退回
    public static final String BUSINESS_POLICY_STATUS_WAIT_UNDER = "14"; //核保中
    public static final String BUSINESS_POLICY_STATUS_WITH_DRAW = "15"; //撤单
    public static final String BUSINESS_POLICY_STATUS_ZANCUN = "30"; //待支付


    public static final String BUSINESS_PREPAY_SUCCESS = "1"; //代扣成功

    /**
     * Each risk code below is matched as an exact string, so the leading "P" and every digit
     * count.
     */
    public static final String BUSINESS_FLIGHT_RISKCODE="P070004";//航空延误险
    public static final String BUSINESS_TRAVEL_RISK_CODE="P070006";//旅游险
    public static final String BUSINESS_PERSONAL_ACCIDENT_RISK_CODE="P070002";//个人和家庭（人群）意外险
    public static final String BUSINESS_AVIATION_ACCIDENT_RISK_CODE="P070005";//航空意外险
    public static final String BUSINESS_PET_LIABILITY_RISK_CODE = "P010989"; // 宠物责任险
    public static final String BUSINESS_PET_MEDICAL_RISK_CODE = "P010998"; // 宠物医疗险
    public static final String BUSINESS_FREIGHT_RISK_CODE = "P060018"; // 货运险
    /**
     * Holds the same value as BUSINESS_LAWSUIT_RISK_CODE ("P080016"), so a switch cannot use both
     * as case labels, because duplicate labels do not compile.
     */
    public static final String BUSINESS_LITIGATION_RISK_CODE = "P080016"; // 诉讼保证保险
    /**
     * The plan code begins with BUSINESS_PERSONAL_ACCIDENT_RISK_CODE ("P070002"), so a prefix test
     * with that risk code also matches this plan.
     */
    public static final String BUSINESS_ZHENAI_PLAN_CODE = "P070002P154"; // 鸿鹏关爱 计划
    public static final String BUSINESS_GROUP_RISK_CODE = "P090002";// 团意险
    public static final String BUSINESS_FAMILY_RISK_CODE = "P010090"; // 家财险
    public static final String BUSINESS_LAWSUIT_RISK_CODE="P080016";//诉讼
    public static final String BUSINESS_ACCOUNT_LOSS_RISK_CODE="P010093";//账户资金损失险

    public static final String BUSINESS_PERSONAL_MEDICAL_RISK_CODE="P090001";//个人补充医疗保险
    public static final String BUSINESS_DRIVING_ACCIDENT_RISK_CODE="P070008";//司机职业意外伤害保险

    public static final String BUSINESS_FREIGHT_CLASS_CODE = "06";
    public static final String BUSINESS_RATION_CODE_PET_RESPONSIBILITY = "P010090C1";
    /**
     *人身险
     */
    //个人意外险
    public static final String BUSINESS_PERSONAL_ACCIDENT_REASON = "不符合健康告知";
    //境外旅游保险拒签原因
    public static final String BUSINESS_VISA_REFUSAL_REASON = "签证拒签";
    //保单状态，生效
    public static final String BUSINESS_POLICY_STATUS_VALID = "1";
    //保单状态，终止
    public static final String BUSINESS_POLICY_STATUS_END = "4";
    //续保计划年有4、7、8、10、11
    public static final String[] BUSINESS_PLAN_YEAR_ARRAY =
            new String[]{"4","7","8","10","11"};
    /**
     * Renew support uses "Y" while the auto-renew flags use "1" and "0", so each flag must be
     * compared with its own constant.
     */
    public static final String BUSINESS_IS_SUPPORT_RENEW_Y = "Y";
    public static final String BUSINESS_AUTO_RENEW_FLAG_Y = "1";
    public static final String BUSINESS_AUTO_RENEW_FLAG_N = "0";
    public static final String BUSINESS_ONLY_ENDORSEMENT_AR = "1";

    public static final String BUSINESS_POLICY_STEP_FLAG_ONE = "1";


    /**
     * Every element repeats one of the risk-code constants above (medical, aviation, personal
     * accident, travel, flight) as a literal, so changing a constant does not update the array.
     * The two arrays below work the same way: their first four codes match the pet, family and
     * account-loss constants, and they share four codes. The final modifier fixes only the array
     * reference, so elements can still be reassigned. Membership is usually tested with
     * Arrays.asList(...).contains.
     */
    public static final String[] ACCIDENT_HEALTH_RISKCODE = new String[]{"P090001","P070005","P070002", "P070006","P070004"};
    // 无社保险种-家财险 宠物责任险 宠物医疗险 户主意外险 ,赊销
    public static final String[] HOME_PROPERTY_RISKCODE = new String[]{"P010989", "P010998","P010090","P010093","P010091"};
    //赊销约束的险种
    public static final String[] NO_SAGES_RISK_CODE = new String[]{"P010090", "P010989", "P010093", "P010998", "P080338"};
    // 微信支付方式
    public static final String BUSINESS_PAYMENT_METHOD_WX = "wxpay";
    //核保成功
    public static final String BUSINESS_UW_FLAG_PASS = "1";
    //系统自动核保通过(影像审核成功 自动核保通过)
    public static final String BUSINESS_UW_FLAG_AUTO_PASS = "3";
    //等待影像件核保回调
    public static final String BUSINESS_UW_FLAG_WAIT = "4";
    //影像件自动撤回
    public static final String BUSINESS_UW_FLAG_AUTO_WITHDRAWAL="5";
    // 高院定制费率规则编码
    public static final String HIGH_COURT_RATION_CODE = "ZR-SSBQ-FY-2C";
    // 海燕定制费率规则编码
    public static final String HY_RATE_RATION_CODE = "HY-GN- LAND-7D-WBHW-2C";
    // 源系统传过来无职业码 默认给得 职业码
    public static final String OLD_SYSTEM_DEFAULT_OCC_CODE = "Z02001";
    //xyz风控的险种
    public static final String BUSINESS_XYZ_RISK_CODE = "JDACI";

    /**
     * Like BUSINESS_XYZ_RISK_CODE, these codes use a different form from the "P"-prefixed risk
     * codes above.
     */
    public static final String BUSINESS_SUIPING_RISK_CODE="HI-SDSJSPZX";

    public static final String BUSINESS_FANGAI_RISK_CODE = "SDFASJBWYLYF1";
    public static final String CAN_NULL_OCC_TYPE = "7";

    //支付完成标志
    public static final String PAY_COMPLETE_Y = "1";
    //驾e保URL图标
    public static final String PET_URL_IMG ="URL-IMG";
    //批量支付计划返回成功标志
    public static final String PAY_PLAN_SUCCESS_FALG = "SUCCESS";
    //批量支付计划支付方式
    public static final String ALIPAY_FLAG = "1";


    /**
     * 未成年人年龄界限
     */
    public static final Integer MINOR_AGE= 18 ;
    /**
     * 聚合模式的 port code
     *
     */
    public static final String SITE_PORT_CODE = "9999";
    /**
     * Not final, so the reference can be replaced at runtime. It contains both
     * POLICY_DETAIL_USERCODE ("JME_USER") and QIHU_NOTIFY_TYPE.ZIZHU_CODE ("SSP_USER").
     */
    public static  String [] SPECIAL_USER_CODES = {"AZJDAPP_USER", "JME_USER", "SSP_USER"};
    public static final String UNDER_WRITE_EX="EX";
    public static final String UNDER_WRITE_BH="BH";
    public static final String MANUAL_Y="Y";
    public static final String STAGE_OF_ACTION="1";
    /**
     * 支付网关执行类型 - 批量支付
     */
    public static final  String PAYMENT_GATEWAY_BATCH_PAYMENT = "BatchPayment";
    /**
     * Translates a code from one code set to another through RELATION.get. For example, "03" gives
     * "02" and "02" gives "04". A code that is not a key, such as "05", gives null, so callers
     * must handle a missing mapping.
     */
    public static final Map<String,String> RELATION= new HashMap<>();
    static {
        RELATION.put("01","01");
        RELATION.put("03","02");
        RELATION.put("04","03");
        RELATION.put("02","04");
        RELATION.put("14","99");
        RELATION.put("07","06");
        // Key "14" is put twice with the same value, so the second put changes nothing and the map
        // ends with six entries.
        RELATION.put("14","99");
    }

    /**
     * "99" appears in both the personal and company arrays, so a "99" code alone cannot tell the
     * two apart. The arrays are not final and their elements are mutable.
     */
    public static String []  ID_TYPE_PERSONAL = {"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","51","52","53","99"};
    public static String []  ID_TYPE_COMPANY = {"71","72","73","74","99"};
    //证件类型的描述
    public static Map<String,String> idTypeDescMap = new HashMap<>();
    static{
        // Covers 11 of the ID-type codes. Any other code, such as "02" or "13" (an entry in
        // IDCARD_TYPE), returns null from get.
        idTypeDescMap.put("01","身份证");
        idTypeDescMap.put("07","中国护照");
        idTypeDescMap.put("11","回乡证");
        idTypeDescMap.put("15","出生证");
        idTypeDescMap.put("16","台胞证");
        idTypeDescMap.put("51","外国护照");
        idTypeDescMap.put("71","组织机构代码证");
        idTypeDescMap.put("72","税务登记号");
        idTypeDescMap.put("73","营业执照");
        idTypeDescMap.put("74","统一社会信用代码");
        idTypeDescMap.put("99","其他");
    }
    /**
     * 济南意外险/鸿鹏 允许被保人甲状腺分级
     */
    public static String [] THYROID_GRADE = {"0","1","2","3"};
    /**
     * 个人成人意外险（A款，B款，C款）
     */

    public static final List<String> IDCARD_TYPE = Arrays.asList(
            "01",
            "13"
    );

    // 一般更正申请最大次数
    public static final Integer GENERAL_CORRECT_APPLICATION_MAX = 3;

    /**
     * 日期计算 1天
     */
    public static final Integer DAY_ADD_NUM = 1;
    /**
     * 规则引擎使用
     */
    public static final String POLICY_DETAIL_USERCODE = "JME_USER";
    //减脂险使用的
    public static final String PROVINCE = "province";
    /**
     * Key names used together with PROVINCE to read or build a region structure.
     */
    public static final String CITY = "city";
    public static final String SUBCITY = "subCity";

    /**
     * Single-letter operator types that are not final, so they are compared by value with equals.
     */
    public static String OPERATOR_TYPE_A = "A";
    public static String OPERATOR_TYPE_C = "C";
    public static String OPERATOR_TYPE_D = "D";

    public static final String RISK_MANAGE_CHECK = "riskManageCheck";

    public static final String BANK_CODE = "PRPDBANK";

    /**
     * 码象理赔类别码表
     */
    public static final String MX_MEDIA_TYPE="mxClaimMediatype";
    /**
     * 码象理赔第三方相关人员信息 Sex//性别
     */
    public static final String MX_CLAIM_PAYEE_AML_SEX="mxClaimThirdpPayeeAmlSex";

    /**
     * 码象理赔第三方相关人员信息 CertifyType//证件类型
     */
    public static final String MX_CLAIM_PAYEE_AML_CERTIFY_TYPE="mxClaimThirdpPayeeAmlCertifyType";

    /**
     * 留学生保险费率规则编码
     */

    public static final String OVERSEAS_STUDENTS_RATION_CODE="LXSBCYLBX";

    //拟稿前规则引擎排除资质校验的业务渠道
    public static final String ZZ_BUS_KEY = "01";

    //人工核保YN
    public static String UW_FLAG_Y = "1";
    /**
     * UW_FLAG_Y has the same value as BUSINESS_UW_FLAG_PASS ("1"). Both flags here are non-final,
     * so code that reassigns them changes every later comparison.
     */
    public static String UW_FLAG_N = "2";
    public static final String SUPPORT_ZZ = "ZZ";
    /**
     * Request type codes, implicitly public static final.
     */
    public interface RequestType {
        String GZUW0009="GZUW0009"; //风控信息反馈接口/人工审核结果反馈
    }

    //红本请求核心/政务营销 取消保单(取消成功)
    public static final String CANCEL_SUCCESS="1";
    /**
     * Result codes for a cancel request: "1" for success, "2" for failure.
     */
    public static final String CANCEL_FAIL="2";
    public interface LITIGATION_INVOICE_TITLE_TYPE{
        String PERSONAL = "1";
        String COMPANY = "2";
    }

    public interface LITIGATION_INVOICE_INVOICE_TYPE{
        String SPECIAL = "1";
        String NORMAL = "2";
    }

    /**
     * CHANNEL_YES is lower-case "y" while CHANNEL_NO is upper-case "N". Because equals is
     * case-sensitive, an incoming "Y" matches neither. The ZZ flags use "0" for yes and "1" for
     * no.
     */
    public interface ZZ_MAN_UNDERWRITE_YN {
        String CHANNEL_YES = "y";
        String CHANNEL_NO = "N";
        String ZZ_YES = "0";
        String ZZ_NO = "1";
    }

    /**
     * Equals the first entry of IDCARD_TYPE. IDCARD_TYPE also accepts "13", while this constant
     * matches only "01".
     */
    public static final String ID_CARD_TYPE = "01";

    public interface CLAIM_REGISTER_MQ {
    }

    /**
     * SALES_ERROR_MSG holds placeholder text (xxxxx, xxxx), not real codes.
     */
    public interface SALES_EMAIL {
        String SALES_REMARK="销管调用异常";
        String SALES_ERROR_MSG="渠道代码：xxxxx， 商品代码：xxxx";
    }

    /**
     * EMAIL_NULL_CODE is "-1" here and in RISKMANAGE_TYPE, so the code alone does not show which
     * check failed.
     */
    public interface FXQ_MANAGE_TYPE {
        String EMAIL_NULL_CODE = "-1";
        String EMAIL_NULL_MSG = "反洗钱异常";
        String EMAIL_REMARK = "反洗钱调用异常";
    }

    /**
     * "-2" marks the case where the risk-control reply was a page rather than data, which is
     * separate from an empty reply ("-1").
     */
    public interface RISKMANAGE_TYPE {
        String SUCCESS_CODE = "0000";
        String EMAIL_NULL_CODE = "-1";
        String EMAIL_NULL_MSG = "风控返回为空";
        String EMAIL_REMARK = "风控调用异常";
        String EMAIL_HTML_CODE = "-2";
        String EMAIL_HTML_MSG = "风控返回的是一个页面";
    }

    // 诉讼轻量化消息类型
    public interface LITIGATION_CONSTANTS {
        /**
         * POLICY_STATUS_SUCCESS ("04") has the same value as BUSINESS_CHANCEL_ORDER_STATUS_POLICY.
         */
        String CALCULATE_TYPE_1 = "1";
        String CALCULATE_FLAG = "2";
        String POLICY_STATUS_SUCCESS = "04";
        String REFUND_SUCCESS = "1";
        String USER_CODE = "DE200001_01";
        String DEFUALT_MANUAL = "Y";
        String ENDORSE_TYPE_1 = "01"; //批改
        String CORRECT_SUCCESS = "1";
        Integer MUTIPLY_UNIT = 100;
        /**
         * Fixed customer-facing text, returned as is.
         */
        String SURRENDER_MSG = "尊敬的客户，您的退保申请已提交，审核无误后我司将在3-7个工作日内完成退费，请留意查收";
        String UW_NAME = "示例保险诉责业务专线";
        String UW_PHONE = "000-00000000";
        Integer MAX_TIME = 30;
        //退保发邮件
        String SURRENDER_CONTENT_EMAIL = "您好：\n" +
                "退保已审核，因客户涉及批增/减保费，请致电客户提交批改退申请书，确认退保账户信息，请注意需退保至投保人账户，并请客户尽量提交投保时的打款凭证，客户提交后请转至LS侧跟进处理，谢谢！\n" +
                "保单号：XXX\n" +
                "客户联系方式：XXX\n" +
                "客户名称：DDD";
        /**
         * Paired with the SURRENDER_CONTENT_EMAIL body above. In that body "XXX" appears twice
         * (policy number and contact) and "DDD" once, all as literal text. A plain replace-all of
         * "XXX" would put the same value on both lines.
         */
        String SURRENDER_SUBJECT_EMAIL = "【需处理】客户退保账户确认";
        /**
         * Apply-type tag for the surrender mail, compared as the exact string "notRefund".
         */
        String SURRENDER_SUBJECT_EMAIL_APPLY_TYPE = "notRefund";

        /**
         * Double-brace initialisation creates an anonymous HashMap subclass when the interface is
         * initialised. The map turns short keys into English field names, for example "se" becomes
         * "amount" and "yhzh" becomes "bankAccount". An unknown key returns null. The map is
         * declared as a plain HashMap and is shared by all code that reads it.
         */
        HashMap<String,String> KEY_MAP = new HashMap<String, String>() {{
            put("fwzlwz","houseLocation");
            put("fczh","housePropertyNo");
            put("se","amount");
            put("bz","currency");
            put("khyhmc","bankName");
            put("yhzh","bankAccount");
            put("clpp","vehicleBrand");
            put("cllx","vehicleType");
            put("cph","licenseNo");
            put("dzhqs","addressOrOwnership");
            put("mj","area");
            put("dw","unit");
            put("cqzh","titleCertificateNo");
            put("gpmc","stockName");
            put("gpdm","stockCode");
            put("cgsl","stockCount");
            put("jjmc","fundName");
            put("jjsl","fundCount");
            put("zqmc","bondName");
            put("zqmz","bondFaceValue");
            put("cggsmc","holdingCompanyName");
            put("czbl","investmentPropotion");
            put("sbmc","deviceName");
            put("ms","description");
        }};

        Integer OFF_LINE_POLICY_MAX_PUSH_TIME = 20;
        Integer BD_BH_MAX_PUSH_TIME = 60;
        Integer UW_PAYURL_BD_BH_MAX_PUSH_TIME = 10;

        /**
         * The list below, APPLICLIENT_NEED_NAME, holds the same names except "insuredId". Both
         * lists contain "insuredAddress" twice: contains() is unaffected, but iteration visits it
         * twice. Arrays.asList returns a fixed-size list, so add and remove throw
         * UnsupportedOperationException.
         */
        List<String> APPLICLIENT_NAME = Arrays.asList(
                "insuredType",
                "insuredId",
                "nation",
                "corporationName",
                "insuredName",
                "identifyType",
                "identifyNumber",
                "birthday",
                "mobile",
                "insuredAddress",
                "sex",
                "email",
                "age",
                "contactPhone",
                "insuredAddress");

        //失败返回 客户需要返回内容
        List<String> APPLICLIENT_NEED_NAME = Arrays.asList(
                "insuredType",
                "nation",
                "corporationName",
                "insuredName",
                "identifyType",
                "identifyNumber",
                "birthday",
                "mobile",
                "insuredAddress",
                "sex",
                "email",
                "age",
                "contactPhone",
                "insuredAddress");

        /**
         * Field names listed here are skipped when risk and duty data are processed; the list is
         * fixed-size.
         */
        List<String> RISK_DUTY_IGNORE_NAME = Arrays.asList(
                "operatorType",
                "serialNo",
                "propertyType"
        );

        // 豁免财产清单
        List<String> EX_PROPERTY_TYPE = Arrays.asList(
                "01",//现金
                "02",//存款
                "07"//银行贷款
        );
    }

    // 360 退保通知
    public interface QIHU_NOTIFY_TYPE{
        /**
         * SURRENDER_TYPE accepts "01" and "04" only. ZIZHU_CODE matches an entry of
         * SPECIAL_USER_CODES, and NOTIFY_TYPE has the same value as REQUEST_BUSINESS_TYPE_ENDOR
         * ("E").
         */
        String QIHU_GOODS_CODE = "360GoodCodes";
        String SERVICE_NAME = "com.cyrezo.360.policy.refundNotify";
        List<String> SURRENDER_TYPE = Arrays.asList("01", "04");
        String ZIZHU_CODE = "SSP_USER";
        String NOTIFY_TYPE = "E";
    }
    public interface CLAIM_CASE_STATUS_MQ{
        String FU_WU_JIA = "17";
        String YI_YAO_BAO = "";
        String HUI_ZE = "";
        /**
         * Built when the interface is initialised, which calls ApisAutoTaskConstantsEnum.getValue
         * once. FU_WU_JIA ("17") is the only key, so any other type returns null.
         */
        HashMap<String, String> TYPE_TO_URL = new HashMap<String, String>(){{
            put(FU_WU_JIA, ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_FU_WU_JIA.getValue());
        }};
        // 区分通知类型 0 结案状态通知 1 单证收齐通知 2 支付状态通知
        String BUSINESS_TYPE_CASESTATUS = "0";
        /**
         * The sets below choose which notice types each party receives. YI_YAO_BAO_SET holds "0"
         * and "2", so a document notice ("1") is not in it. HUI_ZE_SET holds all three.
         */
        String BUSINESS_TYPE_DOCTAG = "1";
        String BUSINESS_TYPE_PAYTAG = "2";
        Set<String> YI_YAO_BAO_SET = new HashSet<String>(){{
            add(BUSINESS_TYPE_CASESTATUS);
            add(BUSINESS_TYPE_PAYTAG);
        }};
        // 各个业务单证状态转换
        HashMap<String, String> YI_YAO_BAO_CASESTATUS_MAP = new HashMap<String, String>(){{
            // Case status translation. For example, "05" becomes "00" and "07" becomes "04"; an
            // unlisted status returns null.
            put("05",   "00");
            put("04",   "01");
            put("08",   "02");
            put("07",   "04");
        }};
        /**
         * Payment status translation: "00" becomes "07" and "01" becomes "20".
         */
        HashMap<String, String> YI_YAO_BAO_PAYSTATUS_MAP = new HashMap<String, String>(){{
            put("00",   "07");
            put("01",   "20");
        }};
        Set<String> HUI_ZE_SET = new HashSet<String>(){{
            add(BUSINESS_TYPE_CASESTATUS);
            add(BUSINESS_TYPE_PAYTAG);
            add(BUSINESS_TYPE_DOCTAG);
        }};
        /**
         * Document status translation: "13" becomes "2" and "23" becomes "3"; any other status
         * returns null.
         */
        HashMap<String, String> HUI_ZE_DOC_MAP = new HashMap<String, String>(){{
            // 单证状态	  码象状态
            put("13",           "2");
            put("23",           "3");
        }};
        /**
         * Output codes differ in length: "06" becomes "1" while "08" becomes "06", so the results
         * must be compared as exact strings.
         */
        HashMap<String, String> HUI_ZE_CASESTATUS_MAP = new HashMap<String, String>(){{
            // 案件状态	  码象状态
            put("06",           "1");
            put("08",           "06");
        }};
        /**
         * Only a single pay status value is defined here, with no translation map.
         */
        String HUI_ZE_PAYSTATUS = "5";
    }
    // 理赔相关常量
    public interface HUI_ZE_CONSTANTS{
        // 被保险人与受益人关系码表
        HashMap<String, Integer> RELATIONSHIP_MAP = new HashMap<String, Integer>(){{
            // Values are Integers. "00" gives 1, "01" gives 8 and the other six keys give 9. An
            // unlisted key returns null, and unboxing that null to an int throws
            // NullPointerException.
            put("00", 1);
            put("01", 8);
            put("02", 9);
            put("03", 9);
            put("04", 9);
            put("05", 9);
            put("06", 9);
            put("99", 9);
        }};
        // 二级事故类型set
        Set<String> SECOND_CASE_SET = new HashSet<String>(){{
            // These six codes are exactly the first parts of the SECOND_CASE_MAP keys, so a code
            // passing this set has at least one matching key prefix.
            add("1");
            add("2");
            add("22");
            add("23");
            add("24");
            add("28");
        }};
        // 案件类型 案件代码 所有对照名
        HashMap<String, String> CASE_CODE_NAME = new HashMap<String, String>(){{
            // Each value is either a single name or two names joined by a comma, so split(",")
            // yields one or two parts. Key "39" is put twice with the same value, leaving 18 keys.
            put("18", "意外,意外身故");
            put("19", "疾病,疾病身故");
            put("17", "身故保险金");
            put("22", "疾病,疾病残疾");
            put("21", "意外,意外残疾");
            put("20", "残疾保险金");
            put("24", "意外,重大疾病（意外）");
            put("25", "疾病,重大疾病（疾病）");
            put("23", "重大疾病");
            put("36", "行李延误,行李延误");
            put("34", "旅行/行李延误");
            put("35", "旅行延误,旅行延误");
            put("38", "旅行变更,旅行变更");
            put("37", "旅行变更");
            put("40", "个人责任,个人责任");
            put("39", "个人责任");
            put("39", "个人责任");
            put("64", "其它");
            put("65", "其它,其他");
        }};
        // 二级事故类型：理赔类型1,理赔类型2 -> 案件代码1,案件代码2
        HashMap<String, String> SECOND_CASE_MAP = new HashMap<String, String>(){{
            // Both key and value are two codes joined by a comma with no spaces, so the lookup key
            // must be built in exactly that form. Example: "1,01" gives "19,17", a detailed code
            // (19) and its parent (17). Every code on the right is a key in CASE_CODE_NAME.
            put("1,01","19,17");
            put("2,01","18,17");
            put("1,03","22,20");
            put("2,03","21,20");
            put("2,04","24,23");
            put("1,04","25,23");
            // For these four codes both halves of the key repeat the same code. For example,
            // "23,23" gives "36,34".
            put("23,23","36,34");
            put("22,22","35,34");
            put("24,24","38,37");
            put("28,28","40,39");
        }};
    }

    /**
     * Reason codes for a loss: "1" disease, "2" accident, "9" other. They are strings, so "09"
     * does not match OTHER.
     */
    public interface DAMAGE_REASON_TYPE{
        String DISEASE = "1";
        String ACCIDENT = "2";
        String OTHER = "9";
    }
}
