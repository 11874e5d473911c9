/*
 * Declares the MyBatis-Plus service for ApisSystemDataDict entities, which inherits generic CRUD
 * from IService and adds one paged search filtered by a DataDictQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.system.dataDict.DataDictQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;

/**
 * <p>
 * 系统数据字典表 服务类
 * </p>
 *
 */
public interface ApisSystemDataDictService extends IService<ApisSystemDataDict> {
    /**
     * Returns a raw PageResultVo, so the element type is not carried in the signature.
     */
    PageResultVo searchBy(Page page, DataDictQueryVo queryVo);
}
