/*
 * Serves channel configuration rows with a paged search, a bulk delete by ids, value and count
 * lookups by user and config code, and a list of product strings.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.configs.ChannelConfigsQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 渠道配置表 Mapper 接口
 * </p>
 */
public interface ApisChannelConfigsMapper extends BaseMapper<ApisChannelConfigs> {

    Page<ApisChannelConfigs> selectByChannelConfigsQueryVo(Page<ApisChannelConfigs> page, ChannelConfigsQueryVo channelConfigsQueryVo);

    void deleteApisChannelConfigsByIds(List<String> idList);

    /**
     * Returns null when no row matches, and MyBatis throws when several rows match.
     */
    String getValueByUserAndCode(@Param("user_code")String user_code,@Param("config_code") String config_code);

    int getCountByUserAndCode(@Param("user_code")String user_code,@Param("config_code") String config_code);

    List<String> queryProductList();

}
