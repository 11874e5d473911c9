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

    PageResultVo page(Page pageParam, SubAccountVO subAccountVO);

    AgentListResponse queryAgentList(QueryAgentInfoRequest request);

    SubDetailVO queryDetail(String userCode);

    PageResultVo productsPage(Page pageParam, String  userCode);

    BDInfoServiceResponse queryBdInfoList(QueryBdInfoListRequest request);

    /**
     * Besides the request, this takes the userCode and the isDelete grant ids as separate arguments.
     */
    ProductsInfoResponse queryProductsInfo(QueryProductsInfoRequest request,String userCode,String isDelete);

    PageResultVo bdInfoPage(PageVo pageVo, BDInfoQueryVo bdInfoQueryVo, String userCode);

    SubAddVO toAdd(QueryAgentInfoRequest request);

    /**
     * The operator's enterCode is passed alongside the VO rather than read from it.
     */
    String doAdd(SubAddVO subAddVO,String enterCode);

    String doUpdate(SubDetailVO subDetailVO,String userCode);

    /**
     * 批量给用户添加产品
     * @param channelCode 报备渠道
     * @param channelUsers 用户信息参数
     * @param channelProducts 需要添加的产品
     */
    String batchAddProduct(String channelCode, List<SubAccountVO> channelUsers, List<ProductDetailVO> channelProducts);

    String subAddProduct(BitchSubVO bitchSubVO,String operateCode);

    /**
     * Takes the channelCode, the userCode of one account and the operator as remoteUser.
     */
    String syncUserCode(String channelCode, String userCode,String remoteUser);

    /**
     * Takes one channel code and the operator as remoteUser, and no userCode.
     */
    String syncChannelCode(String channelCode, String remoteUser);

    /**
     * Takes no arguments, so it has no user or channel scope.
     */
    String syncAll();
}
