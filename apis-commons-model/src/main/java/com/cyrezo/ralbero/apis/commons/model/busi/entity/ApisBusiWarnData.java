/*
 * Holds one row of the data warning table, recording a business record that raised a warning. It
 * captures the user and channel that sent it, the product and goods codes, the policy identifiers,
 * the applicant and insured details, and the error code and message. MyBatis-Plus maps each field
 * to the column named in its @TableField, and the constants at the end repeat those names for
 * building query conditions.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Setters return this, so a record can be filled in one chained expression. equals and hashCode
 * also compare the inherited BaseEntity fields.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
//数据警告信息表
public class ApisBusiWarnData extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 用户code */
    @TableField("user_code")
    private String userCode;

    /** channelCode */
    @TableField("channel_code")
    private String channelCode;

    /** channelName */
    @TableField("channel_name")
    private String channelName;

    /** productCode  渠道产品编码*/
    @TableField("product_code")
    private String productCode;

    /** goods_code 商品（产品）编码*/
    @TableField("goods_code")
    private String goodsCode;

    /** dbid */
    @TableField("dbid")
    private String dbid;

    /** agencyPolicyRef */
    @TableField("agency_policy_ref")
    private String agencyPolicyRef;

    /** proposalNo  投保单号*/
    @TableField("proposal_no")
    private String proposalNo;

    /** policyNo  保单号*/
    @TableField("policy_no")
    private String policyNo;

    /** applicant_list  投保人信息明细*/
    @TableField("applicant_list")
    private String applicantList;

    /** respondent_list  被保险人信息明细*/
    @TableField("respondent_list")
    private String respondentList;

    /** error_code  错误代码*/
    @TableField("error_code")
    private String errorCode;

    /** error_message  错误描述*/
    @TableField("error_message")
    private String errorMessage;

    /** remark  备注*/
    @TableField("remark")
    private String remark;

    public static final String USER_CODE = "user_code";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String CHANNEL_NAME = "channel_name";

    public static final String PRODUCT_CODE = "product_code";

    public static final String GOODS_CODE = "goods_code";

    public static final String DBID = "dbid";

    public static final String AGENCY_POLICY_REF = "agency_policy_ref";

    public static final String PROPOSAL_NO = "proposal_no";

    public static final String POLICY_NO = "policy_no";

    public static final String APPLICANT_LIST = "applicant_list";

    public static final String RESPONDENT_LIST = "respondent_list";

    public static final String ERROR_CODE = "error_code";

    public static final String ERROR_MESSAGE = "error_message";

    public static final String REMARK = "remark";

}
