// Local message broker for runs and tests: the real RocketMQ 4.9.7 name server (127.0.0.1:9876) and one
// broker (127.0.0.1:10911, store under /tmp/apis-rocketmq, topics auto-created) in one JVM. Topics listed
// in topics.txt are created at start so listeners find their routes at once.
package standin.mq;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.constant.PermName;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RocketMqLauncher {

    public static void main(String[] args) {
        try {
            start();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1); // no half-started server left behind
        }
    }

    /**
     * Unlike RocketMQ's own mqnamesrv and mqbroker start scripts, which run the name server and
     * the broker as two separate processes, this starts both in one JVM. Its settings come from
     * code and a few system properties.
     */
    private static void start() throws Exception {
        String home = System.getProperty("standin.mq.home", "/tmp/apis-rocketmq");
        int namesrvPort = Integer.getInteger("standin.mq.namesrvPort", 9876);
        int brokerPort = Integer.getInteger("standin.mq.brokerPort", 10911);
        new File(home).mkdirs();
        System.setProperty("rocketmq.home.dir", home);
        System.setProperty("user.home", home);
        // what NamesrvStartup/BrokerStartup set first: without it requests carry version 0 and the
        // name server reads broker registrations in the pre-3.0.11 format (no topic routes)
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));

        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setRocketmqHome(home);
        namesrvConfig.setKvConfigPath(home + "/namesrv/kvConfig.json");
        namesrvConfig.setConfigStorePath(home + "/namesrv/namesrv.properties");
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(namesrvPort);
        NamesrvController namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
        if (!namesrv.initialize()) {
            throw new IllegalStateException("name server did not initialize");
        }
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setRocketmqHome(home);
        brokerConfig.setBrokerClusterName("DefaultCluster");
        brokerConfig.setBrokerName("broker-a");
        brokerConfig.setBrokerId(0);
        brokerConfig.setNamesrvAddr("127.0.0.1:" + namesrvPort);
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setAutoCreateTopicEnable(true);
        brokerConfig.setAutoCreateSubscriptionGroup(true);
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig store = new MessageStoreConfig();
        store.setStorePathRootDir(home + "/store");
        store.setStorePathCommitLog(home + "/store/commitlog");
        store.setMappedFileSizeCommitLog(64 * 1024 * 1024);
        store.setMappedFileSizeConsumeQueue(300000 * 20);
        store.setDiskMaxUsedSpaceRatio(95);
        store.setHaListenPort(brokerPort + 1);
        BrokerController broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), store);
        if (!broker.initialize()) {
            throw new IllegalStateException("broker did not initialize");
        }
        broker.start();

        List<String> topics = topics();
        for (String topic : topics) {
            TopicConfig tc = new TopicConfig(topic, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE);
            broker.getTopicConfigManager().updateTopicConfig(tc);
        }
        broker.registerBrokerAll(true, false, true);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            broker.shutdown();
            namesrv.shutdown();
        }));
        System.out.println("RocketMQ up: namesrv 127.0.0.1:" + namesrvPort + ", broker 127.0.0.1:" + brokerPort
                + ", store " + home + ", topics " + topics);
    }

    private static List<String> topics() throws Exception {
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                RocketMqLauncher.class.getResourceAsStream("/topics.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    out.add(line);
                }
            }
        }
        String extra = System.getProperty("standin.mq.topics", "");
        for (String t : extra.split(",")) {
            if (!t.trim().isEmpty()) {
                out.add(t.trim());
            }
        }
        return out;
    }
}
