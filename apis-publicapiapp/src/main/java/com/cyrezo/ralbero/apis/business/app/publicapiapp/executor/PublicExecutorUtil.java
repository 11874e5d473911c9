/*
 * Runs a batch of request DTOs concurrently on one shared fixed pool and collects each outcome
 * into an ordered map. The batch is checked first: the list must be non-empty, a factory must be
 * present and every item must carry a request object. The factory then supplies a Callable per
 * item, all are submitted, and each Future is awaited in submission order. Map-shaped requests are
 * stamped with requestTime and responseTime, and each outcome is wrapped as code 0 with data or
 * code -1 with the exception text.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.executor;

import cn.hutool.core.util.ObjectUtil;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.factory.CallableFactory;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 应用层通用线程池
 */
@Component
public class PublicExecutorUtil {
    private static final Logger log = LoggerFactory.getLogger(PublicExecutorUtil.class);

    /**
     * Static, so every instance shares one pool of 100 threads; core equals max and keep-alive is
     * 0, so it never shrinks, and the unbounded queue makes submissions beyond 100 wait instead of
     * being rejected.
     */
    private static final ExecutorService EXEC = new ThreadPoolExecutor(
            100
            ,100
            ,0L
            , TimeUnit.MILLISECONDS
            ,new LinkedBlockingQueue<Runnable>()
            ,new ThreadFactoryBuilder().setNameFormat("public-app-common-pool-%d").build()
    );

    /**
     * 调用接口
     * @param requestList 接口请求数据
     * @param factory 工厂
     */
    public <V> Map<Object, CommonsExecutorResponseDTO> callApiByCallableFactory(List<CommonsExecutorRequestDTO> requestList,
                                                                                CallableFactory factory) throws ApisBusinessException {
        // An empty list or a null factory fails before any task is submitted.
        if (requestList.size() == 0 || ObjectUtil.isEmpty(factory)) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N15001.getValue(),
                    ErrorNullValueCodeEnum.ERR_N15001.getKey());
        }
        // All items are validated before any submission, so one missing request object means no
        // task in the batch runs.
        for (CommonsExecutorRequestDTO request : requestList) {
            if (request.getRequest() == null) {
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B110001.getValue(),
                        ErrorBisCodeEnum.ERR_B110001.getKey());
            }
        }
        // 任务
        Map<Object, Future<V>> futureMap = new LinkedHashMap<>();
        // 结果
        Map<Object, CommonsExecutorResponseDTO> resMap = new LinkedHashMap<>();
        // 记录客户端调用的开始时间
        for (CommonsExecutorRequestDTO request : requestList) {
            // The caller's own map is written to, and that same map later serves as the result
            // key, so callers see the timing fields on their request.
            if (request.getRequest() instanceof Map) {
                ((Map) request.getRequest()).put("requestTime", LocalDateTime.now());
            }
            // The request object is the map key, so items whose request objects are equal collide:
            // the later future replaces the earlier one and only one result is kept for them.
            futureMap.put(request.getRequest(), EXEC.submit(factory.getCallable(request.getOptType(), request.getUrl(), request.getRequest(), request.getResponse())));
        }
        // 遍历
        Iterator<Map.Entry<Object, Future<V>>> iter = futureMap.entrySet().iterator();

        // Futures are read in submission order, so a slow early task delays reading later ones
        // that have already finished; total wait is roughly that of the slowest task.
        while (iter.hasNext()) {
            CommonsExecutorResponseDTO response = new CommonsExecutorResponseDTO();
            Map.Entry<Object, Future<V>> entry = iter.next();
            Object key = entry.getKey();
            try {
                // 获取数据
                response.code(0).data(entry.getValue().get());
                // 记录每条数据调用截止时间
                if (key instanceof Map) {
                    ((Map) key).put("responseTime", LocalDateTime.now());
                }
            } catch (Exception e) {
                // Any failure, whether thrown inside the task (reported by get as
                // ExecutionException) or an interrupt while waiting, becomes a code -1 entry
                // instead of aborting the rest of the batch.
                log.error("Future阻塞异常，错误信息：{}" , e.toString());
                response.code(-1).msg(e.toString());
                // 即使异常，也需要记录每条数据调用截止时间
                if (key instanceof Map) {
                    ((Map) key).put("responseTime", LocalDateTime.now());
                }
            } finally {
                // 获取数据存入结果集
                resMap.put(key,response);
            }
        }
        // Keys are the submitted request objects in input order, so callers look up each result by
        // its own request.
        return resMap;
    }
}
