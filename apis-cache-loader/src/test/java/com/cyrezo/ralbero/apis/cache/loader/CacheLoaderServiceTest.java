/*
 * Starts the cache loader's auto-configuration against a local database and Redis, seeds a demo
 * table once, and waits for the loader to copy that table into Redis under three configs. Config 0
 * stores each row as JSON under prefix:code and reloads every 200 ms. Configs 1 and 2 group rows
 * by grp, into a set and into a hash, and reload only once a minute. Both tests poll Redis through
 * waitFor rather than sleeping a fixed time, because loads run on the loader's own timer.
 */
package com.cyrezo.ralbero.apis.cache.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The loader joins through spring.factories and fills Redis from MariaDB on its timer.
 */
@SpringBootTest(classes = CacheLoaderServiceTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "spring.datasource.url=" + CacheLoaderServiceTest.URL, "spring.datasource.username=root", "spring.datasource.password=",
        "spring.redis.host=127.0.0.1", "spring.redis.port=6379",
        "apis.cache.loader.redis-url=redis://127.0.0.1:6379",
        "apis.cache.loader.configs[0].desc=row as json", "apis.cache.loader.configs[0].prefix=test:cl:row",
        "apis.cache.loader.configs[0].key-name=code", "apis.cache.loader.configs[0].load-type=row",
        "apis.cache.loader.configs[0].value-type=string", "apis.cache.loader.configs[0].reload-time=200",
        "apis.cache.loader.configs[0].sql=select code, name from cache_loader_demo",
        "apis.cache.loader.configs[1].desc=codes by group", "apis.cache.loader.configs[1].prefix=test:cl:set",
        "apis.cache.loader.configs[1].key-name=grp", "apis.cache.loader.configs[1].load-type=type",
        "apis.cache.loader.configs[1].value-type=list", "apis.cache.loader.configs[1].reload-time=60000",
        "apis.cache.loader.configs[1].sql=select grp, code as _value from cache_loader_demo",
        "apis.cache.loader.configs[2].desc=names by group", "apis.cache.loader.configs[2].prefix=test:cl:hash",
        "apis.cache.loader.configs[2].key-name=grp", "apis.cache.loader.configs[2].load-type=type",
        "apis.cache.loader.configs[2].reload-time=60000",
        "apis.cache.loader.configs[2].sql=select grp, code as _key, name as _value from cache_loader_demo"})
class CacheLoaderServiceTest {

    // One constant feeds both the app's datasource property and the static seeding code, so both
    // reach the same database.
    static final String URL = "jdbc:mysql://127.0.0.1:3306/apis?useSSL=false&allowPublicKeyRetrieval=true";

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    StringRedisTemplate redis;

    @BeforeAll
    static void data() {
        // The static @BeforeAll method cannot use injected beans, so it opens its own JdbcTemplate
        // on the same URL.
        JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));
        jdbc.execute("create table if not exists cache_loader_demo (code varchar(20) primary key, grp varchar(20), name varchar(50))");
        // Clearing leftover rows first keeps the exact-match assertions valid across runs. The
        // three inserted rows are A and B in G1 and C in G2.
        jdbc.execute("delete from cache_loader_demo");
        jdbc.update("insert into cache_loader_demo values ('A', 'G1', 'alpha'), ('B', 'G1', 'beta'), ('C', 'G2', 'gamma')");
    }

    @Test
    void rowConfigIsRefreshedOnItsTimer() {
        // The first load runs on the loader's timer, so the key is awaited before its value is
        // read.
        waitFor(() -> redis.hasKey("test:cl:row:A"));
        assertEquals("alpha", JSON.parseObject(redis.opsForValue().get("test:cl:row:A")).getString("name"));

        // The row is changed through the app's template, and waiting for the new name proves a
        // later reload ran. At 200 ms per reload this lands well inside the 5 s limit of waitFor.
        jdbcTemplate.update("update cache_loader_demo set name = ? where code = ?", "alpha-2", "A");
        waitFor(() -> redis.opsForValue().get("test:cl:row:A").contains("alpha-2"));
    }

    @Test
    void typeConfigsGroupRowsUnderOneKey() {
        waitFor(() -> redis.hasKey("test:cl:set:G1") && redis.hasKey("test:cl:hash:G2"));
        // Config 1 writes the _value column (code) into the set for each group, so G1 holds
        // exactly A and B.
        assertEquals(Set.of("A", "B"), redis.opsForSet().members("test:cl:set:G1"));
        Map<Object, Object> g2 = redis.opsForHash().entries("test:cl:hash:G2");
        // G2 has one row, so its hash maps _key C to _value gamma and nothing else.
        assertEquals(Map.of("C", "gamma"), g2);
    }

    // Polls every 50 ms for up to 5000 ms. Boolean.TRUE.equals counts a null result from Redis as
    // not ready yet.
    private static void waitFor(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!Boolean.TRUE.equals(condition.get())) {
            // Fails the test once the deadline passes with the condition still not met.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is wrapped in an unchecked exception, so the helper can be called
                // from tests without a throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
