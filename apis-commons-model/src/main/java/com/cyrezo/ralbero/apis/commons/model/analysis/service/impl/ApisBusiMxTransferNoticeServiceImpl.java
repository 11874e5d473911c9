/*
 * Records premium posting notices, a header row of ApisBusiMxTransferNotice with its detail rows,
 * and checks incoming notices before they are stored. saveTransferNotice stamps each detail with
 * the header's request and transaction numbers and with a project code taken from the matching
 * group order, then saves the details and after them the header. judgeIsHasInsured checks that
 * each order maps to a group order that has add-insured or sum-insured records. checkIdempotent
 * reports whether a transaction or request number is already stored. updateResult stores a notice
 * or refreshes a stored notice's result. The class-level transaction makes the detail and header
 * saves commit or roll back together.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNotice;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxTransferNoticeMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 保费入账通知 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxTransferNoticeServiceImpl extends ServiceImpl<ApisBusiMxTransferNoticeMapper, ApisBusiMxTransferNotice> implements ApisBusiMxTransferNoticeService {

    @Autowired
    ApisBusiMxTransferNoticeOrderService apisBusiMxTransferNoticeOrderService;

    @Autowired
    ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    @Autowired
    ApisBusiMxAddSuminsuredOrderService apisBusiMxAddSuminsuredOrderService;
    /**
     * The service injects its own bean, so the count calls in checkIdempotent go through the
     * Spring proxy and not through this.
     */
    @Autowired
    ApisBusiMxTransferNoticeService apisBusiMxTransferNoticeService;

    @Override
    public boolean saveTransferNotice(ApisBusiMxTransferNotice apisBusiMxTransferNotice, List<ApisBusiMxTransferNoticeOrder> orderList) {
        // 保存保费通知明细
        for (ApisBusiMxTransferNoticeOrder order : orderList) {
            order.setRequestId(apisBusiMxTransferNotice.getRequestId());
            order.setTransactionNo(apisBusiMxTransferNotice.getTransactionNo());
            // 根据保单号获取项目编码
            ApisBusiMxNewOrder apisBusiMxNewOrder = getApisBusiMxNewOrder(order.getContractNo());
            // When no group order matches the contract number, the order keeps whatever project
            // code it already carries.
            if (ObjectUtil.isNotEmpty(apisBusiMxNewOrder)) {
                order.setProjectCode(apisBusiMxNewOrder.getProjectCode());
            }
        }
        // The header is written only after the detail batch succeeds. Its project code is copied
        // from the first detail, so orderList must hold at least one element. The return value
        // reflects the detail save only.
        boolean ordersSaved = apisBusiMxTransferNoticeOrderService.saveBatch(orderList);
        if (ordersSaved) {
            apisBusiMxTransferNotice.setProjectCode(orderList.get(0).getProjectCode());
            save(apisBusiMxTransferNotice);
        }
        return ordersSaved;
    }

    @Override
    public ApisBusiMxTransferNotice getMxTransferNotice(ApisBusiMxTransferNotice apisBusiMxTransferNotice) {
        QueryWrapper<ApisBusiMxTransferNotice> wrapper = new QueryWrapper<>();
        // Each non-empty field adds an equality filter, and with all three empty the query has no
        // condition. getOne throws if more than one row matches.
        if(StrUtil.isNotEmpty(apisBusiMxTransferNotice.getRequestId())){
            wrapper.eq("request_id", apisBusiMxTransferNotice.getRequestId());
        }
        if (StrUtil.isNotEmpty(apisBusiMxTransferNotice.getResultCode())) {
            wrapper.eq("result_code", apisBusiMxTransferNotice.getResultCode());
        }
        if (StrUtil.isNotEmpty(apisBusiMxTransferNotice.getTransactionNo())) {
            wrapper.eq("transaction_no", apisBusiMxTransferNotice.getTransactionNo());
        }
        return getOne(wrapper);
    }

    @Override
    public void updateResult(ApisBusiMxTransferNotice apisBusiMxTransferNotice) {
        // 判断是否有通知过
        ApisBusiMxTransferNotice transferNotice = getMxTransferNotice(apisBusiMxTransferNotice);
        // The lookup also filters on result_code. So a stored notice with the same request id but
        // a different result code is not found, and the incoming notice goes to saveOrUpdate
        // instead.
        if (ObjectUtil.isEmpty(transferNotice)) {
            saveOrUpdate(apisBusiMxTransferNotice);
        }else {
            // Only the result message and code are copied onto the stored row; its other columns
            // keep their stored values.
            transferNotice.setResultMsg(apisBusiMxTransferNotice.getResultMsg());
            transferNotice.setResultCode(apisBusiMxTransferNotice.getResultCode());
            updateById(transferNotice);
        }
    }

    @Override
    public String[] judgeIsHasInsured(List<ApisBusiMxTransferNoticeOrder> orderList) {
        // result[0] is "1" when every order passes. It is "0" when an order fails, and result[1]
        // then holds that order's number; on success result[1] stays null, and an empty list gives
        // {"1", null}. For example, orders X and Y, where Y has neither kind of record, give {"0",
        // "Y"}.
        String[] result = new String[2];
        result[0] = "1";
        for (ApisBusiMxTransferNoticeOrder order : orderList) {
            ApisBusiMxNewOrder apisBusiMxNewOrder = getApisBusiMxNewOrder(order.getContractNo());
            // 未找到对应的团单
            if(!ObjectUtil.isNotEmpty(apisBusiMxNewOrder)){
                result[0] = "0";
                result[1] = order.getOrderNo();
                break;
            }
            // The group order's mx contract number, together with the notice's mx policy number
            // and order number, is counted in both the add-insured voucher table and the add
            // sum-insured order table. The order fails only when both counts are zero.
            QueryWrapper insuredVoucherWrapper = new QueryWrapper<>();
            insuredVoucherWrapper.eq("mx_contract_no", apisBusiMxNewOrder.getMxContractNo());
            insuredVoucherWrapper.eq("mx_policy_no", order.getMxPolicyNo());
            insuredVoucherWrapper.eq("order_no", order.getOrderNo());
            int insuredVoucherCount = apisBusiMxAddInsuredVoucherService.count(insuredVoucherWrapper);
            QueryWrapper suminsuredOrderWrapper = new QueryWrapper<>();
            suminsuredOrderWrapper.eq("mx_contract_no", apisBusiMxNewOrder.getMxContractNo());
            suminsuredOrderWrapper.eq("mx_policy_no", order.getMxPolicyNo());
            suminsuredOrderWrapper.eq("order_no", order.getOrderNo());
            int sumInsuredOrderCount = apisBusiMxAddSuminsuredOrderService.count(suminsuredOrderWrapper);
            if (insuredVoucherCount == 0 && sumInsuredOrderCount == 0) {
                result[0] = "0";
                result[1] = order.getOrderNo();
                break;
            }
        }
        return result;
    }

    @Override
    public int checkIdempotent(String transactionNo, String requestId) {
        QueryWrapper<ApisBusiMxTransferNotice> wrapper = new QueryWrapper<>();
        // A match on the transaction number takes precedence, and the request id is checked only
        // when no row has that transaction number. The result is the count of matching rows, where
        // 0 means neither number was seen before.
        wrapper.eq("transaction_no", transactionNo);
        if(apisBusiMxTransferNoticeService.count(wrapper)>0){
            return apisBusiMxTransferNoticeService.count(wrapper);
        }
        wrapper = new QueryWrapper<>();
        wrapper.eq("request_id", requestId);
        if(apisBusiMxTransferNoticeService.count(wrapper)>0){
            return apisBusiMxTransferNoticeService.count(wrapper);
        }
        return 0;
    }

    private  ApisBusiMxNewOrder getApisBusiMxNewOrder(String contractNo) {
        // 根据保单号查询团单
        QueryWrapper mxOrderWrapper = new QueryWrapper<>();
        // getOne returns null when no group order has this contract number and throws when more
        // than one does.
        mxOrderWrapper.eq("contract_no", contractNo);
        return apisBusiMxNewOrderService.getOne(mxOrderWrapper);

    }
}
