/*
 * A React Native view manager that exposes ProductDetailView under the name "ProductDetailView".
 * It parses the jsonData prop into a ProductDetail, passes cartNum through, and maps the "add" and
 * "buy" commands to the SKU picker dialogs. It also subscribes to the EventBus events the views
 * post and re-emits each one to JavaScript as a named device event, with a payload only for
 * product changes and picks. EventBus registration follows a count of live views, and every emit
 * goes through the context of the most recently created view.
 */
package com.renridex.wealth.widgets.product;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.renridex.core.remote.module.ProductDetail;
import com.renridex.utils.JsonUtils;
import com.renridex.wealth.widgets.product.event.ChangeProductEvent;
import com.renridex.wealth.widgets.product.event.GotoOpenGoldPageEvent;
import com.renridex.wealth.widgets.product.event.OnlineServiceEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailAdd2CartEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailBackEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailBuyEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailCartEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailPickEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailSelectEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailShareEvent;

import java.util.Map;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情ViewManager
 */
public class ProductDetailViewManager extends SimpleViewManager<ProductDetailView> {

    /**
     * Points to the most recently created view.
     */
    private ProductDetailView productDetailView;

    /**
     * The context of the most recently created view, used for every emit. It is set in
     * createViewInstance, the same call that registers the subscribers.
     */
    private ReactContext reactContext;

    /**
     * Views created and not yet dropped; the manager stays registered while any is left.
     */
    private int viewCount;

    /**
     * Both values serve as command ids in getCommandsMap and as the picker dialog mode.
     */
    public static final int SHOW_ADD_PICKER_DIALOG = 1;//添加到购物车下方抽屉
    public static final int SHOW_BUY_PICKER_DIALOG = 2;//直接购买下方抽屉
    @Override
    protected ProductDetailView createViewInstance(ThemedReactContext reactContext) {
        // EventBus throws if an already-registered subscriber registers again, so only the first
        // live view registers the manager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.reactContext = reactContext;
        Activity activity = reactContext.getCurrentActivity();
        productDetailView = new ProductDetailView(reactContext,activity);
        // Paired with the decrement in onDropViewInstance.
        viewCount++;
        return productDetailView;
    }

    @Override
    public void onDropViewInstance(ProductDetailView view) {
        super.onDropViewInstance(view);
        // The shared manager is unregistered only when the last view is dropped, so events from
        // the remaining views are still forwarded.
        if (--viewCount == 0) {
            // A later createViewInstance registers again through the isRegistered check.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置初始化传入的json数据
     * @param view
     * @param jsonData
     */
    @ReactProp(name = "jsonData")
    public void setJsonData(ProductDetailView view, String jsonData) {
        // The parsed detail is handed to the view unchanged. Missing fields show up there as
        // exceptions, which setPageData prints and swallows.
        ProductDetail productDetail = JsonUtils.fromJson(jsonData, ProductDetail.class);
        view.setProductDetail(productDetail);
    }

    /**
     * 设置购物车数量
     * @param view
     * @param cartNum
     */
    @ReactProp(name = "cartNum")
    public void setCartNum(ProductDetailView view, int cartNum) {
        view.setCartNum(cartNum);
    }

    /**
     * 点击发起请求显示抽屉界面
     * @param root
     * @param commandId
     * @param args
     */
    @Override
    public void receiveCommand(ProductDetailView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // The command ids come from getCommandsMap.
        switch (commandId) {
            case SHOW_ADD_PICKER_DIALOG:
                // Exceptions while building the dialog, such as a missing productDetail, are
                // printed, and the command is dropped.
                try {
                    root.showAddPickerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case SHOW_BUY_PICKER_DIALOG:
                try {
                    root.showBuyPickerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:

                break;
        }
    }

    /**
     * get command map
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the command names JavaScript sends to the integer ids that receiveCommand switches
        // on.
        return MapBuilder.of("add", SHOW_ADD_PICKER_DIALOG,"buy", SHOW_BUY_PICKER_DIALOG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goBack(ProductDetailBackEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        // Emitted with an empty map. JavaScript receives only the event name.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_back", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoShare(ProductDetailShareEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_share", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoCart(ProductDetailCartEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_cart", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectProduct(ProductDetailSelectEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_select", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addProduct2Cart(ProductDetailAdd2CartEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_add_2_cart", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buyProduct(ProductDetailBuyEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_buy", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeProduct(ChangeProductEvent event) {
        WritableMap map = new WritableNativeMap();
        // Carries the productCopyId the view read from spuEntity.
        map.putString("productId", event.productId);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_change_page", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickProduct(ProductDetailPickEvent event) {
        WritableMap map = new WritableNativeMap();
        // The picker's actionType, one of the two dialog constants, tells JavaScript whether the
        // pick was for the cart or a direct purchase.
        map.putInt("type", event.type);
        map.putInt("count", event.count);
        map.putString("productId", event.productId);
        map.putString("skuId", event.skuId);
        map.putString("name", event.name);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("product_detail_pick", map);
    }

    /**
     * 在线服务
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineService(OnlineServiceEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("goto_online_service", map);
    }

    /**
     * 跳转开通黄金页面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoOpenGoldPage(GotoOpenGoldPageEvent event) {
        WritableNativeMap map = new WritableNativeMap();
        // Forwarded to JavaScript as goto_open_gold_page with no payload.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("goto_open_gold_page", map);
    }


    @Override
    public String getName() {
        // JavaScript looks up this native component by this name.
        return "ProductDetailView";
    }
}
