/*
 * Declares MyBatis-Plus queries over ApisChannelCode rows, adding to the inherited BaseMapper CRUD
 * a set of lookups keyed by a code type plus a channel code, value, description or list. Each
 * @Param value is the name the mapped SQL statement binds to, so a Java parameter can be renamed
 * freely but changing an annotation value breaks the binding.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelCodeMapper extends BaseMapper<ApisChannelCode> {
    /**
     * A single String result comes back null when no row matches, and MyBatis throws
     * TooManyResultsException when more than one row does, so these lookups depend on their keys
     * matching at most one row.
     */
    public String getCoreValue(@Param("channelCode") String channelCode, @Param("code") String code, @Param("channelValue") String channelValue);

    public String getCoreValueValid(@Param("channelCode") String channelCode, @Param("code") String code, @Param("channelValue") String channelValue);

    public String getChannelValue(@Param("channelCode") String channelCode, @Param("code") String code, @Param("value") String value);

    public String getChannelValueDo(@Param("channelCode") String channelCode, @Param("code") String code, @Param("value") String value);

    public String getValueDesc(@Param("channelCode") String channelCode, @Param("code") String code, @Param("value") String value);

    public List<String> getChannelValueUnvalid(@Param("code") String code);

    /**
     * The second argument is bound as channel_value, with an underscore, so the SQL must use that
     * spelling rather than the camel case used in the methods above.
     */
    public String getValueDescByProvinceCode(@Param("code") String code, @Param("channel_value") String channel_value,@Param("value") String value);

    public String getCoreValueByProvinceCode(@Param("code") String code, @Param("channel_value") String channel_value,@Param("upperValue") String upperValue,@Param("value") String value);

    public List<String> getChannelValueValid(@Param("code") String code);


    public String getValue(@Param("code") String code, @Param("channel_value") String channel_value);
    /**
     * List results come back empty rather than null when no row matches.
     */
    public List<String> getValueByList(@Param("code") String code, @Param("kindList") List<String> kindList);
    public List<String> getValueByDamageResultList(@Param("code") String code, @Param("kindList") List<String> kindList);
    public List<String> getChannelValueDescByList(@Param("code") String code, @Param("kindList") List<String> kindList);
    public String getValueByValueDescDim(@Param("code") String code, @Param("valueDesc") String valueDesc);
    public String getValueByChannelValueDesc(@Param("code") String code, @Param("channelValueDesc") String channelValueDesc);
    public String getChannelValueDim(@Param("code") String code, @Param("value") String value);
    public String getValueByCodeAndUpperValuePrefix(@Param("code") String code, @Param("value") String value, @Param("upperValue") String upperValue, @Param("upperValuePrefix") String upperValuePrefix);
    ApisChannelCode getByCodeAndChannelValueDesc(@Param("code") String code, @Param("channelValueDesc") String channelValueDesc);
    ApisChannelCode getByCodeAndValue(@Param("code") String code, @Param("value") String value);
    /**
     * The list is named values in Java but is bound as valueList, which is the only name the SQL
     * can refer to.
     */
    List<ApisChannelCode> getByCodeAndValueList(@Param("code") String code,@Param("valueList") List<String> values);
}
