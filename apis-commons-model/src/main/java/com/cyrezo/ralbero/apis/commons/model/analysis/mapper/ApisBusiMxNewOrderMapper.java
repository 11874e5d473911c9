package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;

/**
 * <p>
 * 团单新保委托付款通知信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxNewOrderMapper extends BaseMapper<ApisBusiMxNewOrder> {

}
