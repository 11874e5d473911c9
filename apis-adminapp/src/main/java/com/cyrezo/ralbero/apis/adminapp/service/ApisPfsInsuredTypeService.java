package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.insuredType.InsuredTypeqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfsInsuredType;

/**
 * 被保人类型 服务类
 *
 */
public interface ApisPfsInsuredTypeService extends IService<ApisPfsInsuredType> {

    /**
     * 分页查询
     * @param page 分页信息
     * @param queryVo   查询条件
     * @return PageResultVo
     */
    PageResultVo searchBy(Page page, InsuredTypeqQueryVo queryVo);

}
