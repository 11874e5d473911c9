package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;

import java.util.List;

/**
 * <p>
 * 查询产品信息及费率信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiRenewalMapper extends BaseMapper<ApisBusiRenewal> {
    /**
     * 查询产品信息
     * @param busiNo
     * @return
     */
    List<ApisBusiRenewal> getApisBusiRenewals (String busiNo);
}
