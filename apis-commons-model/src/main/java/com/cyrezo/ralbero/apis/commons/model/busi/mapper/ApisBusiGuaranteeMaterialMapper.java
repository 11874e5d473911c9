package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeMaterial;

/**
 * <p>
 * 担保函文件表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiGuaranteeMaterialMapper extends BaseMapper<ApisBusiGuaranteeMaterial> {

}
