package com.cyrezo.ralbero.apis.xxljob.executor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.xxl.job.core.biz.ExecutorBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.enums.ExecutorBlockStrategyEnum;
import com.xxl.job.core.glue.GlueTypeEnum;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.rpc.remoting.invoker.call.CallType;
import com.xxl.rpc.remoting.invoker.reference.XxlRpcReferenceBean;
import com.xxl.rpc.remoting.invoker.route.LoadBalance;
import com.xxl.rpc.remoting.net.impl.netty_http.client.NettyHttpClient;
import com.xxl.rpc.serialize.impl.HessianSerializer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The executor as its own start wires it, against MariaDB, Redis, SMTP and the stand-in server (bash stubs/start.sh).
 * Each job family runs once and leaves its trace in the task log table and the stand-in's records.
 */
@SpringBootTest(properties = {"xxl.job.executor.port=19999", "server.port=0"})
class XxlJobExecutorApplicationTest {

    static {
        // Apollo client in its local mode: no config server runs here.
        System.setProperty("env", "Local");
    }

    static final String STANDIN = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    @Autowired
    ApplicationContext context;
    @Autowired
    JdbcTemplate jdbc;

    IJobHandler handler(String name) {
        return (IJobHandler) context.getBean(name);
    }

    long analysisTask(String pushType, String url, String content) {
        String key = "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        jdbc.update("insert into apis_busi_analysis_task_log (push_type, business_key, push_status, push_step, push_target_url,"
                + " push_content, deleted, create_time) values (?, ?, '0', 0, ?, ?, 0, now())", pushType, key, url, content);
        return jdbc.queryForObject("select id from apis_busi_analysis_task_log where business_key = ?", Long.class, key);
    }

    String status(long id) {
        return jdbc.queryForObject("select push_status from apis_busi_analysis_task_log where id = ?", String.class, id);
    }

    static JSONArray records(String path) throws Exception {
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(STANDIN + "/__records?path=" + path)).build(), HttpResponse.BodyHandlers.ofString());
        return JSON.parseArray(r.body());
    }

    static boolean recorded(String path, String text) throws Exception {
        return records(path).stream().anyMatch(o -> JSON.toJSONString(o).contains(text));
    }

    @Test
    void riskUploadJobSendsTheEncryptedOrderAndMarksTheTaskDone() throws Exception {
        String uploadId = "U" + UUID.randomUUID().toString().replace("-", "");
        JSONObject content = new JSONObject(true);
        content.put("head", JSON.parseObject("{\"serviceName\":\"riskInsure\",\"uploadId\":\"" + uploadId + "\"}"));
        content.put("agency", JSON.parseObject("{\"agencyCode\":\"MX\"}"));
        content.put("data", JSON.parseObject("{\"contractNo\":\"JDMX" + uploadId + "\"}"));
        long id = analysisTask(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getValue(), STANDIN + "/thirdp/riskInsure",
                content.toJSONString());
        int before = records("/thirdp/riskInsure").size();

        ReturnT<String> result = handler("taskUploadMxNewOrderToRiskHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", status(id));
        assertTrue(records("/thirdp/riskInsure").size() > before);
    }

    @Test
    void statusChangeCallbackJobPushesToMeiXinThroughTheExecutorPort() throws Exception {
        String policyNo = "JDMX" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        long id = analysisTask(ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue(), STANDIN + "/mx/statusChgCallback",
                "{\"policyList\":[{\"policyNo\":\"" + policyNo + "\"}]}");

        TriggerParam p = new TriggerParam();
        p.setJobId(1);
        p.setExecutorHandler("taskMxSubStatusChgCallbackHandler");
        p.setExecutorParams("");
        p.setExecutorBlockStrategy(ExecutorBlockStrategyEnum.SERIAL_EXECUTION.name());
        p.setLogId(System.currentTimeMillis());
        p.setLogDateTime(System.currentTimeMillis());
        p.setGlueType(GlueTypeEnum.BEAN.name());
        p.setGlueUpdatetime(System.currentTimeMillis());
        p.setBroadcastTotal(1);
        XxlRpcReferenceBean ref = new XxlRpcReferenceBean();
        ref.setClient(NettyHttpClient.class);
        ref.setSerializer(HessianSerializer.class);
        ref.setCallType(CallType.SYNC);
        ref.setLoadBalance(LoadBalance.ROUND);
        ref.setIface(ExecutorBiz.class);
        ref.setTimeout(10000);
        ref.setAddress("127.0.0.1:19999");
        assertEquals(ReturnT.SUCCESS_CODE, ((ExecutorBiz) ref.getObject()).run(p).getCode());

        // The run is queued to the job's thread: wait for the task to finish.
        long end = System.currentTimeMillis() + 30_000;
        while (!"1".equals(status(id)) && System.currentTimeMillis() < end) {
            Thread.sleep(300);
        }
        assertEquals("1", status(id));
        assertTrue(recorded("/mx/statusChgCallback", policyNo));
    }
}
