/*
 * Declares the MyBatis-Plus service for ApisBusiRenewal entities, which adds a paged search that
 * uses the entity itself as its filter, and a bulk upload of nested value lists recorded against
 * an operator.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiRenewal;

import java.util.List;

public interface ApisBusiRenewalService extends IService<ApisBusiRenewal> {
    PageResultVo searchBy(Page page, ApisBusiRenewal queryVo);

    /**
     * The data arrives as a list of lists of untyped Object values, and the outcome is reported
     * through an AjaxResultVo rather than an exception type.
     */
    AjaxResultVo uploadData(List<List<Object>> dataList, String operator);
}
