package com.valviTec.commons.lib;

import com.valviTec.commons.util.TimeUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Hash Set whose entries timeout and automatically removed after a configured timeout time has elapsed.
 * Timeout should be considered approximate
 */
public class TimedHashSet<T> {

   /**
    * Once false, the timer thread ends and entries stop expiring; nothing sets it back to true.
    */
   protected volatile boolean running = true;
   /**
    * Maps each element to the time of its last add in ms; every access holds this map's lock.
    */
   protected HashMap<T,Long> localMap = new HashMap<T,Long>();

   /**
    * Creates a Timed Hash Set with a specific timeout value
    *
    * @param timeout  - Timeout value in milliseconds.  Should be considered approximate.
    */
   public TimedHashSet(final long timeout) {
      // Sweeps once a second, so with timeout 5000 an entry added at 0 is removed somewhere
      // between just over 5000 and about 6000 ms.
      Runnable timer = new Runnable() {
         public void run() {
            while ( running ) {
               synchronized(localMap){
                  long now = System.currentTimeMillis();
                  // Iterates over a copy so removing from localMap does not disturb the iteration.
                  HashSet<Map.Entry<T,Long>> copyOfEntrySet = new HashSet<Map.Entry<T,Long>>();
                  copyOfEntrySet.addAll(localMap.entrySet());
                  for ( Map.Entry<T, Long> entry : copyOfEntrySet ) {
                     // Strictly greater, so an entry goes only once more than timeout ms have
                     // passed since its last add.
                     if ( entry.getValue() + timeout < now ) {
                        localMap.remove( entry.getKey() );
                     }
                  }
               }
               try {
                  Thread.sleep( TimeUtil.MILLIS_IN_1_SECOND );
               } catch (InterruptedException ie) {
                  // An interrupt ends the timer for good.
                  running = false;
               }
            }
         }
      };
      Thread timerThread = new Thread( timer );
      timerThread.setName( "TimedHashSet-Timer-Thread" );
      timerThread.setDaemon( true );
      timerThread.start();
   }

   public void stop() {
      running = false;
   }

   public boolean isRunning() {
      return running;
   }

   public boolean add(T t) {
      boolean result = false;
      synchronized(localMap){
         // Re-adding an existing element refreshes its timestamp and returns false.
         result = (null == localMap.put( t, System.currentTimeMillis())); // note put returns null IF set did not already contain value
      }
      return result;
   }

   public int size() {
      int result = 0;
      synchronized(localMap){
         result = localMap.size();
      }
      return result;
   }

   public boolean isEmpty() {
      boolean result = false;
      synchronized(localMap){
         result = localMap.isEmpty();
      }
      return result;
   }

   public boolean contains(Object o) {
      boolean result = false;
      synchronized(localMap){
         result = localMap.containsKey(o);
      }
      return result;
   }

   public boolean remove(Object o) {
      boolean result = false;
      synchronized(localMap){
         // Reports whether the element was present before removal.
         result = localMap.containsKey(o);
         localMap.remove(o);
      }
      return result;
   }

   public void clear() {
      synchronized(localMap){
         localMap.clear();
      }
   }

}
