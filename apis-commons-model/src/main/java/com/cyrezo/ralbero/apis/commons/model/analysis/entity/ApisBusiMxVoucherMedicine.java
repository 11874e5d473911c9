/*
 * A MyBatis-Plus entity holding one medicine line of a claim record. Each field is bound to a
 * column by @TableField, and any column left null stays null. Lombok generates the accessors,
 * toString and equals/hashCode, and the string constants at the end repeat the column names so
 * that query wrappers can refer to them.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiMxVoucherMedicine extends BaseEntity {

    /**
     * Kept fixed so that instances serialized earlier can still be read; changing it makes those
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求号
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 明锐团体合同号
     */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**
     * 明锐保单号
     */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**
     * 报案号
     */
    @TableField("mx_report_no")
    private String mxReportNo;

    /**
     * 赔付来源
     */
    @TableField("source")
    private String source;

    /**
     * 药店编码
     */
    @TableField("store_code")
    private String storeCode;

    /**
     * 药店名称
     */
    @TableField("store_name")
    private String storeName;

    /**
     * 药品编码
     */
    @TableField("medicine_code")
    private String medicineCode;

    /**
     * 药品名称
     */
    @TableField("medicine_name")
    private String medicineName;

    /**
     * 药品金额
     */
    @TableField("medicine_fee")
    private BigDecimal medicineFee;

    /**
     * 药品数量
     */
    @TableField("medicine_units")
    private Integer medicineUnits;

    /**
     * 运营方
     */
    @TableField("project_code")
    private String projectCode;

    public static final String REQUEST_ID = "request_id";
    public static final String MX_CONTRACT_NO = "mx_contract_no";
    public static final String MX_POLICY_NO = "mx_policy_no";
    public static final String MX_REPORT_NO = "mx_report_no";
    public static final String SOURCE = "source";
    public static final String STORE_CODE = "store_code";
    public static final String STORE_NAME = "store_name";
    public static final String MEDICINE_CODE = "medicine_code";
    public static final String MEDICINE_NAME = "medicine_name";
    /**
     * The column behind this name is mapped to a BigDecimal field, so fee values are kept as exact
     * decimals rather than floating-point numbers.
     */
    public static final String MEDICINE_FEE = "medicine_fee";
    public static final String MEDICINE_UNITS = "medicine_units";
    public static final String PROJECT_CODE = "project_code";

}
