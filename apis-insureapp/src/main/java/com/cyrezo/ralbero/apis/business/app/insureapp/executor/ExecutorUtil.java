/*
 * Runs a batch of JSON HTTP calls in parallel on a shared fixed pool and waits for each one,
 * returning the replies keyed by the MD5 of url plus request JSON. callApi checks every descriptor
 * before submitting anything, submits all tasks, then blocks on each future in list order,
 * recording code 0 with the data or code -1 with the error text. For riskManageCheck calls with
 * risk code P070008, a passing reply whose process is not P triggers
 * dataCompletionUtil.validTrafficItem on the request.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.executor;

import com.alibaba.fastjson.JSON;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;

/**
 * 多参数并发调用接口并返回结果
 */
@Component
public class ExecutorUtil {
    private static final Logger log = LoggerFactory.getLogger(ExecutorUtil.class);

    /**
     * Shared by all callers: 100 fixed threads and an unbounded queue, so extra tasks wait rather
     * than being rejected; the zero keep-alive only concerns threads above the core size, and
     * there are none.
     */
    private static final ExecutorService EXEC  =new ThreadPoolExecutor(100, 100,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactoryBuilder().setNameFormat("insure-app-common-pool-%d").build());

    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * 使用 Future 来获取返回结果，获取是阻塞的
     * @param requestList
     * @param <V>
     * @return
     */
    public <V> Map<String,CommonsExecutorResponseDTO>callApi(List<CommonsExecutorRequestDTO> requestList) throws ApisBusinessException {
        if(requestList.size()==0){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N15001.getValue(), ErrorNullValueCodeEnum.ERR_N15001.getKey());
        }

        // All descriptors are checked before any task is submitted, so one bad entry (blank url,
        // null request or null response type) throws ERR_B110001 with no calls made.
        for (CommonsExecutorRequestDTO request:requestList) {
            if(StringUtils.isEmpty(request.getUrl()) ||request.getRequest()==null ||request.getResponse()==null){
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B110001.getValue(), ErrorBisCodeEnum.ERR_B110001.getKey());
            }
        }

        Map<String, Future<V>> future = new HashMap<>();

        Map<String,CommonsExecutorResponseDTO>  result = new HashMap<>();


        for (CommonsExecutorRequestDTO request:requestList) {
            // Two descriptors with the same url and body get the same key; the later put replaces
            // the earlier future, so both calls run but only the last is awaited, and the result
            // holds one entry for both.
            String key = getMD5Key(request.getUrl(), JSON.toJSONString(request.getRequest()));
            future.put(key,  EXEC.submit(new MyTaskCallable(request.getUrl(),request.getRequest(),request.getResponse())));
        }

        // Futures are awaited in list order; since every task was submitted first, the total wait
        // is roughly that of the slowest call.
        for (CommonsExecutorRequestDTO request:requestList) {
            CommonsExecutorResponseDTO response =  new CommonsExecutorResponseDTO();
            String key = getMD5Key(request.getUrl(), JSON.toJSONString(request.getRequest()));
            try {
                response.code(0).data(future.get(key).get())  ;

                if("riskManageCheck".equals(request.getOptType())  && request.getRequest() instanceof StanderRequest){
                    StanderRequest req =(StanderRequest)request.getRequest();
                    String riskCode= null;
                    try{
                        // A null anywhere along this chain is caught below and treated as no risk
                        // code, which skips the extra handling.
                        riskCode =req.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
                    }catch (NullPointerException e){
                        riskCode =null;
                    }

                    // Only for P070008: a reply with code ERR_C10002, which CommonsValidateUtil
                    // counts as passed, whose process is not P triggers the completion step on the
                    // original request.
                    if("P070008".equals(riskCode) && response.getData() instanceof CommonsValidateResponseDTO){
                        CommonsValidateResponseDTO responseDTO =(CommonsValidateResponseDTO)response.getData();

                        if( ChannelErrorCodeEnum.ERR_C10002.getKey().equals(responseDTO.getCode()) && !"P".equals(responseDTO.getProcess())){
                            //补充处理
                            dataCompletionUtil.validTrafficItem(req);
                        }

                    }


                }
            } catch (ApisBusinessException e) {
                throw e;
            } catch (Exception e) {
                // Failures from Future.get, such as the ExecutionException wrapping
                // CallApiService's RuntimeException, or an interrupt, become code -1 with the
                // error text instead of stopping the loop.
                log.error("Future阻塞异常，错误信息："+e);
                response.code(-1).msg(e.toString());

            }finally {
                // The finally stores the response even after code -1 is set, so each distinct key
                // gets an entry; after a rethrown ApisBusinessException the entry is stored, but
                // the map is never returned.
                result.put(key,response);
            }
        }

        return result;
    }


    /**
     * 以 url+body 的 md5 作为一组调用参数的唯一key
     * @param url
     * @param request
     * @return
     */
    public String getMD5Key(String url,String request){
        // Hex MD5 over the url concatenated with the body JSON; getBytes here uses the platform
        // default charset.
        return DigestUtils.md5DigestAsHex((url+request).getBytes());
    }


}
