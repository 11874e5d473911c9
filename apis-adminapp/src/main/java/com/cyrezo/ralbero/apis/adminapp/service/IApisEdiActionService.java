/*
 * Declares the service for EDI actions: it takes CRUD from IService and adds one paged search
 * filtered by an EdiActionQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.action.EdiActionQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiAction;

/**
 * <p>
 * EDI动作表 服务类
 * </p>
 *
 */
public interface IApisEdiActionService extends IService<ApisEdiAction> {
    /**
     * The Page argument carries the current page and size, and the result is typed to
     * ApisEdiAction rows.
     */
    PageResultVo<ApisEdiAction> searchBy(Page<ApisEdiAction> page, EdiActionQueryVo queryVo);
}
