package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.action.EdiActionQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiAction;

/**
 * <p>
 * ApisEdiAction Mapper 接口
 * </p>
 */
public interface ApisEdiActionMapper extends BaseMapper<ApisEdiAction> {

    /**
     * ApisEdiAction分页
     * @param apisEdiInfoPage
     * @param ediActionQueryVo
     * @return
     */
    Page<ApisEdiAction> selectByEdiActionQueryVo(Page<ApisEdiAction> apisEdiInfoPage, EdiActionQueryVo ediActionQueryVo);
}
