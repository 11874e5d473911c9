/*
 * Serves paged searches over data-dictionary entries on top of the inherited MyBatis-Plus CRUD.
 * searchBy passes the Page and query object to the mapper's custom paginated select. It then wraps
 * the page's total and records in a PageResultVo, using the same code 0 and "success" shape as the
 * other search services.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.system.dataDict.DataDictQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSystemDataDictMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 数据字典配置表 服务实现类
 * </p>
 *
 */
@Service
public class ApisSystemDataDictServiceImpl extends ServiceImpl<ApisSystemDataDictMapper, ApisSystemDataDict> implements ApisSystemDataDictService {
    @Override
    public PageResultVo searchBy(Page page, DataDictQueryVo dataDictQueryVo) {
        Page<ApisSystemDataDict> pages = baseMapper.selectByDataDictQueryVo(page, dataDictQueryVo);
        PageResultVo<ApisSystemDataDict> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        // Total matches over all pages; the data list holds only the records of the requested
        // page.
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }
}
