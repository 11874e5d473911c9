/*
 * Decides whether a quote is sent to an outside risk-control check, queues one request per
 * interface and insured person, and reads the reply when such a request runs.
 * addZybxRiskManagementApi reads an on/off switch from the channel config table and works out the
 * insured amount per person with getSumAmount. Only for three product codes at or above 1,000,000
 * does it hand off to addApiToExecutor, which maps clause codes to interfaces through the
 * kind-code enum, drops duplicates, and has completionData append requests to the caller's list.
 * callApi later posts each built request and, through getAccess, only logs a hit.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CallApiService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ZYBXRiskManagementAccidentData;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ZYBXRiskManagementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ZYBXRiskManagementUrlDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXAccidentResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXAllowanceCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXCommonsResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXMajorDiseaseCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXSupplementaryMedicalCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.apis.constants.ZybxRiskManagementKindCodeEnum;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class ZybxRiskManagementCheckUtil {

    private static final Logger log = LoggerFactory.getLogger(ZybxRiskManagementCheckUtil.class);

    /**
     * systemId here and token below are copied into every request body built by completionData.
     */
    @Value("${zybxRiskManagement.systemId}")
    private String systemId;

    @Value("${zybxRiskManagement.token}")
    private String token;

    /**
     * This and the next three addresses are the four interfaces: getUrl turns a short kind name
     * into one of them, and callApi refuses any url not among them.
     */
    @Value("${zybxRiskManagement.accidentUrl}")
    private String accidentUrl;

    @Value("${zybxRiskManagement.supplementaryMedicalCheckUrl}")
    private String supplementaryMedicalCheckUrl;

    @Value("${zybxRiskManagement.majorDiseaseCheckUrl}")
    private String majorDiseaseCheckUrl;

    @Value("${zybxRiskManagement.allowanceCheckUrl}")
    private String allowanceCheckUrl;

    /**
     * Executor endpoint that every queued CommonsExecutorRequestDTO targets; the interface url
     * itself travels inside the request body.
     */
    @Value("${commonsExecutorUrl.zybxRiskManagementUrl}")
    private String zybxRiskManagementUrl;

    /**
     * config_code value that getRiskManagementOpen looks up in the channel config table.
     */
    private static final String ZYSX_RISK_MANAGEMENT_OPEN_CONFIG_CODE = "zysx_risk_management_open_code";

    /**
     * Reply code that getAccess treats as a normal answer; with any other code the result is not
     * read and there is no hit.
     */
    private static final String RESPONSE_CODE_SUCCESS = "001";

    @Autowired
    private CallApiService callApiService;

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    /**
     * 实际的接口调用方法，调用中银保信接口并记录命中情况
     */
    public CommonsValidateResponseDTO callApi(ZYBXRiskManagementRequestDTO request) {
        long startTime = System.currentTimeMillis();
        // Built before the call and returned unchanged, so the caller gets this preset code
        // whether or not the check hits; a hit only shows in the log.
        CommonsValidateResponseDTO response = new CommonsValidateResponseDTO(ChannelErrorCodeEnum.ERR_C10002.getKey(),
                ChannelErrorCodeEnum.ERR_C10002.getValue(), request.getBussinessType());

        // The request's own url, one of the four configured ones (see getUrl), decides which interface
        // answers and how getAccess reads the reply; any other url is refused with 400.
        if (!Arrays.asList(accidentUrl, supplementaryMedicalCheckUrl, majorDiseaseCheckUrl, allowanceCheckUrl).contains(request.getUrl())) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "url is not a configured ZYBX address: " + request.getUrl());
        }
        // Stays null when the call fails with an IOException cause, and getAccess then reads null
        // as no hit.
        ZYBXCommonsResponseDTO responseDTO = null;
        try {
            responseDTO = callApiService.callApi(request.getUrl(), request, ZYBXCommonsResponseDTO.class);
        } catch (RuntimeException e) {
            // A network failure, already logged by callApi, counts as no hit, so it never fails
            // this check either.
            if (!(e.getCause() instanceof IOException)) {
                // Any other runtime failure, one with no cause included, reaches the caller.
                throw e;
            }
        }

        boolean access = getAccess(responseDTO, request.getUrl(), request.getInsuredNum());
        if (access) {
            log.warn("命中中银保信：订单号：{},姓名：{},身份证：{},命中的url：{}", request.getOrderNo(), request.getData().getPolicyHolderName(), request.getData().getCredentialsCode(), request.getUrl());
        }
        log.warn("中银保信接口调用总用时：{}用时：{}", request.getUrl(), System.currentTimeMillis() - startTime);
        return response;
    }

    /**
     * 新增中银保信守护者方法，按照规则，符合要求调用
     *
     * @param request     请求体
     * @param requestList 调用接口后store的集合
     */
    public void addZybxRiskManagementApi(StanderRequest request, List<CommonsExecutorRequestDTO> requestList) {
        // 判断是否是开启状态
        if ("0".equals(getRiskManagementOpen())) {
            log.warn("不开启中银保信风控检测，不进行接口调用");
            return;
        }

        // 获取产品类型
        String riskCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        // Computed before riskCode is tested, so every request goes through getSumAmount even when
        // the product code cannot qualify.
        Double sumAmount = getSumAmount(request, riskCode);
        log.warn("中银保信守护者，产品code = {}，总保额为：{}", riskCode, sumAmount);
        // Example: P090001 with a per-person amount of 1,000,000.00 qualifies; the same amount
        // under any other code, or 999,999.99 under P090001, does not.
        if (StringUtils.isNotEmpty(riskCode) && ("P070002".equals(riskCode) || "P090001".equals(riskCode) || "P070006".equals(riskCode)) && sumAmount >= 1000000) {
            log.warn("符合中银保信触发规则，添加需要调用的接口到并发集合中");
            addApiToExecutor(request, requestList);
        } else {
            log.warn("不符合中银保信触发规则，不添加到并发集合中");
        }
    }

    /**
     * Adds sumInsured of every item kind whose calculateInd is "1", over all items, then divides
     * by the insured count, rounded half-up to two decimals. Example: kinds of 1,500,000 and
     * 500,000 marked "1" plus 300,000 marked "0", with two insured, give 2,000,000 / 2 =
     * 1,000,000.00.
     */
    public Double getSumAmount(StanderRequest request, String riskCode) {
        List<ItemMainDTO> itemList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        // 默认应该是被保人 , 产品类型判断
        int insuredNum = 1;
        // Product type 1 counts the people in the coverage's insuredIdvList; other types use the
        // quote's insuredList when it is non-empty and otherwise keep 1.
        if (RiskCodeEnum.getType(riskCode) == 1) {
            insuredNum = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().size();
        } else if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInsuredList())) {
            insuredNum = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInsuredList().size();
        }

        BigDecimal sumAmount = BigDecimal.ZERO;
        for (ItemMainDTO mainDTO : itemList) {
            List<ItemKindDTO> itemKindDTOList = mainDTO.getItemKind();
            // The reduce is seeded with the running total, so each item's kinds add onto what
            // earlier items already contributed instead of replacing it.
            sumAmount = itemKindDTOList.stream().filter(f -> f.getCalculateInd().equals("1")).map(ItemKindDTO::getSumInsured).reduce(sumAmount, BigDecimal::add);
        }
        return sumAmount.divide(new BigDecimal(insuredNum), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 根据条款code筛选需要调用的接口，添加相关的接口到并发集合中
     */
    public void addApiToExecutor(StanderRequest request, List<CommonsExecutorRequestDTO> requestList) {

        List<ItemMainDTO> itemList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        // 获取需要调用的url集合
        List<ZYBXRiskManagementUrlDto> urlDtoList = new ArrayList<>();
        for (ItemMainDTO itemMainDTO : itemList) {
            List<ItemKindDTO> kindList = itemMainDTO.getItemKind();
            for (ItemKindDTO kindDTO : kindList) {
                // Every clause code is mapped, including kinds that getSumAmount does not count; a
                // code with no enum match adds nothing.
                urlDtoList.addAll(getUrlByEnum(kindDTO.getClauseCode()));
            }
        }
        // 去重
        urlDtoList = urlDtoList.stream().filter(distinctByKey(u -> u.getUrlCode())).collect(Collectors.toList());
        log.warn("中银保信命中的url为：{}", urlDtoList);

        List<InsuredIdvDTO> insuredIdvList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
        // Entries are unique by interface type plus clause code, so one interface can still be
        // queued once per clause code. Example: 2 entries and 3 insured people append 6 requests.
        for (ZYBXRiskManagementUrlDto urlDto : urlDtoList) {
            for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) { // 放入执行集合前的收尾工作，完成实体类数据填充，添加到executor集合
                String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
                // The head's consumerSeqNo is passed as policyNo and the clause code as
                // productCode; each request also carries the full insured count, which getAccess
                // receives.
                completionData(getUrl(urlDto.getUrl()), insuredIdvDTO, request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo(), urlDto.getCode(), requestList, orderNo, insuredIdvList.size());
            }
        }
    }

    /**
     * Scans all enum constants; each one whose code matches adds an entry with url set to the
     * constant's type and urlCode of type, "_" and code, so one clause code can yield several
     * interfaces.
     */
    public List<ZYBXRiskManagementUrlDto> getUrlByEnum(String code) {
        List<ZYBXRiskManagementUrlDto> urlDtoList = new ArrayList<>();
        for (ZybxRiskManagementKindCodeEnum kindCodeEnum : ZybxRiskManagementKindCodeEnum.values()) {
            if (code.equals(kindCodeEnum.getCode())) {
                urlDtoList.add(new ZYBXRiskManagementUrlDto().url(kindCodeEnum.getType()).urlCode(kindCodeEnum.getType() + "_" + code).code(code));
            }
        }
        return urlDtoList;
    }

    // 按指定key去重，保留首次出现的元素
    public <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        // Each call makes a fresh map, so the predicate remembers keys only for the one stream it
        // filters; putIfAbsent returns null only for the first element with a given key.
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    public void completionData(String url, InsuredIdvDTO insuredIdvDTO, String policyNo, String productCode, List<CommonsExecutorRequestDTO> requestList, String orderNo, int insuredNum) {

        // The outer executor entry posts this body to zybxRiskManagementUrl; the url placed inside
        // comes from getUrl, so it is always one of the four addresses callApi accepts.
        ZYBXRiskManagementRequestDTO requestDTO = new ZYBXRiskManagementRequestDTO();
        requestDTO.setSystemId(systemId);
        requestDTO.setToken(token);
        requestDTO.setPolicyNo(policyNo);
        requestDTO.setOrderNo(orderNo);
        requestDTO.setInsuredNum(insuredNum);

        // The name goes through getName, so a name containing Chinese characters is cut down to
        // those characters before it is sent.
        ZYBXRiskManagementAccidentData data = new ZYBXRiskManagementAccidentData(insuredIdvDTO, policyNo, productCode, getName(insuredIdvDTO.getInsuredName()));
        requestDTO.setData(data);
        requestDTO.setUrl(url);
        requestList.add(new CommonsExecutorRequestDTO(zybxRiskManagementUrl, requestDTO, CommonsValidateResponseDTO.class));
    }

    /**
     * Returns true only for a reply with code "001" from the accident address whose result has a
     * flag set according to checkAccident. A null or empty reply, or another code, is logged and
     * gives false; for the other three addresses the result is not read, and insuredNum only
     * decides which log line appears.
     */
    public boolean getAccess(ZYBXCommonsResponseDTO response, String url, int insuredNum) {
        if (!ObjectUtil.isEmpty(response)) {
            if (RESPONSE_CODE_SUCCESS.equals(response.getCode())) {
                if (url.equals(accidentUrl)) {
                    // Round-tripping through a JSON string turns whatever type the result was
                    // deserialized into into the accident DTO.
                    ZYBXAccidentResponseDTO accident = JSONObject.parseObject(JSON.toJSONString(response.getResult()), ZYBXAccidentResponseDTO.class);
                    return checkAccident(accident);
                }
                // 被保人数大于1，依然不拦截
                if (insuredNum > 1) {
                    log.warn("调用中银保信接口被保人个数大于1，不进行拦截. 被保人个数： {}", insuredNum);
                    return false;
                }
                return false;
            }
        }
        log.warn("调用中银保信接口非常规响应，不进行拦截，response = {}", response);
        return false;
    }

    /**
     * True when any of these eight flags equals "Y"; a null flag counts as not set.
     */
    public boolean checkAccident(ZYBXAccidentResponseDTO response) {
        if (!("Y".equals(response.getMultiCompany()) || "Y".equals(response.getMajorDiseasePayment()) || "Y".equals(response.getDisability())
                || "Y".equals(response.getDense()) || "Y".equals(response.getAccumulativeMoney()) || "Y".equals(response.getDriveAccAccumulativeMoney())
                || "Y".equals(response.getDriveDutyMultiCompany()) || "Y".equals(response.getSpecDiseasePayment()))) {
            return false;
        }
        return true;
    }

    /**
     * Same rule over seven medical-check flags: any "Y" gives true, null or other values do not.
     */
    public boolean checkSupplementaryMedical(ZYBXSupplementaryMedicalCheckDTO response) {
        if (!("Y".equals(response.getAbnormalCheck()) || "Y".equals(response.getAbnormalPayment()) || "Y".equals(response.getMajorDiseasePayment())
                || "Y".equals(response.getSpecDiseasePayment()) || "Y".equals(response.getChronicDiseasePayment()) || "Y".equals(response.getAccumulativePaymentCount())
                || "Y".equals(response.getAccumulativePaymentMoney()))) {
            return false;
        }
        return true;
    }

    /**
     * Same rule over eight major-disease flags: a single "Y" is enough for true.
     */
    public boolean checkMajorDisease(ZYBXMajorDiseaseCheckDTO response) {
        if (!("Y".equals(response.getAbnormalCheck()) || "Y".equals(response.getAbnormalPayment()) || "Y".equals(response.getMajorDiseasePayment())
                || "Y".equals(response.getChronicDiseasePayment()) || "Y".equals(response.getMajorDiseaseMoney()) || "Y".equals(response.getMultiCompany())
                || "Y".equals(response.getDense()) || "Y".equals(response.getSpecDiseasePayment()))) {
            return false;
        }
        return true;
    }

    /**
     * Same rule over eight allowance flags: a single "Y" is enough for true.
     */
    public boolean checkAllowance(ZYBXAllowanceCheckDTO response) {
        if (!("Y".equals(response.getAbnormalCheck()) || "Y".equals(response.getAbnormalPayment()) || "Y".equals(response.getMajorDiseasePayment())
                || "Y".equals(response.getChronicDiseasePayment()) || "Y".equals(response.getAccumulativeDayMoney()) || "Y".equals(response.getAccumulativePaymentDayCount())
                || "Y".equals(response.getPaymentCountOneYear()) || "Y".equals(response.getSpecDiseasePayment()))) {
            return false;
        }
        return true;
    }

    /**
     * Maps the short type names held in the enum to configured addresses; any name other than the
     * first three, a misspelled one included, falls to the allowance address.
     */
    public String getUrl(String url) {
        switch (url) {
            case "accident":
                return accidentUrl;
            case "majorDiseaseCheck":
                return majorDiseaseCheckUrl;
            case "supplementaryMedicalCheck":
                return supplementaryMedicalCheckUrl;
            default: // allowance
                return allowanceCheckUrl;
        }
    }

    /**
     * Takes the same names as getUrl and returns a fixed two-digit string, with the same catch-all
     * default.
     */
    public String getProductCode(String url) {
        switch (url) {
            case "accident":
                return "11";
            case "majorDiseaseCheck":
                return "33";
            case "supplementaryMedicalCheck":
                return "22";
            default: // allowance
                return "44";
        }
    }

    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * Besides the ideograph range, this class also keeps '|' and the middle dot '·', because '|'
     * is a literal character inside brackets.
     */
    private static final Pattern CHINESE_PATTERN_2 = Pattern.compile("[\\u4e00-\\u9fa5|·]");

    // 姓名含中文时，只保留中文字符及间隔符
    public String getName(String name) {
        // Example: "王·五 Ann" contains an ideograph, so only "王·五" is returned; "Ann Lee" has none
        // and comes back unchanged.
        Matcher m1 = CHINESE_PATTERN.matcher(name);
        if (m1.find()) {
            Matcher m2 = CHINESE_PATTERN_2.matcher(name);
            StringBuffer sb = new StringBuffer();
            while (m2.find()) {
                sb.append(m2.group());
            }
            return sb.toString();
        }
        return name;
    }

    /**
     * Reads the switch from the config row with this code, and a missing row yields "0". The
     * caller turns the check off only for exactly "0", so any other value, a null one included,
     * leaves it on.
     */
    public String getRiskManagementOpen() {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", ZYSX_RISK_MANAGEMENT_OPEN_CONFIG_CODE);
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        if (configs == null) {
            return "0";
        }
        return configs.getConfigValue();
    }
}
