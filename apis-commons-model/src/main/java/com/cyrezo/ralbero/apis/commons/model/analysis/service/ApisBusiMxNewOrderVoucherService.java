package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;

import java.util.List;

/**
 * <p>
 * 新增被保人凭证 服务类
 * </p>
 *
 */
public interface ApisBusiMxNewOrderVoucherService extends IService<ApisBusiMxNewOrderVoucher> {

    List<ApisBusiMxNewOrderVoucher> queryListByNos(String mxContractNo, String policyNo, String mxPolicyNo, String projectCode);

    /**
     * Returns one voucher, not a list, for the mxContractNo and mxPolicyNo pair.
     */
    ApisBusiMxNewOrderVoucher getByMx(String mxContractNo, String mxPolicyNo);

    /**
     * Named for policy numbers but returns full voucher entities looked up by mxContractNo.
     */
    List<ApisBusiMxNewOrderVoucher> getPolicyNoByMxContractNo(String mxContractNo);

    /**
     * 查询新增的虚拟被保人，数据标识为正常的（没有人员变更、赠送被保人先默认为已生效）
     * @param mxContractNo
     * @param mxPolicyNo
     * @return
     */
    List<ApisBusiMxNewOrderVoucher> getExistVirtualInsuredByOrderNoAndMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode);
}
