/*
 * Builds the request sent to the risk-archive upload service (service name
 * upload.insure.risk.info) for five kinds of order event: a new order, adding insured people,
 * raising the sum insured, removing insured people and lowering the sum insured. Each public
 * generate method creates a head with a fresh UUID and send timestamp, then finds the
 * policy-holder order. It fills the agency block from the creator's channel user and turns each
 * voucher into an InsureInfo record through a private builder for that event. Stored amounts are
 * divided by 100 before sending, and the data block also carries summed premium, summed insured
 * amount and a record count. The class keeps no state beyond its injected services and constants,
 * so its methods can be called in any order.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxVoucherMedicineService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.InsureInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.Medicine;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpAgencyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpHead;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.UploadRiskData;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mx投保数据上传风纪档案请求组装工具类
 */
@Component
public class MxUploadInsureDataUtil {

    /**
     * Written to only when the creator's channel user cannot be found while building the agency
     * block.
     */
    private static final Logger log = LoggerFactory.getLogger(MxUploadInsureDataUtil.class);

    /**
     * Looks up the policy-holder order, either by primary key for a new-order upload or by the
     * contract number pair for the endorsement uploads.
     */
    @Autowired
    private ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    /**
     * Supplies the insured-person vouchers of a new order, both for the new-order upload and as
     * the fallback list when raising the sum insured.
     */
    @Autowired
    private ApisBusiMxNewOrderVoucherService apisBusiMxNewOrderVoucherService;

    @Autowired
    private ApisBusiMxAddInsuredOrderService apisBusiMxAddInsuredOrderService;

    /**
     * Supplies the added-insured vouchers matched by contract and policy numbers, for raising and
     * for lowering the sum insured.
     */
    @Autowired
    private ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    @Autowired
    private ApisBusiMxVoucherMedicineService apisBusiMxVoucherMedicineService;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Resolves the order creator's user code into the channel code, user code and password placed
     * in the agency block.
     */
    @Autowired
    private ApisChannelUserService apisChannelUserService;

    /**
     * Used only for YQ projects, to read the configured policy end date of a contract when people
     * are added.
     */
    @Autowired
    private MxInsureBusinessUtil mxInsureBusinessUtil;

    /**
     * Appended to the contract number to form the service SKU of a new order, which has no
     * endorsement number of its own; contract number C1 gives C1-000000.
     */
    private static final String ENDORSE_NO_SUFFIX = "-000000";

    /**
     * 生成新增订单信息上传风纪档案请求
     * @param id 主表id
     * @return ThirdpRequest对象
     */
    public ThirdpRequest<UploadRiskData> generateUploadNewOrderRiskRequest(Long id, String projectCode) {
        // Hutool treats a Long as empty only when it is null, so a null id returns null while an
        // id of 0 still runs the query.
        if (ObjectUtil.isEmpty(id)) {
            return null;
        }

        ThirdpRequest<UploadRiskData> request = new ThirdpRequest<>();
        // Every request gets its own random UUID and the current epoch milliseconds; the upload id
        // is added later, and only once the order is found.
        ThirdpHead headInfo = ThirdpHead.builder()
                .uuid(UUID.fastUUID().toString())
                .sendTimestamp(System.currentTimeMillis())
                .serviceName("upload.insure.risk.info")
                .build();
        request.setHead(headInfo);

        // 根据订单id查询
        QueryWrapper<ApisBusiMxNewOrder> orderQueryWrapper = new QueryWrapper<>();
        // The row must match id, project code and the not-deleted flag together; getOne expects at
        // most one matching row.
        orderQueryWrapper.eq("id", id);
        orderQueryWrapper.eq("project_code", projectCode);
        orderQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        ApisBusiMxNewOrder order = apisBusiMxNewOrderService.getOne(orderQueryWrapper);

        // When no order matches, the request is returned with its head only, with no upload id,
        // agency block or data.
        if (ObjectUtil.isNotEmpty(order)) {
            request.setAgency(generateThirdpAgencyInfo(order.getCreator()));

            // The upload id is the order's requestId, so the upload can be tied back to the
            // request that created the order.
            headInfo.setUploadId(order.getRequestId());

            // Vouchers are tied to the order by its mx contract number, not by its id, and are
            // filtered by the same project and not-deleted flag.
            QueryWrapper<ApisBusiMxNewOrderVoucher> voucherQueryWrapper = new QueryWrapper<>();
            voucherQueryWrapper.eq("mx_contract_no", order.getMxContractNo());
            voucherQueryWrapper.eq("project_code", projectCode);
            voucherQueryWrapper.eq("deleted", ApisBusiMxNewOrderVoucher.DELETE_FLAG_FALSE);
            List<ApisBusiMxNewOrderVoucher> voucherList = apisBusiMxNewOrderVoucherService.list(voucherQueryWrapper);

            // Facilitator and certificate number come from the order's organisation, and the
            // instalment flag is always sent as "0".
            UploadRiskData data = UploadRiskData.builder()
                    .facilitator(order.getOrgName())
                    .certNo(order.getOrgId())
                    .installmentFlag("0")
                    .build();

            // Running totals and record count start at zero so the data block still carries zeros
            // when the order has no vouchers.
            BigDecimal totalPremium = BigDecimal.ZERO;
            BigDecimal totalInsuredAmount = BigDecimal.ZERO;
            int recordCount = 0;

            // An empty or null voucher list leaves insureInfos unset while the totals stay at
            // zero.
            if (ObjectUtil.isNotEmpty(voucherList)) {
                List<InsureInfo> insureInfos = new ArrayList<>();

                InsureInfo insure;
                LocalDateTime now = LocalDateTime.now();
                // The period is counted in whole days, rounding any part day up: a span of 29 days
                // 23:59:59 gives toDays 29, the remainder is not a multiple of 86400 seconds, so
                // 30 is sent, while exactly 30 days stays 30. It is computed once because every
                // voucher shares the order's dates.
                Duration duration = Duration.between(order.getEffectiveTime(), order.getExpiredTime());
                long second = duration.getSeconds();
                long insPeriodDay = duration.toDays();
                if (second % (24 * 60 * 60) != 0) {
                    insPeriodDay = insPeriodDay + 1;
                }
                // Each voucher becomes one InsureInfo with task state "N"; holder data and dates
                // come from the order and person data from the voucher.
                for (ApisBusiMxNewOrderVoucher voucher: voucherList) {
                    insure = InsureInfo.builder().build();

                    insure.setTaskState("N");
                    insure.setPk(voucher.getPk());
                    // A new order has no separate service order number, so both the main and
                    // service order ids take the voucher's mx policy number.
                    insure.setMainGsOrderId(voucher.getMxPolicyNo());
                    insure.setServiceGsOrderId(voucher.getMxPolicyNo());
                    insure.setMainGsSku(voucher.getMxContractNo());
                    // The service SKU is the contract number plus ENDORSE_NO_SUFFIX, standing
                    // where the endorsement paths put an endorsement number.
                    StringBuilder sb = new StringBuilder();
                    sb.append(voucher.getMxContractNo());
                    sb.append(ENDORSE_NO_SUFFIX);
                    insure.setServiceGsSku(sb.toString());
                    insure.setCategory(voucher.getPolicyNo());
                    insure.setBrand(order.getContractNo());

                    // Stored amounts are divided by 100, and the face amount is sent both as
                    // insured amount and as service price: 1234500 becomes 12345. Dividing by 100
                    // always ends, so divide without a scale does not throw. A missing face amount
                    // adds nothing to the total.
                    if (ObjectUtil.isNotEmpty(voucher.getFaceAmount())) {
                        BigDecimal amount = voucher.getFaceAmount().divide(new BigDecimal(100));
                        insure.setInsuredAmount(amount);
                        insure.setServiceGsPrice(amount);
                        totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                    }
                    // The premium is scaled the same way before it is added to the total: 3550
                    // becomes 35.5, and vouchers of 1000 and 3550 give a total of 45.5.
                    if (ObjectUtil.isNotEmpty(voucher.getPremium())) {
                        insure.setPremium(voucher.getPremium().divide(new BigDecimal(100)));
                        totalPremium = totalPremium.add(insure.getPremium());
                    }
                    insure.setPlanCode(voucher.getPlanCode());
                    insure.setPlanName(voucher.getPlanName());
                    insure.setOrderDate(voucher.getCreateTime());
                    insure.setInsPeriodDay(insPeriodDay);
                    insure.setEffeStartDate(order.getEffectiveTime());
                    insure.setEffeEndDate(order.getExpiredTime());

                    insure.setHolderName(order.getOrgName());
                    insure.setHolderCertNo(order.getOrgId());

                    insure.setInsuredName(voucher.getInsuredName());
                    insure.setInsuredCertNo(voucher.getCredentialNo());
                    // Certificate type, gender and relationship codes are translated through the
                    // AnalysisConstants maps; a code with no entry is sent as null.
                    insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
                    insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
                    insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
                    insure.setSocialSecurityType(voucher.getSocialSecurityType());
                    insure.setInsuredTime(voucher.getPayTime());
                    insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));
                    // All records in one request share the same completion and return time, taken
                    // once before the loop.
                    insure.setServiceCompleteDate(now);
                    insure.setServiceGsReturnDate(now);

                    recordCount++;
                    insureInfos.add(insure);
                }
                data.setInsureInfos(insureInfos);
            }

            // Totals and count are always written, so an order with no vouchers is uploaded with
            // zeros and a count of 0.
            data.setTotalPremium(totalPremium);
            data.setTotalInsuredAmount(totalInsuredAmount);
            data.setTotalNumRecords(recordCount);
            request.setData(data);
        }

        return request;
    }

    /**
     * 生成新增加被保人上传风纪档案请求
     * @param order 主表对象
     * @param voucherList 子表对象集合
     * @return ThirdpRequest对象
     */
    public ThirdpRequest<UploadRiskData> generateUploadAddInsuredOrderRiskRequest(ApisBusiMxAddInsuredOrder order, List<ApisBusiMxAddInsuredVoucher> voucherList, List<ApisBusiMxVoucherMedicine> medicineList, String projectCode) {
        ThirdpRequest<UploadRiskData> request = new ThirdpRequest<>();
        ThirdpHead headInfo = ThirdpHead.builder()
                .uuid(UUID.fastUUID().toString())
                .sendTimestamp(System.currentTimeMillis())
                .serviceName("upload.insure.risk.info")
                .build();
        request.setHead(headInfo);

        ApisBusiMxNewOrder newOrder = null;
        // The holder order is looked up only for the YKF project, by contract number, mx contract
        // number, project and the not-deleted flag; other projects go straight to the configured
        // holder.
        if ("YKF".equals(projectCode)) {
            QueryWrapper<ApisBusiMxNewOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("mx_contract_no", order.getMxContractNo());
            orderQueryWrapper.eq("contract_no", order.getContractNo());
            orderQueryWrapper.eq("project_code", projectCode);
            orderQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
            newOrder = apisBusiMxNewOrderService.getOne(orderQueryWrapper);
        }

        if (ObjectUtil.isEmpty(newOrder)) {
            // 查不到投保人信息时，根据配置构造投保人信息
            newOrder = new ApisBusiMxNewOrder();
            ApisChannelConfigs apisChannelConfig = getConfigOrgInfo();
            if (ObjectUtil.isNotEmpty(apisChannelConfig)) {
                newOrder.setOrgName(apisChannelConfig.getConfigValue());
                newOrder.setOrgId(apisChannelConfig.getRationCode());
            }
        }

        // newOrder is non-null at this point and Hutool counts any non-null entity as not empty,
        // so this block always runs.
        if (ObjectUtil.isNotEmpty(newOrder)) {
            request.setAgency(generateThirdpAgencyInfo(order.getCreator()));

            // The upload id comes from the endorsement order, not from the holder order found
            // above.
            headInfo.setUploadId(order.getRequestId());

            UploadRiskData data = UploadRiskData.builder()
                    .facilitator(newOrder.getOrgName())
                    .certNo(newOrder.getOrgId())
                    .installmentFlag("0")
                    .build();

            BigDecimal totalPremium = BigDecimal.ZERO;
            BigDecimal totalInsuredAmount = BigDecimal.ZERO;
            int recordCount = 0;

            if (ObjectUtil.isNotEmpty(voucherList)) {
                List<InsureInfo> insureInfos = new ArrayList<>();

                // One timestamp is shared by every record built in this call.
                LocalDateTime now = LocalDateTime.now();
                for (ApisBusiMxAddInsuredVoucher voucher : voucherList) {
                    // Amounts in the returned record are already divided by 100, so they are added
                    // to the totals without further scaling.
                    InsureInfo insure = generateAddInsuredVoucher(now, newOrder, voucher, order, medicineList, projectCode);

                    // A voucher with no premium or face amount still counts as a record but leaves
                    // the matching total unchanged.
                    if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                        totalPremium = totalPremium.add(insure.getPremium());
                    }
                    if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                        totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                    }
                    recordCount++;
                    insureInfos.add(insure);
                }
                data.setInsureInfos(insureInfos);
            }

            data.setTotalPremium(totalPremium);
            data.setTotalInsuredAmount(totalInsuredAmount);
            data.setTotalNumRecords(recordCount);
            request.setData(data);
        }
        return request;
    }


    /**
     * 生成新增保险金额上传风纪档案请求
     * @param order 主表对象
     * @return ThirdpRequest对象
     */
    public ThirdpRequest<UploadRiskData> generateUploadAddSumInsuredOrderRiskRequest(ApisBusiMxAddSuminsuredOrder order, List<ApisBusiMxVoucherMedicine> medicineList, String projectCode) {
        ThirdpRequest<UploadRiskData> request = new ThirdpRequest<>();
        ThirdpHead headInfo = ThirdpHead.builder()
                .uuid(UUID.fastUUID().toString())
                .sendTimestamp(System.currentTimeMillis())
                .serviceName("upload.insure.risk.info")
                .build();
        request.setHead(headInfo);

        // Raising the sum insured needs the original new order of the same project; without it the
        // request keeps only its head.
        QueryWrapper<ApisBusiMxNewOrder> orderQueryWrapper = new QueryWrapper<>();
        orderQueryWrapper.eq("mx_contract_no", order.getMxContractNo());
        orderQueryWrapper.eq("contract_no", order.getContractNo());
        orderQueryWrapper.eq("project_code", projectCode);
        orderQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        ApisBusiMxNewOrder newOrder = apisBusiMxNewOrderService.getOne(orderQueryWrapper);

        if (ObjectUtil.isNotEmpty(newOrder)) {
            request.setAgency(generateThirdpAgencyInfo(order.getCreator()));

            headInfo.setUploadId(order.getRequestId());

            UploadRiskData data = UploadRiskData.builder()
                    .facilitator(newOrder.getOrgName())
                    .certNo(newOrder.getOrgId())
                    .installmentFlag("0")
                    .build();

            BigDecimal totalPremium = BigDecimal.ZERO;
            BigDecimal totalInsuredAmount = BigDecimal.ZERO;
            int recordCount = 0;

            // Added-insured vouchers that match the order's contract and policy numbers are used
            // first.
            List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = apisBusiMxAddInsuredVoucherService.queryListByNos(order.getMxContractNo(), order.getPolicyNo(), order.getMxPolicyNo(), projectCode);
            if (ObjectUtil.isNotEmpty(addInsuredVoucherList)) {
                List<InsureInfo> insureInfos = new ArrayList<>();

                LocalDateTime now = LocalDateTime.now();
                for (ApisBusiMxAddInsuredVoucher voucher : addInsuredVoucherList) {
                    // The builder takes pk, amounts and dates from the endorsement order, so each
                    // record carries the same endorsement premium and amount: a premium of 5000
                    // over two vouchers gives 50 per record and 100 in total.
                    InsureInfo insure = generateAddSumInsuredVoucher(now, order, newOrder, voucher, medicineList);

                    if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                        totalPremium = totalPremium.add(insure.getPremium());
                    }
                    if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                        totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                    }
                    recordCount++;
                    insureInfos.add(insure);
                }
                data.setInsureInfos(insureInfos);
            } else {
                // Only when no added-insured voucher matches does it fall back to the vouchers of
                // the original new order with the same numbers; with neither, the data has zero
                // totals and no records.
                List<ApisBusiMxNewOrderVoucher> newOrderVoucherList = apisBusiMxNewOrderVoucherService.queryListByNos(order.getMxContractNo(), order.getPolicyNo(), order.getMxPolicyNo(), projectCode);
                if (ObjectUtil.isNotEmpty(newOrderVoucherList)) {
                    List<InsureInfo> insureInfos = new ArrayList<>();

                    LocalDateTime now = LocalDateTime.now();
                    for (ApisBusiMxNewOrderVoucher voucher : newOrderVoucherList) {
                        InsureInfo insure = generateAddSumInsuredVoucher(now, order, newOrder, voucher, medicineList);

                        if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                            totalPremium = totalPremium.add(insure.getPremium());
                        }
                        if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                            totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                        }
                        recordCount++;
                        insureInfos.add(insure);
                    }
                    data.setInsureInfos(insureInfos);
                }
            }

            data.setTotalPremium(totalPremium);
            data.setTotalInsuredAmount(totalInsuredAmount);
            data.setTotalNumRecords(recordCount);
            request.setData(data);
        }
        return request;
    }


    /**
     * 生成减名上传风纪档案请求
     * @param order 主表对象
     * @param voucherList 子表对象集合
     * @param addVoucherList 加人信息集合
     * @param projectCode 项目编码
     * @return ThirdpRequest对象
     */
    public ThirdpRequest<UploadRiskData> generateUploadSubInsuredOrderRiskRequest(ApisBusiMxSubInsuredOrder order, List<ApisBusiMxSubInsuredVoucher> voucherList, List<Object> addVoucherList, String projectCode) {
        ThirdpRequest<UploadRiskData> request = new ThirdpRequest<>();
        ThirdpHead headInfo = ThirdpHead.builder()
                .uuid(UUID.fastUUID().toString())
                .sendTimestamp(System.currentTimeMillis())
                .serviceName("upload.insure.risk.info")
                .build();
        request.setHead(headInfo);

        ApisBusiMxNewOrder newOrder = null;
        // Like the add-insured path, only YKF looks up the real holder order; all other projects
        // use the configured holder.
        if ("YKF".equals(projectCode)) {
            QueryWrapper<ApisBusiMxNewOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("mx_contract_no", order.getMxContractNo());
            orderQueryWrapper.eq("contract_no", order.getContractNo());
            orderQueryWrapper.eq("project_code", projectCode);
            orderQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
            newOrder = apisBusiMxNewOrderService.getOne(orderQueryWrapper);
        }

        if (ObjectUtil.isEmpty(newOrder)) {
            // 查不到投保人信息时，根据配置构造投保人信息
            newOrder = new ApisBusiMxNewOrder();
            ApisChannelConfigs apisChannelConfig = getConfigOrgInfo();
            if (ObjectUtil.isNotEmpty(apisChannelConfig)) {
                newOrder.setOrgName(apisChannelConfig.getConfigValue());
                newOrder.setOrgId(apisChannelConfig.getRationCode());
            }
        }

        if (ObjectUtil.isNotEmpty(newOrder)) {
            request.setAgency(generateThirdpAgencyInfo(order.getCreator()));

            headInfo.setUploadId(order.getRequestId());

            UploadRiskData data = UploadRiskData.builder()
                    .facilitator(newOrder.getOrgName())
                    .certNo(newOrder.getOrgId())
                    .installmentFlag("0")
                    .build();

            BigDecimal totalPremium = BigDecimal.ZERO;
            BigDecimal totalInsuredAmount = BigDecimal.ZERO;
            int recordCount = 0;

            // A null or empty voucher list yields zero totals and no records.
            if (ObjectUtil.isNotEmpty(voucherList)) {
                List<InsureInfo> insureInfos = new ArrayList<>();

                LocalDateTime now = LocalDateTime.now();
                // voucherInd walks addVoucherList in step with voucherList, so entry i of
                // addVoucherList must describe the person removed by voucher i.
                int voucherInd = 0;
                InsureInfo insure;
                for (ApisBusiMxSubInsuredVoucher voucher : voucherList) {
                    // addVoucherList must be non-null and at least as long as voucherList;
                    // List.get throws when the index runs past its end.
                    Object obj = addVoucherList.get(voucherInd);
                    // The source voucher decides which overload is used: a new-order voucher or an
                    // added-insured voucher, each giving the person, plan and amounts.
                    if (obj instanceof ApisBusiMxNewOrderVoucher) {
                        ApisBusiMxNewOrderVoucher addVoucher = (ApisBusiMxNewOrderVoucher) obj;
                        insure = generateSubInsuredVoucher(now, newOrder, voucher, addVoucher, order);
                    } else if (obj instanceof ApisBusiMxAddInsuredVoucher) {
                        ApisBusiMxAddInsuredVoucher addVoucher = (ApisBusiMxAddInsuredVoucher) obj;
                        insure = generateSubInsuredVoucher(now, newOrder, voucher, addVoucher, order);
                    } else {
                        insure = new InsureInfo();
                    }
                    voucherInd++;

                    if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                        totalPremium = totalPremium.add(insure.getPremium());
                    }
                    if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                        totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                    }
                    recordCount++;
                    insureInfos.add(insure);
                }
                data.setInsureInfos(insureInfos);
            }

            data.setTotalPremium(totalPremium);
            data.setTotalInsuredAmount(totalInsuredAmount);
            data.setTotalNumRecords(recordCount);
            request.setData(data);
        }
        return request;
    }

    /**
     * 生成减额上传风纪档案请求
     * @param order 主表对象
     * @param addInsuredObj 加人对象
     * @param projectCode 项目编码
     * @return ThirdpRequest对象
     */
    public ThirdpRequest<UploadRiskData> generateUploadSubSumInsuredOrderRiskRequest(ApisBusiMxSubSuminsuredOrder order, Object addInsuredObj, String projectCode) {
        ThirdpRequest<UploadRiskData> request = new ThirdpRequest<>();
        ThirdpHead headInfo = ThirdpHead.builder()
                .uuid(UUID.fastUUID().toString())
                .sendTimestamp(System.currentTimeMillis())
                .serviceName("upload.insure.risk.info")
                .build();
        request.setHead(headInfo);

        // Lowering the sum insured also needs the original new order of the same project, matched
        // by both contract numbers.
        QueryWrapper<ApisBusiMxNewOrder> orderQueryWrapper = new QueryWrapper<>();
        orderQueryWrapper.eq("mx_contract_no", order.getMxContractNo());
        orderQueryWrapper.eq("contract_no", order.getContractNo());
        orderQueryWrapper.eq("project_code", projectCode);
        orderQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        ApisBusiMxNewOrder newOrder = apisBusiMxNewOrderService.getOne(orderQueryWrapper);

        if (ObjectUtil.isNotEmpty(newOrder)) {
            request.setAgency(generateThirdpAgencyInfo(order.getCreator()));

            headInfo.setUploadId(order.getRequestId());

            UploadRiskData data = UploadRiskData.builder()
                    .facilitator(newOrder.getOrgName())
                    .certNo(newOrder.getOrgId())
                    .installmentFlag("0")
                    .build();

            BigDecimal totalPremium = BigDecimal.ZERO;
            BigDecimal totalInsuredAmount = BigDecimal.ZERO;
            int recordCount = 0;

            // addInsuredObj supplies the person and plan; it may be an added-insured voucher or an
            // earlier raise-sum order, and at most one record is built.
            if (addInsuredObj instanceof ApisBusiMxAddInsuredVoucher) {
                ApisBusiMxAddInsuredVoucher voucher = (ApisBusiMxAddInsuredVoucher) addInsuredObj;
                List<InsureInfo> insureInfos = new ArrayList<>();
                LocalDateTime now = LocalDateTime.now();

                InsureInfo insure = generateSubSumInsuredVoucher(now, order, newOrder, voucher);

                if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                    totalPremium = totalPremium.add(insure.getPremium());
                }
                if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                    totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                }
                recordCount++;
                insureInfos.add(insure);
                data.setInsureInfos(insureInfos);
            } else if (addInsuredObj instanceof ApisBusiMxAddSuminsuredOrder) {
                ApisBusiMxAddSuminsuredOrder voucher = (ApisBusiMxAddSuminsuredOrder) addInsuredObj;
                List<InsureInfo> insureInfos = new ArrayList<>();
                LocalDateTime now = LocalDateTime.now();

                InsureInfo insure = generateSubSumInsuredVoucher(now, order, newOrder, voucher);

                if (ObjectUtil.isNotEmpty(insure.getPremium())) {
                    totalPremium = totalPremium.add(insure.getPremium());
                }
                if (ObjectUtil.isNotEmpty(insure.getInsuredAmount())) {
                    totalInsuredAmount = totalInsuredAmount.add(insure.getInsuredAmount());
                }
                recordCount++;
                insureInfos.add(insure);
                data.setInsureInfos(insureInfos);
            }

            // When addInsuredObj is neither type, the request still has agency and upload id but
            // zero totals, a count of 0 and no records.
            data.setTotalPremium(totalPremium);
            data.setTotalInsuredAmount(totalInsuredAmount);
            data.setTotalNumRecords(recordCount);
            request.setData(data);
        }
        return request;
    }


    /**
     * 封装经办风纪档案请求消息体
     * @param userCode 用户编码
     * @return ThirdpAgencyInfo对象
     */
    private ThirdpAgencyInfo generateThirdpAgencyInfo(String userCode) {
        // An empty agency block is returned when the user is unknown, so the request is still
        // built without credentials.
        ThirdpAgencyInfo thirdpAgencyInfo = ThirdpAgencyInfo.builder().build();

        QueryWrapper<ApisChannelUser> apisChannelUserQueryWrapper = new QueryWrapper<>();
        apisChannelUserQueryWrapper.eq("user_code", userCode);
        apisChannelUserQueryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        // Only the first matching not-deleted user is used when several share the user code.
        List<ApisChannelUser> userList = apisChannelUserService.list(apisChannelUserQueryWrapper);
        if (ObjectUtil.isNotEmpty(userList)) {
            thirdpAgencyInfo.setAgencyCode(userList.get(0).getChannelCode());
            thirdpAgencyInfo.setUserCode(userList.get(0).getUserCode());
            thirdpAgencyInfo.setPassword(userList.get(0).getPwd());
        } else {
            // The missing account is logged as a warning rather than raised, and the caller
            // carries on.
            log.warn("组织镁信请求报文，查询不到账号{}", userCode);
        }

        return thirdpAgencyInfo;
    }

    /**
     * 处理新增被保人子单数据
     * @param now 当前时间
     * @param newOrder 主单对象
     * @param voucher 子单对象
     *
     * @return InsureInfo对象
     */
    private InsureInfo generateAddInsuredVoucher(LocalDateTime now, ApisBusiMxNewOrder newOrder, ApisBusiMxAddInsuredVoucher voucher, ApisBusiMxAddInsuredOrder addInsuredOrder, List<ApisBusiMxVoucherMedicine> medicineList, String projectCode) {
        // Builds one added-person record with task state "N"; ids, SKU and brand come from the
        // voucher and the add-insured order, and the holder comes from newOrder.
        InsureInfo insure = InsureInfo.builder().build();

        insure.setTaskState("N");
        insure.setPk(voucher.getPk());
        insure.setMainGsOrderId(voucher.getMxPolicyNo());
        // Unlike the new-order path, the service order id is the voucher's own order number and
        // the SKU is the endorsement number.
        insure.setServiceGsOrderId(voucher.getOrderNo());
        insure.setMainGsSku(voucher.getMxContractNo());
        insure.setServiceGsSku(addInsuredOrder.getEndorseNo());
        insure.setCategory(voucher.getPolicyNo());
        insure.setBrand(addInsuredOrder.getContractNo());

        // Face amount and premium are divided by 100, so a face amount of 2000000 is sent as 20000
        // for both insured amount and service price.
        if (ObjectUtil.isNotEmpty(voucher.getFaceAmount())) {
            BigDecimal amount = voucher.getFaceAmount().divide(new BigDecimal(100));
            insure.setInsuredAmount(amount);
            insure.setServiceGsPrice(amount);
        }
        if (ObjectUtil.isNotEmpty(voucher.getPremium())) {
            insure.setPremium(voucher.getPremium().divide(new BigDecimal(100)));
        }
        insure.setInsuredTime(voucher.getPayTime());
        insure.setPlanCode(voucher.getPlanCode());
        insure.setPlanName(voucher.getPlanName());
        // The endorsement start time becomes the order date by reading it in the JVM's default
        // time zone; with no start time the order date stays unset.
        if (ObjectUtil.isNotEmpty(voucher.getEndorseEffectiveTime())) {
            insure.setOrderDate(Date.from(ZonedDateTime.of(
                    voucher.getEndorseEffectiveTime(), ZoneId.systemDefault()).toInstant()));
        }

        insure.setEffeStartDate(voucher.getEndorseEffectiveTime());
        // YQ projects take the end date from the contract's configuration; others end one year
        // less one second after the start, so a start at midnight ends at 23:59:59 on the day
        // before the same date next year.
        if ("YQ".equals(projectCode)) {
            insure.setEffeEndDate(mxInsureBusinessUtil.getPolicyExpireDateConfig(addInsuredOrder.getContractNo()));
        } else {
            insure.setEffeEndDate(voucher.getEndorseEffectiveTime().plusYears(1).minusSeconds(1));
        }
        // The day count is set only when an end date exists; for a non-leap one-year span of 365
        // days less one second, toDays gives 364 and the leftover second rounds it up to 365.
        if (ObjectUtil.isNotEmpty(insure.getEffeEndDate())) {
            Duration duration = Duration.between(insure.getEffeStartDate(), insure.getEffeEndDate());
            long second = duration.getSeconds();
            long insPeriodDay = duration.toDays();
            if (second % (24 * 60 * 60) != 0) {
                insPeriodDay = insPeriodDay + 1;
            }
            insure.setInsPeriodDay(insPeriodDay);
        }

        // The holder is the found YKF order or the configured organisation, whichever the caller
        // resolved.
        insure.setHolderName(newOrder.getOrgName());
        insure.setHolderCertNo(newOrder.getOrgId());

        insure.setInsuredName(voucher.getInsuredName());
        insure.setInsuredCertNo(voucher.getCredentialNo());
        insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
        insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
        insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
        insure.setSocialSecurityType(voucher.getSocialSecurityType());
        insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));
        insure.setServiceCompleteDate(now);
        insure.setServiceGsReturnDate(now);

        // Only medicine rows tagged ADD_INSURED that match this voucher's contract and policy
        // numbers are attached; with none the list is null.
        insure.setMedicineList(generateAddInsuredVoucherMedicineList(voucher, medicineList, "ADD_INSURED"));
        return insure;
    }

    /**
     * 处理减名子单数据
     * @param now 当前时间
     * @param newOrder 主单对象
     * @param voucher 子单对象
     * @param subInsuredOrder 减保主单对象
     * @return InsureInfo对象
     */
    private InsureInfo generateSubInsuredVoucher(LocalDateTime now, ApisBusiMxNewOrder newOrder, ApisBusiMxSubInsuredVoucher subVoucher, ApisBusiMxAddInsuredVoucher voucher, ApisBusiMxSubInsuredOrder subInsuredOrder) {
        // Builds one removed-person record from a person who was added by endorsement; person,
        // plan and amounts come from that added voucher, ids and dates from the removal voucher.
        InsureInfo insure = InsureInfo.builder().build();

        // Removal records use task state "C", whereas new and raised records use "N".
        insure.setTaskState("C");
        insure.setPk(subVoucher.getPk());
        insure.setMainGsOrderId(subVoucher.getMxPolicyNo());
        // The service order id is the added voucher's order number, while the SKU is the removal
        // order's endorsement number.
        insure.setServiceGsOrderId(voucher.getOrderNo());
        insure.setMainGsSku(subVoucher.getMxContractNo());
        insure.setServiceGsSku(subInsuredOrder.getEndorseNo());
        insure.setCategory(subVoucher.getPolicyNo());
        insure.setBrand(subInsuredOrder.getContractNo());

        // The amounts sent are those of the added voucher, divided by 100, so the totals reflect
        // the cover being removed.
        if (ObjectUtil.isNotEmpty(voucher.getFaceAmount())) {
            BigDecimal amount = voucher.getFaceAmount().divide(new BigDecimal(100));
            insure.setInsuredAmount(amount);
            insure.setServiceGsPrice(amount);
        }
        if (ObjectUtil.isNotEmpty(voucher.getPremium())) {
            insure.setPremium(voucher.getPremium().divide(new BigDecimal(100)));
        }
        insure.setPlanCode(voucher.getPlanCode());
        insure.setPlanName(voucher.getPlanName());
        if (ObjectUtil.isNotEmpty(subVoucher.getEffectiveDate())) {
            insure.setOrderDate(Date.from(ZonedDateTime.of(
                    subVoucher.getEffectiveDate(), ZoneId.systemDefault()).toInstant()));
        }

        insure.setEffeStartDate(subVoucher.getEffectiveDate());
        // The period runs from the removal voucher's effective date for one year less one second,
        // giving 365 or 366 days after rounding up.
        insure.setEffeEndDate(subVoucher.getEffectiveDate().plusYears(1).minusSeconds(1));
        if (ObjectUtil.isNotEmpty(insure.getEffeEndDate())) {
            Duration duration = Duration.between(insure.getEffeStartDate(), insure.getEffeEndDate());
            long second = duration.getSeconds();
            long insPeriodDay = duration.toDays();
            if (second % (24 * 60 * 60) != 0) {
                insPeriodDay = insPeriodDay + 1;
            }
            insure.setInsPeriodDay(insPeriodDay);
        }

        insure.setHolderName(newOrder.getOrgName());
        insure.setHolderCertNo(newOrder.getOrgId());

        insure.setInsuredName(voucher.getInsuredName());
        insure.setInsuredCertNo(voucher.getCredentialNo());
        insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
        insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
        insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
        insure.setSocialSecurityType(voucher.getSocialSecurityType());
        insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));
        insure.setServiceCompleteDate(now);
        insure.setServiceGsReturnDate(now);
        return insure;
    }

    /**
     * 处理减名子单数据
     * @param now 当前时间
     * @param newOrder 主单对象
     * @param voucher 子单对象
     * @param subInsuredOrder 减保主单对象
     * @return InsureInfo对象
     */
    private InsureInfo generateSubInsuredVoucher(LocalDateTime now, ApisBusiMxNewOrder newOrder, ApisBusiMxSubInsuredVoucher subVoucher, ApisBusiMxNewOrderVoucher voucher, ApisBusiMxSubInsuredOrder subInsuredOrder) {
        // Same as the overload above, but the removed person came from the original new order
        // rather than from an endorsement.
        InsureInfo insure = InsureInfo.builder().build();

        insure.setTaskState("C");
        insure.setPk(subVoucher.getPk());
        insure.setMainGsOrderId(subVoucher.getMxPolicyNo());
        // A new-order voucher has no order number of its own, so the removal voucher's mx policy
        // number is sent as the service order id.
        insure.setServiceGsOrderId(subVoucher.getMxPolicyNo());
        insure.setMainGsSku(subVoucher.getMxContractNo());
        insure.setServiceGsSku(subInsuredOrder.getEndorseNo());
        insure.setCategory(subVoucher.getPolicyNo());
        insure.setBrand(subInsuredOrder.getContractNo());

        // Amounts and plan are read from the original new-order voucher and divided by 100.
        if (ObjectUtil.isNotEmpty(voucher.getFaceAmount())) {
            BigDecimal amount = voucher.getFaceAmount().divide(new BigDecimal(100));
            insure.setInsuredAmount(amount);
            insure.setServiceGsPrice(amount);
        }
        if (ObjectUtil.isNotEmpty(voucher.getPremium())) {
            insure.setPremium(voucher.getPremium().divide(new BigDecimal(100)));
        }
        insure.setPlanCode(voucher.getPlanCode());
        insure.setPlanName(voucher.getPlanName());
        if (ObjectUtil.isNotEmpty(subVoucher.getEffectiveDate())) {
            insure.setOrderDate(Date.from(ZonedDateTime.of(
                    subVoucher.getEffectiveDate(), ZoneId.systemDefault()).toInstant()));
        }

        insure.setEffeStartDate(subVoucher.getEffectiveDate());
        insure.setEffeEndDate(subVoucher.getEffectiveDate().plusYears(1).minusSeconds(1));
        if (ObjectUtil.isNotEmpty(insure.getEffeEndDate())) {
            Duration duration = Duration.between(insure.getEffeStartDate(), insure.getEffeEndDate());
            long second = duration.getSeconds();
            long insPeriodDay = duration.toDays();
            if (second % (24 * 60 * 60) != 0) {
                insPeriodDay = insPeriodDay + 1;
            }
            insure.setInsPeriodDay(insPeriodDay);
        }

        insure.setHolderName(newOrder.getOrgName());
        insure.setHolderCertNo(newOrder.getOrgId());

        insure.setInsuredName(voucher.getInsuredName());
        insure.setInsuredCertNo(voucher.getCredentialNo());
        insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
        insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
        insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
        insure.setSocialSecurityType(voucher.getSocialSecurityType());
        insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));
        insure.setServiceCompleteDate(now);
        insure.setServiceGsReturnDate(now);
        return insure;
    }

    /**
     * 处理加额子单数据
     * @param now 当前时间
     * @param newOrder 主单对象
     * @param obj 子单对象
     *
     * @return InsureInfo对象
     */
    private InsureInfo generateAddSumInsuredVoucher(LocalDateTime now, ApisBusiMxAddSuminsuredOrder order, ApisBusiMxNewOrder newOrder, Object obj, List<ApisBusiMxVoucherMedicine> medicineList) {
        // Builds one raised-sum record; ids, plan, amounts and dates come from the raise-sum
        // order, and only the person and medicine come from obj.
        InsureInfo insure = InsureInfo.builder().build();

        insure.setTaskState("N");
        // pk comes from the order, so every record built for one order carries the same pk.
        insure.setPk(order.getPk());
        insure.setMainGsOrderId(order.getMxPolicyNo());
        insure.setServiceGsOrderId(order.getOrderNo());
        insure.setMainGsSku(order.getMxContractNo());
        insure.setServiceGsSku(order.getEndorseNo());
        insure.setCategory(order.getPolicyNo());
        insure.setBrand(order.getContractNo());

        // The endorsement face amount and premium are divided by 100; an endorsement face amount
        // of 500000 is sent as 5000.
        if (ObjectUtil.isNotEmpty(order.getEndorseFaceAmount())) {
            BigDecimal amount = order.getEndorseFaceAmount().divide(new BigDecimal(100));
            insure.setInsuredAmount(amount);
            insure.setServiceGsPrice(amount);
        }
        insure.setInsuredTime(order.getPayTime());
        if (ObjectUtil.isNotEmpty(order.getEndorsePremium())) {
            insure.setPremium(order.getEndorsePremium().divide(new BigDecimal(100)));
        }
        insure.setPlanCode(order.getPlanCode());
        insure.setPlanName(order.getPlanName());
        if (ObjectUtil.isNotEmpty(order.getEndorseEffectiveTime())) {
            insure.setOrderDate(Date.from(ZonedDateTime.of(
                    order.getEndorseEffectiveTime(), ZoneId.systemDefault()).toInstant()));
        }

        insure.setEffeStartDate(order.getEndorseEffectiveTime());
        // The period is one year less one second from the endorsement start, so a start at
        // midnight gives 365 days, or 366 when the span holds a leap day.
        insure.setEffeEndDate(order.getEndorseEffectiveTime().plusYears(1).minusSeconds(1));
        Duration duration = Duration.between(insure.getEffeStartDate(), insure.getEffeEndDate());
        long second = duration.getSeconds();
        long insPeriodDay = duration.toDays();
        if (second % (24 * 60 * 60) != 0) {
            insPeriodDay = insPeriodDay + 1;
        }
        insure.setInsPeriodDay(insPeriodDay);

        insure.setHolderName(newOrder.getOrgName());
        insure.setHolderCertNo(newOrder.getOrgId());

        // Person fields are filled only for an added-insured or a new-order voucher; any other
        // object leaves them unset.
        if (obj instanceof ApisBusiMxAddInsuredVoucher) {
            ApisBusiMxAddInsuredVoucher voucher =  (ApisBusiMxAddInsuredVoucher)obj;
            insure.setInsuredName(voucher.getInsuredName());
            insure.setInsuredCertNo(voucher.getCredentialNo());
            insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
            insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
            insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
            insure.setSocialSecurityType(voucher.getSocialSecurityType());
            insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));

            // Medicine rows are matched by this voucher's numbers and the ADD_SUMINSURED source,
            // so rows tagged ADD_INSURED are never attached here.
            insure.setMedicineList(generateAddInsuredVoucherMedicineList(voucher, medicineList, "ADD_SUMINSURED"));
        } else if (obj instanceof ApisBusiMxNewOrderVoucher) {
            ApisBusiMxNewOrderVoucher voucher =  (ApisBusiMxNewOrderVoucher)obj;
            insure.setInsuredName(voucher.getInsuredName());
            insure.setInsuredCertNo(voucher.getCredentialNo());
            insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
            insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
            insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
            insure.setSocialSecurityType(voucher.getSocialSecurityType());
            insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));

            insure.setMedicineList(generateAddInsuredVoucherMedicineList(voucher, medicineList, "ADD_SUMINSURED"));
        }
        // Set after the branch so the completion and return times appear whichever voucher type
        // was passed.
        insure.setServiceCompleteDate(now);
        insure.setServiceGsReturnDate(now);
        return insure;
    }

    /**
     * 处理减额子单数据
     * @param now 当前时间
     * @param newOrder 主单对象
     * @param obj 子单对象
     * @return InsureInfo对象
     */
    private InsureInfo generateSubSumInsuredVoucher(LocalDateTime now, ApisBusiMxSubSuminsuredOrder order, ApisBusiMxNewOrder newOrder, Object obj) {
        // Builds the single lowered-sum record with task state "C"; amounts and dates come from
        // the lower-sum order, and the plan and person from obj.
        InsureInfo insure = InsureInfo.builder().build();

        insure.setTaskState("C");
        insure.setPk(order.getPk());
        insure.setMainGsOrderId(order.getMxPolicyNo());
        insure.setServiceGsOrderId(order.getOrderNo());
        insure.setMainGsSku(order.getMxContractNo());
        insure.setServiceGsSku(order.getEndorseNo());
        insure.setCategory(order.getPolicyNo());
        insure.setBrand(order.getContractNo());

        if (ObjectUtil.isNotEmpty(order.getEndorseFaceAmount())) {
            BigDecimal amount = order.getEndorseFaceAmount().divide(new BigDecimal(100));
            insure.setInsuredAmount(amount);
            insure.setServiceGsPrice(amount);
        }
        if (ObjectUtil.isNotEmpty(order.getEndorsePremium())) {
            insure.setPremium(order.getEndorsePremium().divide(new BigDecimal(100)));
        }
        if (ObjectUtil.isNotEmpty(order.getEndorseEffectiveTime())) {
            insure.setOrderDate(Date.from(ZonedDateTime.of(
                    order.getEndorseEffectiveTime(), ZoneId.systemDefault()).toInstant()));
        }

        insure.setEffeStartDate(order.getEndorseEffectiveTime());
        insure.setEffeEndDate(order.getEndorseEffectiveTime().plusYears(1).minusSeconds(1));
        Duration duration = Duration.between(insure.getEffeStartDate(), insure.getEffeEndDate());
        long second = duration.getSeconds();
        long insPeriodDay = duration.toDays();
        if (second % (24 * 60 * 60) != 0) {
            insPeriodDay = insPeriodDay + 1;
        }
        insure.setInsPeriodDay(insPeriodDay);

        insure.setHolderName(newOrder.getOrgName());
        insure.setHolderCertNo(newOrder.getOrgId());

        // For an added-insured voucher, plan and person are copied straight from it.
        if (obj instanceof ApisBusiMxAddInsuredVoucher) {
            ApisBusiMxAddInsuredVoucher voucher =  (ApisBusiMxAddInsuredVoucher)obj;
            insure.setPlanCode(voucher.getPlanCode());
            insure.setPlanName(voucher.getPlanName());
            insure.setInsuredName(voucher.getInsuredName());
            insure.setInsuredCertNo(voucher.getCredentialNo());
            insure.setIdentifyType(getRiskIdentityTypeByMxValue(voucher.getCredentialType()));
            insure.setGender(getRiskSexValueByMxValue(voucher.getGender()));
            insure.setBirthday(LocalDateTimeUtil.format(voucher.getBirthday(), "yyyy-MM-dd"));
            insure.setSocialSecurityType(voucher.getSocialSecurityType());
            insure.setRelaType(getRiskRelaTypeByMxValue(voucher.getRelaType()));
        } else if (obj instanceof ApisBusiMxAddSuminsuredOrder) {
            ApisBusiMxAddSuminsuredOrder voucher =  (ApisBusiMxAddSuminsuredOrder)obj;
            // For a raise-sum order, its added-insured vouchers are queried with the project code
            // YKF, whatever the caller's project.
            List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = apisBusiMxAddInsuredVoucherService.queryListByNos(voucher.getMxContractNo(), voucher.getPolicyNo(), voucher.getMxPolicyNo(), "YKF");
            insure.setPlanCode(voucher.getPlanCode());
            insure.setPlanName(voucher.getPlanName());
            // Only the first matching voucher gives the person; with none, the person fields stay
            // unset while plan data is still filled.
            if (ObjectUtil.isNotEmpty(addInsuredVoucherList)) {
                insure.setInsuredName(addInsuredVoucherList.get(0).getInsuredName());
                insure.setInsuredCertNo(addInsuredVoucherList.get(0).getCredentialNo());
                insure.setIdentifyType(getRiskIdentityTypeByMxValue(addInsuredVoucherList.get(0).getCredentialType()));
                insure.setGender(getRiskSexValueByMxValue(addInsuredVoucherList.get(0).getGender()));
                insure.setBirthday(LocalDateTimeUtil.format(addInsuredVoucherList.get(0).getBirthday(), "yyyy-MM-dd"));
                insure.setSocialSecurityType(addInsuredVoucherList.get(0).getSocialSecurityType());
                insure.setRelaType(getRiskRelaTypeByMxValue(addInsuredVoucherList.get(0).getRelaType()));
            }
        }
        insure.setServiceCompleteDate(now);
        insure.setServiceGsReturnDate(now);
        return insure;
    }

    /**
     * 封装医疗内容
     * @param obj 保单子单对象
     * @param medicineList 医疗内容对象
     * @param source 来源
     * @return Medicine对象集合
     */
    private List<Medicine> generateAddInsuredVoucherMedicineList(Object obj, List<ApisBusiMxVoucherMedicine> medicineList, String source) {
        // Returns null, not an empty list, when no medicine rows are given or none match.
        List<Medicine> mediList = null;

        if (ObjectUtil.isNotEmpty(medicineList)) {
            List<ApisBusiMxVoucherMedicine> voucherMedicineList = null;
            // A row matches when its mx contract number and mx policy number equal the voucher's
            // and its source equals the given source; vouchers of other types match nothing.
            if (obj instanceof ApisBusiMxNewOrderVoucher) {
                ApisBusiMxNewOrderVoucher voucher =  (ApisBusiMxNewOrderVoucher)obj;
                voucherMedicineList = medicineList.stream().filter(m -> m.getMxContractNo().equals(voucher.getMxContractNo())
                        && m.getMxPolicyNo().equals(voucher.getMxPolicyNo()) & source.equals(m.getSource())).collect(Collectors.toList());
            } else if (obj instanceof ApisBusiMxAddInsuredVoucher) {
                ApisBusiMxAddInsuredVoucher voucher =  (ApisBusiMxAddInsuredVoucher)obj;
                voucherMedicineList = medicineList.stream().filter(m -> m.getMxContractNo().equals(voucher.getMxContractNo())
                        && m.getMxPolicyNo().equals(voucher.getMxPolicyNo()) & source.equals(m.getSource())).collect(Collectors.toList());
            }

            // Each matching row is turned into its own Medicine entry, keeping the filtered order.
            if (ObjectUtil.isNotEmpty(voucherMedicineList)) {
                mediList = new ArrayList<>();

                for (ApisBusiMxVoucherMedicine medicine : voucherMedicineList) {
                    Medicine medi = new Medicine();
                    // Spring copies every property whose name and type match, so fields missing
                    // from Medicine are dropped.
                    BeanUtils.copyProperties(medicine, medi);

                    // The fee is divided by 100 after the copy, replacing the copied raw value; a
                    // fee of 12800 is sent as 128.
                    if (ObjectUtil.isNotEmpty(medicine.getMedicineFee())) {
                        medi.setMedicineFee(medicine.getMedicineFee().divide(BigDecimal.valueOf(100L)));
                    }

                    mediList.add(medi);
                }
            }
        }
        return mediList;
    }

    private ApisChannelConfigs getConfigOrgInfo() {
        ApisChannelConfigs apisChannelConfigsQueryWrapper = new ApisChannelConfigs();
        apisChannelConfigsQueryWrapper.setConfigCode("MX_YQ_ORGANIZATION_INFO");
        return apisChannelConfigsService.getChannelConfig(apisChannelConfigsQueryWrapper);
    }

    /**
     * 获取性别对应的风纪档案上传的数据
     * @param mxSex Mx传过来的性别
     * @return 风纪档案档案上传的数据
     */
    private String getRiskSexValueByMxValue(String mxSex) {
        // Returns null when the gender code has no entry in the map.
        return AnalysisConstants.MX_SEX_TO_RISK_MAP.get(mxSex);
    }

    /**
     * 获取证件类型对应的风纪档案上传的数据
     * @param mxIdentityType Mx传过来的证件类型
     * @return 风纪档案档案上传的证件类型数据
     */
    private String getRiskIdentityTypeByMxValue(String mxIdentityType) {
        // Returns null when the certificate type has no entry in the map.
        return AnalysisConstants.MX_IDENTITY_TYPE_TO_RISK_MAP.get(mxIdentityType);
    }

    /**
     * 获取与被保人关系对应的风纪档案上传的数据
     * @param mxRelaType Mx传过来的与被保人关系
     * @return 风纪档案档案上传的与被保人关系的数据
     */
    private String getRiskRelaTypeByMxValue(String mxRelaType) {
        // Returns null when the relationship code has no entry in the map.
        return AnalysisConstants.MX_RELA_TYPE_TO_RISK_MAP.get(mxRelaType);
    }

}
