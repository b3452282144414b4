/*
 * Runs on the decode thread's looper and turns each raw preview frame into a result message for
 * the activity's handler. Each frame is rotated and passed, with the activity's crop rectangle, to
 * the ZbarManager decoder. On a hit the crop is optionally saved as a greyscale JPEG and a success
 * message carries the text. A miss sends a failure message, which the capture handler answers by
 * requesting the next frame.
 */
package com.zbar.lib.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZbarManager;
import com.zbar.lib.bitmap.CroppedYuvSource;

import java.io.File;
import java.io.FileOutputStream;

import ynurl.yslh.com.R;

/***
 * 解码handler
 */
final class DecodeHandler extends Handler {

	CaptureActivity activity = null;

	DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 解析图片
		case R.id.decode:
			try {
				// arg1 and arg2 carry the frame width and height. If an exception is thrown, it is
				// printed and neither a success nor a failure message is sent.
				decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 停止
		case R.id.quit:
			// Ends Looper.loop in the decode thread's run, letting that thread finish.
			Looper.myLooper().quit();
			break;

		default:
			break;
		}
	}

	private void decodeFrame(byte[] data, int width, int height) {

        // Rotates the luminance plane 90 degrees clockwise: the pixel at column x, row y moves to
        // row x, column height-1-y of an image that is height pixels wide. For width 4 and height
        // 2, source (0,0) lands at index 0*2+2-0-1 = 1. Only width*height bytes are written, and
        // any bytes past that stay zero.
        byte[] rotatedData = new byte[data.length];  
        for (int y = 0; y < height; y++) {  
            for (int x = 0; x < width; x++)  
                rotatedData[x * height + height - y - 1] = data[x + y * width];  
        }
          
        // Swaps the dimensions so the decoder and the crop see the rotated frame's size.
        int tmp = width; 
        width = height;  
        height = tmp;  

		// 调用底层SDK解析
		ZbarManager manager = new ZbarManager();
		String result = manager.decode(rotatedData, width, height, true,
				activity.getCropX(), activity.getCropY(),
				activity.getCropWidth(), activity.getCropHeight());

		
		if (result != null) {
			//保存图像内容的图片
			if(activity.isNeedCapture()){
				// Crops the same rotated frame to the scan rectangle to render a greyscale bitmap
				// for saving.
				CroppedYuvSource source = new CroppedYuvSource(rotatedData, width, height,
						activity.getCropX(), activity.getCropY(),
						activity.getCropWidth(), activity.getCropHeight(), 
						false);
				int[] pix = source.renderCroppedGreyscaleBitmap();  
				int bitmapWidth = source.getWidth();  
			    //因为图片会放生旋转，因此要对图片进行重新绘制  
			    Bitmap bitmap = Bitmap.createBitmap(pix, 0, bitmapWidth, bitmapWidth, source.getHeight(), Bitmap.Config.ARGB_8888);
			    String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Qrcode/";
			    try {
					File dirFile = new File(sdCardDir);  //目录转化成文件夹
					if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
						dirFile.mkdirs();
					}                                     //文件夹有啦，就可以保存图片啦
					// The file name is fixed, so each saved capture replaces the previous image.
					File file = new File(sdCardDir + "Qrcode.jpg");// 在SDcard的目录下创建图片文件
					// 如果图片存在，则删除
					if (file.exists()) {
						file.delete();
					}
		        
					file.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(file);     
					// 把图片写入指定文件夹
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
					outputStream.close();
			    } catch (Exception e) {
					e.printStackTrace();
				}
			}			
			
			// If the activity has no handler, the result is dropped.
			if (activity.getHandler() != null) {
				Message message = new Message();
				message.obj = result;
				message.what = R.id.decode_succeeded;
				activity.getHandler().sendMessage(message);
			}
		} else {
			if (activity.getHandler() != null)
				activity.getHandler().sendEmptyMessage(R.id.decode_failed);
		}
	}
}
