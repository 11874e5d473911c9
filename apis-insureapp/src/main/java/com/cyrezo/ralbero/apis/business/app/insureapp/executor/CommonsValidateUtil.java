/*
 * Runs the remote checks selected by three flags in parallel through ExecutorUtil and turns the
 * first rejecting reply into an ApisBusinessException. executorValidate first asks passCheck
 * whether the request's channel is exempt, using a list read from the channel config table. If it
 * is not exempt, each enabled helper appends its call descriptors to one shared list, which
 * executorCallApi submits and then inspects reply by reply. test fans out ten calls to the
 * configured test URL through the same path.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.executor;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ZybxRiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.web.TestLocalhost;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 校验。
 * 使用方式:
 * 1.做并发调用时调用  {@link CommonsValidateUtil#executorValidate(StanderRequest, Boolean, Boolean, Boolean)}
 * 2.校验成功后如果还需要并发调用时,调用 {@link CommonsValidateUtil#executorCallApi(List)},
 * 相同业务只调用一次,不能并发调用两次。
 */
@Component
public class CommonsValidateUtil {
    private static final Logger log = LoggerFactory.getLogger(CommonsValidateUtil.class);
    @Autowired
    private ExecutorUtil executorUtil;
    @Autowired
    private ZybxRiskManagementCheckUtil zybxRiskManagementCheckUtil;
    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;
    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private ApisChannelConfigsMapper  apisChannelConfigsMapper;

    @Value("${commonsExecutorUrl.testLocalhostUrl}")
    private String testLocalhostUrl;

    /**
     * Config code of the channel-config row whose value lists the channels that skip every check
     * in executorValidate.
     */
    private final static String PASS_CHECK_CHANNEL_CODE = "pass_check_channel_code";

    /***
     * 做并发调用前校验
     * @param request
     * @param addZybx true调用组合风控接口
     * @param addRiskManagement true调用单风险风控接口
     * @param addFxq true调用反洗钱客户校验
     * @throws ApisBusinessException
     */
    public void executorValidate(StanderRequest request, Boolean addZybx, Boolean addRiskManagement,Boolean addFxq) throws ApisBusinessException {
        long startTime = System.currentTimeMillis();
        // An exempt channel returns before any helper is consulted, so no remote check runs and
        // nothing is thrown.
        if(passCheck(request)){
            return ;
        }
        // The helpers append to this one list in the order zybx, risk management, fxq; with all
        // three flags false it stays empty and executorCallApi does nothing.
        List<CommonsExecutorRequestDTO> requestList = new ArrayList<>();
        if(addZybx){
            zybxRiskManagementCheckUtil.addZybxRiskManagementApi(request, requestList);
        }
        if(addRiskManagement){
            riskManagementCheckUtil.addRiskManagement(request,requestList);
        }
        if(addFxq){
            fxqCustomerCheckUtil.addFxqCheck(request,requestList);
        }
        executorCallApi(requestList);

        log.warn("并发校验总用时：{}", System.currentTimeMillis()-startTime);
    }

    public void test() throws ApisBusinessException {
        List<CommonsExecutorRequestDTO> requestList = new ArrayList<>();
        // Each request gets a distinct name, so the url+body keys in ExecutorUtil differ and all
        // ten results are kept.
        int len = 10;
        for (int i = 0; i < len; i++) {
            TestLocalhost testRequest = new TestLocalhost();
            testRequest.setName("testLocalhost_" + i);
            requestList.add(new CommonsExecutorRequestDTO(testLocalhostUrl, testRequest, CommonsValidateResponseDTO.class));
        }
        executorCallApi(requestList);
    }

    /***
     * 多参并发调用通用api
     * @param requestList
     * 调用失败或校验不通过时，将抛业务异常。
     */
    public void executorCallApi(List<CommonsExecutorRequestDTO> requestList) throws ApisBusinessException {
        // The size check matters: ExecutorUtil.callApi throws ERR_N15001 on an empty list, so here
        // an empty list simply passes.
        if(requestList.size() > 0){
            Map<String,CommonsExecutorResponseDTO> result = executorUtil.callApi(requestList);
            log.warn("并发调用结果集：{}", result);
            // result is a HashMap, so replies are checked in no fixed order; when several fail,
            // which one is thrown is not tied to request order, and checking stops at the first
            // throw.
            for (CommonsExecutorResponseDTO responseDTO : result.values()) {
                // Code 0 means the call finished. A null result or code ERR_C10002 counts as
                // passed. Any other code is thrown with the response's own message and code; a
                // failed call (code -1, e.g. a network error) is thrown as ERR_B110002.
                if(responseDTO.getCode() == 0){
                    Object data = responseDTO.getData();
                    CommonsValidateResponseDTO response = null;
                    // Replies of any other type leave response null and therefore pass.
                    if(data instanceof CommonsValidateResponseDTO){
                        response = (CommonsValidateResponseDTO) data;
                    }
                    if (response == null || ChannelErrorCodeEnum.ERR_C10002.getKey().equals(response.getCode())) {
                        continue;
                    }
                    throw new ApisBusinessException(response.getMessage(),response.getCode());
                }else {
                    log.error("并发调用异常：{}",responseDTO.getMsg());
                    throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B110002.getValue(), ErrorBisCodeEnum.ERR_B110002.getKey());
                }
            }
        }
    }

    /**
     * Returns true only when the header carries a non-blank channel code that appears as a whole
     * code inside the config value; a blank code or a missing config row means the checks run.
     */
    public boolean  passCheck(StanderRequest request) {
        String channelCode = request.getHeader().getChannelCode();
        if(StringUtils.isBlank(channelCode)){
            return false;
        }

        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code",PASS_CHECK_CHANNEL_CODE);
        ApisChannelConfigs configs =apisChannelConfigsMapper.selectOne(queryWrapper);
        if(configs==null){
            return false;
        }

        if(containsCode(configs.getConfigValue(), channelCode)){
            return true;
        }
        return false;

    }

    /**
     * Accepts a match only at code boundaries. Example: value CH010,CH01 and code CH01: the first
     * hit at 0 ends at 4, where 0 is a code character, so it is rejected; the next search from 1
     * finds 6, preceded by a comma and ending at the string's end, so the result is true.
     */
    private static boolean containsCode(String configValue, String code) {
        int from = configValue.indexOf(code);
        while (from > -1) {
            int end = from + code.length();
            if ((from == 0 || !isCodeChar(configValue.charAt(from - 1)))
                    && (end == configValue.length() || !isCodeChar(configValue.charAt(end)))) {
                return true;
            }
            from = configValue.indexOf(code, from + 1);
        }
        return false;
    }

    /**
     * Letters, digits, underscore and hyphen count as part of a code; any other character, such as
     * a comma or a space, acts as a boundary.
     */
    private static boolean isCodeChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-';
    }
}
