package dalravex.engine;

import android.graphics.Rect;

/**
 * Extends DataCallBack with orientation-aware view updates; the orientation arguments take the
 * three constants declared here.
 */
public interface ViewEvent extends DataCallBack{
      public static int ORIENTATION_PORTRAIT = 1;     
      public static int ORIENTATION_LANDSCOPE_LEFT = 2;
      public static int ORIENTATION_LANDSCOPE_RIGHT = 3;
      
    /**
     * Updates View
     * @param orientation
     */
     public void invalideView(int orientation);
     
 	 /**
 	  * 返回对应方向的预览区域
 	  * 					
 	  * @param orientation
 	  * @return {@linkplain Rect}
 	  */
 	 public Rect getRectByOrientation(int orientation);
 	 
 	 /**
 	  * 外部光源发生变化的回调
 	  * @param lightLevel 当前外部光源强度
 	  */
	public void onLightChanged(float lightLevel);
}
