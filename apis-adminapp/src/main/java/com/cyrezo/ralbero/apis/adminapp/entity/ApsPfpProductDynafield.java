/*
 * Maps one row of a product's dynamic field definitions onto a MyBatis-Plus entity: each annotated
 * field binds to the column named in its @TableField, and Lombok generates the accessors,
 * toString, equals and hashCode. Setters are chained, so a row can be built in one expression. The
 * string constants repeat the same column names so that callers can refer to columns without
 * writing literal strings.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and with chain = true every
 * setter returns this, so a row can be filled as new
 * ApsPfpProductDynafield().setComponentId(1L).setFieldNo(2).
 */
@Data
@EqualsAndHashCode(callSuper=true)
@Accessors(chain = true)
@ToString
public class ApsPfpProductDynafield extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 产品组件表主键
     */
    @TableField(value = "component_id")
    private Long componentId;

    /**
     * 顺序号
     */
    @TableField(value = "field_no")
    private Integer fieldNo;

    /**
     * 字段名
     */
    @TableField(value = "field_name")
    private String fieldName;

    /**
     * 显示名称
     */
    @TableField(value = "dis_name")
    private String disName;

    /**
     * 字段展示位置
     */
    @TableField(value = "field_position")
    private String fieldPosition;

    /**
     * 字段类型
     */
    @TableField(value = "field_type")
    private String fieldType;

    /**
     * 若字段类型为文件上传，需要定义文件凭证类型
     */
    @TableField(value = "date_type")
    private String dateType;

    /**
     * 列格式
     */
    @TableField(value = "colums_cost")
    private String columsCost;

    /**
     * 显示顺序
     */
    @TableField(value = "dis_order")
    private Integer disOrder;

    /**
     * 代码类型
     */
    @TableField(value = "code_type")
    private Integer codeType;

    /**
     * 代码值
     */
    @TableField(value = "code_data")
    private String codeData;

    /**
     * 输入字段最大长度
     */
    @TableField(value = "max_length")
    private Integer maxLength;

    /**
     * 是否必填
     */
    @TableField(value = "required_flag")
    private Integer requiredFlag;

    /**
     * 默认值
     */
    @TableField(value = "default_value")
    private String defaultValue;

    /**
     * 生效状态
     */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /**
     * 复合产品代码（当本产品为子产品时用于决定其被哪一个主产品包含）
     */
    @TableField(value = "composite_product_code")
    private String compositeProductCode;

    /**
     * 是否查询参数
     */
    @TableField(value = "is_query_param")
    private Integer isQueryParam;

    /**
     * 映射字段
     */
    @TableField(value = "mapping_field")
    private String mappingField;

    public static final String COMPONENT_ID = "component_id";

    public static final String FIELD_NO = "field_no";

    public static final String FIELD_NAME = "field_name";

    public static final String DIS_NAME = "dis_name";

    public static final String FIELD_POSITION = "field_position";

    public static final String FIELD_TYPE = "field_type";

    public static final String DATE_TYPE = "date_type";

    public static final String COLUMS_COST = "colums_cost";

    public static final String DIS_ORDER = "dis_order";

    public static final String CODE_TYPE = "code_type";

    public static final String CODE_DATA = "code_data";

    public static final String MAX_LENGTH = "max_length";

    public static final String REQUIRED_FLAG = "required_flag";

    public static final String DEFAULT_VALUE = "default_value";

    public static final String VALID_STATUS = "valid_status";

    public static final String COMPOSITE_PRODUCT_CODE = "composite_product_code";

    public static final String IS_QUERY_PARAM = "is_query_param";

    public static final String MAPPING_FIELD = "mapping_field";

}
