/*
 * Builds tree-shaped log records, keeps one per thread as the current log, and posts each record
 * as JSON to a log server from a background pool. Callers run init first, then create or fetch a
 * thread's log, fill it through chained setters, and call send or sendAndEnd. Each send copies the
 * fields into a map on the executor. It drops values this instance already posted, except content,
 * tags and businessNode, trims tags and content to their new parts, and posts the rest.
 */
package com.cyrezo.ralbero.apis.log.api;

import com.alibaba.fastjson.JSON;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.beans.Transient;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApisLog implements Serializable {

    /**
     * Holds the thread's current log; create installs into it, and sendAndEnd clears it when the
     * ending log is the current one.
     */
    private static ThreadLocal<ApisLog> current = new ThreadLocal<>();

    private static ThreadLocal<Object> requestHolder = new ThreadLocal<>();

    public static void setRequest(Object request) {
        requestHolder.set(request);
    }

    public static Object getRequest() {
        return requestHolder.get();
    }

    /**
     * Keeps the thread-local entry with a null value, unlike removeRequest, which drops the entry.
     */
    public static void clearRequest() {
        requestHolder.set(null);
    }

    public static void removeRequest() {
        requestHolder.remove();
    }

    public static void clearCurrent() {
        current.remove();
    }

    /**
     * Until init sets this, sendLog only logs an error and posts nothing.
     */
    private static Boolean initFlag = false;

    /**
     * Overwrites the shared settings read by every later post; hostName is added to each record
     * when non-null.
     */
    public static void init(String logServerUrl, String initAppName, String initHostName) {
        apiLogServerUrl = logServerUrl;
        appName = initAppName;
        hostName = initHostName;
        initFlag = true;
        logger.warn("测试连接地址打印log，url为：{}，appName为：{}，hostName为：{}", apiLogServerUrl, appName, hostName);
    }

    private final static Logger logger = LoggerFactory.getLogger(ApisLog.class);

    private static String apiLogServerUrl = "";
    private static String appName = "";

    private static String hostName;

    /**
     * Runs every post off the caller thread; because the transfer queue has no bound, extra tasks
     * wait in the queue instead of adding threads past the 5 core ones.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 20,
            60L, TimeUnit.SECONDS,
            new LinkedTransferQueue<>(),
            new ThreadFactoryBuilder().setNameFormat("log-app-common-pool-%d").build());

    private ApisLog() {}


    /**
     * 初始化雪花生成器
     */
    static SnowFlake snowFlake = new SnowFlake(1, 1);

    /**
     * 获取当前线程中的log对象
     *
     * @return 当前线程中的log
     */
    public static ApisLog current() {
        return current.get();
    }

    /**
     * 获取当前线程中的log对象，如果不存在则创建一个新的
     *
     * @param unionId 唯一id，跨服务调用共享
     * @return 新建或当前线程中存在的日志对象
     */
    public static ApisLog currentOrMakeNew(String unionId) {
        ApisLog apisLog = current.get();
        if (apisLog != null) {
            return apisLog;
        }
        return create(unionId);
    }


    /**
     * 创建独立的ApisLog对象
     *
     * @return 创建的ApisLog
     */
    public static ApisLog create() {
        ApisLog apisLog = new ApisLog();
        // The id already exists from its field initializer, so id 42 gives the default unionId
        // _$_42.
        apisLog.unionId = "_$_" + apisLog.id;
        apisLog.setAppName(appName);
        // 构建新的log对象时，如果线程存在上个日志对象，则发送缓存的日志
        // 不因为用户没有调用sendAndEnd结束而导致数据丢失
        ApisLog oldApisLog = current.get();
        // An ended log is skipped, so it is not posted twice.
        if (oldApisLog != null && !oldApisLog.endFlag) {
            oldApisLog.sendAndEnd();
        }
        current.set(apisLog);
        return apisLog;
    }

    /**
     * 创建独立的ApisLog对象
     *
     * @param unionId 指定unionId
     * @return 创建的ApisLog
     */
    public static ApisLog create(String unionId) {
        ApisLog apisLog = create();
        // Overrides the default unionId after create has already made the log current.
        apisLog.unionId = unionId;
        return apisLog;
    }


    /**
     * 创建当前ApisLog的子节点
     *
     * @return 子日志对象
     */
    public ApisLog createChild() {
        // The child is neither made current nor sent; sharing unionId groups a call chain, and
        // parentId links it to this log.
        ApisLog apisLog = new ApisLog();
        apisLog.parentId = this.id;
        apisLog.unionId = this.unionId;
        apisLog.parent = this;
        return apisLog;
    }


    /**
     * 发送或更新当前log对象，并且不切换current
     *
     * @return this
     */
    public ApisLog send() {
        // Only the first send stamps startTime, so later updates keep the original start.
        if (this.startTime == null) {
            this.startTime = new Date();
        }
        return sendLog();
    }

    /**
     * 发送或更新当前ApisLog对象，并且切换current
     */
    public void sendAndEnd() {
        // An endTime set earlier through setEndTime or the overload is kept.
        if (this.endTime == null) {
            this.endTime = new Date();
        }
        sendLog();
        // Set after queuing the post so that a later create does not post this log again.
        endFlag = true;
        if (current.get() == this) {
            current.set(null);
        }
    }

    public void sendAndEnd(Date endDate) {
        this.endTime = endDate;
        sendAndEnd();
    }

    /**
     * Last value posted by this instance for each key; sendLog compares against it to post only
     * changed fields.
     */
    Map<String, Object> dataHadSend = new ConcurrentHashMap<>();

    Set<String> tagHadSend = Collections.synchronizedSet(new HashSet<>());

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Shared by all posts; keeps at most 2 idle connections for 60 seconds and limits each whole
     * call to 10 seconds.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(2, 60L, TimeUnit.SECONDS))
            // connect failure
            .connectTimeout(10, TimeUnit.SECONDS)
            // call failure(maybe because server timeout)
            .callTimeout(10, TimeUnit.SECONDS)
            // read fail
            .readTimeout(10, TimeUnit.SECONDS)
            // write fail
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    private static boolean post(String json) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.getBytes(StandardCharsets.UTF_8));
        logger.warn("测试连接地址打印log，当次请求url为：{},参数值为：{}", apiLogServerUrl, JSON.toJSONString(body));
        Request request = new Request.Builder()
                .url(apiLogServerUrl)
                .post(body)
                .build();
        // Closing the response returns its connection to the pool; any 2xx code, and also 300,
        // counts as success, and an IOException is logged and returns false.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.code() >= 200 && response.code() <= 300;
        } catch (IOException e) {
            logger.error("发送日志出错" + e.getLocalizedMessage(), e);
            return false;
        }
    }


    /**
     * 执行发送当前log对象
     *
     * @return this
     */
    private ApisLog sendLog() {
        if (!initFlag) {
            logger.error("logApi 未初始化");
            return this;
        }
        ApisLog log = this;
        // Fields are read when the task runs, not when send is called, so changes made in between
        // go out in this post.
        executor.execute(() -> {
            // 提取有效的属性字段进行发送
            Map<String, Object> sendDataMap = new ConcurrentHashMap<>();
            if (log.getId() != null) {
                sendDataMap.put("id", log.getId());
            }
            if (log.getParentId() != null) {
                sendDataMap.put("parentId", log.getParentId());
            }
            if (log.getBusinessNode() != null) {
                sendDataMap.put("businessNode", log.getBusinessNode());
            }
            if (log.getContent() != null) {
                sendDataMap.put("content", log.getContent());
            }
            if (log.getEndTime() != null) {
                sendDataMap.put("endTime", log.getEndTime());
            }
            if (log.getStartTime() != null) {
                sendDataMap.put("startTime", log.getStartTime());
            }
            if (log.getAppName() != null) {
                sendDataMap.put("appName", log.getAppName());
            }
            if (hostName != null) {
                sendDataMap.put("hostName", hostName);
            }
            if (log.getLevel() != null) {
                sendDataMap.put("level", log.getLevel());
            }
            Set<String> tagsToSend = new HashSet<>();
            if (log.tags != null) {
                Set<String> logTags = log.getTags();
                // Copied under the set's lock because other threads may call addTag during the
                // copy.
                synchronized (logTags) {
                    tagsToSend.addAll(logTags);
                }
                sendDataMap.put("tags", tagsToSend);
            }
            if (log.getUnionId() == null) {
                // Children and logs without a unionId fall back to _$_ plus their id, like create
                // does.
                log.setUnionId("_$_" + log.getId());
            }
            sendDataMap.put("unionId", log.getUnionId());
            // 移除字段数据重复的内容
            for (String key : dataHadSend.keySet()) {
                // 数据重复且不是关键内容时
                if (sendDataMap.containsKey(key)
                        && Objects.equals(dataHadSend.get(key), sendDataMap.get(key))
                        && !"content".equals(key)
                        && !"tags".equals(key)
                        && !"businessNode".equals(key)
                )
                {
                    // Example: if INFO was posted as level before and is still INFO, it is
                    // dropped; id is never stored in dataHadSend, so it is always posted.
                    sendDataMap.remove(key);
                }
            }
            for (String key : sendDataMap.keySet()) {
                if ("id".equals(key)) {
                    continue;
                }
                // 提取新增的tag进行发送
                if ("tags".equals(key)) {
                    // add returns false for a tag already posted, so tagsToSend, which the map
                    // holds by reference, keeps only new tags; with a and b posted and c added,
                    // only c goes out.
                    tagsToSend.removeIf(t -> !tagHadSend.add(t));
                    continue;
                }
                // 提取新增的文本内容进行发送
                if ("content".equals(key)) {
                    // Content is posted only when it differs from the last posted text; posting a
                    // twice sends it once, while ab after a is sent whole.
                    String oldContent = "";
                    String newContent = "";
                    if (dataHadSend.get("content") instanceof String) {
                        oldContent = (String) dataHadSend.get("content");
                    }
                    if (sendDataMap.get("content") instanceof String) {
                        newContent = (String) sendDataMap.get("content");
                    }
                    if (newContent != null) {
                        if (!newContent.equals(oldContent)) {
                            dataHadSend.put("content", newContent);
                        } else {
                            sendDataMap.remove("content");
                        }
                    }
                    continue;
                }
                // Recorded before the post runs, so a failed post still counts these values as
                // sent.
                dataHadSend.put(key, sendDataMap.get(key));
            }
            try {
                // The result of post is not checked; serialization or post errors are only logged.
                post(JSON.toJSONString(sendDataMap));
            } catch (Exception e) {
                logger.error("发送日志到日志服务器时出错" + e.getMessage(), e);
            }
        });
        return this;
    }

    // 结束标志位
    private Boolean endFlag = false;

    // 父对象
    private ApisLog parent;
    /**
     * java.beans.Transient keeps bean introspection from treating the parent link as a property.
     */
    @Transient
    public ApisLog getParent() {
        return parent;
    }

    // 雪花算法生成的id
    private Long id = snowFlake.nextId();
    // 父id
    private Long parentId;
    // 唯一id，跨服务调用保持一致
    private String unionId;
    // 日志开始时间
    private Date startTime;
    // 日志结束时间
    private Date endTime;
    // 业务标识
    private String businessNode;
    // 日志标签
    private Set<String> tags = Collections.synchronizedSet(new HashSet<>());
    // 日志文本
    private String content;
    //日志级别
    private String level;

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getLevel() {
        return level;
    }

    public ApisLog setLevel(String level) {
        this.level = level;
        return this;
    }

    /**
     * Getter and setter both act on the static appName, so a value set on any instance applies to
     * every later post.
     */
    public String getAppName() {
        return appName;
    }
    public ApisLog setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getUnionId() {
        return unionId;
    }

    public ApisLog setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    public Date getStartTime() {
        return startTime;
    }

    public ApisLog setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    public Date getEndTime() {
        return endTime;
    }

    public ApisLog setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getBusinessNode() {
        return businessNode;
    }

    public ApisLog setBusinessNode(String businessNode) {
        this.businessNode = businessNode;
        return this;
    }

    /**
     * Returns the live set, so tags added to it directly go out with the next send.
     */
    public Set<String> getTags() {
        return tags;
    }

    /**
     * sendLog locks on whichever set is held here while copying it.
     */
    public ApisLog setTags(Set<String> tags) {
        this.tags = tags;
        return this;
    }

    public ApisLog addTag(String ...tag) {
        // Null or empty varargs leave tags unchanged.
        if (tag == null || tag.length <= 0) {
            return this;
        }
        for (String s : tag) {
            this.tags.add(s);
        }
        return this;
    }

    public String getContent() {
        return content;
    }

    public ApisLog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Queued posts still run, but a send after this throws RejectedExecutionException under the
     * executor's default policy.
     */
    public static void shutdown() {
        executor.shutdown();
    }
}
