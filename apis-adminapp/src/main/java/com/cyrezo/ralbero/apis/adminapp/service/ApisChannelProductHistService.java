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
     * @param list
     * @param user
     * @param type
     */
    void saveBachApisChannelProduct(List<ApisChannelProduct> list, String user, String type) ;

    /**
     * 删除产品配置记录
     * @param ids
     * @param user
     */
    void saveBachApisChannelProductById(List<String> ids, String user,String type) ;



    /**
     * 删除产品配置记录
     * @param userCode
     * @param user
     */
    void saveBachApisChannelProductByUserCode(String userCode, String user,String type) ;

}
