package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BDInfoQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BitchSubVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ProductDetailVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAccountVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAddVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubDetailVO;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryAgentInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryBdInfoListRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryProductsInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.AgentListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.BDInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ProductsInfoResponse;

import java.util.List;

/**
 * The result types differ by method. The paging methods return a raw PageResultVo, while the add,
 * update and sync operations return a String.
 */
public interface SubAccountService {

    PageResultVo page(Page pageParam, SubAccountVO request);

    AgentListResponse queryAgentList(QueryAgentInfoRequest request);

    SubDetailVO queryDetail(String userCode);

    PageResultVo productsPage(Page pageParam, String  channelCode);

    BDInfoServiceResponse queryBdInfoList(QueryBdInfoListRequest request);

    /**
     * Besides the request, this takes the userCode and channelCode as separate arguments.
     */
    ProductsInfoResponse queryProductsInfo(QueryProductsInfoRequest request,String userCode,String channelCode);

    PageResultVo bdInfoPage(PageVo pageVo, BDInfoQueryVo bdInfoQueryVo, String channelCode);

    SubAddVO toAdd(QueryAgentInfoRequest request);

    /**
     * The channelCode is passed alongside the VO rather than read from it.
     */
    String doAdd(SubAddVO subAddVO,String channelCode);

    String doUpdate(SubDetailVO subDetailVO,String channelCode);

    /**
     * 批量给用户添加产品
     * @param channelCode 报备渠道
     * @param param 用户信息参数
     * @param products 需要添加的产品
     */
    String batchAddProduct(String channelCode, List<SubAccountVO> param, List<ProductDetailVO> products);

    String subAddProduct(BitchSubVO bitchSubVO,String channelCode);

    /**
     * Takes a source and a target userCode, scoped to a single channelCode.
     */
    String syncUserCode(String sourceUserCode, String targetUserCode,String channelCode);

    /**
     * Takes two channel codes and no userCode.
     */
    String syncChannelCode(String sommerChannelCode, String otherChannelCode);

    /**
     * Takes no arguments, so it has no user or channel scope.
     */
    String syncAll();
}
