package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder;

/**
 * <p>
 * 减保批单信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxSubInsuredOrderMapper extends BaseMapper<ApisBusiMxSubInsuredOrder> {

}
