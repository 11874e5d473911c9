/*
 * Maps one row of the apis_busi_async_channel_order_ph table to a MyBatis-Plus entity holding a
 * policy holder's identity, contact details, birth date, and invoice and mailing choices for an
 * agency order. Lombok generates setters that return this so they can be chained, and its equals
 * and hashCode include the BaseEntity fields. Each public String constant repeats its field's
 * column name so that query wrappers can refer to the column through a constant.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 订单发起人信息(ApisBusiAsyncChannelOrderPh)表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@TableName("apis_busi_async_channel_order_ph")
public class ApisBusiAsyncChannelOrderPh extends BaseEntity {

    /**
     * Kept fixed so that serialized instances stay readable after fields are added or changed.
     */
    private static final long serialVersionUID = 1L;
    
    public static final String AGENCY_POLICY_REF = "agency_policy_ref";/**
     * 代理方订单号
     */
    @TableField("agency_policy_ref")
    private String agencyPolicyRef;
    public static final String POLICY_HOLDER_TYPE = "policy_holder_type";/**
     * 投保人类型
     */
    @TableField("policy_holder_type")
    private String policyHolderType;
    public static final String POLICY_HOLDER_NAME = "policy_holder_name";/**
     * 投保人/企业名称
     */
    @TableField("policy_holder_name")
    private String policyHolderName;
    public static final String POLICY_HOLDER_ENAME = "policy_holder_ename";/**
     * 投保人英文名
     */
    @TableField("policy_holder_ename")
    private String policyHolderEname;
    public static final String PH_ID_TYPE = "ph_id_type";/**
     * 证件类型
     */
    @TableField("ph_id_type")
    private String phIdType;
    public static final String PH_ID_NUMBER = "ph_id_number";/**
     * 证件号码
     */
    @TableField("ph_id_number")
    private String phIdNumber;
    /**
     * The birth date is held as a LocalDateTime, so the column carries a time part as well as the
     * date.
     */
    public static final String PH_BIRTH_DATE = "ph_birth_date";/**
     * 投保人生日
     */
    @TableField("ph_birth_date")
    private LocalDateTime phBirthDate;
    public static final String PH_TELEPHONE = "ph_telephone";/**
     * 投保人电话
     */
    @TableField("ph_telephone")
    private String phTelephone;
    public static final String PH_ADDRESS = "ph_address";/**
     * 投保人地址
     */
    @TableField("ph_address")
    private String phAddress;
    /**
     * This column name keeps a capital C, so the constant and the annotation must match it exactly
     * wherever the database compares identifiers by case.
     */
    public static final String PH_POSTCODE = "ph_postCode";/**
     * 投保人邮编
     */
    @TableField("ph_postCode")
    private String phPostcode;
    public static final String PH_EMAIL = "ph_email";/**
     * 投保人电子邮箱
     */
    @TableField("ph_email")
    private String phEmail;
    /**
     * The invoice and mail flags are Strings rather than booleans, so each value means whatever
     * the callers store in it.
     */
    public static final String REQ_FA_PIAO = "req_fa_piao";/**
     * 是否需要发票
     */
    @TableField("req_fa_piao")
    private String reqFaPiao;
    public static final String REQ_MAIL = "req_mail";/**
     * 是否需要邮寄
     */
    @TableField("req_mail")
    private String reqMail;
    public static final String MAIL_TYPE = "mail_type";/**
     * 邮寄方式
     */
    @TableField("mail_type")
    private String mailType;
    public static final String REQ_ELEC_FA_PIAO = "req_elec_fa_piao";/**
     * 是否需要电子发票
     */
    @TableField("req_elec_fa_piao")
    private String reqElecFaPiao;
    public static final String INVOICE_TITLE = "invoice_title";/**
     * 发票抬头
     */
    @TableField("invoice_title")
    private String invoiceTitle;
}
