package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiDeclarationVoucher;

/**
 * <p>
 * 大医疗理赔保全关联 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiDeclarationVoucherMapper extends BaseMapper<ApisBusiDeclarationVoucher> {

}
