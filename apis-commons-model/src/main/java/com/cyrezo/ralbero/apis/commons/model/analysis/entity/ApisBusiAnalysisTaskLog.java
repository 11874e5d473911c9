/*
 * Maps one row of the reporting-task log table to a Java object for MyBatis-Plus, with each field
 * bound to its column by @TableField. Lombok generates the accessors, and the setters return the
 * object itself so calls can be chained. It also generates equals and hashCode that compare the
 * fields inherited from BaseEntity as well. The string constants repeat the column names for code
 * that refers to columns by name.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 埋点报送任务日志表
 * </p>
 */

@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiAnalysisTaskLog extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 报送类型：apisAnalysis-接口访问流量报送;productEntryAnalysis-报送产品进入路径分析报送 fraudApiAnalysis-欺诈接口流量报送 fraudStrategyTrigger-欺诈策略触发报送 customerFraudTrigger-客户欺诈策略触发报送 ;overseasApiAnalysis-海外接口访问流量报送;agentFraudApisAnalysis-代理人身份欺诈风险 agentFraudInsuranceApisAnalysis-代理人投保欺诈风险 proposalImagePush-投保影像报送
     */
    @TableField("push_type")
    private String pushType;

    /**
     * 业务唯一key，如交易日期
     */
    @TableField("business_key")
    private String businessKey;

    /**
     * 报送状态：R成功 P处理中 F失败 N没有数据
     */
    @TableField("push_status")
    private String pushStatus;

    /**
     * 推送报送次数 ：每次重新报送累加所有步骤
     */
    @TableField("push_step")
    private Integer pushStep;

    /**
     * 最后一次推送时间
     */
    @TableField("last_push_time")
    private LocalDateTime lastPushTime;

    /**
     * 错误信息
     */
    @TableField("err_msg")
    private String errMsg;

    /**
     * 报送地址
     */
    @TableField("push_target_url")
    private String pushTargetUrl;

    /**
     * 推送内容
     */
    @TableField("push_content")
    private String pushContent;

    /**
     * push_type为productEntryAnalysis时，remark记录为分页步骤，分为三步：product(保险产品)->cxIntoInfo(承保)->claInfo(理赔) -2:开始执行 0:产品步骤结束 1:承保步骤结束 2:理赔步骤结束 3:全部成功，无物理删除
     */
    @TableField("remark")
    private String remark;

    /**
     * 任务id ：在首次入开始到成功结束 前都不变
     */
    @TableField("related_id")
    private Long relatedId;

    public static final String PUSH_TYPE = "push_type";

    public static final String BUSINESS_KEY = "business_key";

    public static final String PUSH_STATUS = "push_status";

    public static final String PUSH_STEP = "push_step";

    /**
     * The matching field is a LocalDateTime, so the time read from or written to this column
     * carries no zone or offset.
     */
    public static final String LAST_PUSH_TIME = "last_push_time";

    public static final String ERR_MSG = "err_msg";

    public static final String PUSH_TARGET_URL = "push_target_url";

    public static final String PUSH_CONTENT = "push_content";

    public static final String REMARK = "remark";

    public static final String RELATED_ID = "related_id";
}
