/*
 * Runs one shared selector thread that services every registered NioRunnable. register starts the
 * thread on first use, then registers the channel for connect readiness with the runnable
 * attached. run waits up to one second per select, calls finishConnect on connectable keys and
 * re-registers successful ones for reads, and calls onReadable on readable keys. A ReentrantLock
 * plus selector.wakeup lets register and stop use the selector while the loop thread would
 * otherwise be blocked inside select.
 */
package com.yy.sdk.connection;

import com.yy.iheima.util.Logger;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class NioSelectorLoop
  implements Runnable
{
  private volatile boolean running;
  private volatile Selector selector;
  private volatile Thread thread;
  /**
   * register and stop hold this lock around wakeup; the loop thread takes it briefly before each
   * select, so it cannot start selecting again until they finish.
   */
  private ReentrantLock lock = new ReentrantLock();

  private static NioSelectorLoop instance = null;

  public static synchronized NioSelectorLoop getInstance()
  {
	if (instance==null) {
		instance = new NioSelectorLoop();
	}
	return instance;
  }

  /**
   * Does nothing if the thread already exists; if Selector.open fails, thread stays null so a
   * later register tries again, and register returns early while selector is null.
   */
  private synchronized void startLoop()
  {
    if (this.thread != null) {
      return;
    }
    try
    {
      this.selector = Selector.open();
    } catch (Exception ex) {
      Logger.errorWithThrowable("yymeet-network", "NIO selector.open", ex);
      this.running = false;
      return;
    }
    this.thread = new Thread(this);
    this.thread.setName("yycall-NetLoop");
    Logger.info("yymeet-network", "NIO selector thread starting...");
    this.running = true;
    this.thread.start();
  }

  /**
   * Shuts down only when no keys remain registered; otherwise it logs and the thread keeps
   * running. When it does stop, it clears running, interrupts and joins the thread, then closes
   * the selector.
   */
  public final synchronized void stop() {
    if (this.thread == null)
      return;
    this.lock.lock();
    this.selector.wakeup();
    Set<SelectionKey> selKeys = this.selector.keys();
    if (!selKeys.isEmpty()) {
      this.lock.unlock();
      Logger.warn("yymeet-network", "NIO selector still running");
    } else {
      this.lock.unlock();
      this.running = false;
      this.thread.interrupt();
      try {
        this.thread.join();
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      this.thread = null;
      try {
    	this.selector.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  public final void register(NioRunnable nbr) {
    startLoop();
    if (nbr == null) {
      Logger.error("yymeet-network", "null NIORunnable");
      return;
    }
    if (this.selector == null) {
      Logger.error("yymeet-network", "mSelector is not started yet");
      return;
    }
    this.lock.lock();
    this.selector.wakeup();
    try {
      // Registration starts with OP_CONNECT, and run switches the interest to OP_READ once
      // finishConnect succeeds; the attached nbr is how run finds the callback for a key.
      nbr.getChannel().register(this.selector, SelectionKey.OP_CONNECT, nbr);
    } catch (ClosedChannelException ex) {
      ex.printStackTrace();
    } finally {
      this.lock.unlock();
    }
  }

  @Override
  public final void run() {
    Logger.info("yymeet-network", "NIO selector thread started");
    selectLoop: for (;;)
    {
      if (!(this.running)) {
        break selectLoop;
      }
      // lets a pending register() finish before selecting again
      this.lock.lock();
      this.lock.unlock();
      try {
        try {
          // The one-second timeout makes the loop recheck running even when no channel is ready.
          this.selector.select(1000L);
        } catch (CancelledKeyException cke) {
          continue;
        }
        Set readyKeys = this.selector.selectedKeys();
        Iterator keys = readyKeys.iterator();
        while (keys.hasNext())
        {
          SelectionKey key = (SelectionKey)keys.next();
          NioRunnable nbr = (NioRunnable)key.attachment();
          if (nbr == null) {
            keys.remove();
          } else {
            // A cancelled key, for example after its channel was closed, is dropped without
            // calling the runnable.
            if (!(key.isValid())) {
              keys.remove();
            } else {
              if (key.isReadable()) {
                nbr.onReadable();
              }
              // onReadable may close the channel, which cancels the key, so validity is checked
              // again before connectability is tested.
              if (!(key.isValid())) {
                keys.remove();
              } else {
                if (key.isConnectable()) {
                  // Registering a channel that is already registered replaces its interest set
                  // with OP_READ and keeps the same attachment.
                  if (nbr.finishConnect())
                    nbr.getChannel().register(this.selector, SelectionKey.OP_READ, nbr);
                }
                keys.remove();
              }
            }
          }
        }
      } catch (Exception ex) {
        // An exception from one iteration is logged and the loop goes on, so one failing runnable
        // does not stop the thread.
        Logger.errorWithThrowable("yymeet-network", "NIO selector thread exception", ex);
      }
    }
    this.running = false;
    Logger.info("yymeet-network", "NIO selector thread stopped");
  }
}
