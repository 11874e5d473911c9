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

    List<ApisBusiMxSubInsuredVoucher> queryListByMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode);

    /**
     * 查询最新被减集合(包含被加再减说明被保人已经失效)
     * @param orderNo
     * @return
     */
    List<ApisBusiMxSubInsuredVoucher> queryListByOrderNo(String orderNo, String projectCode);

    /**
     * 更新减被保人状态
     * @param voucherList
     * @return
     */
    int updateStatusChgByIds(List<ApisBusiMxSubInsuredVoucher> voucherList);

    /**
     * Overload with an extra isEqStatus flag; the three-argument version below does not
     * take it.
     */
    List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode, boolean isEqStatus);

    List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode);

    /**
     * Unlike updateStatusChgByIds, this also takes an isEqStatus flag; both return an int.
     */
    int updateStatusChgByPolicyNo(List<ApisBusiMxSubInsuredVoucher> voucherList, boolean isEqStatus);
}
