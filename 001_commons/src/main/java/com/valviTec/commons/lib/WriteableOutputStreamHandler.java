package com.valviTec.commons.lib;

import java.util.PriorityQueue;

/**
 * In addition to the built in handle'ing of a connection, this class
 * provides a mechanism to contine lists of 'prioritized' messages
 * when calling its write methods.
 *
 * <br><br>
 * The write methods this class provides are:
 * <ul>
 *    <li>write(String message, int priority)</li>
 *    <li>write(byte[] message, int priority, boolean persistent)</li>
 * </ul>
 * This is the 'meat' of a Queue like feature of this class.  These messages aren't sent in
 * 'FIFO' (first in first out) form like a traditional Queue, rather they're taken from
 * a priority queue in the order defined by <code>PrioritizedMessage</code>.
 *
 */
public abstract class WriteableOutputStreamHandler extends OutputStreamHandler {

   private final PriorityQueue<PrioritizedMessage> messageQueue = new PriorityQueue<PrioritizedMessage>();

   /**
    * Blocks until a message is queued; wait releases the monitor so write can add one. Messages
    * leave in PrioritizedMessage order, not arrival order.
    */
   protected synchronized PrioritizedMessage getMessage() throws InterruptedException {
      while (messageQueue.size() == 0)
         wait();
      return messageQueue.remove();
   }

   public synchronized void write(byte[] message, int priority, boolean persistent) {
      // The bytes are cloned, so later changes to the caller's array do not reach the queued
      // message.
      PrioritizedMessage pm = new PrioritizedMessage(-1L, message.clone(), priority, persistent);

      messageQueue.add(pm);
      // Wakes one waiting getMessage, matching the one message just added.
      notify();
   }

   public synchronized void write(String message, int priority) {
      // Encoded with the platform default charset, and never persistent.
      write(message.getBytes(), priority, false);
   }

}
