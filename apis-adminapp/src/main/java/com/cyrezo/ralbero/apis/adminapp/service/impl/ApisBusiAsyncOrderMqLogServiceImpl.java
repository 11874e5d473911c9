/*
 * Lists async order MQ log rows page by page and lets an operator replay a stored request against
 * the quote-price endpoint. callQuotePrice parses the stored JSON into a StanderRequest and POSTs
 * it to the configured URL. On a successful reply it writes the request and the serialized result
 * back onto the row with updateStatus. Every failure branch returns a message string instead of
 * throwing. restTemplateInstance switches a RestTemplate's string converter to UTF-8; nothing in
 * this class calls it.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.WebResponse;
import com.cyrezo.ralbero.apis.adminapp.controller.log.asyncOrderMq.AsyncOrderMqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAsyncOrderMqLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import java.nio.charset.Charset;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class ApisBusiAsyncOrderMqLogServiceImpl extends ServiceImpl<ApisBusiAsyncOrderMqLogMapper, ApisBusiAsyncOrderMqLog> implements IApisBusiAsyncOrderMqLogService {

    /**
     * Endpoint URL resolved from the insure.QuotePrice property; with no default, a missing
     * property stops the bean from being created.
     */
    @Value("${insure.QuotePrice}")
    private String quotePriceUrl;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    ApisBusiAsyncOrderMqLogMapper apisBusiAsyncOrderMqLogMapper;

    /**
     * Wraps the mapper page into the list response with code 0, msg "success", the total row count
     * and the current page's records.
     */
    @Override
    public PageResultVo<ApisBusiAsyncOrderMqLog> searchBy(Page page, AsyncOrderMqQueryVo asyncOrderMqQueryVo) {
        final Page<ApisBusiAsyncOrderMqLog> pages = baseMapper.selectByAsyncOrderMq(page, asyncOrderMqQueryVo);
        PageResultVo<ApisBusiAsyncOrderMqLog> orderLogPageResultVo = new PageResultVo();
        orderLogPageResultVo.setCode(0);
        orderLogPageResultVo.setCount(pages.getTotal());
        orderLogPageResultVo.setMsg("success");
        orderLogPageResultVo.setData(pages.getRecords());
        return orderLogPageResultVo;
    }


    /**
     * Returns the number of rows the mapper updated, so 0 means no row matched the id.
     */
    @Override
    public int updateStatus(String request, String response, Long id) {
        return baseMapper.updateStatus(request, response, id);
    }

    @Override
    public String callQuotePrice(String request, Long id) {
        // A null or empty request string parses to null and reaches the final message; malformed
        // JSON throws instead.
        StanderRequest standerRequest = JSON.parseObject(request, StanderRequest.class);
        if (ObjectUtil.isNotEmpty(standerRequest)) {
            WebResponse webResponse = restTemplate.postForObject(quotePriceUrl, standerRequest, WebResponse.class);
            if (ObjectUtil.isNotEmpty(webResponse)) {
                if (webResponse.getSuccess()) {
                    // The result is converted to fastjson's JSON tree and printed as JSON text; a
                    // null result becomes the string "null".
                    Object resultJson = JSONArray.toJSON(webResponse.getResult());
                    String response = String.valueOf(resultJson);
                    // The original request text is stored, not a re-serialized form of the parsed
                    // request.
                    int row = baseMapper.updateStatus(request, response, id);
                    if (row > 0) {
                        return "重新请求成功";
                    }
                    return "请求成功，回写MQ订单表状态失败";
                }
                // When the remote call reports failure, its message is returned to the caller
                // unchanged.
                return webResponse.getMessage();
            }
            return "请求出单接口异常【返回实体为空】";
        }
        return "请求实体为空，请确认！";

    }

    /**
     * Sets UTF-8 only on the first StringHttpMessageConverter in the list; the break leaves any
     * later ones unchanged.
     */
    public void restTemplateInstance(RestTemplate restTemplate) {
        List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
        for (HttpMessageConverter<?> httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("utf-8"));
                break;
            }
        }
    }
}
