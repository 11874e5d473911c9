/*
 * Writes audit history rows for channel products, each tagged with an action code and the acting
 * user. Three entry points lead to one batch writer: records passed in directly, records loaded by
 * ids through the product service, or the undeleted products of one user code loaded through the
 * mapper. The writer copies each record into a new history entity with a cleared id and inserts
 * them in one batch, skipping empty input; for action code C it copies the freshly read stored row
 * instead.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelProductHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelProductMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelProductHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelProductHistServiceImpl extends ServiceImpl<ApisChannelProductHistMapper, ApisChannelProductHist> implements ApisChannelProductHistService {

    @Autowired
    IApisChannelProductService iApisChannelProductService;
    @Autowired
    private ApisChannelProductMapper apisChannelProductMapper;
    @Override
    public void saveBachApisChannelProduct(List<ApisChannelProduct> list,String user,String type) {
        List<ApisChannelProductHist> apisChannelProductHistList = new ArrayList<>();
        for (ApisChannelProduct channelProduct : list){
            if("C".equals(type)){
                // With C only the id of the passed record is used; the stored row supplies the
                // copied values.
                channelProduct = apisChannelProductMapper.selectById(channelProduct.getId());
                channelProduct.setId(null);
            }
            ApisChannelProductHist apisChannelProductHist = new ApisChannelProductHist();
            BeanUtils.copyProperties(channelProduct, apisChannelProductHist);
            // The copied id is dropped so each history row gets its own key.
            apisChannelProductHist.setId(null);
            apisChannelProductHist.setHistActionCode(type);
            apisChannelProductHist.setHistCreator(user);
            apisChannelProductHistList.add(apisChannelProductHist);
        }
        if (apisChannelProductHistList.size() > 0){
            this.saveBatch(apisChannelProductHistList);
        }
    }
    @Override
    public void saveBachApisChannelProductById(List<String> ids,String user,String type) {
        // Ids matching no record simply yield a shorter list; an empty result writes nothing.
        List<ApisChannelProduct> apisChannelProductList = iApisChannelProductService.listByIds(ids);
        if(apisChannelProductList.size() > 0){
            this.saveBachApisChannelProduct(apisChannelProductList,user,type);
        }
    }

    @Override
    public void saveBachApisChannelProductByUserCode(String userCode, String user, String type) {
        // A null or empty user code returns at once, writing no history.
        if(ObjectUtil.isEmpty(userCode)){
            return;
        }
        QueryWrapper<ApisChannelProduct> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("user_code",userCode);
        // Only rows not flagged as deleted are recorded; the in clause with a single value acts as
        // an equality match.
        queryWrapper.eq("deleted",ApisChannelProduct.DELETE_FLAG_FALSE);
        List<ApisChannelProduct> apisChannelProductList = apisChannelProductMapper.selectList(queryWrapper);
        if(apisChannelProductList.size() > 0){
            this.saveBachApisChannelProduct(apisChannelProductList,user,type);
        }
    }
}
