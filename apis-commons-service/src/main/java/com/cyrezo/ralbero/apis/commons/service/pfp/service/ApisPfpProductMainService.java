/*
 * Extends MyBatis-Plus IService, giving generic CRUD on ApisPfpProductMain, and adds one query
 * that crosses to ration entities.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

import java.util.List;

/**
 * <p>
 * 商品表 服务类
 * </p>
 *
 */
public interface ApisPfpProductMainService extends IService<ApisPfpProductMain> {

    /**
     * Takes a product code but returns ApisPfpRationMain entities, not product rows.
     */
    List<ApisPfpRationMain> getRationNamesByProductCode(String productCode);
}
