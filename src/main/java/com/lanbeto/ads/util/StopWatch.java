/*
 * Countdown that can be paused and resumed and calls the event's onAlarm at most once when time
 * runs out. Each run sleeps the remaining time on a fresh thread. pause interrupts that thread and
 * subtracts the time it ran, and resume starts a new thread with what is left. start only acts the
 * first time.
 */
package com.lanbeto.ads.util;

public class StopWatch implements Runnable{
  public long remainingMillis;
  public long startTime;
  public Thread thread;
  public boolean started = false;
  public boolean destroyed = false;
  public boolean running;
  public boolean fired;
  public StopWatchEvent event;

  public StopWatch(Long millis, StopWatchEvent event) {
    this.remainingMillis = millis;
    this.fired = false;
    this.event = event;
  }

  public final synchronized void fireAlarm() {
    if (destroyed) return;
    // The fired flag keeps the alarm to one call even if both pause and the timer thread reach
    // this point.
    if (!fired) event.onAlarm();
    fired = true;
  }

  public synchronized void pause() {
    if (!running) return;
    long now = System.currentTimeMillis();
    // Subtracts elapsed time since the current run began; startTime is set before that run's
    // thread is started.
    remainingMillis = remainingMillis - (now - startTime);
    // For example, 5000 ms remaining and a pause after 2000 ms leaves 3000 ms.
    thread.interrupt();
    running = false;
    // The interrupted sleep will not fire, so a pause at or past the deadline fires the alarm
    // here.
    if (remainingMillis <= 0) fireAlarm();
  }

  public synchronized void resume() {
    if (running) return;

    // Exactly 0 still starts a thread that sleeps zero and fires from run.
    if (remainingMillis < 0) {
      fireAlarm();
    } else {
      thread = new Thread(this);
      startTime = System.currentTimeMillis();
      thread.start();
      running = true;
    }
  }

  @Override
  public void run() {
    boolean timeIsFinished;
    try {
      Thread.sleep(remainingMillis);
      timeIsFinished = true;
    } catch (InterruptedException e) {
      e.printStackTrace();
      timeIsFinished = false;
    }
    synchronized (this) {
      // Only the latest thread clears running, so an older interrupted thread finishing late
      // cannot mark a newer run as stopped.
      if (thread == Thread.currentThread()) running = false;
    }
    // onAlarm runs on the timer thread; fireAlarm takes the lock itself.
    if (timeIsFinished) fireAlarm();
  }

  public synchronized void start() {
    if (started) return;
    thread = new Thread(this);
    running = true;
    started = true;
    startTime = System.currentTimeMillis();
    thread.start();
  }

  public void destroy() {
    this.destroyed = true;
  }
}
