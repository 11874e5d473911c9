/*
 * Declares MyBatis-Plus queries over ApisChannelConfigs that return configuration values as
 * strings, looked up by a config code together with a user code, a config name or both.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisChannelConfigsMapper extends BaseMapper<ApisChannelConfigs> {

    /**
     * Parameters are bound under snake_case names such as user_code, which the SQL must use.
     */
    List<String> getValueByUserAndCodeList(@Param("user_code") String userCode, @Param("config_code") String configCode);

    String getValueByUserCodeAndName(@Param("user_code") String userCode, @Param("config_code") String configCode, @Param("config_name") String configName);

    List<String> getValueByCodeAndName(@Param("config_code") String configCode, @Param("config_name") String configName);
}
