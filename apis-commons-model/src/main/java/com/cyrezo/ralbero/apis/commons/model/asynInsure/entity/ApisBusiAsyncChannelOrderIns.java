package com.cyrezo.ralbero.apis.commons.model.asynInsure.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 *    <pre>
 *    投保人表
 *    </pre>
*/
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName("apis_busi_async_channel_order_ins")
public class ApisBusiAsyncChannelOrderIns extends BaseEntity {

    /** 版本号 */
    private static final long serialVersionUID = 1L;

    /**
     * 合作伙伴订单编号
     */
    @TableField("agency_policy_ref")
    private String agencyPolicyRef;

    /**
     * 行号
     */
    @TableField("insured_id")
    private Integer insuredId;

    /**
     * 投保人姓名
     */
    @TableField("insured_name")
    private String insuredName;

    /**
     * 投保人英文名
     */
    @TableField("insured_ename")
    private String insuredEname;

    /**
     * 投保人证件类型: 1-身份证 2-驾驶证 3-护照 4-港澳通行证(回港证) 5-户口本 6-退休证 7-学生证 8-出生证明 9-残疾证 10-军官证（士兵证） 11-工商营业执照 12-其他 13-警官证 14-台胞证 15-组织机构代码 16-ID
     */
    @TableField("id_type")
    private String idType;

    /**
     * 投保人证件号
     */
    @TableField("id_number")
    private String idNumber;

    /**
     * 投保人出生日期
     */
    @TableField("birth_date")
    private LocalDateTime birthDate;

    /**
     * 投保人手机号
     */
    @TableField("mobile")
    private String mobile;

    /**
     * 投保人邮箱
     */
    @TableField("email")
    private String email;

    /**
     * 投保人性别: 1-男 2-女
     */
    @TableField("gender")
    private String gender;

    /**
     * 投保人职业
     */
    @TableField("occupation_code")
    private String occupationCode;

    /**
     * 投保人与被保人关系：1-本人 2-配偶 3-父母 4-子女 5-其他 6-未成年夫妻
     */
    @TableField("policyholder_insured_relation")
    private String policyholderInsuredRelation;

    /**
     * 被保人居住地址
     */
    @TableField("reside_address")
    private String resideAddress;

    /**
     * 社保标识 1-有社保 0-无社保
     */
    @TableField("social_security_flag")
    private String socialSecurityFlag;

    /**
     * 保费
     */
    @TableField("premium")
    private BigDecimal premium;

    /**
     *    <pre>
     *    合作伙伴订单编号
     *    </pre>
    */
    public static final String AGENCY_POLICY_REF = "agency_policy_ref";

    /**
     *    <pre>
     *    行号
     *    </pre>
    */
    public static final String INSURED_ID = "insured_id";

    /**
     *    <pre>
     *    投保人姓名
     *    </pre>
    */
    public static final String INSURED_NAME = "insured_name";

    /**
     *    <pre>
     *    投保人英文名
     *    </pre>
    */
    public static final String INSURED_ENAME = "insured_ename";

    /**
     *    <pre>
     *    投保人证件类型: 1-身份证 2-驾驶证 3-护照 4-港澳通行证(回港证) 5-户口本 6-退休证 7-学生证 8-出生证明 9-残疾证 10-军官证（士兵证） 11-工商营业执照 12-其他 13-警官证 14-台胞证 15-组织机构代码 16-ID
     *    </pre>
    */
    public static final String ID_TYPE = "id_type";

    /**
     *    <pre>
     *    投保人证件号
     *    </pre>
    */
    public static final String ID_NUMBER = "id_number";

    /**
     *    <pre>
     *    投保人出生日期
     *    </pre>
    */
    public static final String BIRTH_DATE = "birth_date";

    /**
     *    <pre>
     *    投保人手机号
     *    </pre>
    */
    public static final String MOBILE = "mobile";

    /**
     *    <pre>
     *    投保人邮箱
     *    </pre>
    */
    public static final String EMAIL = "email";

    /**
     *    <pre>
     *    投保人性别: 1-男 2-女
     *    </pre>
    */
    public static final String GENDER = "gender";

    /**
     *    <pre>
     *    投保人职业
     *    </pre>
    */
    public static final String OCCUPATION_CODE = "occupation_code";

    /**
     *    <pre>
     *    投保人与被保人关系：1-本人 2-配偶 3-父母 4-子女 5-其他 6-未成年夫妻
     *    </pre>
    */
    public static final String POLICYHOLDER_INSURED_RELATION = "policyholder_insured_relation";

    /**
     *    <pre>
     *    被保人居住地址
     *    </pre>
    */
    public static final String RESIDE_ADDRESS = "reside_address";

    /**
     *    <pre>
     *    社保标识 1-有社保 0-无社保
     *    </pre>
    */
    public static final String SOCIAL_SECURITY_FLAG = "social_security_flag";

    /**
     *    <pre>
     *    保费
     *    </pre>
    */
    public static final String PREMIUM = "premium";

}
