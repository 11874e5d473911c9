package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;

/**
 *大医疗保单批退 Mapper 接口
 *
 */
public interface ApisBusiCorrectOrderMapper extends BaseMapper<ApisBusiCorrectOrder> {

}
