/*
 * Maps one pay-signup log row to a MyBatis-Plus entity extending BaseEntity, with Lombok
 * generating accessors, chained setters that return this, toString, and equals/hashCode that
 * include the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiPaySignupLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("business_no")
    private String businessNo;
    @TableField("result_code")
    private String resultCode;
    @TableField("msg")
    private String msg;

    @TableField("payApplyNo")
    private String payApplyNo;

    @TableField("outTradeNo")
    private String outTradeNo;


    @TableField("requestUrl")
    private String requestUrl;

    public final static String BUSINESS_NO = "business_no";
    public final static String RESULT_CODE = "result_code";
    public final static String MSG = "msg";
    public final static String PAYAPPLYNO = "payApplyNo";
    public final static String OUTTRADENO = "outTradeNo";
    public final static String REQUESTURL = "requestUrl";
    
}
