package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductHist;

import java.util.List;

/**
 * <p>
 * 渠道产品配置历史变更 服务类
 * </p>
 *
 */
public interface ApisChannelProductHistService extends IService<ApisChannelProductHist> {

    /**
     * 批量保存产品记录
     * @param apisChannelCompany
     * @param histType
     * @param currUserCode
     */
    void saveBachApisChannelProduct(List<ApisChannelProduct> apisChannelCompany, String histType, String currUserCode) ;

    /**
     * 删除产品配置记录
     * @param apisChannelCompany
     * @param currUserCode
     */
    void saveBachApisChannelProductById(List<String> apisChannelCompany, String histType,String currUserCode) ;



    /**
     * 删除产品配置记录
     * @param userCode
     * @param currUserCode
     */
    void saveBachApisChannelProductByUserCode(String userCode, String histType,String currUserCode) ;

}
