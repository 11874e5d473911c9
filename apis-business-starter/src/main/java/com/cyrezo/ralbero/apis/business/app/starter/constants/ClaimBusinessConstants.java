/*
 * Holds claim-side string and integer codes plus two collections keyed by auto-task enum values.
 * The string codes come in groups (case statuses for several channels, payment statuses, document
 * and image types) whose values overlap across groups, so a code only has meaning alongside the
 * group it came from. CASESTATUS_NEED_REPUSH and TYPE_TO_RES are built from the same two enum
 * values: one is a membership set, the other maps each value to a response class.
 */
package com.cyrezo.ralbero.apis.business.app.starter.constants;

import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.HzResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent.ClaimCommonsExecutorResponse;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 理赔业务相关常量
 */
public class ClaimBusinessConstants {


    // 理赔材料
    public static final String DOC_CODE_TYPE1 = "99930";
    public static final String DOC_NAME_TYPE1 = "其它";
    // 返回信息
    public static final String MESSAGE_1 = "访问成功";
    public static final String MESSAGE_2 = "访问失败,未知原因";
    // 业务类型
    public static final String BUSINESS_TYPE_CASEDETAIL = "caseDetail";
    public static final String BUSINESS_TYPE_CASE = "case";
    // 格式类型
    public static final String FORMAT_XML = "xml";
    public static final String FORMAT_XCXML = "xcxml";
    // 订单来源
    public static final String DOC_SOURCE_1 = "1"; // 重庆
    public static final String DOC_SOURCE_2 = "2"; // 杭公网
    // SUP_TYPE
    public static final String DOC_SUP_TYPE_1 = "0"; // 手机APP
    public static final String DOC_SUP_TYPE_2 = "1"; // 小程序
    public static final String DOC_SUP_TYPE_3 = "2"; // 第三方
    // 结算内容
    public static final String SUBNODE_CONTENT_1 = "核赔";
    public static final String SUBNODE_CONTENT_2 = "退票";

    // 理赔状态
    public static final String UNDER_WRITE_FLAG_1 = "1";
    public static final String UNDER_WRITE_FLAG_3 = "3";
    /**
     * These are two-digit zero-padded strings. "01" here is also the value of AGENT_CASE_STATUS_2,
     * and "03" is also AGENT_CASE_STATUS_3, so an equality check must know which status set a
     * value belongs to.
     */
    public static final String CLAIM_CASE_STATUS_1 = "01"; // 报案
    public static final String CLAIM_CASE_STATUS_2 = "02"; // 立案
    public static final String CLAIM_CASE_STATUS_3 = "03"; // 审核（资料收集/调查）
    public static final String CLAIM_CASE_STATUS_4 = "04"; // 查勘(不需对外推送)
    public static final String CLAIM_CASE_STATUS_5 = "05"; // 鉴定(不需对外推送)
    public static final String CLAIM_CASE_STATUS_6 = "06"; // 结案
    public static final String CLAIM_CASE_STATUS_7 = "07"; // 汇责
    public static final String CLAIM_CASE_STATUS_8 = "08"; // 稽核
    public static final String CLAIM_CASE_STATUS_9 = "09"; // 回盘
    public static final String CLAIM_CASE_STATUS_10 = "10"; // 重开立案
    //中台人伤理赔理赔案件状态 （重要）
    public static final String AGENT_CASE_STATUS_0 = "00"; // 系统报案未打印单证
    public static final String AGENT_CASE_STATUS_1 = "000"; // 报案未归档
    public static final String AGENT_CASE_STATUS_2 = "01"; // 报案已归档,未提交调度
    public static final String AGENT_CASE_STATUS_3 = "03"; // 现场调查，在线
    public static final String AGENT_CASE_STATUS_4 = "04"; // 调查定责，在线
    public static final String AGENT_CASE_STATUS_5 = "05"; // 后台调查
    public static final String AGENT_CASE_STATUS_6 = "06"; // 审核，在线。不需对外推送
    public static final String AGENT_CASE_STATUS_7 = "08"; // 结案
    public static final String AGENT_CASE_STATUS_8 = "010"; // 不处理结案(调整-根据中台充值咨询结案、根据中台确认不处理结案咨询)
    public static final String AGENT_CASE_STATUS_9 = "011"; // 簇案失效(注：注销案件，包含错案)
    public static final String AGENT_CASE_STATUS_10 = "012"; // 汇责
    public static final String AGENT_CASE_STATUS_11 = "021"; // 审批通过
    public static final String AGENT_CASE_STATUS_12 = "022"; // 审批退回
    public static final String AGENT_CASE_STATUS_13 = "30"; // 案件整包下载(不需对外推送)
    public static final String AGENT_CASE_STATUS_14 = "99"; // 案件取消(取消/重开)
    public static final String AGENT_CASE_STATUS_15 = "07"; // 回盘 结案重开+结案取消+决定注销+不处理注销
    //携程
    public static final String XC_CASE_STATUS_1 = "1"; // 径赔申请
    public static final String XC_CASE_STATUS_2 = "2"; // 理算完成
    public static final String XC_CASE_STATUS_3 = "3"; // 核赔完成
    public static final String XC_CASE_STATUS_4 = "4"; // 核赔退票
    public static final String XC_CASE_STATUS_5 = "5"; // 案件撤销
    public static final String XC_CASE_STATUS_6 = "6"; // 调查录音
    public static final String XC_CASE_STATUS_7 = "7"; // 诉讼
    public static final String XC_CASE_STATUS_8 = "8"; // 案件注销

    public static final String CLAIM_DAMAGE_RESULT_CODE_99999 = "99999"; // 批量订单-批量理赔 其它状态

    public static final String CLAIM_IMGAE_TYPE_999 = "999";
    public static final String CLAIM_IMGAE_TYPE_CONTENT_999 = "其他";
    public static final String CLAIM_DOCINFO_COLLECT_STATUS_1 = "1";
    public static final String CLAIM_DOCINFO_COLLECT_STATUS_2 = "2";
    public static final String CLAIM_DOCINFO_COLLECT_STATUS_3 = "3";
    public static final String CLAIM_DOCINFO_COLLECT_STATUS_4 = "4";

    public static final String CLAIM_PAYEE_PAY_STATUS_1 = "00"; // 未支付
    public static final String CLAIM_PAYEE_PAY_STATUS_2 = "01"; // 已支付
    public static final String CLAIM_PAYEE_PAY_STATUS_3 = "02"; // 支付失败

    public static final String CLAIM_PAYEE_COMPENSATE_TYPE_1 = "1"; // 赔款 Compensate
    // 支付账户类型
    public interface SD_ADJUSTING_SYN{
        /**
         * Interface fields are implicitly public static final, so they are read as
         * SD_ADJUSTING_SYN.DEFAULT_NATION without an instance.
         */
        String DEFAULT_NATION = "1"; // 类型, 默认1
        String DEFAULT_CURRENCY = "RMB"; // 货币代码，默认RMB
    }

    //理赔推送状态码
    public static final Integer CLAIM_STATUS_PUSH_TOTAL_TYPE_1 = 1;
    public static final Integer CLAIM_STATUS_PUSH_TOTAL_TYPE_2 = 2;
    public static final Integer CLAIM_STATUS_PUSH_TOTAL_TYPE_3 = 3;

    /**
     * Double-brace initialisation builds an anonymous HashSet subclass once, at class
     * initialisation, filled with the string values of two enum entries. Membership checks are
     * plain string equality on those values.
     */
    public static final Set<String> CASESTATUS_NEED_REPUSH = new HashSet<String>(){
        {
            add(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_FU_WU_JIA.getValue());
            add(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_HUI_ZE.getValue());
        }};

    /**请根据业务类型指定请求具体实体类*/
    public static final HashMap<String, Class<?>> TYPE_TO_RES = new HashMap<String,Class<?>>(){
        {
            // The keys are the same two enum values as in CASESTATUS_NEED_REPUSH, each mapped to a
            // Class object. Calling get with any other status string returns null.
            put(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_FU_WU_JIA.getValue(),ClaimCommonsExecutorResponse.class);
            put(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_HUI_ZE.getValue(),HzResponseDTO.class);
        }
    };

    public static final String CASESTATUS_REPUSH_KEY = "CLAIM_COMMON";

    /** 1:表示中国; */
    public static final String BUSINESS_DEFAULT_CLAIM_NATIONFLAG = "1";
}
