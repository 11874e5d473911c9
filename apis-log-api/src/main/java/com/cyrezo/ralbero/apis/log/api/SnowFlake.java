/*
 * Builds 64-bit ids from time, data center, machine and a per-millisecond counter. nextId is
 * synchronized, so one instance gives distinct, increasing ids across threads.
 */
package com.cyrezo.ralbero.apis.log.api;

/**
 * Snowflake id generator: 41 bits of milliseconds since EPOCH, 5 bits data center, 5 bits
 * machine, 12 bits sequence within one millisecond.
 */
public class SnowFlake {

    private static final long EPOCH = 1577836800000L;
    private static final long SEQUENCE_BITS = 12L;
    private static final long MACHINE_BITS = 5L;
    private static final long DATA_CENTER_BITS = 5L;
    /**
     * This is the low 12 bits set, 4095, so up to 4096 ids fit in one millisecond.
     */
    private static final long MAX_SEQUENCE = ~(-1L << SEQUENCE_BITS);

    private final long dataCenterId;
    private final long machineId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    public SnowFlake(long dataCenterId, long machineId) {
        // Each of the two ids must fit in 5 bits, that is 0 to 31.
        if (dataCenterId < 0 || dataCenterId > ~(-1L << DATA_CENTER_BITS)
                || machineId < 0 || machineId > ~(-1L << MACHINE_BITS)) {
            throw new IllegalArgumentException("dataCenterId or machineId out of range");
        }
        this.dataCenterId = dataCenterId;
        this.machineId = machineId;
    }

    public synchronized long nextId() {
        long now = System.currentTimeMillis();
        // After a backward jump, ids keep using the last timestamp and only the sequence advances.
        if (now < lastTimestamp) {
            // clock moved back: keep issuing ids from the last timestamp
            now = lastTimestamp;
        }
        if (now == lastTimestamp) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            // Once the sequence wraps to 0, the loop spins until the clock passes lastTimestamp,
            // so no id repeats.
            if (sequence == 0L) {
                while ((now = System.currentTimeMillis()) <= lastTimestamp) {
                    Thread.onSpinWait();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = now;
        // For elapsed time t, data center 1, machine 2 and sequence 3, the id is t shifted left
        // 22, OR 1 shifted left 17, OR 2 shifted left 12, OR 3.
        return ((now - EPOCH) << (SEQUENCE_BITS + MACHINE_BITS + DATA_CENTER_BITS))
                | (dataCenterId << (SEQUENCE_BITS + MACHINE_BITS))
                | (machineId << SEQUENCE_BITS)
                | sequence;
    }
}
