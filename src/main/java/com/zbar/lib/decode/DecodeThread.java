/*
 * Hosts the decode handler on its own looper thread. getHandler blocks on a one-count latch until
 * run has created the handler, so callers do not read the field before it is set. An interrupt
 * while waiting returns whatever value is set at that moment.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;

import com.zbar.lib.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/***
 * 开启一个handler线程来解码
 */
final class DecodeThread extends Thread {

	CaptureActivity activity;
	private Handler handler;
	private final CountDownLatch readyLatch;

	DecodeThread(CaptureActivity activity) {
		this.activity = activity;
		readyLatch = new CountDownLatch(1);
	}
	
	//CountDownLatch这个类使一个线程等待其他线程各自执行完毕后再执行
	Handler getHandler() {
		try {  
            readyLatch.await();  
        } catch (InterruptedException ie) {  
              
        }  
        return handler;  
	}
	
	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity);
		// Released only after the handler exists and before the loop blocks.
		readyLatch.countDown();
		Looper.loop();
	}
}
