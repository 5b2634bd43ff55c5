/*
 * Shared string keys for Intent extras and bundles (app version and download link, token, user and
 * product data, sharing and selection options), plus two integer request codes.
 */
package com.renridex.wealth.constants;

public interface IntentExtra {
  String APP_VERSION = "appVersion";
  String APP_DOWNLOAD_URL = "appDownloadUrl";

  String KEY_TOKEN = "token";
  String KEY_USER_ID = "user_id";
  String KEY_PRODUCT_ID = "product_id";
  String KEY_PRODUCT_CODE = "product_code";
  String KEY_SKU_ID = "skuId";
  String KEY_PRODUCT_DESCRIPTION = "product_description";
  String KEY_PRODUCT_DETAIL = "product_detail";
  String KEY_PRODUCT_DESCRIPTION_IMAGES = "product_description_images";
  String KEY_TYPE = "type";
  String KEY_IMAGE_URL = "imageUrl";
  String KEY_TITLE = "title";
  String KEY_SUMMARY = "summary";
  String KEY_PATH = "path";
  String KEY_SHARE_URL = "share_url";
  String KEY_PARAMETERS = "parameters";
  String KEY_URL = "url";
  String KEY_SELECTABLE = "selectable";
  String KEY_SELECT_MODE = "selectMode";
  /**
   * The two request codes, 0 and 1, must stay distinct so activity results and permission results
   * can be told apart.
   */
  int REQUEST_CODE_FOR_DETAIL = 0x00;
  int REQUEST_PERMISSION_SD_CARD = 0x01;
}
