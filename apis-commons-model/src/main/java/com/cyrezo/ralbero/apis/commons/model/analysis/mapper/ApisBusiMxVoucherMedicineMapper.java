package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;

/**
 * <p>
 * 理赔-药品信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxVoucherMedicineMapper extends BaseMapper<ApisBusiMxVoucherMedicine> {

}
