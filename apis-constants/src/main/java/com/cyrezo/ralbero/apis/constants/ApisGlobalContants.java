/*
 * Holds shared string constants in nested static classes: HTTP header names, channel type codes,
 * cache key prefixes, code dictionary types, currency codes, business type codes, signing keys,
 * payment system codes and anti-money-laundering person types. There are no methods and no mutable
 * state; callers read fields by their nested path, such as
 * ApisGlobalContants.Payment.SystemCode.CORE. Every field is a static final String set from a
 * literal, so Java treats it as a compile-time constant and copies the text into each class that
 * uses it; after a value changes, every module that reads it must be recompiled or it keeps the
 * old string. Header names mix kebab-case and camelCase, and HTTP compares header names
 * case-insensitively.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @Descrip: 系统全局通用变量
 */
public class ApisGlobalContants {

    //公司标识，目前写死，统一用此处的变量
    public static final String COMPANY_ID = "ALCX20210205";

    /**
     * http请求头统一字段
     */
    public static class GloBal_HTTP_Header {
        //businessType
        public static final String BUSINESS_TYPE = "business-type";
        //businessNo
        public static final String BUSINESS_NO = "business-no";
        //channelType
        public static final String CHANNEL_TYPE = "channel-type";
        //用户
        public static final String CHANNEL_USER = "channel-user";
        //密码
        public static final String CHANNEL_PASSWORD = "channel-password";
        //核心系统机构编码，由网关生成
        public static final String COM_CODE = "com-code";
        //buType 子险种，车险分交三险、理赔等，由网关生成
        public static final String PRODUCT_TYPE = "product-type";
        //流水号
        public static final String TRANSACTION_NO = "transaction-no";
        //riskType 大险种，比如车险，由网关生成
        public static final String RISK_TYPE = "risk-type";
        //核心系统描述
        public static final String SERVICE_NAME = "serviceName";
        //解密key
        public static final String DECRYP_KEY = "decrypKey";
        //渠道编码
        public static final String CHANNEL_CODE = "AgencyCode";
        // 请求类型：新工单、投诉工单
        public static final String REQUEST_TYPE = "requestType";
        // 请求地址
        public static final String REQUEST_URL = "requestUrl";
    }


    /**
     * ChannelType由网关生成,code表存储信息对应表
     */
    public static class ChannelType {

        //taobao
        public static final String TAOBAO = "taobao";

        //旧国内，生效日期不能回溯，电子投保单数据重复推送
        public static final String OLD_STANDARD = "old_standard";

        //旧国内健康险，生效日期不能回溯，电子投保单数据重复推送
        public static final String OLD_STANDARD_HEALTH = "old_health";

        //旧国内，家财险
        public static final String OLD_STANDARD_HOME = "old_home";

        //国内
        public static final String STANDARD = "standard";

        //京东
        public static final String JD = "jd";

        //携程
        public static final String XIE_CHENG = "xie_cheng";

        //支付宝
        public static final String ALIPAY = "alipay";

        //去哪儿
        public static final String QUNAR = "qunar";

        //滴滴
        public static final String DIDI = "didi";

        //途牛
        public static final String TUNIU = "tuniu";

        //苏宁
        public static final String SUNING = "suning";

        //建行
        public static final String CCB = "ccb";

        //第三方平台
        public static final String THIRD_PLATFORM = "thirdPlatform";
    }

    /**
     * 存缓存前缀key
     */
    public static class CacheKey {

        // 存储渠道对应到redis的前缀
        public static final String CHANNEL_USER = "channel:user";

        // 存储渠道下对应api的使用权限
        public static final String CHANNEL_USER_URI = "channel:user:uri";

        // 查询渠道路由URL,前缀+channelType+riskType
        public static final String CHANNEL_ROUTE_MAIN = "channel:routemain";

        // 查询渠道路由URL,前缀+channelType+riskType+subRiskType
        public static final String CHANNEL_ROUTE = "channel:route";

        // 查询渠道路由URL,前缀+channelType+riskType+subRiskType+businessType
        public static final String CHANNEL_ROUTE_BUSINESS_TYPE = "channel:route:businesstype";

        // 存储对应api在各应用下的uri
        public static final String CHANNEL_ROLE_API = "channel:role:api";

        // 查询产品下涉及的的险种
        public static final String CHANNEL_ROLE_PRODUCT = "channel:role:product";

        // 查询产品对应的机构
        public static final String CHANNEL_CODE = "channel:code";

        // 查询险种对应的业务系统
        public static final String CHANNEL_CODE_BUSINESS_TYPE = "channel:code:businesstype";

        // 查询系统下的应用，以及对应的应用的最新编号
        public static final String CHANNEL_APPID = "channel:appId";

        // 生成交易号前缀
        public static final String CHANNEL_TECH_GATEWAY = "channel:tech:gateway";

    }

    /**
     * ha_code_dictionary表codeType
     */
    public static class CodeType {

        //性别码表
        public static final String SEX_TYPE = "sex_type";

        //产品码表
        public static final String PRODUCT_TYPE = "product_type";

        //业务码表
        public static final String BUSINESS_TYPE = "business_type";

        /**
         * The only codeType entry without a description. As with its siblings, the literal
         * "new_api_url" is the text that must agree with the codeType named in the class comment.
         * Renaming the field is harmless, but changing the literal is not.
         */
        public static final String NEW_API_URL = "new_api_url";

    }

    /**
     * 币种描述
     */
    public static class Currency {

        /**
         * Each currency field holds a string identical to its own name, so ASF holds "ASF" and USD
         * holds "USD". The field name and the value can be used interchangeably, and a new entry
         * should keep that pairing. The thirty codes run in alphabetical order from ASF to USD.
         */
        public static final String ASF = "ASF";
        public static final String ATS = "ATS";
        public static final String AUD = "AUD";
        public static final String BEF = "BEF";
        public static final String CAD = "CAD";
        public static final String CHF = "CHF";
        public static final String CNY = "CNY";
        public static final String DEM = "DEM";
        public static final String DKK = "DKK";
        public static final String ECU = "ECU";
        public static final String ESP = "ESP";
        public static final String EUR = "EUR";
        public static final String FIM = "FIM";
        public static final String FRF = "FRF";
        public static final String GBP = "GBP";
        public static final String HKD = "HKD";
        public static final String ITL = "ITL";
        public static final String JPY = "JPY";
        public static final String MOP = "MOP";
        public static final String MYR = "MYR";
        public static final String NLG = "NLG";
        public static final String NOK = "NOK";
        public static final String NTD = "NTD";
        public static final String NZD = "NZD";
        public static final String PHP = "PHP";
        public static final String SDR = "SDR";
        public static final String SEK = "SEK";
        public static final String SGD = "SGD";
        public static final String THB = "THB";
        /**
         * Codes are matched as exact strings, so a lowercase "usd" arriving from a caller does not
         * equal this constant under String.equals unless it is upper-cased first.
         */
        public static final String USD = "USD";

    }

    /**
     * businessType业务类型
     */
    public static class BusinessType {
        //询报价单
        public static final String QUOTE_PRICE = "quotePrice";

        //保单列表
        public static final String POLICY_LIST = "policyList";

        //保单详情
        public static final String POLICY_DETAIL = "policyDetail";

        //报价
        public static final String CALCULATE = "calculate";

        //核保
        public static final String UNDERWRIT = "underwriting";

        //其他核保
        public static final String UNDERWRIT1 = "underwrit";

        //风控核保
        public static final String RISK_UNDERWRIT = "riskUnderwrit";

        //客户信息
        public static final String CUSTOMER_DETAIL = "customerDetail";

        //保单查询
        public static final String POLICY_QUERY = "policyQuery";

        //理赔查询
        public static final String CLAIM_QUERY = "claimQuery";

        // url获取模式电子保单
        public static final String EPOLICY_URL = "epolicyUrl";

        //电子保单
        public static final String EPOLICY = "epolicy";

        // url获取模式证书
        public static final String CERTIFICATE_URL = "certificateUrl";

        //证书
        public static final String CERTIFICATE = "certificate";

        //开案
        public static final String OPEN = "open";

        //报案
        public static final String CASE = "case";

        //报案详情
        public static final String CASE_DETAIL = "caseDetail";

        //批改
        public static final String CORRECT = "correct";

        //批改详情
        public static final String CORRECT_DETAIL = "correctDetail";

        //保单激活
        public static final String POLICY_ACTIVATION = "policyActivate";

        //赔案材料
        public static final String CLAIM_COMPLETION_DATA = "claimCompletionData";

        //赔案材料上传
        public static final String CLAIM_UPLOAD = "claimUpload";

        //支付代扣
        public static final String PAYMENT = "payment";

        //测试重启误调用
        public static final String TEST_RELOAD = "test_reload";

        //诉讼标的物报价
        public static final String LITIGATION_QUOTE_PRICE = "litigationQuotePrice";

        //续保查询接口
        public static final String RENEWAL_QUERY = "renewalQuery";

        //跨越专项险保单详情
        public static final String KUA_YUE_HYX_POLICY_DETAIL = "kuayuePolicyDetail";

        //保单列表
        public static final String POLICY_LIST_Q001 = "policyListQ001";

        //保单详情
        public static final String POLICY_LIST_Q007 = "policyListQ007";

        //可续保保单列表查询
        public static final String RENEWABLE_POLICYLIST_QUERY = "renewablePolicyListQuery";

        //团体批改
        public static final String GROUP_CORRECT = "groupCorrect";

        //团体引入预算
        public static final String GROUP_BUDGET = "groupBudget";

        //可续保保单查询(加速)
        public static final String RENEWAL_QUERY_RAPID = "renewalQueryRapid";

        //续保保单查询
        public static final String RENEWAL_POLICY_QUERY = "renewalPolicyQuery";

        //团险保单激活
        public static final String GROUP_POLICY_ACTIVATE = "groupPolicyActivate";

        //被保人清单查询
        public static final String INSUREDIDV_LIST_QUERY = "insuredIdvListQuery";

        //授权查询
        public static final String AUTHORIZE_PLAN_QUERY = "authorizePlanQuery";

        //投保单打印
        public static final String DEBITNOTE = "debitNote";

        //方案详情查询
        public static final String PLAN_DETAIL_QUERY = "planDetailQuery";

        //保费查询接口
        public static final String PLAN_QUOTATION_QUERY = "planQuotationQuery";

        //批改退费试算
        public static final String REFUND_CALCULATE = "refundCalculate";

        //批改生效日期延期
        public static final String POLICY_VALIDITY_CORRECT = "policyValidityCorrect";

        //团险保单批改-普通
        public static final String GENERAL_CORRECT = "generalCorrect";

        //团险保单批改-退费重算
        public static final String GENERAL_CORRECT_CALCULATE = "generalCorrectCalculate";

        //团险保单批改-核保
        public static final String GENERAL_CORRECT_UNDERWRITE = "groupCorrectUnderWrite";

        //预授权充值
        public static final String RECHARGEPOA = "rechargePoa";

        //甲状腺疾病医院地址及联系方式提供
        public static final String THYROID_ADDRESS = "thyroidAddress";

        //甲状腺疾病理赔须知
        public static final String THYROID_NOTICE = "thyroidNotice";

        //异步询报价（预核保）
        public static final String ASYNC_QUOTEPRICE = "asyncQuotePrice";

        //打印凭证URL查询
        public static final String PRINTQUERY_VOUCHER_IMGURL = "printQueryVoucherImgURL";

        //分期方案查询
        public static final String INSTALLMENT_LIST = "installmentList";

        //异步团体询报价
        public static final String ASYNC_GROUP_QUOTEPRICE = "asyncGroupQuotePrice";

        //投保校验
        public static final String APPLI_CHECK = "appliCheck";

        //核对信息通知
        public static final String APPLI_CHECK_NOTIFY = "appliCheckNotify";

        //付款人信息变更
        public static final String PAYERINFO_CHANGE = "payerInfoChange";

        //同步询报价-货运
        public static final String FREIGHT_QUOTEPRICE = "freightHYQuotePrice";

        //货运投保-提交
        public static final String FREIGHT_POLICY_SUBMIT = "freightPolicySubmit";

        //体检资料列表
        public static final String EXAMINAT_INFORMATION = "examinatInformation";

        //健康信息
        public static final String HEALTH_INFORMATION = "healthInformation";

        //分期信息回传报盘微服务保存批次表
        public static final String SAVE_INSTALLMENT_PAYRECORD_AND_PUSH = "saveInstallmentPayRecordAndPush";

        //查询凭证信息
        public static final String QUERY_VOUCHER_INFOMATION = "queryVoucherInfomation";

        //推送发票
        public static final String DECLARATION_VOUCHER = "declarationVoucher";

        //推送华为发票
        public static final String HUAWEI_DECLARATION_VOUCHER = "huaweiDeclarationVoucher";

        //支付申请
        public static final String PAYMENT_APPLY = "paymentApply";

        //建立代扣关系
        public static final String WITH_HOLDING_CONTRACT = "withholdingContract";

        //退保查询
        public static final String REFUND_QUERY = "refundQuery";

        //代扣签约短信验证码
        public static final String PAYCONTRACT_SENDSMS = "payContractSendSms";

        //交易流水查询接口
        public static final String ACCOUNT_QUERY = "accountQuery";

        //续保短链接
        public static final String RENEWAL_SHORT_LINK = "renewalShortLike";

        //跨越批改
        public static final String KUAYUE_CORRECT = "kuayueCorrect";

        //甲状腺疾病评估
        public static final String THYROID_EVALUATE = "thyroidEvaluate";

        //JD自行处理
        public static final String JD_TRADE = "JDTrade";

        //续保投保
        public static final String RENEWAL_CONTRACT = "renewalContract";
    }

    /**
     * eco证书信息
     */
    public static class EcoSignKey {

        //获取证书信息的路由key
        public static final String UUID = "uuid";

        //校验完整性使用key
        public static final String MD5_VALUE = "md5Value";

        //赔付信息使用key
        public static final String SUMLOSS = "sumLoss";

    }

    /**
     * 代扣、支付系统
     */
    public static class Payment {
        /**
         * System codes are two-digit strings rather than ints so the leading zero survives.
         * Compare them with equals, because parsing "01" as a number gives 1, which no longer
         * matches the padded form.
         */
        public static class SystemCode {
            /**
             * The four codes run "01" to "04" with no gaps. A new system needs an unused two-digit
             * string so it does not collide with these.
             */
            public static final String PAYMENT = "01";
            public static final String ELECTRICITY_PIN = "02";
            public static final String NET_PIN = "03";
            public static final String CORE = "04";
        }
        /**
         * Holds a single message type so far. Its value "contractAgain" is camelCase while the
         * field name is upper-case, so code must use the field itself or that literal, not the
         * field name's text.
         */
        public static class MsgType {
            public static final String CONTRACT_AGAIN = "contractAgain";
        }
    }

    /**
     * 反洗钱：人员类型
     */
    public static class FxqPersonType {
        //投保人
        public static final String APPLICANT = "1";
        //被保险人
        public static final String INSURED = "2";
    }

}
