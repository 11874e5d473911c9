/*
 * Maps one row of a real-name verification cache table to a Java object through MyBatis-Plus, with
 * each field bound to its column by @TableField. Lombok generates the accessors, and because
 * chaining is on, each setter returns the entity so calls can be strung together. Equality and
 * hash code also include the fields inherited from BaseEntity. The string constants at the end
 * repeat the column names so query code can name columns without typing the literals.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 实名认证缓存数据表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@Accessors(chain = true)
public class ApisBusiRealNameVerificationCacheData extends BaseEntity {

    /**
     * Serialization version for this class; if it changes, instances serialized with the old value
     * can no longer be read back.
     */
    private static final long serialVersionUID = 1L;

    @TableField("name")
    private String name;

    @TableField("id_card")
    private String idCard;

    @TableField("id_type")
    private String idType;

    @TableField("verify_rs")
    private String verifyRs;

    @TableField("rs_code")
    private String rsCode;

    @TableField("rs_msg")
    private String rsMsg;

    @TableField("result")
    private String result;

    @TableField("code")
    private String code;

    @TableField("msg")
    private String msg;

    @TableField("is_ride")
    private String isRide;

    @TableField("photo")
    private String photo;

    @TableField("id_card_status")
    private String idCardStatus;

    @TableField("cancellation_mark")
    private String cancellationMark;

    @TableField("status")
    private String status;

    @TableField("id_card_verify_rs")
    private String idCardVerifyRs;

    @TableField("name_verify_rs")
    private String nameVerifyRs;

    @TableField("sex")
    private String sex;

    /**
     * Birthday is kept as text, while start_date and end_date below are LocalDateTime, so only
     * those two are mapped as date-time values and the birthday format is not checked here.
     */
    @TableField("birthday")
    private String birthday;

    @TableField("nation")
    private String nation;

    @TableField("reg_residence")
    private String regResidence;

    @TableField("address")
    private String address;

    /**
     * Validity period bounds; validityOfCertificate below is a separate text column, and nothing
     * here keeps it in step with these two.
     */
    @TableField("start_date")
    private LocalDateTime startDate;

    @TableField("end_date")
    private LocalDateTime endDate;

    @TableField("validity_of_certificate")
    private String validityOfCertificate;

    public static final String NAME = "name";

    public static final String ID_CARD = "id_card";

    public static final String ID_TYPE = "id_type";

    public static final String VERIFY_RS = "verify_rs";

    public static final String RS_CODE = "rs_code";

    public static final String RS_MSG = "rs_msg";

    public static final String RESULT = "result";

    public static final String CODE = "code";

    public static final String MSG = "msg";

    public static final String IS_RIDE = "is_ride";

    public static final String PHOTO = "photo";

    public static final String ID_CARD_STATUS = "id_card_status";

    public static final String CANCELLATION_MARK = "cancellation_mark";

    public static final String STATUS = "status";

    public static final String ID_CARD_VERIFY_RS = "id_card_verify_rs";

    public static final String NAME_VERIFY_RS = "name_verify_rs";

    public static final String SEX = "sex";

    public static final String BIRTHDAY = "birthday";

    public static final String NATION = "nation";

    public static final String REG_RESIDENCE = "reg_residence";

    public static final String ADDRESS = "address";

    public static final String START_DATE = "start_date";

    public static final String END_DATE = "end_date";

    /**
     * Each of the 24 mapped fields above has its matching constant in this block.
     */
    public static final String VALIDITY_OF_CERTIFICATE = "validity_of_certificate";

}
