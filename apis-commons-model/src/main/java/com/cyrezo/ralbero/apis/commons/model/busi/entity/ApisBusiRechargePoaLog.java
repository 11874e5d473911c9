/*
 * Maps a recharge log row with MyBatis-Plus and Lombok, with equality that includes BaseEntity.
 * There is no @TableName, so the framework's naming settings derive the table name from the class.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiRechargePoaLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * These camelCase column names are used as written, and the constants below drop the
     * underscores to match.
     */
    @TableField("businessNo")
    private String businessNo;

    @TableField("userCode")
    private String userCode;

    @TableField("transFlowId")
    private String transFlowId;

    @TableField("user")
    private String user;


    public static final String BUSINESSNO = "businessNo";

    public static final String USERCODE = "userCode";

    public static final String TRANSFLOWID = "transFlowId";

    public static final String USER = "user";

}
