/*
 * Debug endpoints under /debug that pass request input straight to Redis and the database. One
 * runs a raw Redis command with its arguments. One returns server info plus up to 100 slow-log
 * entries. One runs a SQL query and returns its single row as a map.
 */
package com.cyrezo.ralbero.apis.adminapp.controller;

import com.cyrezo.ralbero.apis.adminapp.utils.Slowlog;

import io.lettuce.core.RedisFuture;
import io.lettuce.core.api.async.RedisAsyncCommands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("debug")
public class DebugController {
    @Autowired
    RedisTemplate redisTemplate;
    @Autowired
    JdbcTemplate jdbcTemplate;

    @RequestMapping("redis")
    @ResponseBody
    public Object redis(@RequestParam("str") String command,@RequestParam("args") String[] args) {
        // Each argument becomes its bytes in the platform default charset. A null element is sent
        // as an empty byte array, so the arguments keep their positions.
        byte[][] argBytes = new byte[args.length][];
        int i=0;
        for (String arg : args) {
            argBytes[i]=arg!=null?arg.getBytes():"".getBytes();
            i++;
        }
        // The command name is passed through unchanged, so the reply type depends on the command.
        // For example, str=GET with args=key returns the stored bytes.
        return redisTemplate.execute((RedisCallback<Object>) connection -> connection.execute(command,argBytes));
    }

    @RequestMapping("redis/slowlog")
    @ResponseBody
    public Object slowlog() throws ExecutionException, InterruptedException {
        Map map = new HashMap<>();
        // The connection is taken straight from the factory rather than through execute, so the
        // finally block must close it.
        RedisConnection connection = redisTemplate.getConnectionFactory().getConnection();
        try {
            Properties info = connection.serverCommands().info();
            map.put("info", info);
            Object conn = connection.getNativeConnection();
            // slowlogGet is only reached when the native connection is a Lettuce
            // RedisAsyncCommands; otherwise the map holds only info.
            if (conn instanceof RedisAsyncCommands) {
                // 100 caps the number of entries returned, and get() blocks until the server
                // replies.
                RedisFuture<List<Object>> redisFuture = ((RedisAsyncCommands) conn).slowlogGet(100);
                List<Slowlog> result = redisFuture.get().stream().map(e -> Slowlog.from(e)).collect(Collectors.toList());
                map.put("slowlog",result);
            }
        } finally {
            connection.close();
        }

        return map;
    }


    @RequestMapping("sql")
    @ResponseBody
    public Object sql(@RequestParam("sql") String sql){
        // queryForMap expects exactly one row; zero rows or several rows throw
        // IncorrectResultSizeDataAccessException.
        return jdbcTemplate.queryForMap(sql);
    }
}
