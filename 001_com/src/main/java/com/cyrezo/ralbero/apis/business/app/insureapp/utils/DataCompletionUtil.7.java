package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderExtService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    private ApisBusiChannelOrderExtService apisBusiChannelOrderExtService;

    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;
    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;

    private static final Integer TWO = 2;

    private void fillUndwrtResults(InsuredIdvDTO dto, StanderRequest request) {
        if (StringUtils.isBlank(dto.getManualUwId())) {
            return;
        }
        List<ApisBusiUwResult> results = apisBusiUwResultService.listByUwId(dto.getManualUwId());
        // Only the first result flagged "1" is the main result. Without one, no underwriting
        // result and no images are filled.
        ApisBusiUwResult mainResult = results.stream().filter(r -> "1".equals(r.getMain()))
                .findFirst().orElse(null);

        if (ObjectUtils.isEmpty(mainResult)) {
            return;
        }
        ApisBusiUwInsured uwInsured = apisBusiUwInsuredService.getByUwId(dto.getManualUwId());
        ApisBusiUwOrder uwOrder = apisBusiUwOrderService.getByUwId(dto.getManualUwId());
        UndwrtResultDTO undwrtResultDTO = new UndwrtResultDTO();
        // All result codes, main or not, are joined with commas in list order.
        String undwrtResult = results.stream().map(ApisBusiUwResult::getUwRsCode).collect(Collectors.joining(","));
        undwrtResultDTO.setUndwrtResult(undwrtResult);
        undwrtResultDTO.setThirdUnderwritingAgency(uwOrder.getSupportCode());
        // "y" maps to "0". Any other value, including null, maps to "1".
        undwrtResultDTO.setContainsExpensiveFlag("y".equals(uwInsured.getIncludeExpHosp()) ? "0" : "1");
        undwrtResultDTO.setDeductibleHospital(
                ObjectUtils.isEmpty(uwInsured.getDeductibleHosp()) ? new BigDecimal(0) : uwInsured.getDeductibleHosp());
        undwrtResultDTO.setOrderId(uwInsured.getOrderNo());
        undwrtResultDTO.setUwReason(mainResult.getUwRsReason());
        undwrtResultDTO.setHeight(uwInsured.getHeight());
        undwrtResultDTO.setWeight(uwInsured.getWeight());
        // BMI is weight divided by the square of height moved two places left, kept to 2 decimals
        // with rounding mode 4 (HALF_UP). For example, 70 and 175 give 70 / 1.75² = 22.857…, which
        // rounds to 22.86. A zero height throws ArithmeticException.
        BigDecimal bmi = uwInsured.getWeight().divide(uwInsured.getHeight().movePointLeft(TWO).pow(TWO),TWO, 4);
        undwrtResultDTO.setBmi(bmi);
        undwrtResultDTO.setExceptReason(mainResult.getExceptReason());
        undwrtResultDTO.setPsrs(mainResult.getPsRs());
        undwrtResultDTO.setLimitReason(mainResult.getLimitReason());

        dto.setUndwrtResults(Lists.newArrayList(undwrtResultDTO));

        // Images are attached only after a main result has been found.
        fillManUnderwriteImages(dto.getManualUwId(), request);
    }

    private void fillManUnderwriteImages(String manualUwId, StanderRequest request) {
        List<ApisBusiUwAttachment> attachments = apisBusiUwAttachmentService.listByUwId(manualUwId);
        if (ObjectUtils.isEmpty(attachments)) {
            return;
        }
        List<ImgMetaDTO> imgMetaDTOS = attachments.stream().map(a -> {
            ImgMetaDTO img = new ImgMetaDTO();
            String name = a.getAttaName();
            img.setFileOrgName(name);
            // The name is split at the last dot, so "a.b.jpg" gives "a.b" and "jpg". A name with
            // no dot makes substring(0, -1) throw.
            img.setFileName(name.substring(0, name.lastIndexOf(".")));
            img.setExtendName(name.substring(name.lastIndexOf(".") + 1));
            img.setFileUrl(a.getAttaImgPath());
            img.setManualUwId(a.getUwId());
            return img;
        }).collect(Collectors.toList());

        // A new upload request with a fresh head is built only when none exists. Otherwise the
        // images are appended to the existing list.
        ImgBatchUploadServiceRequest imgRequest = request.getImgBatchUploadServiceRequest();
        if (ObjectUtils.isEmpty(imgRequest)) {
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
            imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            imgBatchUploadRequestDTO.setImgList(imgMetaDTOS);
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);

            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        } else {
            List<ImgMetaDTO> imgList = imgRequest.getRequestBody().getImgList();
            // An empty or null list is replaced before appending, so the earlier entries are never
            // lost.
            if (ObjectUtils.isEmpty(imgList)) {
                imgList = Lists.newArrayList();
            }
            imgList.addAll(imgMetaDTOS);
            imgRequest.getRequestBody().setImgList(imgList);

        }
    }

    private JSONObject transDutyJsonObject(JSONObject jsonObject,Map<String, String> keyMap) {
        JSONObject resJson = new JSONObject();
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            // Keys without a mapping keep their own name. If two keys map to one target, the later
            // one overwrites the earlier.
            String resKey = keyMap.get(key) == null ? key : keyMap.get(key);
            resJson.put(resKey, jsonObject.get(key));
        }
        return resJson;
    }

    // 获取属性名数组
    public static String[] getNotNullPropertyNames(Object source) {
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue != null && !"".equals(srcValue)) {
                emptyNames.add(pd.getName());
            }
        }
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    private static String channelPreservationType_9 = "9";
    private static String channelPreservationType_10 = "10";

    /**
     * 按请求中的责任匹配自选保额责任
     * @throws ApisBusinessException 
     */
    private List<ItemKindDTO> matchUpdataList(List<ItemKindDTO> itemKindDTOList, List<ItemKindDTO> requestItemKindDTOList,Boolean isOption,int idvSize) throws ApisBusinessException {
    	// A null or false isOption returns the configured list unchanged.
    	if(!ObjectUtil.isEmpty(isOption) && isOption) {
            List<ItemKindDTO> newItemKindDTOList = new ArrayList<>();
            for (ItemKindDTO kind : itemKindDTOList) {
                // With no requested kinds, only the optional kinds are kept.
                if(ObjectUtil.isEmpty(requestItemKindDTOList) || requestItemKindDTOList.size() == 0){
                	if(kind.getIsOptional() == 1){
                		newItemKindDTOList.add(kind);
                	}
                }else{
	                boolean flag = false;
	                for (ItemKindDTO requestKind : requestItemKindDTOList) {
	                    // A match needs both kind code and clause code. The configured kind is
	                    // changed in place and the first match wins.
	                    if (kind.getKindCode().equals(requestKind.getKindCode()) && kind.getClauseCode().equals(requestKind.getClauseCode())) {
	                        kind.setSumInsured(requestKind.getSumInsured());
	                        // The unit amount is the sum insured split evenly across insured
	                        // persons, at 2 decimals with HALF_UP. For example, 1000 across 3
	                        // gives 333.33. An idvSize of 0 throws ArithmeticException.
	                        kind.setUnitAmount(requestKind.getSumInsured().divide(new BigDecimal(idvSize), 2, 4).doubleValue());
	                        newItemKindDTOList.add(kind);
	                        flag = true;
	                        break;
	                    }
	                }
	                // An unmatched optional kind is an error. An unmatched non-optional kind is
	                // simply left out of the result.
	                if (kind.getIsOptional() == 1 && !flag) {
	                    log.warn("自选保额责任缺失,条款代码为:{}责任代码为：{}", kind.getClauseCode(), kind.getKindCode());
	                    // The first "##" takes the kind name and the second takes the clause name.
	                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10638.getValue().replaceFirst("##",kind.getKindName()).replaceFirst("##",kind.getClauseName()), ChannelErrorCodeEnum.ERR_C10638.getKey());
	                }
                }
            }
            if(ObjectUtil.isNotEmpty(requestItemKindDTOList) && requestItemKindDTOList.size() > 0){
                // Each request kind can fill at most one configured kind. A request kind with no
                // configured match, or a duplicate, leaves the counts unequal and is rejected
                // here.
                if(newItemKindDTOList.size() != requestItemKindDTOList.size()){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10641.getValue(), ChannelErrorCodeEnum.ERR_C10641.getKey());
                }
            }
            return newItemKindDTOList;
    	}else{
            return itemKindDTOList;
    	}
    }
    
    /**
     * 整理风险信息（航班时间、出行地、诉讼保全相关字段）
     * @throws ApisBusinessException 
     */
    public void settleRiskInfo(QuotePriceDTO quotePriceDTO,String businessType) throws ApisBusinessException {
        RiskInfoDTO riskInfoDTO = quotePriceDTO.getRiskInfo();
        if(StringUtils.isNotEmpty(riskInfoDTO.getFlightDate())){
            // The raw value is read as yyyyMMdd…HHmmss. The four characters before the last two
            // are HHmm, so the seconds are dropped. The time must be taken before the date is
            // overwritten below, because the overwrite replaces the raw string. A second pass over
            // the "yyyy-MM-dd" result would not parse.
            String flightTime = riskInfoDTO.getFlightDate().substring(riskInfoDTO.getFlightDate().length() - 6, riskInfoDTO.getFlightDate().length() - 2);
            riskInfoDTO.setFlightTime(flightTime);
            Date flightDate = DateUtil.parse(riskInfoDTO.getFlightDate().substring(0, 8),"yyyyMMdd");
            String flightDateStr = DateUtil.format(flightDate,"yyyy-MM-dd");
            riskInfoDTO.setFlightDate(flightDateStr);
        }
        if(StringUtils.isNotEmpty(riskInfoDTO.getArriveDate())){
            String arriveTime = riskInfoDTO.getArriveDate().substring(riskInfoDTO.getArriveDate().length() - 6, riskInfoDTO.getArriveDate().length() - 2);
            riskInfoDTO.setArriveTime(arriveTime);
            Date arriveDate = DateUtil.parse(riskInfoDTO.getArriveDate().substring(0, 8),"yyyyMMdd");
            String arriveDateStr = DateUtil.format(arriveDate,"yyyy-MM-dd");
            riskInfoDTO.setArriveDate(arriveDateStr);
        }
        if (StringUtils.isNotBlank(riskInfoDTO.getTravelLine())){
            String outRemark = "";
            if (StringUtils.isNotBlank(quotePriceDTO.getMain().getOutRemark())){
                // The travel line is appended on a new line after any existing remark.
                outRemark = quotePriceDTO.getMain().getOutRemark()+"\n实际出行地："+riskInfoDTO.getTravelLine();
            }else {
                outRemark = "实际出行地："+riskInfoDTO.getTravelLine();
            }
            quotePriceDTO.getMain().setOutRemark(outRemark);
        }
        // The preservation-related rules below apply only to this risk code.
        if("P080016".equals(quotePriceDTO.getMain().getRiskCode())) {
        	
        	//保全方式为空时取默认值
        	if(StringUtils.isEmpty(riskInfoDTO.getPreservationMode())) {
        		riskInfoDTO.setPreservationMode("01,02,03");
        	}
        	
        	// For litigation quotes, a given court code is converted into the court name.
        	// Otherwise a given court name must exist in the HighCourtCode mapping.
        	if("litigationQuotePrice".equals(businessType) && StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourtCode())) {
        		riskInfoDTO.setAcceptanceCourt(convertCode("HighCourtCode",riskInfoDTO.getAcceptanceCourtCode()));
        	}else if(StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourt())) {
        		
            	//验证acceptanceCourt的值是否在映射表中存在，并获取到高院代码
            	QueryWrapper queryWrapper = new QueryWrapper();
                queryWrapper.eq("code","HighCourtCode");
                queryWrapper.eq("value",riskInfoDTO.getAcceptanceCourt());
    		    ApisChannelCode apisChannelCode = apisChannelCodeService.getOne(queryWrapper);
    		    if(ObjectUtil.isNotEmpty(apisChannelCode)) {
    		    	// The mapping's channel value becomes the court code, and its remark sets both
    		    	// comCode and makeCom.
    		    	riskInfoDTO.setAcceptanceCourtCode(apisChannelCode.getChannelValue());
    		    	//将acceptanceCourt对应的值赋值到comCode和makeCom字段
    		    	quotePriceDTO.getMain().setComCode(apisChannelCode.getRemark());
    	            quotePriceDTO.getMain().setMakeCom(apisChannelCode.getRemark());
    		    } else {
    		    	// A court name with no mapping entry is rejected.
    		    	throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10661.getValue(),
    	                    ChannelErrorCodeEnum.ERR_C10661.getKey());
    		   }
            }
        	
        	//诉讼财产保全类型描述转换
            if("litigationQuotePrice".equals(businessType)) {
            	// Types 9 and 10 get fixed descriptions. Any other type treats the description as
            	// JSON and keeps only its "ms" field, or "" when that field is absent.
            	if(!(channelPreservationType_9.equals(riskInfoDTO.getChannelPreservationType())||channelPreservationType_10.equals(riskInfoDTO.getChannelPreservationType()))) {
            		if(StringUtils.isNotEmpty(riskInfoDTO.getPreservationTypeDesc())) {
                     	// A description that is not valid JSON makes fastjson throw, and the
                     	// exception propagates to the caller.
                     	JSONObject jsonObject = JSONObject.parseObject(riskInfoDTO.getPreservationTypeDesc());
                     	riskInfoDTO.setPreservationTypeDesc(ObjectUtil.isNotEmpty(jsonObject.get("ms"))?jsonObject.get("ms").toString():"");
            		}
                }else {
                	if(channelPreservationType_9.equals(riskInfoDTO.getChannelPreservationType())) {
                		riskInfoDTO.setPreservationTypeDesc("股权");
                	}else if(channelPreservationType_10.equals(riskInfoDTO.getChannelPreservationType())) {
                		riskInfoDTO.setPreservationTypeDesc("税务");
                	}
                }
            }
        	
        	if(StringUtils.isNotEmpty(riskInfoDTO.getActionTypeDesc())) {
        		// Any action type description forces the action type to "9".
        		riskInfoDTO.setActionType("9");
        	}
        }
    }
    
    /**
     * 记录渠道入参主数据
     * @throws ApisBusinessException 
     */
    public void insertApisBusinessChannelOrder(StanderRequest request,ApisBusiChannelOrder apisBusinessChannelOrder) throws ApisBusinessException {
        // Any exception in the block is rethrown as ERR_C10006. This includes a missing header,
        // main, coverage or empty item list.
        try {
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            apisBusinessChannelOrder.setChannelCode(request.getHeader().getChannelCode());
            apisBusinessChannelOrder.setBusinessKey(request.getHeader().getBusinessKey());
            apisBusinessChannelOrder.setCreator(request.getHeader().getUserCode());
            apisBusinessChannelOrder.setRequestUser(request.getHeader().getOriginUserCode());
            apisBusinessChannelOrder.setProductCode(quotePriceDTO.getMain().getRiskCode());
            // The plan is taken from the first coverage item only.
            apisBusinessChannelOrder.setPlanCode(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode());
            apisBusinessChannelOrder.setPlanName(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsName() == null ?""
                    : quotePriceDTO.getCoverage().getItemList().get(0).getGoodsName());
            apisBusinessChannelOrder.setAgentCode(quotePriceDTO.getSales().getAgentCode());

            // Dates are converted at a fixed UTC+8 offset, independent of the server time zone.
            apisBusinessChannelOrder.setStartDate(quotePriceDTO.getMain().getStartDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusinessChannelOrder.setEndDate(quotePriceDTO.getMain().getEndDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusinessChannelOrder.setOrderNo(quotePriceDTO.getMain().getOrderNo());
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())){
                apisBusinessChannelOrder.setRenewalPolicyNo(quotePriceDTO.getMain().getRenewalPolicyNo());
            }
            // A pay plan list that is null, empty or has one entry counts as one payment.
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1){
                apisBusinessChannelOrder.setPayNumbers(quotePriceDTO.getPayPlanList().size());
            }else{
                apisBusinessChannelOrder.setPayNumbers(1);
            }
            //系统来源字段
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getSystemSource())){
	            apisBusinessChannelOrder.setSystemSource(quotePriceDTO.getMain().getSystemSource());
            }
            
        	// This is an upsert keyed on order number plus creator, which was set from userCode
        	// above. When rows already exist, the first row's id is reused, so updateById
        	// overwrites that row.
        	QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper();
            queryWrapper.eq("order_no", quotePriceDTO.getMain().getOrderNo());
            queryWrapper.eq("creator", request.getHeader().getUserCode());
            List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
            if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            	apisBusinessChannelOrder.setId(list.get(0).getId());
            	apisBusiChannelOrderService.updateById(apisBusinessChannelOrder);
            }else{
            	apisBusiChannelOrderService.save(apisBusinessChannelOrder);
            }
        } catch (Exception e) {
            log.error("\u65b0\u589e\u6e20\u9053\u8ba2\u5355\u65f6\u51fa\u9519", e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getKey(), ChannelErrorCodeEnum.ERR_C10006.getValue());
        }
    }
    
    /**
     * 渠道订单数据扩展表(存入入司备注等信息)
     */
    public void insertApisBusinessChannelOrderExt(StanderRequest request,ApisBusiChannelOrder apisBusinessChannelOrder) {
        // Failures are only logged. A failed extension save never fails the caller, unlike the
        // main order insert.
        try {
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            ApisBusiChannelOrderExt apisBusiChannelOrderExt = new ApisBusiChannelOrderExt();
            // The creator here is originUserCode, while the main order row uses userCode.
            apisBusiChannelOrderExt.setCreator(request.getHeader().getOriginUserCode());
            apisBusiChannelOrderExt.setInRemark(quotePriceDTO.getMain().getInRemark());
            apisBusiChannelOrderExt.setStaffLocation(quotePriceDTO.getMain().getHandlerLoc());
            // The id comes from insertApisBusinessChannelOrder, either copied from an existing row
            // or filled in by save. This method must therefore run after it.
            apisBusiChannelOrderExt.setOrderId(apisBusinessChannelOrder.getId());
            apisBusiChannelOrderExtService.save(apisBusiChannelOrderExt);
        } catch (Exception e) {
            log.error("保存渠道订单扩展信息出错", e);
        }
    }

}
