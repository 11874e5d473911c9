package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;

import java.util.List;

/**
 * <p>
 * 减被保人凭证 服务类
 * </p>
 *
 */
public interface ApisBusiMxSubInsuredVoucherService extends IService<ApisBusiMxSubInsuredVoucher> {

    List<ApisBusiMxSubInsuredVoucher> queryListByMxPolicyNo(String orderNo, String productCode, String mxPolicyNo, String insuredNo);

    /**
     * 查询最新被减集合(包含被加再减说明被保人已经失效)
     * @param orderNo
     * @return
     */
    List<ApisBusiMxSubInsuredVoucher> queryListByOrderNo(String orderNo, String productCode);

    /**
     * 更新减被保人状态
     * @param insuredVoucherList
     * @return
     */
    int updateStatusChgByIds(List<ApisBusiMxSubInsuredVoucher> insuredVoucherList);

    /**
     * Overload with an extra notQueryStatusChged flag; the three-argument version below does not
     * take it.
     */
    List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String productCode, String mxPolicyNo, boolean notQueryStatusChged);

    List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String productCode, String mxPolicyNo);

    /**
     * Unlike updateStatusChgByIds, this also takes a withDeleted flag; both return an int.
     */
    int updateStatusChgByPolicyNo(List<ApisBusiMxSubInsuredVoucher> insuredVoucherList, boolean withDeleted);
}
