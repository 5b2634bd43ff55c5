/*
 * Runs camera preview frames through native card recognition on the thread whose looper this
 * handler is bound to. A decode message carries an NV21 frame in obj, with width and height in
 * arg1 and arg2. Each frame's outcome is posted to the activity's handler as decode_succeeded
 * (with the result object) or decode_failed. Message ids are looked up by resource name in the
 * host package when the handler is built. Helper methods can also write a frame or bitmap to
 * external storage.
 */
package dalravex.drcard;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dalravex.exocrengine.EXDRCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DecodeHandler extends Handler {

  private static final String TAG = DecodeHandler.class.getSimpleName();

  private final CaptureActivity activity;
  
  /**
   * Counter appended to saved file names, incremented once per raw or JPEG save.
   */
  private int gcount;	  
  /**
   * Resource ids are not compile-time constants here, which is why handleMessage compares them
   * with if/else.
   */
  private int decode_id;
  private int decode_succeeded_id;
  private int decode_failed_id;
  private int quit_id;

  DecodeHandler(CaptureActivity activity) {
    this.activity = activity;
    gcount = 0;
    
    decode_id = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "id", "decode");
	decode_succeeded_id = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "id", "decode_succeeded");
	decode_failed_id = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "id", "decode_failed");
	quit_id = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "id", "quit");
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == decode_id) {
      decode((byte[]) message.obj, message.arg1, message.arg2);
    } 
    else if (message.what == quit_id) {
      // Stops the looper of the current thread, ending message delivery to this handler.
      Looper.myLooper().quit();
    }
  }

  private void decode(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();

    // result receives the rectangle data for setRects. ret[0] is the byte length of the encoded
    // result written into engine.bResultBuf.
    int result[] = new int[8*8];
    int ret[] = new int[8];
    // A fresh engine per frame supplies the result buffer.
    DALRAVEXEngine engine = new DALRAVEXEngine();
	engine.timestart = System.currentTimeMillis();
	Bitmap stdCardImg = DALRAVEXEngine.nativeRecoDRCardNV21(data, width, height, 1, engine.bResultBuf, engine.bResultBuf.length, result, ret);
	engine.timeend = System.currentTimeMillis();
	Log.i(TAG, "################ret="+ret[0]);
	
    long end = System.currentTimeMillis();
    Log.d(TAG, "drReco" + " cost (" + (end - start) + " ms):" + "\n");
    
    // Three outcomes: success with a decodable result, success whose decode returns null, and no
    // recognition; only the first posts decode_succeeded.
    if (ret[0] > 0) {
        EXDRCardResult cardInfo = EXDRCardResult.decode(engine.bResultBuf,ret[0]);
        if (cardInfo != null)
        {
        	cardInfo.SetViewType("Preview");
        	int  colorType = CardColorJudge(data, width, height);
        	cardInfo.SetColorType(colorType);
        	// The activity receives the same object that is filled in below, so the rects and
        	// bitmap set afterwards are visible through it.
        	activity.SetRecoResult(cardInfo);
        	cardInfo.setRects(result);
        	cardInfo.SetBitmap(stdCardImg);
        	Message message = Message.obtain(activity.getHandler(), decode_succeeded_id, cardInfo);
        	message.sendToTarget();
        }
        else
        {
            Message message = Message.obtain(activity.getHandler(), decode_failed_id);
            message.sendToTarget();
        }
   }
   else
   {
       Message message = Message.obtain(activity.getHandler(), decode_failed_id);
       message.sendToTarget();
       
   }
  }


  /**
   * Writes only the first width*height bytes of the frame, followed by an ASCII size tag such as
   * "size=width=640height=480"; all exceptions are swallowed.
   */
  private void savetofile(byte[] data, int width, int height)
  {
	      
	      gcount++;
	      String filepath = "/mnt/sdcard/test_"+gcount+".raw";
	      String s = "size=width=" + width + "height=" + height;
	      OutputStream outputstream;
	      byte[] bsize = new byte[s.length()];
	      for(int i=0 ; i < s.length() ; i++)
	      {
	    	  bsize[i] = (byte)s.charAt(i);
	      }
	      try
	      {
	              File file = new File(filepath);
	              outputstream = new FileOutputStream(file);
	              outputstream.write(data, 0, width*height);
	              outputstream.write(bsize);
	              outputstream.close();
	              
	      }
		      
		      catch(Exception err)
		      {
		                 
		      }
  }
  
  /**
   * Samples the interleaved chroma plane, which starts at width*height in NV21 and is half that
   * length. It counts bytes above 144 and returns 1 once more than 255 exceed it. For 640x480, len
   * is 307200 and 153600 bytes are checked; 300 bytes over 144 gives 1, while 200 gives 0. Data
   * must hold at least width*height*3/2 bytes.
   */
  private int CardColorJudge(byte[] data, int width, int height)
  {
	  int len = width*height;
	  int uvlen = len/2;
	  int uvsum = 0;
	  for (int i = 0; i < uvlen; i++)
	  {
		  int u = 0xFF & data[len + i];
		  if (u > 144)
		  {
			  uvsum = uvsum + 1;
		  }
	  }
	  
	  if (uvsum > 255)
	  {
		  return 1;
	  }
	  else
	  {
		  return 0;
	  }
  }

  private void savetoJPEG(byte[] data, int width, int height)
  {
	  gcount++;
      // The second-level timestamp plus gcount keeps two saves within one second from sharing a
      // name.
      SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
      String date = sDateFormat.format(new Date());
      
      String filename = Environment.getExternalStorageDirectory() + File.separator  + Environment.DIRECTORY_DCIM + File.separator + date + "_"+ gcount +".jpg";
      
      YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
      
      Rect rect = new Rect(0,0,width-1,height-1);
      
      File file = new File(filename);
      OutputStream outputstream;
	try {
		outputstream = new FileOutputStream(file);
		// Quality 100 is the highest JPEG setting; I/O errors are printed and not rethrown.
		image.compressToJpeg(rect, 100, outputstream);
		outputstream.flush();
        outputstream.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
      
      
  }
  
  /**
   * Overwrites one fixed file in the DCIM folder on every call, at JPEG quality 80. Failures are
   * printed and rethrown to the caller.
   */
  public void saveBitmap(Bitmap b) throws IOException{

	  //获取内置SD卡路径
	  String sdCardPath = Environment.getExternalStorageDirectory() + File.separator  + Environment.DIRECTORY_DCIM + File.separator +"image_idcard.jpg";

	  File path = new File(sdCardPath);

	  try {

		  FileOutputStream  fos = new FileOutputStream(path);

		  if(b.compress(Bitmap.CompressFormat.JPEG, 80, fos)){

			  fos.flush();

		  }

		  fos.close(); 

	  } catch (FileNotFoundException e) {

		  e.printStackTrace();

		  throw e;

	  } catch (IOException e) {

		  e.printStackTrace();

		  throw e;

	  }
  }

}
