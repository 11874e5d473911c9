package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDictHist;

/**
 * <p>
 * 系统词典历史表 Mapper 接口
 * </p>
 *
 */
public interface ApisSystemDataDictHistMapper extends BaseMapper<ApisSystemDataDictHist> {

}
