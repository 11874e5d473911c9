/*
 * Describes one business warning rule: a named rule with a rule code, the subject and body
 * templates for its alert email, the recipient and copy lists, and the product and user codes it
 * covers. MyBatis-Plus maps each field to its @TableField column, and the constants repeat those
 * column names.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
//业务预警规则
public class ApisBusiWarnRule extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 规则名称 */
    @TableField("rule_name")
    private String ruleName;

    /** 邮件主题模板 */
    @TableField("email_subject_tpl")
    private String emailSubjectTpl;

    /** 邮件内容模板 */
    @TableField("email_content_tpl")
    private String emailContentTpl;

    /** 接收预警邮件对象 */
    @TableField("email_to_list")
    private String emailToList;

    /** 抄送预警邮件对象 */
    @TableField("email_cc_list")
    private String emailCcList;

    /** 商品(产品)集合 */
    @TableField("product_code_list")
    private String productCodeList;

    /** 接入用户集合 */
    @TableField("user_code_list")
    private String userCodeList;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 规则类型
     */
    @TableField("rule_code")
    private String ruleCode;

    public static final String RULE_NAME = "rule_name";

    public static final String EMAIL_SUBJECT_TPL = "email_subject_tpl";

    public static final String EMAIL_CONTENT_TPL = "email_content_tpl";

    public static final String EMAIL_TO_LIST = "email_to_list";

    public static final String EMAIL_CC_LIST = "email_cc_list";

    public static final String PRODUCT_CODE_LIST = "product_code_list";

    public static final String USER_CODE_LIST = "user_code_list";

    public static final String REMARK = "remark";

    public static final String RULE_CODE = "rule_code";
}
