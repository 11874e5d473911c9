/*
 * Manages channel-product rows through a paged search, a duplicate check before edits, and a
 * transactional sync that adds or deletes rows for a channel's users. searchBy runs the mapper's
 * custom paged query and wraps the result for the caller. preEditValidate has to run before a new
 * or edited row is saved, because it is the step that rejects a repeated user, product and plan
 * combination. synchronousProduct validates the request head and body, then handles each product
 * info in order. For A it inserts one row per user of the agent's channel, and for D it removes
 * the matching live rows.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.product.ChannelProductQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAppLogMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelProductMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductService;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.SyncProductRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.info.SyncProductInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApisChannelProductServiceImpl extends ServiceImpl<ApisChannelProductMapper, ApisChannelProduct> implements IApisChannelProductService {
    private static final Logger logger = LoggerFactory.getLogger(ApisChannelProductServiceImpl.class);
    @Autowired
    private ApisChannelProductMapper apisChannelProductMapper;

    @Autowired
    private ApisBusiAppLogMapper apisBusiAppLogMapper;
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;

    @Override
    public PageResultVo<ApisChannelProduct> searchBy(Page<ApisChannelProduct> page, ChannelProductQueryVo channelProductQueryVo) {
        // The mapper fills the given page: getTotal is the row count across all pages, while
        // getRecords holds only this page's rows, so the caller gets both values it needs for
        // paging.
        Page<ApisChannelProduct> pages = baseMapper.selectByChannelProductQueryVo(page, channelProductQueryVo);
        PageResultVo<ApisChannelProduct> resultVo = new PageResultVo<>();
        // Code 0 and msg success are set unconditionally; if the mapper throws, the exception
        // propagates and no other code is produced.
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setData(pages.getRecords());
        resultVo.setMsg("success");
        return resultVo;
    }

    @Override
    public Object preEditValidate(ApisChannelProduct channelProduct) {
        // Codes arrive comma-separated and are paired by position, e.g. plan P1,P2 with product
        // X1,X2 checks (X1,P1) then (X2,P2); a null code throws NullPointerException, and split
        // drops trailing empty entries, so X1,X2, counts as two.
        List<String> planList = Arrays.asList(channelProduct.getPlanCode().split(","));
        List<String> productList = Arrays.asList(channelProduct.getProductCode().split(","));
        // When the two lists differ in length, no pair is checked and the method returns null as
        // though the input were valid.
        if (productList.size() == planList.size()) {
            for (int i = 0; i < productList.size(); i++) {
                // a fresh wrapper per product/plan pair
                QueryWrapper<ApisChannelProduct> qw = new QueryWrapper();
                qw.eq("user_code", channelProduct.getUserCode());
                qw.eq("product_code", productList.get(i));
                qw.eq("plan_code", planList.get(i));
                // On edit the row's own id is excluded, so resaving an unchanged row does not
                // match itself; on create the id is null and every existing row counts.
                if (channelProduct.getId() != null) {
                    qw.ne("id", channelProduct.getId());
                }
                // The first existing row with the same user, product and plan aborts with a
                // ValidateException, and later pairs are not checked.
                if (this.count(qw) > 0) {
                    throw new ValidateException("已存在相同的产品编码");
                }
            }
        }
        return null;
    }

    /**
     * Any Exception rolls the transaction back, so one failed insert, failed delete or unknown
     * operator type undoes every row already written for earlier items in the same request.
     */
    @Transactional(rollbackFor = Exception.class)
    public void synchronousProduct(SyncProductRequest request) throws Exception {
        if (request.getBody() == null || StringUtils.isBlank(request.getBody().toString())) {
            throw new Exception("body不能为空！");
        }
        if (StringUtils.isBlank(request.getBody().getAgentCode())) {
            throw new Exception("AgentCode不能为空！");
        }
        if (request.getHead() == null || StringUtils.isBlank(request.getHead().toString())) {
            throw new Exception("head不能为空！");
        }
        if (StringUtils.isBlank(request.getHead().getSeqNo())) {
            throw new Exception("seqNo不能为空！");
        }
        // A null list fails here, but an empty list passes and the method returns without changing
        // anything.
        if (request.getBody().getSyncProductInfoList() == null) {
            throw new Exception("syncProductInfoList不能为空！");
        }
        List<SyncProductInfo> syncProductInfoList = request.getBody().getSyncProductInfoList();
        for (SyncProductInfo syncProductInfo : syncProductInfoList) {
            //【A（新增）】
            if ("A".equals(syncProductInfo.getOperatorType())) {
                QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("channel_code", request.getBody().getAgentCode());
                // Rows are created per user of the agent's channel; if the channel has no users,
                // an A item inserts nothing and raises no error.
                List<ApisChannelUser> apisChannelUserList = apisChannelUserMapper.selectList(queryWrapper);
                for (ApisChannelUser user : apisChannelUserList) {
                    ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                    apisChannelProduct.setChannelCode(request.getBody().getAgentCode());
                    apisChannelProduct.setProductCode(syncProductInfo.getProductCode());
                    apisChannelProduct.setPlanCode(syncProductInfo.getPlanCode());
                    apisChannelProduct.setGoodsCode(syncProductInfo.getGoodsCode());
                    apisChannelProduct.setUserCode(user.getUserCode());
                    // The effective date is the moment of the sync, and the new row starts as not
                    // deleted and valid.
                    apisChannelProduct.setEffectiveDate(new Date());
                    apisChannelProduct.setDeleted(ApisChannelProduct.DELETE_FLAG_FALSE);
                    apisChannelProduct.setValidFlag(true);
                    // insert returns the affected row count; zero means nothing was written, and
                    // throwing here triggers the rollback declared on the method.
                    if (apisChannelProductMapper.insert(apisChannelProduct) <= 0) {
                        throw new Exception("插入失败！apisChannelProduct.toString()：" + apisChannelProduct.toString());
                    }
                }
                //【D（删除）】
            } else if ("D".equals(syncProductInfo.getOperatorType())) {
                // Matches only not-deleted rows of this channel, product and plan across all of
                // its users, so a D item reaches every row that an A item fanned out per user.
                QueryWrapper<ApisChannelProduct> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("channel_code", request.getBody().getAgentCode());
                queryWrapper.eq("product_code", syncProductInfo.getProductCode());
                queryWrapper.eq("plan_Code", syncProductInfo.getPlanCode());
                queryWrapper.eq("deleted", ApisChannelProduct.DELETE_FLAG_FALSE);
                List<ApisChannelProduct> apisChannelProductList = apisChannelProductMapper.selectList(queryWrapper);
                for (ApisChannelProduct toDelete : apisChannelProductList) {
                    UpdateWrapper<ApisChannelProduct> updateWrapper = new UpdateWrapper<>();
                    ApisChannelProduct apisChannelProductDelete = new ApisChannelProduct();
                    apisChannelProductDelete.setDeleted(ApisChannelProduct.DELETE_FLAG_TRUE);
                    apisChannelProductDelete.setDeleteTime(new Date());
                    updateWrapper.eq("id", toDelete.getId());
                    //逻辑删除
                    if (apisChannelProductMapper.delete(updateWrapper) <= 0) {
                        throw new Exception("逻辑删除失败！apisChannelProduct.toString()：" + toDelete.toString());
                    }
                }
            } else {
                // Any operator type other than exactly A or D, including null, aborts the whole
                // request.
                throw new Exception("OperatorType值错误！");
            }
        }
    }
}
