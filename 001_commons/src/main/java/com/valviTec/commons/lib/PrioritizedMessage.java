/*
 * Holds an immutable message payload with a priority, an optional id, a persistence flag and a
 * creation timestamp. Instances are ordered by priority and then by creation time. The shorter
 * constructors use -1 for the id, use -1 for the priority when none is given, and mark the message
 * non-persistent.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.util.ThreadUtil;

public class PrioritizedMessage implements Comparable<PrioritizedMessage> {
	
	private final long messageId;
	private final byte[] message;
	private final int priority;
	private final long createTime;
	private final boolean persistent;

	public PrioritizedMessage(long messageId, byte[] message, int priority, boolean persistent) {
		super();
		this.messageId = messageId;
		this.message = message;
		this.priority = priority;
		this.createTime = System.currentTimeMillis();
		this.persistent = persistent;
		// Each construction pauses the calling thread after createTime has been stamped.
		ThreadUtil.sleep(16);
	}
	
	public PrioritizedMessage(byte[] message, int priority) {
		this(-1, message, priority, false);
	}
	
	public PrioritizedMessage(byte[] message) {
		this(-1, message, -1, false);
	}


	protected long getMessageId() {
		return messageId;
	}

	public byte[] getMessage() {
		return message;
	}

	public int getPriority() {
		return priority;
	}

	public long getCreateTime() {
		return createTime;
	}

	protected boolean isPersistent() {
		return persistent;
	}

	@Override
	public int compareTo(PrioritizedMessage o) {
		// Lower priority numbers sort first, so priorities 1 and 2 give -1. With equal priority
		// the earlier createTime sorts first, so times 100 and 200 give -1. Only equal priority
		// and equal time give 0.
		return (getPriority() < o.getPriority()) ? -1 :
			(getPriority() == o.getPriority()) ? ((getCreateTime() < o.getCreateTime()) ? -1 :
				(getCreateTime() == o.getCreateTime()) ? 0 : 1) : 
					1;
	}
	
	
	
	

}
