package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;

/**
 * <p>
 * 预算件信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiBudgetRequestMapper extends BaseMapper<ApisBusiBudgetRequest> {

}
