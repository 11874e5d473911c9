/*
 * Turns one raw entry of the Redis SLOWLOG GET reply, a nested list, into a typed record. from
 * reads fixed positions and casts the first three straight to Long, while text turns byte-array,
 * ByteBuffer or other elements into strings.
 */
package com.cyrezo.ralbero.apis.adminapp.utils;

import lombok.Data;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One SLOWLOG GET entry: id, unix time, duration (microseconds), command words, client.
 */
@Data
public class Slowlog {
    private Long id;
    private Long timestamp;
    private Long duration;
    private List<String> args = new ArrayList<>();
    private String client;

    public static Slowlog from(Object entry) {
        List<?> l = (List<?>) entry;
        Slowlog s = new Slowlog();
        s.id = (Long) l.get(0);
        s.timestamp = (Long) l.get(1);
        s.duration = (Long) l.get(2);
        // An entry shorter than four or five elements leaves args empty and client null instead of
        // failing.
        if (l.size() > 3 && l.get(3) instanceof List) {
            for (Object a : (List<?>) l.get(3)) {
                s.args.add(text(a));
            }
        }
        if (l.size() > 4) {
            s.client = text(l.get(4));
        }
        return s;
    }

    private static String text(Object o) {
        if (o instanceof byte[]) {
            return new String((byte[]) o, StandardCharsets.UTF_8);
        }
        if (o instanceof ByteBuffer) {
            // Decoding a duplicate leaves the caller's buffer position where it was.
            return StandardCharsets.UTF_8.decode(((ByteBuffer) o).duplicate()).toString();
        }
        return String.valueOf(o);
    }
}
