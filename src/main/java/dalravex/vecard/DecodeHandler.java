/*
 * Runs camera preview frames through the native vehicle-card recogniser and reports each outcome
 * to the capture activity's handler. Message ids are resolved by resource name in the package held
 * by VEManager. A decode message carries the NV21 frame in obj and its width and height in arg1
 * and arg2. On success the parsed result gets a view type, a colour flag from the chroma plane and
 * the bitmap returned by the native call. The remaining methods write raw frames, JPEG frames or a
 * bitmap to external storage.
 */
package dalravex.vecard;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXVECardResult;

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
   * Counter shared by savetofile and savetoJPEG, so each dump gets a new file name.
   */
  private int gcount;
  private int decode_id,decode_succeeded_id,decode_failed_id,quit_id;
  
  DecodeHandler(CaptureActivity activity) {
    this.activity = activity;
    gcount = 0;
    decode_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "decode");
    decode_succeeded_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "decode_succeeded");
    decode_failed_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "decode_failed");
    quit_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "quit");
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == decode_id) {
      decode((byte[]) message.obj, message.arg1, message.arg2);
    } else if (message.what == quit_id) {
      // Quits the looper of the thread running this handler, which ends its message loop.
      Looper.myLooper().quit();
    }
  }

  /**
   * Each path sends one message to the activity's handler: decode_succeeded with the result when
   * the engine writes a result that parses, decode_failed otherwise.
   */
  private void decode(byte[] data, int width, int height) {
	  long start = System.currentTimeMillis();
	  // Output arrays filled by the native call; only len[0] is read here, as the byte length of
	  // the result written into ve.bResultBuf.
	  int offset[] = new int[64];
      int len[] = new int[8];

      DALRAVEXEngine ve = new DALRAVEXEngine();
      ve.timestart = System.currentTimeMillis();
      
      Bitmap cardImage = DALRAVEXEngine.nativeRecoVE2CardNV21(data, width, height, 1, ve.bResultBuf,
              ve.bResultBuf.length, offset, len);
      ve.timeend = System.currentTimeMillis();

      long end = System.currentTimeMillis();
	  Log.d(TAG, "veReco cost (" + (end-start) + " ms):\n");
      // A length of zero or less means nothing was recognised in this frame.
      if (len[0] > 0)  {  
        EXVECardResult result = EXVECardResult.decode(ve.bResultBuf , len[0]);
        
        if (result!=null) {
          result.SetViewType("Preview");
          result.SetColorType(CardColorJudge(data,width,height));
          // The result is stored on the activity before the success message is sent, so it is
          // already set when the message is handled.
          activity.SetRecoResult(result);
          result.SetBitmap(cardImage);
          Message message = Message.obtain(activity.getHandler(), decode_succeeded_id, result);
          message.sendToTarget();
          
          return ;
        }
      }
      Message msg = Message.obtain(activity.getHandler(), decode_failed_id);
      msg.sendToTarget();
      
  }

  
  /**
   * Writes only the first width*height bytes, the luma plane of an NV21 frame, then an ASCII
   * trailer. For 640x480 that is 307200 bytes plus 'size=width=640height=480'. Write errors are
   * swallowed.
   */
  private void savetofile(byte[] data,int width,int height){
      gcount++;
      
      String fname = "/mnt/sdcard/test_"+gcount+".raw";

      String trailer = "size=" + "width="+ width + "height=" + height;
      byte[] trailerbuf = new byte[trailer.length()];
      for(int i=0;i<trailer.length();i++)
          trailerbuf[i]=(byte)trailer.charAt(i);

      File file;
      try {
          file = new File(fname);
          OutputStream output=new FileOutputStream(file);
          output.write(data,0,width * height);
          output.write(trailerbuf);
          output.close();
      } catch (Exception e) {}

  }

  // Counts chroma samples above 144; more than 255 such samples means a blue card.
  private int CardColorJudge(byte[] img_data,int width,int height)  {
	  int image_blue_len = width * height / 2;
	  int image_orig_len = width * height;
	  int count_blue = 0;
	  int pixel_blue = 0;
	  int color_flag = 0;//0 not blue

	  for(int i=0;i<image_blue_len;i++) {
		  // Chroma samples start right after the width*height luma bytes; for 640x480 the loop
		  // reads 153600 bytes from index 307200.
		  pixel_blue = (img_data[i+image_orig_len] & 0xff);
		  if (pixel_blue <= 144)  {
			  continue;
		  }else  {
			  count_blue += 1;
		  }
	  }

	  if (count_blue > 255)
	  	  color_flag = 1;//blue

	  return color_flag;
  }
  /**
   * Compresses the NV21 frame to JPEG at quality 100 under DCIM, naming it by timestamp and gcount
   * so files do not collide.
   */
  private void savetoJPEG(byte[] binimg,int width,int height) {
      gcount++;
      String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());

      String fname = Environment.getExternalStorageDirectory()
              +File.separator
              +Environment.DIRECTORY_DCIM
              +File.separator
              +timestamp+ "_"+gcount+ ".jpg";
      Rect rect = new Rect(0,  0, width-1,height-1);
      YuvImage yuvimage = new YuvImage(binimg, ImageFormat.NV21, width, height, null);

      FileOutputStream fos = null;
      File file = new File(fname);
      try {
          fos = new FileOutputStream(file);
          yuvimage.compressToJpeg(rect, 100, fos);
          fos.flush();
          fos.close();
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
  }

    /**
     * Always writes to the same DCIM file, replacing the previous one, at JPEG quality 80; open or
     * write failures are logged and rethrown.
     */
    public void saveBitmap(Bitmap bmp)  throws IOException {
        String fname = Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator
                + "image_idcard.jpg";

        File file = new File(fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 80 , out)) {
                out.flush();
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
