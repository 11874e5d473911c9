/*
 * Maps one channel-product row to its table columns through MyBatis-Plus field annotations, with
 * Lombok supplying getters, setters that return the instance for chaining, and toString. The
 * string constants repeat each column name so callers can refer to columns without writing
 * literals. Identity comes from the hand-written equals and hashCode, which compare the base
 * entity plus only the four code fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;
import java.util.Objects;

@Data
@Accessors(chain = true)
@ToString
public class ApisChannelProduct extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("channel_code")
    private String channelCode;

    @TableField("user_code")
    private String userCode;

    @TableField("product_code")
    private String productCode;

    @TableField("plan_code")
    private String planCode;

    @TableField("goods_code")
    private String goodsCode;

    @TableField("valid_flag")
    private Boolean validFlag;

    /**
     * The value here and EFFECTIVE_DATE must be spelled identically, including the capital D,
     * because the constant stands in for this annotation value.
     */
    @TableField("effective_Date")
    private Date effectiveDate;

    @TableField("expire_date")
    private Date expireDate;

    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String PRODUCT_CODE = "product_code";

    public static final String PLAN_CODE = "plan_code";

    public static final String GOODS_CODE = "goods_code";

    public static final String VALID_FLAG = "valid_flag";

    public static final String EFFECTIVE_DATE = "effective_Date";

    public static final String EXPIRE_DATE = "expire_date";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Defers to the base entity first, so objects whose inherited state differs are unequal
        // even when all four codes match.
        if (!super.equals(o)) return false;
        if (!(o instanceof ApisChannelProduct)) return false;
        ApisChannelProduct that = (ApisChannelProduct) o;
        return Objects.equals(channelCode, that.channelCode) && Objects.equals(userCode, that.userCode) && Objects.equals(productCode, that.productCode) && Objects.equals(planCode, that.planCode);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(super.hashCode(), channelCode, userCode, productCode, planCode);
    }
}
