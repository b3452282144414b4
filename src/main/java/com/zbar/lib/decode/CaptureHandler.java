/*
 * Drives the barcode scan loop on the main thread. It starts a decode thread and asks the camera
 * to send one preview frame at a time to that thread's handler, then reacts to the result messages
 * sent back. A three-value state gates the loop: PREVIEW while a frame is being decoded, SUCCESS
 * after a result, and DONE once stopped. A failed decode requests the next frame right away, while
 * a success hands the text to the activity and waits for a restart message.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;

import ynurl.yslh.com.R;

/***
 * 解码图片
 */
public final class CaptureHandler extends Handler {

	DecodeThread decodeThread = null;
	CaptureActivity activity = null;
	private State state;
	
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity);
        decodeThread.start();  
        // Starting in SUCCESS lets restartPreview below pass its guard and issue the first frame
        // and focus requests.
        state = State.SUCCESS;  
        
        //开始扫描功能
        CameraManager.get().startPreview();
        this.restartPreview();  
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		//自动对焦
		case R.id.auto_focus:  
            // Auto-focus re-arms itself only while in PREVIEW, so the focus cycle stops after
            // SUCCESS or DONE.
            if (state == State.PREVIEW) { 
            	CameraManager.get().requestAutoFocus(this, R.id.auto_focus);  
            }  
			break;
		//重新开启预览
		case R.id.restart_preview: 
			this.restartPreview();  
			break;
		//解码成功
		case R.id.decode_succeeded:  
            state = State.SUCCESS;  
            this.activity.handleDecode((String) message.obj);  
            break;  
		//继续解码 
		case R.id.decode_failed: 
			state = State.PREVIEW;
	        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);  
			break;

		default:
			break;
		}
	}
	
	/**停止解码，同时清除所有消息*/
	public void stopDecoding() {
		// DONE keeps restartPreview and the auto-focus handler from starting the loop again.
		state = State.DONE;  
        CameraManager.get().stopPreview();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.decode);
        removeMessages(R.id.auto_focus);
        // Ends the decode thread's looper and waits for the thread.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most half a second for the decode thread to exit, and ignores an interrupt.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }
	}

	/**继续解码*/
	private void restartPreview() {
		if (state == State.SUCCESS) {  
            state = State.PREVIEW;  
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);  
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);  
        } 
	}
}
