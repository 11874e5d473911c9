package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * Node and status codes are plain strings, so a listed value or a new one is stored without
 * validation. There is no no-argument constructor, so create instances through the builder or the
 * all-arguments constructor.
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class DisposeInfo {

    /**
     * 处理节点代码 此字段表示处理中的节点代码，不同的节点有不同的节点取值。目前具体包含的节点及其对应的节点取值如下：（该取值范围根据业务处理节点内容后续可能会出现变动） 1）”Submit”:详情平台初次提交 2）”Appeal”:用户发起申诉 3）”Check”:保险公司初核 4）”Verify”:保险公司复核
     * 5）”Approve”:保险公司审批 6）”Verdict”:保险公司理算
     */
    private String subNodeCode;

    /**
     * 处理状态代码 此字段表示处理中的状态，不同的处理状态有不同的处理状态的取值。目前具体包含的处理状态代码取值范围如下：（该取值范围如后续有变动可能会出现变动） a.理赔中心进行理赔业务处理的状态取值如下 1）”Processing”：待处理任务 2）”Parked”：挂起，其他各节点处理有问题的打回
     * 3）”Appeal”：工单激活，进入申诉节点，保单有问题进入挂起任务节 4）”Invoicing”：已收票，标识为已收票状态 5）”CheckReject”：初核驳回，回到提交时处理 6）”VerifyReject”：复核驳回,回到初核时处理
     * 7）”ApproveReject”:审批驳回,回到复核时处理 8）”Check”:初核通过，已复核意味着已通过 9）”Verify”:复核通过，已审批意味着已通过 10）”Approve”:审批通过 11）”VerdictFailure”：理算失败，未理算 12）”Verdict”：理算完成 13）”NoVerdictFailure”：免理算失败
     * 14）”Conclude”：结案节点，到达该节点表示理赔结束
     */
    private String handlerStatus;

    /**
     * 节点状态处理日期 此字段表示处理中的状态以及状态处理的日期
     */
    private Date acceptTime;

    /**
     * 工号 此字段表示处理中的工号
     */
    private String handlerUser;

    /**
     * 退出时间 此字段表示处理中的状态以及退出处理的日期
     */
    private Date outOffTime;
}
