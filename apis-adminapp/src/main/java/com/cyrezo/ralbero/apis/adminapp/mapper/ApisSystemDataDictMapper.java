/*
 * MyBatis-Plus mapper for the system dictionary. It pairs BaseMapper CRUD with one paged search
 * built from a controller query object.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.system.dataDict.DataDictQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;

/**
 * <p>
 * 系统词典表 Mapper 接口
 * </p>
 *
 */
public interface ApisSystemDataDictMapper extends BaseMapper<ApisSystemDataDict> {

    /**
     * Search criteria are read from the DataDictQueryVo fields. The Page argument sets current
     * page and size, and the returned page carries the rows found.
     */
    Page<ApisSystemDataDict> selectByDataDictQueryVo(Page<ApisSystemDataDict> pager, DataDictQueryVo dataDictQueryVo);
}
