/*
 * Pairs each claim-processing status code with the customer-facing message shown for it in non-car
 * claim query results. Each constant stores a code and its text, which are read back through the
 * two getters. The enum has no lookup by code, so callers pick or search the constant themselves.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

/**
 * 案件状态枚举
 *
 */
public enum ProcessNodeEnum{

    //理赔资料初审
    PROCESS_NODE_00("00", "尊敬的客户，我们将在收到理赔资料的10个工作日内处理，请留意我司发送的短信或邮件。"),

    // 已立案成功，立案号，{claim_id}
    PROCESS_NODE_000("000", "案件已立案成功，立案号："),

    //理赔资料初审（系统判定）
    PROCESS_NODE_010("010", "案件正在进行初审，如资料齐全，将会在5个工作日内完成审核。（如资料初审通过，将进入复核阶段，一般案件10工作日内审核完成）"),

    /**
     * Follows node 010 once the initial review passes and moves the case into the re-review stage.
     */
    PROCESS_NODE_011("011", "案件已通过初审，进入复核阶段，将会在3个工作日内完成审核。"),

    //补齐资料
    PROCESS_NODE_012("012", "资料已补交成功，正在进行审核。"),

    // {claimId} 路由法案件补齐资料，资料需要通过线下原件邮递，通过线上上传无法替代原件。
    PROCESS_NODE_99("99", "资料已补交成功，正在进行审核。"),

    //修改银行信息（系统判定）
    PROCESS_NODE_01("01", "银行信息已修改成功，正在进行审核。"),

    //审核通过（系统判定）资料需要邮寄 缺失资料
    PROCESS_NODE_021("021", "经审核，案件存在资料缺失，需要补交以下资料："),

    //审核通过（系统判定）资料需要邮寄 邮寄单证（和资料缺失一起处理）{材料清单}
    PROCESS_NODE_022("022", "经审核，案件需要提供以上资料原件：{单证类型}。请将资料原件邮寄至以下地址（邮费自理）：\n" +
            "寄送地址：示例市示例区示例路1号示例大厦第1层1单元 \n" +
            "收件人：    星河集团  非车理赔\n" +
            "电话：        010-00000000\n" +
            "若您已寄出材料，请尽快补充快递单号，此项可加快您的案件审理。\n" +
            "填写快递单号"),

    //单证已寄出 {快递单号}
    PROCESS_NODE_023("023", "材料已寄出，理赔人员收到快递后尽快为您处理。快递单号为:"),

    //审核通过（系统判定）{领款人姓名}尾号为{账户尾号}的{银行名称}
    PROCESS_NODE_30("30", "案件已通过审核，理赔款将在3个工作日内打入{领款人姓名}尾号为{账户尾号}的{银行名称}账户中，请注意查收。"),

    //审核已通过，等待打款
    PROCESS_NODE_03("03", "您的案件已经通过审核，案件正在支付中。您也可以点击“反馈”，以便我们能及时跟进您的赔款。"),

    //提交成功（兜底）
    PROCESS_NODE("", "提交成功，理赔人员会尽快为您处理。"),

    //银行信息有误
    PROCESS_NODE_04("04", "因领款银行账户信息有误导致赔款支付失败，需要修改银行账户信息。"),

    //赔款已支付（理赔通知书提示可以点击查看详情的）
    PROCESS_NODE_05("05", "理赔成功! 赔付金额 XXX元 已支付成功，您可点击理赔通知书，查看详细信息。感谢您选择星河集团。"),

    //理赔完成（个人查询页面 赔款金额为0的{50元异常件}赔款金额为0的）
    PROCESS_NODE_08("08", "理赔完成! 案件已通过审核，赔付金额为0，您可点击 理赔通知书，查看详细信息。如您对此有疑问，可预约客服专员为您解答"),

    //案件审核不通过（理赔通知书提示可以点击查看详情的）
    PROCESS_NODE_07("07", "案件已完成审核，理赔人员做出拒赔处理，您可点击 理赔通知书，查看详细信息。" +
        "如您对此有疑问，可预约客服专员为您解答"),

    //注销（理赔通知书提示可以点击查看详情的）
    PROCESS_NODE_06("06", "案件存在异常（可能因重复报案、资料不齐、未达赔付标准、申请的保障利益有误等原因导致），理赔人员做出注销处理。" +
            "如您对此有疑问，可预约客服专员为您解答。");

    /**
     * Status code kept as text, so "00" and "000" are distinct keys, as are "03" and "30"; the
     * fallback PROCESS_NODE uses the empty string.
     */
    private String key;

    /**
     * Message template: several hold brace placeholders such as {单证类型} or {银行名称} for callers to
     * replace, and others end in a colon so a claim number or tracking number can be appended.
     */
    private String value;

    ProcessNodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
