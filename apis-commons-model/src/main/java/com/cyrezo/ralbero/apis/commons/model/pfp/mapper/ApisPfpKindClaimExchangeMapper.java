package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpKindClaimExchange;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 赔案类别信息转码表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpKindClaimExchangeMapper extends BaseMapper<ApisPfpKindClaimExchange> {

    /**
     * 获取赔案信息转码
     * @param kindCode
     * @return
     */
    List<ApisPfpKindClaimExchange> getApisPfpKindClaimExchangeByKindCode (@Param("kindCode")String kindCode);

    /**
     * 获取赔案类别代码
     * @param damageResultCode
     * @return
     */
    List<String> getApisPfpKindClaimExchangeByDamageResultCode (@Param("damageResultCode")String damageResultCode);
}
