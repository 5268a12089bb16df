/*
 * Produces unique 64-bit ids by packing a millisecond offset from twepoch, a datacenter id, a
 * worker id and a per-millisecond sequence into one long. nextId is synchronized, so callers
 * sharing an instance get distinct ids. generateId uses a shared instance with both ids set to 1
 * and returns the number as a decimal string.
 */
package app.im.util;

public class SnowflakeIdWorker {

	private final long twepoch = 1489111610226L;
	private final long workerIdBits = 5L;
	private final long datacenterIdBits = 5L;
	/**
	 * -1L << 5 leaves the low five bits clear, and XOR with -1L keeps only those bits, giving 31;
	 * sequenceMask gives 4095 the same way.
	 */
	private final long maxWorkerId = -1L ^ (-1L << workerIdBits);
	private final long maxDatacenterId = -1L ^ (-1L << datacenterIdBits);
	private final long sequenceBits = 12L;
	private final long workerIdShift = sequenceBits;
	private final long datacenterIdShift = sequenceBits + workerIdBits;
	private final long timestampShift = sequenceBits + workerIdBits + datacenterIdBits;
	private final long sequenceMask = -1L ^ (-1L << sequenceBits);

	private long workerId;

	private long datacenterId;

	private long sequence = 0L;

	private long lastTimestamp = -1L;

	public SnowflakeIdWorker(long workerId, long datacenterId) {
		if (workerId > maxWorkerId || workerId < 0) {
			throw new IllegalArgumentException(String.format("workerId can't be greater than %d or less than 0", maxWorkerId));
		}
		if (datacenterId > maxDatacenterId || datacenterId < 0) {
			throw new IllegalArgumentException(String.format("dataCenterId can't be greater than %d or less than 0", maxDatacenterId));
		}
		this.workerId = workerId;
		this.datacenterId = datacenterId;
	}

	// Id layout: timestamp | datacenter id | worker id | sequence
	public synchronized long nextId() {
		long timestamp = timeGen();
		if (timestamp < lastTimestamp) {
			throw new RuntimeException(String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
		}
		// Within one millisecond the sequence counts up to 4095. The next call wraps it to 0 and
		// spins in tilNextMillis until the clock advances, so no id repeats.
		if (lastTimestamp == timestamp) {
			sequence = (sequence + 1) & sequenceMask;
			if (sequence == 0) {
				timestamp = tilNextMillis(lastTimestamp);
			}
		} else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		// With datacenter 1, worker 1 and sequence 0 this is (offset << 22) | 131072 | 4096.
		return ((timestamp - twepoch) << timestampShift) | (datacenterId << datacenterIdShift) | (workerId << workerIdShift) | sequence;
	}

	protected long tilNextMillis(long lastTimestamp) {
		long timestamp = timeGen();
		while (timestamp <= lastTimestamp) {
			timestamp = timeGen();
		}
		return timestamp;
	}

	protected long timeGen() {
		return System.currentTimeMillis();
	}

	private static SnowflakeIdWorker instance = new SnowflakeIdWorker(1, 1);
	public static String generateId() {
		return instance.nextId() + "";
	}

	public static void main(String[] args) {
		for (int i = 0; i < 5; i++) {
			System.out.println(generateId());
		}
	}
}
