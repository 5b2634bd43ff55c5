/*
 * Renders a product detail view created by the React view manager and checks how the detail data
 * sets texts, prices, the bottom bar, the SKU picker dialog and the countdown. Each test feeds
 * JSON from product() through the jsonData property and then advances the paused main looper.
 * Events sent to JS are read back from the ReactNativeJS log through events(), and warning toasts
 * through lastToast(). Both of these helpers clear what they read, so each assertion sees only
 * what happened since the previous call.
 */
package com.renridex.wealth.widgets.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactInstanceManager;
import com.google.android.material.appbar.AppBarLayout;
import com.facebook.react.uimanager.ViewManager;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.R;
import com.renridex.wealth.widgets.SKUPickerCounter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed 360 by 800 dp screen gives the layout real sizes, which the square banner check and the
 * scrolling checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ProductJobsTest {

    /** Two attribute groups (颜色 11/12, 尺码 21/22) and three SKUs: 红S, 红M, 蓝S (no 蓝M). */
    private static String product(String spu, int userRoleId) {
        // Prices are in hundredths: 12900 shows as ¥129, 19900 as ¥199, 9900 as ¥99, and a rebate
        // of 500 as 5. The spu fragment is spliced into spuEntity after afterSale1, so a key it
        // repeats, such as repertory, appears twice. The sold-out tests expect the later value to
        // be the one that counts.
        return "{\"checkType\":false,\"userInfo\":{\"userRoleId\":" + userRoleId + "},"
                + "\"spuEntity\":{\"id\":\"P1\",\"title\":\"红茶礼盒\",\"title1\":\"武夷山正山小种\","
                + "\"showsalesvolume\":12345,\"appprice\":12900,\"marketprice\":19900,\"rebate\":500,"
                + "\"originalPrice\":12900,\"activityPrice\":5900,\"productCopyId\":\"P2\",\"repertory\":10,"
                + "\"isRestric\":true,\"restrictNum\":3,\"mainimage1\":{\"url\":\"http://127.0.0.1:9/m.jpg\"},"
                + "\"productimages1\":[{\"url\":\"http://127.0.0.1:9/a.jpg\"},{\"url\":\"http://127.0.0.1:9/b.jpg\"}],"
                + "\"content1\":[{\"url\":\"http://127.0.0.1:9/c1.jpg\",\"width\":100,\"height\":400},"
                + "{\"url\":\"http://127.0.0.1:9/c2.jpg\",\"width\":100,\"height\":400},"
                + "{\"url\":\"http://127.0.0.1:9/c3.jpg\",\"width\":100,\"height\":400}],"
                + "\"afterSale1\":[{\"url\":\"http://127.0.0.1:9/s.jpg\",\"width\":100,\"height\":50}]" + spu + "},"
                + "\"list1\":[{\"name\":\"颜色\",\"pvs\":[{\"id\":\"11\",\"name\":\"红\"},{\"id\":\"12\",\"name\":\"蓝\"}]},"
                + "{\"name\":\"尺码\",\"pvs\":[{\"id\":\"21\",\"name\":\"S\"},{\"id\":\"22\",\"name\":\"M\"}]}],"
                + "\"mapskus\":{\"11_21\":{\"id\":\"K1\",\"productid\":\"P1\",\"name\":\"红 S\",\"saleprice\":9900,\"repertory\":5},"
                + "\"11_22\":{\"id\":\"K2\",\"productid\":\"P1\",\"name\":\"红 M\",\"saleprice\":10900,\"repertory\":8},"
                + "\"12_21\":{\"id\":\"K3\",\"productid\":\"P1\",\"name\":\"蓝 S\",\"saleprice\":9900,\"repertory\":1}},"
                + "\"list2\":[{\"name\":\"产地\",\"value\":\"福建\"}],\"list3\":[{\"name\":\"保质期\",\"value\":\"18个月\"}],"
                + "\"serviceLables\":[{\"name\":\"正品保证\",\"type\":0},{\"name\":\"七天退换\",\"type\":1}]}";
    }

    /**
     * An ordinary product for a user whose role is not gold, with no flash sale.
     */
    private static final String PLAIN = product(",\"productType\":0", 1);
    /** Flash sale running for 3 more seconds, for a gold member. */
    private static final String FLASHING = product(",\"productType\":1,\"remainingSeckillTime\":3000", 2);

    private ActivityController<MainActivity> controller;
    private ViewManager manager;
    private ProductDetailView view;

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager host = ((MainApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        manager = host.getViewManagers().get("ProductDetailView");
        // The view is created the way React creates it, with a themed context over the running
        // activity, and becomes the activity's content so that it is measured and laid out.
        view = (ProductDetailView) manager.createView(host.createThemedContext(controller.get()));
        controller.get().setContentView(view);
        idle();
    }

    @After
    public void dropView() {
        // Drops the view through the manager before destroying the activity, following the order
        // React uses.
        manager.onDropViewInstance(view);
        controller.pause().stop().destroy();
    }

    private void render(String json) throws Exception {
        manager.updateProperty(view, "jsonData", json);
        idle();
    }

    private static void idle() {
        // Every render, click and tap advances the looper clock by 500 ms, not just until it is
        // idle. The countdown test's timing includes these steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends View> T find(int id) {
        return view.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private boolean shown(int id) {
        return find(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    /** Device events that reached JS since the last call. */
    private static String events() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith("RCTDeviceEventEmitter.emit")) {
                // Strips the emitter prefix so that each event reads as "[name, payload]" and they
                // concatenate in emit order.
                sb.append(item.msg.substring("RCTDeviceEventEmitter.emit ".length()));
            }
        }
        // Clears the whole log, not only the emitter lines, so a call made right after render()
        // throws away the render's own events.
        ShadowLog.clear();
        return sb.toString();
    }

    private static String lastToast() {
        String message = ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.layout_toast_warn_message)).getText().toString();
        // Resetting means a later call cannot pick up this toast again. If no new toast has been
        // shown, it fails instead.
        ShadowToast.reset();
        return message;
    }

    @Test
    public void jsonDataRendersPlainProduct() throws Exception {
        render(PLAIN);
        assertEquals("红茶礼盒", text(R.id.fragment_product_detail_title));
        assertEquals("武夷山正山小种", text(R.id.fragment_product_detail_description));
        // The expected text scales 12345 sold to 1.2 in units of ten thousand.
        assertEquals("已售1.2万件", text(R.id.fragment_product_detail_sale_count));
        assertEquals("¥129", text(R.id.fragment_product_detail_price));
        assertFalse(shown(R.id.fragment_product_detail_price_flash_layout));
        TextView market = find(R.id.fragment_product_detail_market_price);
        assertEquals("¥199", market.getText().toString());
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // not a gold member: recommendation row with the amount after the 14-character lead
        assertTrue(shown(R.id.fragment_product_detail_rebate_gold_flag_btn));
        assertEquals("开通黄金会员购买本商品可返¥5", text(R.id.fragment_product_detail_rebate_gold_flag_text));
        // service labels
        RecyclerView labels = find(R.id.fragment_product_detail_assurance);
        assertEquals(2, labels.getChildCount());
        assertEquals("正品保证", ((TextView) labels.getChildAt(0).findViewById(R.id.list_item_product_detail_assurance_text)).getText());
        assertTrue(labels.getChildAt(0).findViewById(R.id.list_item_product_detail_assurance_image).isSelected());
        assertFalse(labels.getChildAt(1).findViewById(R.id.list_item_product_detail_assurance_image).isSelected());
        // banner of two looping images with two dots following the page
        ViewGroup dots = find(R.id.fragment_product_detail_indicator);
        assertTrue(dots.isShown());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        RecyclerView banner = (RecyclerView) ((ViewGroup) find(R.id.fragment_product_detail_convenient_banner)).getChildAt(0);
        // The banner is as tall as it is wide at the fixed screen width.
        assertEquals(banner.getWidth(), banner.getHeight());
        int first = ((LinearLayoutManager) banner.getLayoutManager()).findFirstVisibleItemPosition();
        // Moving one item ahead of the first visible one turns the looping banner to its next
        // page, and the dots must follow it.
        banner.scrollToPosition(first + 1);
        idle();
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // the three description pages: images, the merged attribute lists, after-sale images
        ViewPager pages = find(R.id.fragment_description_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        idle();
        RecyclerView attrs = controller.get().findViewById(R.id.fragment_description1_list);
        // The attribute page merges list2 and list3, one entry each, into two rows.
        assertEquals(2, attrs.getAdapter().getItemCount());
        // normal bottom bar
        assertTrue(shown(R.id.layout_product_detail_view_bottom));
        assertEquals("立即购买", text(R.id.layout_product_detail_view_buy));
    }

    @Test
    public void flashStatesPickTheBottomBar() throws Exception {
        render(FLASHING);
        assertTrue(shown(R.id.fragment_product_detail_price_flash_layout));
        // The flash price comes from activityPrice 5900, and the struck-through original from
        // originalPrice 12900.
        assertEquals("¥59", text(R.id.fragment_product_detail_flash_price));
        TextView original = find(R.id.fragment_product_detail_flash_price1);
        assertEquals("¥129", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("距离结束还剩", text(R.id.fragment_product_detail_tips));
        assertTrue(shown(R.id.layout_product_detail_view_flash));
        assertFalse(shown(R.id.layout_product_detail_view_bottom));
        // gold member: the amount alone is enlarged
        assertFalse(shown(R.id.fragment_product_detail_rebate_gold_flag_btn));
        Spanned rebate = (Spanned) ((TextView) find(R.id.fragment_product_detail_rebate_gold_flag_text)).getText();
        assertEquals("黄金会员购买可返5元购物金", rebate.toString());
        RelativeSizeSpan span = rebate.getSpans(0, rebate.length(), RelativeSizeSpan.class)[0];
        assertEquals("5", rebate.subSequence(rebate.getSpanStart(span), rebate.getSpanEnd(span)).toString());

        // With the same selling window, starting in 700000 ms gives the before-flash bar while
        // 300000 ms gives the pre-flash bar. The split between them lies somewhere in that range.
        render(product(",\"productType\":1,\"remainingStartSeckillTime\":700000,\"remainingSeckillTime\":9000000", 1));
        assertTrue(shown(R.id.layout_product_detail_view_before_flash));
        render(product(",\"productType\":1,\"remainingStartSeckillTime\":300000,\"remainingSeckillTime\":9000000", 1));
        assertTrue(shown(R.id.layout_product_detail_view_pre_flash));
        // The sale is still running but stock is 0, so the end bar shows the sold-out status. At 0
        // remaining time it shows the ended status instead.
        render(product(",\"productType\":1,\"remainingSeckillTime\":9000,\"repertory\":0", 1));
        assertTrue(shown(R.id.layout_product_detail_view_end_flash));
        assertEquals("已抢光", text(R.id.layout_product_detail_view_end_flash_status));
        render(product(",\"productType\":1,\"remainingSeckillTime\":0", 1));
        assertEquals("已结束", text(R.id.layout_product_detail_view_end_flash_status));
        // With checkType true the select bar wins over the plain bottom bar.
        render(PLAIN.replace("\"checkType\":false", "\"checkType\":true"));
        assertTrue(shown(R.id.layout_product_detail_view_select));
        // A plain product with no stock keeps the normal bar, but with changed text and the buy
        // button disabled.
        render(product(",\"productType\":0,\"repertory\":0", 1));
        assertTrue(shown(R.id.layout_product_detail_view_bottom));
        assertEquals("今日已抢完", text(R.id.layout_product_detail_view_buy));
        assertFalse(find(R.id.layout_product_detail_view_buy).isEnabled());
    }

    @Test
    public void cartNumShowsTheBadgeHiddenAtZero() throws Exception {
        // No idle is needed, since the badge is expected to update directly from the property.
        manager.updateProperty(view, "cartNum", 3);
        assertTrue(shown(R.id.layout_product_detail_view_cart_num));
        assertEquals("3", text(R.id.layout_product_detail_view_cart_num));
        manager.updateProperty(view, "cartNum", 0);
        assertFalse(shown(R.id.layout_product_detail_view_cart_num));
    }

    private static TextView tag(Dialog dialog, int group, int index) {
        RecyclerView list = dialog.findViewById(R.id.dialog_sku_picker_list);
        // The group is the picker row (0 for colour, 1 for size), and the index is the tag within
        // that row's flow layout.
        ViewGroup tags = list.getChildAt(group).findViewById(R.id.list_item_sku_picker_flow_layout);
        return (TextView) tags.getChildAt(index);
    }

    private static void tap(Dialog dialog, int group, int index) {
        tag(dialog, group, index).performClick();
        idle();
    }

    @Test
    public void addAndBuyOpenTheSkuPicker() throws Exception {
        render(PLAIN);
        // Throws away the events from the render so that only the picker's pick event is compared
        // below.
        events();
        manager.receiveCommand(view, "add", null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("¥129", ((TextView) dialog.findViewById(R.id.dialog_sku_picker_price)).getText().toString());
        // The limit line comes from restrictNum 3.
        assertEquals("（每人限购3件）", ((TextView) dialog.findViewById(R.id.dialog_sku_picker_counter_limit)).getText().toString());
        // commit with nothing chosen
        dialog.findViewById(R.id.dialog_sku_picker_commit).performClick();
        assertEquals("请选择要购买的商品", lastToast());
        assertTrue(dialog.isShowing());
        // 蓝 has no M: M is disabled and refuses the tap
        tap(dialog, 0, 1);
        // Colours encode the tag state: white for the selected tag, grey for a disabled one, dark
        // for an available one. 蓝 has no M SKU, so M turns grey.
        assertEquals(0xFFFFFFFF, tag(dialog, 0, 1).getCurrentTextColor());
        assertEquals(0xFFBCBCBC, tag(dialog, 1, 1).getCurrentTextColor());
        assertEquals(0xFF212121, tag(dialog, 1, 0).getCurrentTextColor());
        tap(dialog, 1, 1);
        assertEquals("该商品暂无库存", lastToast());
        // 红 S: its price, and a counter capped at min(stock 5, limit 3)
        tap(dialog, 0, 0);
        // Switching to 红 makes M available again, because 红 M exists.
        assertEquals(0xFF212121, tag(dialog, 1, 1).getCurrentTextColor());
        tap(dialog, 1, 0);
        assertEquals("¥99", ((TextView) dialog.findViewById(R.id.dialog_sku_picker_price)).getText().toString());
        SKUPickerCounter counter = dialog.findViewById(R.id.dialog_sku_picker_counter);
        // Three adds end at 3 with the out-of-range toast. This means one add was refused at the
        // cap of min(stock 5, limit 3).
        for (int i = 0; i < 3; i++) {
            counter.findViewById(R.id.layout_sku_picker_counter_add).performClick();
        }
        assertEquals(3, counter.getCount());
        assertEquals("数量超出范围", lastToast());
        dialog.findViewById(R.id.dialog_sku_picker_commit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The add command emits type 1, and the buy command below emits type 2, with the chosen
        // SKU's id and name.
        assertEquals("[product_detail_pick, {\"type\":1,\"count\":3,\"productId\":\"P1\",\"skuId\":\"K1\",\"name\":\"红 S\"}]", events());

        manager.receiveCommand(view, "buy", null);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog, 0, 1);
        tap(dialog, 1, 0);
        // 蓝 S has one left: a typed count above stock falls back to it
        ((TextView) dialog.findViewById(R.id.layout_sku_picker_counter_count)).setText("9");
        assertEquals("数量超出范围", lastToast());
        dialog.findViewById(R.id.dialog_sku_picker_commit).performClick();
        idle();
        assertEquals("[product_detail_pick, {\"type\":2,\"count\":1,\"productId\":\"P1\",\"skuId\":\"K3\",\"name\":\"蓝 S\"}]", events());
    }

    @Test
    public void buttonsEmitTheirEvents() throws Exception {
        render(PLAIN);
        events();
        // Each button is clicked once, in this order, and the events below must come back in the
        // same order.
        int[] buttons = {R.id.layout_product_detail_view_back, R.id.layout_product_detail_view_share,
                R.id.layout_product_detail_view_cart, R.id.layout_product_detail_view_select,
                R.id.layout_product_detail_view_add_to_cart, R.id.layout_product_detail_view_buy,
                R.id.layout_product_detail_view_service_layout, R.id.fragment_product_detail_rebate_gold_flag_btn,
                R.id.fragment_product_detail_back, R.id.fragment_description_share};
        for (int id : buttons) {
            click(id);
        }
        assertEquals("[product_detail_back, {}][product_detail_share, {}][product_detail_cart, {}]"
                + "[product_detail_select, {}][product_detail_add_2_cart, {}][product_detail_buy, {}]"
                + "[goto_online_service, {}][goto_open_gold_page, {}][product_detail_back, {}]"
                + "[product_detail_share, {}]", events());

        // performClick fires on hidden views too, so the buttons of all three flash bars are
        // checked under one render.
        render(FLASHING);
        click(R.id.layout_product_detail_view_flash);
        click(R.id.layout_product_detail_view_before_flash);
        click(R.id.layout_product_detail_view_end_flash_buy);
        // The before-flash and end-flash buttons send JS to the product in productCopyId, P2.
        assertEquals("[product_detail_buy, {}][product_detail_change_page, {\"productId\":\"P2\"}]"
                + "[product_detail_change_page, {\"productId\":\"P2\"}]", events());

        render(product(",\"productType\":0,\"repertory\":0", 1));
        click(R.id.layout_product_detail_view_add_to_cart);
        assertEquals("商品已抢完，无法加入购物车", lastToast());
        // A refused add to cart shows only the toast and emits nothing.
        assertEquals("", events());
    }

    @Test
    public void viewLeftAfterAnotherIsDroppedStillEmits() throws Exception {
        ReactInstanceManager host = ((MainApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // A second view is created and the first one is dropped. The one left must still reach JS,
        // so dropping a view must not cut off events for the other.
        ProductDetailView earlier = view;
        view = (ProductDetailView) manager.createView(host.createThemedContext(controller.get()));
        controller.get().setContentView(view);
        manager.onDropViewInstance(earlier);
        render(PLAIN);
        events();
        click(R.id.layout_product_detail_view_share);
        assertEquals("[product_detail_share, {}]", events());
    }

    /**
     * ViewPager keeps its children in creation order, not page order, so a page list is found by
     * its item count: 3 for the content images, 2 for the attributes, 1 for after-sale. Returns
     * null when no created page matches.
     */
    private RecyclerView pageList(int items) {
        ViewGroup pages = find(R.id.fragment_description_viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pages.getChildAt(i);
            if (list.getAdapter().getItemCount() == items) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void descriptionTabsSwitchPagesAndGoTopReturns() throws Exception {
        render(PLAIN);
        ViewPager pages = find(R.id.fragment_description_viewpager);
        click(R.id.fragment_description_title2);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(find(R.id.fragment_description_title2).isSelected());
        assertFalse(find(R.id.fragment_description_title1).isSelected());
        click(R.id.fragment_description_title3);
        assertEquals(2, pages.getCurrentItem());
        assertTrue(find(R.id.fragment_description_title3).isSelected());
        assertEquals(1, pageList(1).getAdapter().getItemCount());
        click(R.id.fragment_description_title1);
        assertEquals(0, pages.getCurrentItem());

        // the detail section scrolled away and the image page scrolled down
        AppBarLayout bar = find(R.id.layout_product_detail_stage_view_app_bar);
        // Collapsing the app bar without animation scrolls the detail section away, which must
        // bring up the go-top button.
        bar.setExpanded(false, false);
        idle();
        assertTrue(bar.getTop() < 0);
        assertTrue(shown(R.id.layout_product_detail_stage_view_gotop));
        RecyclerView images = pageList(3);
        images.scrollToPosition(2);
        idle();
        assertNotEquals(0, ((LinearLayoutManager) images.getLayoutManager()).findFirstVisibleItemPosition());

        // Go top must undo both scrolls: it expands the app bar and moves the image list back to
        // its first item.
        click(R.id.layout_product_detail_stage_view_gotop);
        idle();
        assertEquals(0, bar.getTop());
        assertEquals(0, ((LinearLayoutManager) images.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void countdownTicksAndMovesTheFlashStateOn() throws Exception {
        // starts in 2 s, then runs 3 s
        render(product(",\"productType\":1,\"remainingStartSeckillTime\":2000,\"remainingSeckillTime\":5000", 1));
        assertEquals("距离开始还剩", text(R.id.fragment_product_detail_tips));
        assertTrue(shown(R.id.layout_product_detail_view_pre_flash));
        assertEquals("02", text(R.id.layout_count_down_view_second));
        // One second in, the pre-sale countdown drops from 02 to 01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01", text(R.id.layout_count_down_view_second));
        // Two more seconds pass the start. The tips switch to the running text, the flash bar
        // shows, and the countdown restarts on the selling time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("距离结束还剩", text(R.id.fragment_product_detail_tips));
        assertEquals("03", text(R.id.layout_count_down_view_second));
        assertTrue(shown(R.id.layout_product_detail_view_flash));
        // Four more seconds run past the end. Both the status line and the end bar show the ended
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shown(R.id.fragment_product_detail_status));
        assertEquals("已结束", text(R.id.fragment_product_detail_status));
        assertTrue(shown(R.id.layout_product_detail_view_end_flash));
        assertEquals("已结束", text(R.id.layout_product_detail_view_end_flash_status));
    }
}
