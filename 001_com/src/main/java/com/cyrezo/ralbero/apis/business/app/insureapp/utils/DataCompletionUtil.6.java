package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemPropertyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoActionDutyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that completes quote request data in place, using product configuration, code
 * conversion tables and channel settings cached in Redis.
 */
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

	@Autowired
	ApisPfpRationKindMapper apisPfpRationKindMapper;
	@Autowired
	BaseCodeConvertUtils baseCodeConvertUtils;
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    /*
     * 数据完善CoverageDTO数据完善
     */
    public void dataCompletionCoverageDTO(StanderRequest request, ApisPfpRationMain apisPfpRationMainGood)
            throws ApisBusinessException {
        // Fills derived fields of the quote request in place: item numbers, counts, kinds from
        // product configuration, converted location and occupation codes, and insured and
        // respondent defaults. Throws ApisBusinessException on missing configuration or codes that
        // do not convert. The timer restarts at each logged lookup, so each log shows the time
        // since the previous one.
        TimeInterval timer = DateUtil.timer();
        CoverageDTO coverageDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        List<InsuredDTO> insuredDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getInsuredList();
	    MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
	    String classCode = request.getQuotePriceServiceRequest().getRequestHead().getClassCode();
	    // At least one applicant is required. Only the first applicant's electronic-invoice flag
	    // is used, for respondents below.
	    AppliClientDTO appliClientDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0);
	    // When no risk info is sent, an empty one is used, so the limit lookup below always has an
	    // object to read.
	    RiskInfoDTO riskInfoDTO = RiskInfoDTO.builder().build();
	    if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo())){
		    riskInfoDTO =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
	    }
        // 标的赋值保险数量、保障方案代码、保障方案名称、保障方案类型
        if (ObjectUtils.isNotEmpty(coverageDTO.getItemList()) && coverageDTO.getItemList().size() > 0) {
	        // The counter advances only after an item's kinds are built. An item without
	        // configured kinds throws, so no number is ever skipped.
	        int itemNo = 1;
            for (ItemMainDTO itemMainDTO : coverageDTO.getItemList()) {
                // Each goods code must resolve under type "2": the result's id selects the kinds
                // and its name becomes the goods name. The type "1" lookup below supplies the plan
                // fields and the product code used for the limit check.
                ApisPfpRationMain apisPfpRationMainFlag = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(), "2");
                if (ObjectUtils.isEmpty(itemMainDTO.getItemNo())) {
                    itemMainDTO.setItemNo(itemNo);
                }
                if (ObjectUtils.isEmpty(itemMainDTO.getInsuredCount())) {
                    // Classes "07" and "09" count individual insured entries, defaulting to 1 when
                    // there are none. Other classes count the insured list. A count already sent
                    // is kept.
                    if (!"07".equals(classCode) && !"09".equals(classCode)) {
	                    itemMainDTO.setInsuredCount(insuredDTOList.size());
					} else {
	                    itemMainDTO.setInsuredCount(ObjectUtil.isNotEmpty(coverageDTO.getInsuredIdvList()) ? coverageDTO.getInsuredIdvList().size() : 1);
					}
                }

                // 产品P070008的投保数量按交通工具座位数合计
                if (ObjectUtil.isNotEmpty(apisPfpRationMainGood) && "P070008".equals(apisPfpRationMainGood.getProductCode()) && ObjectUtil.isNotEmpty(coverageDTO.getItemTrafficList())) {
                    // This overrides any count set above, even one sent by the caller. Seats
                    // without a number are skipped, so seats of 5, null and 7 give 12. Every item
                    // takes the same total from the coverage-wide traffic list.
                    int insuredCount  = 0;
                    for (ItemTrafficDTO trafficDTO: coverageDTO.getItemTrafficList() ){
                        if (ObjectUtil.isNotEmpty(trafficDTO.getSeatNo())){
                            insuredCount += trafficDTO.getSeatNo();
                        }
                    }
                    itemMainDTO.setInsuredCount(insuredCount);
                }

                if (ObjectUtils.isEmpty(itemMainDTO.getRationCount())) {
                    itemMainDTO.setRationCount(1);
                }
                itemMainDTO.setGoodsName(apisPfpRationMainFlag.getRationName());
                ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(), "1");
                log.warn("获取保障方案代码，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationMain)) {
                    // Plan fields are set to "" rather than null when the configuration has none.
                    // Without a type "1" configuration they keep their sent values.
                    itemMainDTO.setPlanCode(apisPfpRationMain.getRationCode() == null ? "" : apisPfpRationMain.getRationCode());
                    itemMainDTO.setPlanName(apisPfpRationMain.getRationName() == null ? "" : apisPfpRationMain.getRationName());
                    itemMainDTO.setPlanType(apisPfpRationMain.getRationType() == null ? "" : apisPfpRationMain.getRationType());
                }

                // 根据商品查询对应的险别信息，如果没有， 抛出异常
                List<ItemKindDTO> itemKindDTOList = new ArrayList<>();
                List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper
                        .getApisPfpRationKindList(apisPfpRationMainFlag.getId());
                log.warn("获取险别信息，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationKinds) && apisPfpRationKinds.size() > 0) {
                    int itemKindNo = 1;
                    for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                        ItemKindDTO kindDTO = ItemKindDTO.builder().build();
                        // Kinds take the item's own number, which may be a caller-supplied value.
                        // Property, cargo and family rows below take the loop counter instead.
                        kindDTO.setItemNo(itemMainDTO.getItemNo());
                        kindDTO.setItemkindNo(itemKindNo);
                        kindDTO.setKindCode(pfpRationKind.getKindCode());
                        kindDTO.setKindName(pfpRationKind.getKindName());
                        kindDTO.setClauseCode(pfpRationKind.getClauseCode());
                        kindDTO.setRate(pfpRationKind.getRate());
                        // The ternary yields "" instead of the text "null" when the indicator is
                        // absent.
                        kindDTO.setCalculateInd(String.valueOf(pfpRationKind.getCalculateInd() == null ? ""
                                : pfpRationKind.getCalculateInd()));
                        // With calculation indicator "1" and an item sum insured, each such kind
                        // carries the item's full sum insured rather than a share.
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumInsured()) && "1".equals(kindDTO.getCalculateInd())) {
                            kindDTO.setSumInsured(new BigDecimal(itemMainDTO.getSumInsured()));
                        } else {
                            BigDecimal amount = new BigDecimal(0);
                            // 险别金额为空时保额为0，险种类型为3且有每次及累计限额时取该限额
                            if (ObjectUtil.isEmpty(pfpRationKind.getAmount())) {
                            	// A kind without an amount takes the each-and-total limit only for
                            	// risk type 3 when that limit is present; otherwise its sum
                            	// insured stays 0.
                            	if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 3 && ObjectUtil.isNotEmpty(riskInfoDTO.getEachAndTotalLimit())){
                            	    amount = riskInfoDTO.getEachAndTotalLimit();
	                            }
                                kindDTO.setSumInsured(amount);
                            } else {
                                // The kind's unit amount is multiplied by insured count and
                                // portion count, then rounded to two places with rounding mode 4
                                // (half up). For example, 50000 × 3 insured × 2 portions gives
                                // 300000.00.
                                amount = pfpRationKind.getAmount().multiply(new BigDecimal(itemMainDTO.getInsuredCount()))
                                        .multiply(new BigDecimal(itemMainDTO.getRationCount())).setScale(2, 4);
                                // RISK_0015险种保额不乘投保数量，只乘商品份数
                                if (RiskCodeEnum.RISK_0015.getCode().equals(request.getQuotePriceServiceRequest()
                                        .getRequestBody().getQuotePrice().getMain().getRiskCode())) {
                                    // This recomputation ignores insured count, so 50000 × 2
                                    // portions gives 100000.00.
                                    amount = pfpRationKind.getAmount().multiply(new BigDecimal(itemMainDTO.getRationCount())).setScale(2, 4);
                                }
                                kindDTO.setSumInsured(amount);
                            }
                        }

                        // 险别的保额如果为空
                        if (ObjectUtil.isEmpty(pfpRationKind.getAmount())) {
                            // Without a configured amount the unit amount is 0.
                            kindDTO.setUnitAmount((double) 0);
                        } else {
	                        kindDTO.setUnitAmount(pfpRationKind.getAmount().doubleValue());
                        }

                        if ("HY-GN- LAND-7D-WBHW-2C".equals(itemMainDTO.getGoodsCode())) {
                            kindDTO.setShortRateFlag("3");
                            kindDTO.setShortRate((double) 1);
                        }

                        // Every kind receives the item's whole premium as both gross and unit
                        // premium, and the item rate replaces the configured kind rate. Nothing is
                        // divided among kinds.
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumPremium()))
	                        kindDTO.setGrossPremium(itemMainDTO.getSumPremium());

                        if (ObjectUtil.isNotEmpty(itemMainDTO.getRate())) {
                            kindDTO.setRate(BigDecimal.valueOf(itemMainDTO.getRate().doubleValue()));
                        }
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumPremium())) {
                            kindDTO.setUnitGrossPremium(itemMainDTO.getSumPremium());
                        }
                        // Every kind takes the main policy period.
                        kindDTO.setStartDate(mainDTO.getStartDate());
                        kindDTO.setEndDate(mainDTO.getEndDate());
                        kindDTO.setKindInd(pfpRationKind.getClauseType());
                        kindDTO.setClauseName(pfpRationKind.getClauseName());
                        kindDTO.setIsOptional(pfpRationKind.getIsOptional());
                        ++itemKindNo;
                        itemKindDTOList.add(kindDTO);
                    }

                    // 匹配险别责任
                    itemMainDTO.setItemKind(matchUpdataList(itemKindDTOList, itemMainDTO.getItemKind(),
                            request.getQuotePriceServiceRequest().getRequestBody().getIsOptional(), itemMainDTO.getInsuredCount()));


                    // 标的物业信息处理
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemProperty()) && itemMainDTO.getItemProperty().size() > 0) {
                        for (ItemPropertyDTO itemPropertyDTO : itemMainDTO.getItemProperty()) {
                            itemPropertyDTO.setItemNo(itemNo);
                        }
                    }

                    // 货物运输险标的信息处理
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemCargo()) && itemMainDTO.getItemCargo().size() > 0) {
                        for (ItemCargoDTO itemCargoDTO : itemMainDTO.getItemCargo()) {
                            itemCargoDTO.setItemNo(itemNo);
                            if (StringUtils.isEmpty(itemCargoDTO.getConveyanceType())) {
                                itemCargoDTO.setConveyanceType("0");
                            }
                            if (StringUtils.isEmpty(itemCargoDTO.getStartSiteCountryCode())) {
                                itemCargoDTO.setStartSiteCountryCode("中国");
                            }
                            if (StringUtils.isEmpty(itemCargoDTO.getTargetSiteCountryCode())) {
                                itemCargoDTO.setTargetSiteCountryCode("中国");
                            }
                            //渠道码值转换
                            if (StringUtils.isNotEmpty(itemCargoDTO.getFromProvince())) {
                                // Unlike the family addresses below, a conversion that yields
                                // nothing is not rejected here.
                                String fromProvince = baseCodeConvertUtils.convertLocationCode("province", itemCargoDTO.getFromProvince(), null, null);
                                itemCargoDTO.setFromProvince(fromProvince);
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getToProvince())) {
                                String toProvince = baseCodeConvertUtils.convertLocationCode("province", itemCargoDTO.getToProvince(),null, null);
                                itemCargoDTO.setToProvince(toProvince);
                            }
                            // Port conversion runs after province conversion, so it looks up the
                            // city under the converted province code. A lookup that yields nothing
                            // falls back to "990000" instead of raising an error.
                            if (StringUtils.isNotEmpty(itemCargoDTO.getTargetSitePortCode()) && StringUtils.isNotEmpty(itemCargoDTO.getToProvince())) {
                                String targetSitePortCode = baseCodeConvertUtils.convertLocationCode("city", itemCargoDTO.getToProvince(), itemCargoDTO.getTargetSitePortCode(), null);
                                itemCargoDTO.setTargetSitePortCode(StringUtils.isNotEmpty(targetSitePortCode) ? targetSitePortCode : "990000");
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getStartSitePortCode()) && StringUtils.isNotEmpty(itemCargoDTO.getFromProvince())) {
                                String startSitePortCode = baseCodeConvertUtils.convertLocationCode("city", itemCargoDTO.getFromProvince(), itemCargoDTO.getStartSitePortCode(), null);
                                itemCargoDTO.setStartSitePortCode(StringUtils.isNotEmpty(startSitePortCode) ? startSitePortCode : "990000");
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getItemDetailCode())) {
                                // Only "215L" and "219L" get fixed names. Any other code copies
                                // the sent detail name into the detail list.
                                if ("215L".equals(itemCargoDTO.getItemDetailCode())) {
                                    itemCargoDTO.setItemDetailName("一般货物");
                                    itemCargoDTO.setItemDetailList("普通货物");
                                } else if ("219L".equals(itemCargoDTO.getItemDetailCode())) {
                                    itemCargoDTO.setItemDetailName("冷温货物");
                                    itemCargoDTO.setItemDetailList("冷藏货物");
                                } else {
                                    itemCargoDTO.setItemDetailList(itemCargoDTO.getItemDetailName());
                                }
                            }
                        }
                    }

                    // 标的地址信息处理，码值转换失败或不在商品限定投保区域内则报错
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemFamily()) && itemMainDTO.getItemFamily().size() > 0) {
                        int itemDetailNo = 1;
                        String insureArea = null;
                        for (ItemFamilyDTO itemFamilyDTO : itemMainDTO.getItemFamily()) {
                            itemFamilyDTO.setItemNo(itemNo);
                            itemFamilyDTO.setItemDetailNo(itemDetailNo);
                            // The country is always overwritten, whatever the caller sent.
                            itemFamilyDTO.setItemAddressCountry("中国");
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressProvince())) {
                                // Each address level is converted using the already converted
                                // level above it. Any level that does not convert aborts with
                                // ERR_C10283.
                                String province = baseCodeConvertUtils.convertLocationCode("province", itemFamilyDTO.getItemAddressProvince(), null, null);
                                if (!StringUtils.isNotEmpty(province)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressProvince(province);
                            }
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressCity()) && StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressProvince())) {
                                String itemAddressCity = baseCodeConvertUtils.convertLocationCode("city", itemFamilyDTO.getItemAddressProvince(), itemFamilyDTO.getItemAddressCity(), null);
                                if (!StringUtils.isNotEmpty(itemAddressCity)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressCity(itemAddressCity);
                            }
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressRegion()) && StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressCity())) {
                                // The region lookup passes only the converted city, not the
                                // province.
                                String itemAddressRegion = baseCodeConvertUtils.convertLocationCode("subCity", null, itemFamilyDTO.getItemAddressCity(), itemFamilyDTO.getItemAddressRegion());
                                if (!StringUtils.isNotEmpty(itemAddressRegion)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressRegion(itemAddressRegion);
                            }
                            // An empty chip flag becomes "0" only when the chip number is "WU".
                            if (ObjectUtil.isEmpty(itemFamilyDTO.getIsImplantChip()) && "WU".equals(itemFamilyDTO.getChipNo())) {
                                itemFamilyDTO.setIsImplantChip("0");
                            }
                            // 商品配置了投保区域时，标的的"省-市"须在配置范围内
                            insureArea = redisTemplateUtil.getApisChannelConfigsByConfigCodeAndRationCode("GOODS_INSURED_AREA_LIMIT",
                                    itemMainDTO.getGoodsCode(), RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
                            if (ObjectUtil.isNotEmpty(insureArea) && (ObjectUtil.isEmpty(itemFamilyDTO.getItemAddressProvince())
                                    || ObjectUtil.isEmpty(itemFamilyDTO.getItemAddressCity())
                                    || !insureArea.contains(itemFamilyDTO.getItemAddressProvince() + "-" + itemFamilyDTO.getItemAddressCity()))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10239.getValue(), ChannelErrorCodeEnum.ERR_C10239.getKey());
                            }
                            itemDetailNo++;
                        }
                    }

                    itemNo++;
                } else {
                    // When the request aborts here, earlier items have already been modified in
                    // place.
                    log.error("缺少配置对应的条款责任信息，商品代码:{}", itemMainDTO.getGoodsCode());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(),
                            ChannelErrorCodeEnum.ERR_C10017.getKey());
                }
            }
        }

        // 被保险人扩展信息补齐
        if (ObjectUtils.isNotEmpty(coverageDTO.getInsuredIdvList()) && coverageDTO.getInsuredIdvList().size() > 0) {
            // Serial numbers are always reassigned from 1 in list order, replacing any sent
            // values.
            Integer serialNo = 1;
            for (InsuredIdvDTO dto : coverageDTO.getInsuredIdvList()) {
                dto.setSerialNo(serialNo);
                if (StringUtils.isEmpty(dto.getInsuredFlag())) {
                    dto.setInsuredFlag("1");
                }
                if (ObjectUtils.isEmpty(dto.getItemNo())){
                	dto.setItemNo(1);
                }
                // These run before occupation conversion, so they see the occupation code as the
                // channel sent it.
                getUwInfo(dto, request);
	            fillUndwrtResults(dto, request);
                // 职业代码转换替换，子节点参数
                if (StringUtils.isNotEmpty(dto.getOccupationCode())) {
                    String occupationCode = convertCode("SmallClassProfession", dto.getOccupationCode());
                    if (StringUtils.isNotEmpty(occupationCode)) {
                        dto.setOccupationCode(occupationCode);
                    }
                    // The level is looked up with the converted code when conversion succeeded,
                    // else with the original. A missing level aborts with the insured name in the
                    // message, except for "Z02001", which may keep an empty level.
                    String occupationLevel = convertCode("occupationLevel", dto.getOccupationCode());
                    if (!StringUtils.isEmpty(occupationLevel) || "Z02001".equals(dto.getOccupationCode())) {
                        dto.setOccupationLevel(occupationLevel);
                    } else {
                        // 未查到职业风险等级
	                    throw new ApisBusinessException(
			                    ChannelErrorCodeEnum.ERR_C10131.getValue().replace("##", dto.getInsuredName()),
			                    ChannelErrorCodeEnum.ERR_C10131.getKey());
                    }
                    // For a code "ABCDEF" the grade is "A" and the type "ABC". Codes of three
                    // characters or fewer leave both unset.
                    if (dto.getOccupationCode().trim().length() > 3) {
                        // 职业类别code
                        dto.setOccupationGrade(dto.getOccupationCode().substring(0, 1));
                        // 职业工种code
                        dto.setOccupationType(dto.getOccupationCode().substring(0, 3));
                    }
                }
                // A cached id is reused when present; otherwise the current time in milliseconds
                // becomes the id.
                if (StringUtils.isNotEmpty(dto.getInsuredIDCache())) {
                    dto.setInsuredId(dto.getInsuredIDCache());
                } else {
                    dto.setInsuredId(String.valueOf(System.currentTimeMillis()));
                }
                if (StringUtils.isEmpty(dto.getBenefitModeCode())) {
                    dto.setBenefitModeCode("1");
                }

                dto.setPinFlag("NA");
                // Age is computed only when absent, and is measured at the policy start date
                // rather than today.
                if (ObjectUtil.isNull(dto.getAge()) && ObjectUtil.isNotEmpty(dto.getBirthday())
                        && ObjectUtil.isNotEmpty(mainDTO.getStartDate())) {
                    Date startDate = mainDTO.getStartDate();
                    int age = calculateAge(startDate , dto.getBirthday());
                    dto.setAge(age);
                }
                serialNo++;
            }
        }

        // 高院诉讼险被告信息
        if (ObjectUtil.isNotEmpty(coverageDTO.getRespondents()) && coverageDTO.getRespondents().size() > 0) {
            // Respondents are numbered from 1 here, and the duty rows below refer to these
            // numbers.
            Integer serialNo = 1;
            for (RespondentDTO respondentDTO : coverageDTO.getRespondents()) {
                respondentDTO.setSerialNo(serialNo);
                if (StringUtils.isNotEmpty(respondentDTO.getOccupationCode())) {
                    String occupationCode = convertCode("SmallClassProfession", respondentDTO.getOccupationCode());
                    if (StringUtils.isNotEmpty(occupationCode)) {
                        respondentDTO.setOccupationCode(occupationCode);
                    }
                    // Unlike insured persons, a respondent without a level is not rejected. The
                    // level is set only for codes longer than three characters.
                    if (respondentDTO.getOccupationCode().trim().length() > 3) {
                        // 职业类别code
                        respondentDTO.setOccupationGrade(respondentDTO.getOccupationCode().substring(0, 1));
                        // 职业工种code
                        respondentDTO.setOccupationType(respondentDTO.getOccupationCode().substring(0, 3));
                        // 职业风险等级
                        respondentDTO.setOccupationLevel(convertCode("occupationLevel", respondentDTO.getOccupationCode()));
                    }
                }

                // The insured type is defaulted only after this block. A respondent sent without a
                // type therefore gets taxpayer type "05" and then type "1", and moving that
                // default above this block would change the taxpayer type chosen. The invoice type
                // is "026" when the first applicant requests an electronic invoice, else "007".
                if (StringUtils.isEmpty(respondentDTO.getTaxPayerType())) {
                    String invoiceType = "007";
                    if("1".equals(appliClientDTO.getReqElecFaPiao())){
                        invoiceType = "026";
                    }
                    if ("1".equals(respondentDTO.getInsuredType())) {
                        respondentDTO.setTaxPayerType("04");
                        respondentDTO.setInvoiceType(invoiceType);
                    } else {
                        respondentDTO.setTaxPayerType("05");
                        respondentDTO.setInvoiceType(invoiceType);
                    }
                }
                if (StringUtils.isEmpty(respondentDTO.getInsuredType())) {
                    respondentDTO.setInsuredType("1");
                }
                serialNo++;
            }
        }
        // 高院诉讼险标的输入信息处理
        if (ObjectUtil.isNotEmpty(coverageDTO.getRiskInfoActionDutyList())) {
            int index = 1;
            for (RiskInfoActionDutyDTO riskInfoActionDutyDTO : coverageDTO.getRiskInfoActionDutyList()) {
                riskInfoActionDutyDTO.setSerialNo(index);
                Boolean flag = false;
                // Respondents are numbered before this loop, so the owner can be rewritten to the
                // matching respondent's serial number. Duty rows require a respondent list to be
                // present.
                for (RespondentDTO respondentDTO : coverageDTO.getRespondents()) {
                    // The owner must be a non-null respondent insured id, and the first match
                    // wins.
                    if (riskInfoActionDutyDTO.getPropertyOwner().equals(respondentDTO.getInsuredId())) {
                        riskInfoActionDutyDTO.setPropertyOwner(String.valueOf(respondentDTO.getSerialNo()));
                        flag = true;
                        break;
                    }
                }
                // An owner that matches no respondent aborts the request, with its value
                // substituted for "##" in the message.
                if (!flag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10694.getValue()
                            .replace("##", riskInfoActionDutyDTO.getPropertyOwner()), ChannelErrorCodeEnum.ERR_C10694.getKey());
                }
                // 扩展信息按字段映射转换
                JSONObject jsonObject = transDutyJsonObject(JSONObject.parseObject(riskInfoActionDutyDTO.getExtInfo()), BusinessConstants.LITIGATION_CONSTANTS.KEY_MAP);
                RiskInfoActionDutyDTO copyDto = JSON.parseObject(JSON.toJSONString(jsonObject), RiskInfoActionDutyDTO.class);
                log.warn("高院诉讼险，转换后标的数据为:{}", JSON.toJSONString(copyDto));
                //原对象中非空字段不被覆盖
                String[] ignoreArray = getNotNullPropertyNames(riskInfoActionDutyDTO);
                //复制对象中的字段
                BeanUtils.copyProperties(copyDto, riskInfoActionDutyDTO, ignoreArray);
                log.warn("高院诉责险，复制后数据为：{}", JSON.toJSONString(riskInfoActionDutyDTO));
                index++;
            }
        }
    }

}
