/*
 * Builds 64-bit ids from three fields: milliseconds since START_STMP shifted left 17 bits, a 5-bit
 * data-center id shifted left 12, and a 12-bit sequence. nextId is synchronized because it reads
 * and updates sequence and lastStmp. Together these keep ids from one instance unique and
 * increasing as long as the clock does not go back.
 */
package com.callevex.scrdc.frame.webframe.core.config.id;

/**
 * 雪花算法ID生成
 *
 */
public class SnowFlakeWorker {
    // 开始时间戳
    private final static long START_STMP = 1480166465631L;

    // 序列所占的位数
    private final static long sequenceBit = 12;
    // 数据标识id所占的位数
    private final static long datacenterBit = 5;
    // 支持的最大数据标识id 31
    private final static long maxDatacenterNum = ~(-1L << datacenterBit);
    // 支持的最大序列id 4095
    private final static long maxSequence = ~(-1L << sequenceBit);

    // 数据标识id向左移动12位
    private final static long datacenterLeft = sequenceBit;

    // 时间戳向左移动17位
    private final static long timestmpLeft = sequenceBit + datacenterBit;

    private long datacenterId; // 数据标识id
    private long sequence = 0L; // 序列
    private long lastStmp = -1L;// 上一次时间戳

    public SnowFlakeWorker(final long datacenterId) {
        // Valid ids are 0 to 31; larger values would spill into the timestamp bits.
        if (datacenterId > maxDatacenterNum || datacenterId < 0) {
            throw new IllegalArgumentException(
                    "datacenterId can't be greater than MAX_DATACENTER_NUM or less than 0");
        }
        this.datacenterId = datacenterId;
    }

    /**
     * 产生下一个id
     */
    public synchronized long nextId() {
        long currStmp = getNewstmp();

        // Refusing here avoids reissuing timestamps that were already used.
        if (currStmp < lastStmp) {
            throw new RuntimeException("Clock moved backwards.  Refusing to generate id");
        }

        // Within one millisecond the sequence counts up. After 4096 ids the mask wraps it to 0,
        // and the call waits for the next millisecond, so at most 4096 ids share one timestamp.
        if (currStmp == lastStmp) {
            // 相同毫秒内，序列号自增
            sequence = (sequence + 1) & maxSequence;
            // 同一毫秒的序列数已经达到最大
            if (sequence == 0L) {
                currStmp = getNextMill();
            }
        } else {
            // 不同毫秒内，序列号置为0
            sequence = 0L;
        }

        // Recorded after any wait, so the next call compares against the timestamp actually used.
        lastStmp = currStmp;

        // Example: 1000 ms after START_STMP, data center 2 and sequence 3 give 1000<<17 + 2<<12 +
        // 3 = 131080195.
        return (currStmp - START_STMP) << timestmpLeft | datacenterId << datacenterLeft | sequence;
    }

    private long getNextMill() {
        long mill = getNewstmp();
        // Busy-waits on the clock, using CPU until the millisecond changes.
        while (mill <= lastStmp) {
            mill = getNewstmp();
        }
        return mill;
    }

    private long getNewstmp() {
        return System.currentTimeMillis();
    }

    /**
     * Ad-hoc benchmark: prints one id with its digit count and bits, then times two runs of ten
     * million calls, the first run as a warm-up.
     */
    public static void main(final String[] args) {
        final SnowFlakeWorker snowFlake = new SnowFlakeWorker(2);

        final Long id = snowFlake.nextId();
        System.out.println(id);
        System.out.println(id.toString().length());
        System.out.println(Long.toBinaryString(id));

        final int maxTimes = 10000000;
        long start = System.currentTimeMillis();

        for (int i = 0; i < maxTimes; i++) {
            snowFlake.nextId();
        }

        long end = System.currentTimeMillis();
        System.out.println("预热" + maxTimes + " 平均:" + maxTimes / (end - start) + "/毫秒");

        start = System.currentTimeMillis();

        for (int i = 0; i < maxTimes; i++) {
            snowFlake.nextId();
        }

        end = System.currentTimeMillis();
        System.out.println("正式" + maxTimes + " 平均:" + maxTimes / (end - start) + "/毫秒");
    }
}
