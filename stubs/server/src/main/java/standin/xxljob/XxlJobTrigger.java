// Plays the xxl-job admin's part for one trigger: calls ExecutorBiz.run on an xxl-job-core 2.1.2 executor
// the way the admin does (xxl-rpc over netty-http, Hessian-serialized request), then prints the answer.
// Run by stubs/xxl-trigger.sh. Args: <handlerName> [param]. Settings (system properties):
// xxl.address (default 127.0.0.1:9999), xxl.accessToken, xxl.jobId (default 1), xxl.timeoutMs (default 10000).
package standin.xxljob;

import com.xxl.job.core.biz.ExecutorBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.enums.ExecutorBlockStrategyEnum;
import com.xxl.job.core.glue.GlueTypeEnum;
import com.xxl.rpc.remoting.invoker.call.CallType;
import com.xxl.rpc.remoting.invoker.reference.XxlRpcReferenceBean;
import com.xxl.rpc.remoting.invoker.route.LoadBalance;
import com.xxl.rpc.remoting.net.impl.netty_http.client.NettyHttpClient;
import com.xxl.rpc.serialize.impl.HessianSerializer;

public class XxlJobTrigger {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: xxl-trigger.sh <handlerName> [param]");
            System.exit(2);
        }
        TriggerParam p = new TriggerParam();
        p.setJobId(Integer.getInteger("xxl.jobId", 1));
        p.setExecutorHandler(args[0]);
        p.setExecutorParams(args.length > 1 ? args[1] : "");
        p.setExecutorBlockStrategy(ExecutorBlockStrategyEnum.SERIAL_EXECUTION.name());
        // The admin sends the job's configured timeout; this always sends 0, which the executor
        // treats as no timeout.
        p.setExecutorTimeout(0);
        // The admin takes logId from the log row it saves for each trigger; here it is the current
        // time in milliseconds, so two triggers in the same millisecond share an id.
        p.setLogId(System.currentTimeMillis());
        p.setLogDateTime(System.currentTimeMillis());
        p.setGlueType(GlueTypeEnum.BEAN.name());
        p.setGlueSource("");
        p.setGlueUpdatetime(System.currentTimeMillis());
        p.setBroadcastIndex(0);
        p.setBroadcastTotal(1);

        XxlRpcReferenceBean ref = new XxlRpcReferenceBean();
        ref.setClient(NettyHttpClient.class);
        ref.setSerializer(HessianSerializer.class);
        ref.setCallType(CallType.SYNC);
        ref.setLoadBalance(LoadBalance.ROUND);
        ref.setIface(ExecutorBiz.class);
        ref.setTimeout(Long.getLong("xxl.timeoutMs", 10000L));
        ref.setAddress(System.getProperty("xxl.address", "127.0.0.1:9999"));
        String token = System.getProperty("xxl.accessToken", "");
        ref.setAccessToken(token.isEmpty() ? null : token);
        int code;
        try {
            ExecutorBiz executor = (ExecutorBiz) ref.getObject();
            ReturnT<String> r = executor.run(p);
            System.out.println("run " + args[0] + " (logId " + p.getLogId() + "): code=" + r.getCode() + " msg=" + r.getMsg());
            code = r.getCode() == ReturnT.SUCCESS_CODE ? 0 : 1;
        } catch (Exception e) {
            System.err.println("trigger failed: " + e);
            code = 1;
        }
        System.exit(code);
    }
}
