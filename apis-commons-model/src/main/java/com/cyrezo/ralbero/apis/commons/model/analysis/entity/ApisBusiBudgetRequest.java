package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * <p>
 * 预算落地请求表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("apis_busi_budget_request")
@EqualsAndHashCode(callSuper = true)
public class ApisBusiBudgetRequest extends BaseEntity {

    /**
     * This explicit version id stops Java serialization from deriving one from the class
     * structure. As a result, adding or removing fields alone does not make previously serialized
     * instances fail with InvalidClassException. Any missing or extra fields are simply left at
     * their defaults or ignored when the data is read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 业务流水号
     */
    @TableField("business_key")
    private String businessKey;

    /**
     * 保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 保单状态
     */
    @TableField("policy_status")
    private String policyStatus;

    /**
     * 渠道代码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 操作员代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 产品代码
     */
    @TableField("plan_code")
    private String planCode;

    /**
     * 投保或者批改接口。NB.新单、EN.批改、CN.退保
     */
    @TableField("endorse_type")
    private String endorseType;

    /**
     * 状态。IN.初始状态、IC计算完成InputCompleted、IT计算超时TimeoutInput、
     * CT计算完成TimeoutCalc、CC计算完成CalcCompleted、SV保存完成SaveVerifyed
     */
    @TableField("status")
    private String status;

    /**
     * 当前保费
     */
    @TableField("sum_premium")
    private BigDecimal sumPremium;

    /**
     * 当前保额
     */
    @TableField("sum_amount")
    private BigDecimal sumAmount;

    /**
     * 异步标识
     */
    @TableField("async_flag")
    private String asyncFlag;

    /**
     * 异步结果通知路径
     */
    @TableField("notify_url")
    private String notifyUrl;

    /**
     * 错误信息
     */
    @TableField("err_msg")
    private String errMsg;

    /**
     * 变化保费
     */
    @TableField("sum_premium_chg")
    private BigDecimal sumPremiumChg;

    /**
     * 变化保额
     */
    @TableField("sum_amount_chg")
    private BigDecimal sumAmountChg;

    /**
     * 影像件id
     */
    @TableField("img_id")
    private String imgId;

    /**
     * 消息类型。T-影像件质检消息 B-影像件业务消息 Z-保单风险信息消息
     */
    @TableField("msg_type")
    private String msgType;

    /**
     * 是否核保预审。none：无; risk：风险预审;learn：学习测试
     */
    @TableField("is_pre_price")
    private String isPrePrice;

    /**
     * 核保处理标志
     */
    @TableField("underwrite_flag")
    private String underwriteFlag;

    /**
     * 核保结论
     */
    @TableField("underwrite_Msg")
    private String underwriteMsg;

    /**
     * 上游报文流水号
     */
    @TableField("consumer_seq_no")
    private String consumerSeqNo;

    /**
     * 来源用户代码
     */
    @TableField("request_user")
    private String requestUser;

  /**
     * 业务流水号
     */
    public static final String BUSINESS_KEY = "business_key";
    
    /**
     * 保单号
     */
    public static final String POLICY_NO = "policy_no";
    
    /**
     * 保单状态
     */
    public static final String POLICY_STATUS = "policy_status";
    
    /**
     * 渠道代码
     */
    public static final String CHANNEL_CODE = "channel_code";
    
    /**
     * 操作员代码
     */
    public static final String USER_CODE = "user_code";
    
    /**
     * 产品代码
     */
    public static final String PLAN_CODE = "plan_code";
    
    /**
     * 投保或者批改接口。NB.新单、EN.批改、CN.退保
     */
    public static final String ENDORSE_TYPE = "endorse_type";
    
    /**
     * 状态。IN.初始状态、IC计算完成InputCompleted、IT计算超时TimeoutInput、
     * CT计算完成TimeoutCalc、CC计算完成CalcCompleted、SV保存完成SaveVerifyed
     */
    public static final String STATUS = "status";
    
    /**
     * 当前保费
     */
    public static final String SUM_PREMIUM = "sum_premium";
    
    /**
     * 当前保额
     */
    public static final String SUM_AMOUNT = "sum_amount";
    
    /**
     * 异步标识
     */
    public static final String ASYNC_FLAG = "async_flag";
    
    /**
     * 异步结果通知路径
     */
    public static final String NOTIFY_URL = "notify_url";
    
    /**
     * 错误信息
     */
    public static final String ERR_MSG = "err_msg";

    /**
     * 变化保费
     */
    public static final String SUM_PREMIUM_CHG ="sum_premium_chg";
    /**
     * 变化保额
     */
    public static final String SUM_AMOUNT_CHG = "sum_amount_chg";

    /**
     * 影像件id
     */
    public static final String IMG_ID = "img_id";
    /**
     * 消息类型。T-影像件质检消息 B-影像件业务消息 Z-保单风险信息消息
     */
    public static final String MSG_TYPE = "msg_type";
    /**
     *  是否核保预审。none：无; risk：风险预审;learn：学习测试
     */
    public static final String IS_PRE_PRICE = "is_pre_price";
    /**
     * 核保处理标志
     */
    public static final String UNDERWRITE_FLAG = "underwrite_flag";
    /**
     * 核保结论
     */
    public static final String UNDERWRITE_MSG = "underwrite_Msg";
    /**
     * 上游报文流水号
     */
    public static final String CONSUMER_SEQ_NO = "consumer_seq_no";
    /**
     * 来源用户代码
     */
    public static final String REQUEST_USER = "request_user";
}
