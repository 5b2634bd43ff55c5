/*
 * React Native module that JavaScript calls for sharing and WeChat login. In share, a path
 * starting with "http" is sent as a link share. Any other path is resolved to a file by uriToFile,
 * copied by copyImage into an external cache folder when it is an image, and decoded into a
 * bitmap. multiShare hands several copied images to WeChat's share screen for the weixin action,
 * and otherwise only opens WeChat. partnerLogin runs on the UI thread, keeps a cancelable progress
 * dialog in waitingDialog, and reports through one of two JavaScript callbacks.
 */
package com.renridex.wealth.social;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renridex.social.ShareContent;
import com.renridex.social.SocialCallback;
import com.renridex.social.SocialContext;
import com.renridex.social.bean.SLoginInfo;
import com.renridex.social.model.WXComponent;
import com.renridex.utils.ViewUtils;
import com.renridex.wealth.ui.dialog.DialogUtils;
import com.renridex.wealth.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SocialShareByAndroid extends ReactContextBaseJavaModule {

  public SocialShareByAndroid(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript finds this module on the React Native bridge by this exact string.
    return "SocialShareByAndroid";
  }

  /**
   * Both share calls pass this empty callback, so share results never reach JavaScript.
   */
  private SocialCallback socialCallback = new SocialCallback() {
    @Override
    public void onCompleted(Object data, int code) {
    }
  };

  /**
   *
   * @param path string类型, 本地路径
   * @param action  number类型, 是哪一个类型
   */
  @ReactMethod
  public void share(final int action, String shareUrl, String title, String desc,String path) {
    // The check is a plain prefix test, so "https" also matches; any other string is parsed as a
    // local file or content URI.
    if (path.startsWith("http")) {
      //开始分享
      SocialContext.share(getCurrentActivity(), action, new ShareContent(shareUrl,title,desc,path), socialCallback);
    } else {
      // uriToFile returns null when it finds no file; that shares no bitmap, as a non-image file
      // does.
      File file = uriToFile(Uri.parse(path), getCurrentActivity().getApplicationContext());
      // An image is decoded from its copy in the external cache folder; a non-image file is
      // decoded in place, and decodeFile gives null when it cannot decode.
      Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(copyImage(file).getAbsolutePath());
      SocialContext.share(getCurrentActivity(), action, new ShareContent(bitmap), socialCallback);
    }
  }

  /**
   *
   * @param action number类型, 是哪一个类型
   * @param paths string类型, 本地路径
   */
  @ReactMethod
  public void multiShare(int action,String paths){
    // Paths arrive as one comma-separated string, so a single path that contains a comma is split
    // into pieces.
    String[] parr = paths.split(",");
    // Only the weixin action shares images; every other action opens WeChat's launcher screen and
    // shares nothing.
    if(action==SocialContext.SHARE_TO_WEIXIN) {
      //微信
      try {
        if (parr.length > 0) {

          //组件
          ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

          Intent mIntent = new Intent();
          mIntent.setComponent(comp);

          //分享多图
          mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
          mIntent.setType("image/*");

          ArrayList<Uri> imageUris = new ArrayList<Uri>();
          for (String path : parr) {
            //将图片设置为需要分享的图片
            File file = uriToFile(Uri.parse(path), getCurrentActivity().getApplicationContext());
            imageUris.add(Uri.fromFile(copyImage(file)));
          }

          mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
          getCurrentActivity().startActivity(mIntent);
        }
      } catch (Exception e) {
        // Any failure here, including WeChat not being installed, is only logged and shows no
        // toast, unlike the launcher branch.
        e.printStackTrace();
      }
    }else{
      try {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK makes WeChat start in its own task, not on top of this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        getCurrentActivity().startActivity(intent);
      }catch (ActivityNotFoundException ex){
        // Only a missing WeChat activity is caught here; other exceptions pass on to the caller.
        ViewUtils.showToast(getCurrentActivity(),"您手机没有安装微信，请安装后使用该功能",Toast.LENGTH_SHORT);
      }
    }

  }

  /**
   * 移动cache图片到外部存储路径
   * @param file
   */
  private File copyImage(File file){
    // Null, a directory, or a file that does not decode as an image is returned unchanged and is
    // neither copied nor deleted.
    if(!isImageFile(file)){
      return file;
    }
    // The copy keeps the source file's name under .dyyc/cache on external storage, and
    // FileOutputStream overwrites any earlier copy with that name.
    File rootPath = new File(Environment.getExternalStorageDirectory(),".dyyc/cache/"+file.getName());
    //父文件夹
    File imgFolder = rootPath.getParentFile();
    if(!imgFolder.exists()){
      imgFolder.mkdirs();
    }
    OutputStream output=null;
    InputStream input = null;
    try {
      output = new FileOutputStream(rootPath);
      input = new FileInputStream(file);
      // The file is copied in 4096-byte chunks, writing only len bytes each time; a 10000-byte
      // file is written as 4096 + 4096 + 1808.
      byte[] buf = new byte[4096];
      int len;
      while ((len = input.read(buf)) != -1) {
        output.write(buf, 0, len);
      }
      // The source is deleted only after a full copy; on a read or write failure it stays and is
      // returned in place of the partial or missing copy.
      file.delete();
    } catch (Exception e) {
      e.printStackTrace();
      return file;
    }finally{
      //释放资源
      if (input != null) {
        try {
          input.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return rootPath;
  }

  /**
   * Judges a file by its content, not its name: with inJustDecodeBounds set, decodeFile reads only
   * the header and fills outWidth and outHeight, and both must be positive for the file to count
   * as an image.
   */
  private static boolean isImageFile(File file){
    if(file == null || !file.isFile()){
      return false;
    }
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    return opts.outWidth > 0 && opts.outHeight > 0;
  }


  @ReactMethod
  public void partnerLogin(final Callback successCallback, final Callback errorCallback) {
    // Dialogs must be created on the UI thread, and React methods run on the bridge's own thread,
    // so the whole flow is posted there.
    getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        //是否已安装微信
        if (WXComponent.isWXInstalled(getCurrentActivity())) {
          waitingDialog = DialogUtils.showProgressDialog(getCurrentActivity(),"正在授权登录，请稍候...");
          waitingDialog.setCancelable(true);

          // Cancelling only clears the field and leaves the login running; its later result then
          // skips the dismiss.
          waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              waitingDialog = null;
            }
          });
          waitingDialog.show();

          SocialContext.login(getCurrentActivity(), SocialContext.PLATFORM_WX, new SocialCallback() {
            @Override
            public void onCompleted(Object data, int code) {
              Log.i("tag", "====>" + code);
              if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
              }

              // Only an SLoginInfo counts as success; null or any other data type takes the
              // failure branch.
              if(data!=null&&(data instanceof SLoginInfo)){
                SLoginInfo userInfo = (SLoginInfo) data;
                // JavaScript gets four positional arguments in this order: openid, avatar,
                // nickname, access_token.
                successCallback.invoke(userInfo.openid,userInfo.avatar,userInfo.nickname,userInfo.access_token);

              }else{
                String content ="取消授权";
                // ERROR_FAILURE shows the failure message; every other code is reported as a
                // cancelled authorization.
                if(code==SocialContext.ERROR_FAILURE){
                  content ="授权失败";
                }

                ToastUtils.showWarnToast(getCurrentActivity(),content,Toast.LENGTH_SHORT);
                // errorCallback passes no arguments, so JavaScript learns only that login did not
                // succeed; each path calls exactly one of the two callbacks.
                errorCallback.invoke();
              }
            }
          });
        } else {
          ToastUtils.showWarnToast(getCurrentActivity(),"登录失败,未安装微信客户端",Toast.LENGTH_SHORT);
          errorCallback.invoke();
        }
      }
    });
  }

  /**
   * 微信等待框
   */
  private Dialog waitingDialog;



/**
 * 将uri转换为文件
 * @param uri
 * @param context
 * @return
 */
public static File uriToFile(Uri uri,Context context){
  String path = null;
  // For a file URI, the decoded path is looked up in the MediaStore images table. A matching row
  // replaces the path with its stored DATA value, and with no match the decoded path is kept.
  if("file".equals(uri.getScheme())){
    path = uri.getEncodedPath();
    if(path!=null){
      path = Uri.decode(path);
      ContentResolver cr = context.getContentResolver();
      StringBuffer buff = new StringBuffer();
      // Builds the selection "(DATA column = ?)" with the path bound as a selection argument
      // rather than written into the SQL.
      buff.append("(")
              .append(MediaStore.Images.ImageColumns.DATA)
              .append("=")
              .append("?")
              .append(")");
      Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{ MediaStore.Images.ImageColumns._ID,MediaStore.Images.ImageColumns.DATA},
              buff.toString(),
              new String[]{ path },
              null);
      int index = 0;
      int dataIdx = 0;

      // When several rows match, the last one sets both the id and the path.
      for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        path = cur.getString(dataIdx);
      }

      cur.close();
      // The row id only feeds a log line that prints the matching content URI.
      if(index!=0){
        System.out.println("temp uri is :" + Uri.parse("content://media/external/images/media/"+index));
      }
    }
    if(path!=null){
      return new File(path);
    }
  }else if("content".equals(uri.getScheme())){
    // For a content URI, the DATA column is read directly from the URI's own row.
    String[] proj = { MediaStore.Images.Media.DATA };
    Cursor cursor = context.getContentResolver()
            .query(uri, proj, null, null, null);
    // With no row, no data column or a null value, path stays null and no file is returned.
    if (cursor.moveToFirst()) {

      int column_index = cursor
              .getColumnIndex(MediaStore.Images.Media.DATA);
      if (column_index >= 0) {
        path = cursor.getString(column_index);
      }
    }
    cursor.close();

    if(path!=null){
      return new File(path);
    }
  }
  // Any other scheme, and a file URI with no encoded path, gives null.
  return null;
}
}
