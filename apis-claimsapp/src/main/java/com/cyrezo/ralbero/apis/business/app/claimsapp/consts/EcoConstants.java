/*
 * Fixed field values for building a claim report and application: transaction and report codes,
 * default region, currency, certificate, payment and document codes, plus the Apollo key under
 * which a JSON claim configuration is read. Nested interfaces group the payee kinds, the
 * attachment kinds and the attachment upload statuses. Those statuses form the order in which an
 * attachment moves: "1" when added, "2" while being sent to the image server, then "3" or "4" as
 * the outcome. Nearly every value is a string code to be sent as-is; only the claim amount
 * threshold is numeric.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts;

import java.math.BigDecimal;

/**
 * Holds only public static final members, and fields declared in the nested interfaces are
 * implicitly public static final too, so nothing here needs an instance.
 */
public class EcoConstants {

    /**
     * 易代赔报案交易代码
     */
    public static final String TRANS_TYPE = "C001";

    /**
     * Built from an int, so its scale is 0; compare amounts with compareTo, because
     * BigDecimal.equals also compares scale and treats 10000.00 as unequal to this value.
     */
    public static final BigDecimal CLAIM_NEED_FXQ_MAX = new BigDecimal(10000);

    /**
     * 易代赔理赔申请报案类型
     */
    public static final String REPORT_TYPE = "08";

    /**
     * 易代赔附件上传参数：环节
     */
    public static final String STEP = "endcase";

    /**
     * 易代赔理赔申请报案状态
     */
    public static final String STATUS = "1";

    /**
     * 易代赔理赔申请报案方式
     */
    public static final String REPORTOR_RELATION = "99";

    /**
     * 易代赔理赔申请事故原因
     */
    public static final String DAMAGE_REASON_TYPE = "9";

    /**
     * 易代赔理赔申请理赔类型
     */
    public static final String DAMAGE_CODE = "199";

    /**
     * 易代赔理赔申请事故结果
     */
    public static final String DAMAGE_RESULT = "99";

    /**
     * 易代赔理赔申请是否全国出险-否
     */
    public static final String NATION_FLAG = "1";

    /**
     * 易代赔理赔申请出险区域代码
     */
    public static final String COUNTY_CODE = "999999";

    /**
     * 易代赔理赔申请出险区域名称
     */
    public static final String COUNTY_NAME = "全中国";

    /**
     * 易代赔理赔申请币种
     */
    public static final String CURRENCY = "RMB";


    /**
     * 易代赔理赔申请国籍
     */
    public static final String NATIONALITY = "中国";

    /**
     * 易代赔理赔申请案件属性
     */
    public static final String CASE_TYPE = "0";

    /**
     * 易代赔理赔申请赔偿处理
     */
    public static final String UNDERWRITE_FLAG = "3";

    /**
     * 易代赔理赔申请赔款类型
     */
    public static final String COMPENSATE_TYPE = "1";

    /**
     * 易代赔理赔申请证件类型
     */
    public static final String CERTIFY_TYPE = "74";

    /**
     * 易代赔理赔申请给付方式
     */
    public static final String PAYMENT_TYPE = "02";
    /**
     * 易代赔理赔申请给付对象类型
     */
    public static final String PAY_OBJECT_TYPE = "2";

    /**
     * Kept as the text "0", not a boolean or number, so it must be compared with equals on
     * strings.
     */
    public static final String PAY_NOW_FLAG = "0";

    /**
     * 易代赔理赔申请单证领取方式
     */
    public static final String COLLECT_SOURCE = "1";

    /**
     * 易代赔理赔申请单证接收的处理状态
     */
    public static final String COLLECT_STATUS = "4";

    /**
     * 理赔环节:单证类型代码
     */
    public static final String KIND_CODE = "0328";

    /**
     * 理赔环节:单证代码
     */
    public static final String DOC_CODE = "999";

    /**
     * 理赔环节:单证名称
     */
    public static final String DOC_NAME = "其他";

    /**
     * Held as the string "4", so a caller needs Integer.parseInt before any numeric comparison
     * with a picture count.
     */
    public static final String PIC_COUNT = "4";

    /**
     * apollo 配置属性
     */
    public static final String ECO_CLAIM_JSON_CONFIG = "ECO_CLAIM_JSON_CONFIG";

    /**
     * 易赔利保险标的名称
     */
    public static final String LOSS_NAME = "药品";

    /**
     * 易代赔理赔申请报案电话
     */
    public static final String REPORT_PHONE = "13333333333";

    /**
     * 易代赔理赔申请被保险人【雇员、船员死亡、残疾】里事故原因
     */
    public static final String OTHER_CAUSE = "01";


    /**
     * 易代赔理赔申请被保险人类型下拉框
     */
    public interface PayObjectKind {

        /**
         * 被保险人
         */
        public static final String INSURED = "01";

        /**
         * 其他
         */
        public static final String OTHER = "99";


    }


    /**
     * 理赔附件表用到的常亮字段
     */
    public interface AttachmentType {

        /**
         * 理赔附件
         */
        public static final String CLAIM = "C";

        /**
         * 保全附件
         */
        public static final String INSURE = "I";
    }

    /**
     * 理赔附件上传状态字段
     */
    public interface AttachmentStatus {

        /**
         * 初始化--刚添加附件逻辑
         */
        public static final String INIT = "1";

        /**
         * 处理中--上传图片服务器过程中
         */
        public static final String PROCESS = "2";

        /**
         * 成功--图片上传图片服务器成功
         */
        public static final String SUCCESS = "3";

        /**
         * 失败--图片上传图片服务器失败
         */
        public static final String FAIL = "4";

    }

}
