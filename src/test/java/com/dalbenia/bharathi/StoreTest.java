package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.FeesTest.dialogText;
import static com.dalbenia.bharathi.FeesTest.find;
import static com.dalbenia.bharathi.FeesTest.latestDialog;
import static com.dalbenia.bharathi.FeesTest.row;
import static com.dalbenia.bharathi.FeesTest.screen;
import static com.dalbenia.bharathi.FeesTest.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import com.dalbenia.bharathi.activity.AddDeliveryAddressActivity;
import com.dalbenia.bharathi.activity.DeliveryAddressesActivity;
import com.dalbenia.bharathi.activity.EditProfileDetailsActivity;
import com.dalbenia.bharathi.activity.GatePassTabbedActivity;
import com.dalbenia.bharathi.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.bharathi.activity.MySchoolStoreOrdersItemsToPayActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.ProfileTabsActivity;
import com.dalbenia.bharathi.activity.SchoolStoreBillSummaryActivity;
import com.dalbenia.bharathi.activity.SchoolStoreHomeActivity;
import com.dalbenia.bharathi.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.bharathi.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.bharathi.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.bharathi.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.bharathi.activity.SelectPaymentGateWayActivity;
import com.dalbenia.bharathi.activity.StudentPickupGatePassActivity;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** School store, gate passes and the student profile. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest extends AppTest {

    static SchoolStoreHomeActivity store(NavigationActivity home) {
        tapDrawer(home, "School Store");
        return next(home, SchoolStoreHomeActivity.class);
    }

    /** Picks an item of the home screen's options menu (the toolbar's menu), as a tap does. */
    static void menu(NavigationActivity home, int id) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        final MenuItem[] item = new MenuItem[1];
        idleUntil("menu item", () -> (item[0] = toolbar.getMenu().findItem(id)) != null);
        check(toolbar.isShown() && item[0].isVisible(), "menu item shown");
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    static SchoolStoreBillSummaryActivity cart(SchoolStoreHomeActivity store, String count) {
        TextView cart = store.findViewById(R.id.txv_cart);
        assertShows(store, count);
        cart.performClick();
        return ready(next(store, SchoolStoreBillSummaryActivity.class));
    }

    /** Waits for the bill's chain of requests (gateways, cash delivery, delivery places, charges of the first place). */
    static SchoolStoreBillSummaryActivity ready(SchoolStoreBillSummaryActivity bill) {
        TextView amount = bill.findViewById(R.id.txv_amount);
        // the charges answer writes "Rs." without the space the currency setting adds
        idleUntil("delivery charges", () -> amount.isShown() && amount.getText().toString().startsWith("Amount to be paid: Rs.")
                && !amount.getText().toString().startsWith("Amount to be paid: Rs. "));
        return bill;
    }

    static void deliverBy(SchoolStoreBillSummaryActivity bill, int position, String shows) {
        EnquiryTest.settle();
        ((Spinner) bill.findViewById(R.id.spn_delivery_sources)).setSelection(position);
        assertShows(bill, shows);
    }

    /*
     * The saved cart of Aarav (the only child with a cart whose menus are open) is what the store tests work on, and
     * placing the order empties it on the server. The tests that need the cart are named cart... and run before
     * orderFromTheCart... (methods run in name order).
     */

    /** The texts of the grid cell (a direct child of the grid) that shows the text. */
    static List<String> cell(Activity a, int gridId, String text) {
        return texts(row(a, gridId, text));
    }

    // the store opens from the drawer with the saved cart's count, the kits of the year, the kit's categories and
    // the categories of single items; a kit's Buy lists its items with the choices made in the cart
    @Test
    public void cartCountKitsAndCategoriesShowOnTheStore() {
        SchoolStoreHomeActivity store = store(home());
        assertShows(store, "Cart (3)");
        assertShows(store, "2026-2027");
        List<String> kit = cell(store, R.id.lst_kits, "Grade 4 Starter Kit");
        check(kit.containsAll(Arrays.asList("Total Items: 4", "Total Quantity: 9", "Kit Price: Rs. 2930.00", "Buy")), kit.toString());
        check(cell(store, R.id.grd_kit_categories, "Uniform").contains("(2 items)"), "kit's uniform");
        check(cell(store, R.id.grd_kit_categories, "Books").contains("(2 items)"), "kit's books");
        check(cell(store, R.id.grd_categories, "Uniform").contains("(3 items)"), "uniform items");
        check(cell(store, R.id.grd_categories, "Books").contains("(2 items)"), "books");
        check(cell(store, R.id.grd_categories, "Sports").contains("(1 items)"), "sports");

        find(store, "Buy").performClick();
        SchoolStoreKitCatWiseItemsActivity items = next(store, SchoolStoreKitCatWiseItemsActivity.class);
        assertShows(items, "Grade 4 Notebook Set");
        // the cart holds two white shirts of size 32; the kit's trousers and notebooks keep the kit's sizes and counts
        List<String> t = texts(items.getWindow().getDecorView());
        int shirt = t.indexOf("White Shirt"), trousers = t.indexOf("Navy Trousers"), notebooks = t.indexOf("English Notebook");
        check(t.subList(shirt, shirt + 4).containsAll(Arrays.asList("Rs. 450.00", "Qty: 2", "Size: 32, Colour: White")), t.toString());
        check(t.subList(trousers, trousers + 4).containsAll(Arrays.asList("Rs. 500.00", "Qty: 2", "Size: 26, Colour: Navy")), t.toString());
        check(t.subList(notebooks, notebooks + 3).containsAll(Arrays.asList("Rs. 60.00", "Qty: 4")), t.toString());
    }

    // a category of the kit lists its items by vendor
    @Test
    public void cartKitCategoryListsItsItemsByVendor() {
        SchoolStoreHomeActivity store = store(home());
        row(store, R.id.grd_kit_categories, "Books").findViewById(R.id.cv).performClick();
        SchoolStoreKitCatVendorWiseItemsActivity vendors = next(store, SchoolStoreKitCatVendorWiseItemsActivity.class);
        assertShows(vendors, "Sapna Book House");
        List<String> t = texts(vendors.getWindow().getDecorView());
        check(t.containsAll(Arrays.asList("Grade 4 Notebook Set", "English Notebook", "Qty: 4")) && !t.contains("White Shirt"), t.toString());
    }

    // a category card lists its items, each with the size, colour and quantity chosen in the cart; the cart link
    @Test
    public void cartCategoryListsItsItems() {
        SchoolStoreHomeActivity store = store(home());
        row(store, R.id.grd_categories, "Uniform").findViewById(R.id.cv).performClick();
        SchoolStoreIndividualItemCatsActivity cats = next(store, SchoolStoreIndividualItemCatsActivity.class);
        assertShows(cats, "Size: 32, Colour: White, Qty: 2");
        List<String> t = texts(cats.getWindow().getDecorView());
        check(t.get(t.indexOf("Size: 32, Colour: White, Qty: 2") - 1).equals("White Shirt") && t.contains("Navy Trousers"), t.toString());
        find(cats, "View Cart").performClick();
        SchoolStoreBillSummaryActivity bill = ready(next(cats, SchoolStoreBillSummaryActivity.class));
        assertShows(bill, "Rs. 2050.00");
    }

    static SchoolStoreIndividualItemCatsActivity category(SchoolStoreHomeActivity store, String name) {
        row(store, R.id.grd_categories, name).findViewById(R.id.cv).performClick();
        return next(store, SchoolStoreIndividualItemCatsActivity.class);
    }

    static SchoolStoreIndividualItemDetailActivity item(SchoolStoreIndividualItemCatsActivity category, String name) {
        ((View) find(category, name).getParent()).performClick();
        return next(category, SchoolStoreIndividualItemDetailActivity.class);
    }

    static double netAmount(SchoolStoreBillSummaryActivity bill) {
        return Double.parseDouble(((TextView) bill.findViewById(R.id.txv_net_amount)).getText().toString().replace("Rs.", "").trim());
    }

    // an item's screen puts the chosen size and quantity in the cart, refusing no size and no quantity; the cart's
    // count, the item's row and the bill take them at the data's prices. The bill's delete takes them out again, so
    // the cart is left as it was found.
    @Test
    public void cartTakesItemsChosenOnTheirScreens() {
        SchoolStoreHomeActivity store = store(home());
        TextView count = store.findViewById(R.id.txv_cart);
        idleUntil("the cart's count", () -> count.getText().toString().startsWith("Cart ("));
        int lines = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
        double before = lines == 0 ? 0 : netAmount(cart(store, count.getText().toString()));

        SchoolStoreIndividualItemDetailActivity trousers = item(category(store, "Uniform"), "Navy Trousers");
        find(trousers, "Add To Cart").performClick();
        assertEquals("Please select size", ShadowToast.getTextOfLatestToast());
        ((Spinner) trousers.findViewById(R.id.spn_size)).setSelection(1);
        assertShows(trousers, "Price: Rs. 500.00 (MRP Rs. 520.00)");
        type(trousers, R.id.edt_quantity, "0");
        find(trousers, "Add To Cart").performClick();
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast());
        type(trousers, R.id.edt_quantity, "2");
        find(trousers, "Add To Cart").performClick();
        idleUntil("the trousers saved", trousers::isFinishing);

        SchoolStoreIndividualItemCatsActivity books = category(store, "Books");
        // the pager keeps the uniform page beside the books page
        assertShows(books, "Size: 26, Colour: Navy, Qty: 2");
        SchoolStoreIndividualItemDetailActivity notebook = item(books, "English Notebook");
        check(!notebook.findViewById(R.id.spn_size).isShown(), "a notebook has no sizes");
        type(notebook, R.id.edt_quantity, "3");
        find(notebook, "Add To Cart").performClick();
        idleUntil("the notebooks saved", notebook::isFinishing);

        back(store);
        assertShows(store, "Cart (" + (lines + 2) + ")");
        find(books, "View Cart").performClick();
        SchoolStoreBillSummaryActivity bill = ready(next(books, SchoolStoreBillSummaryActivity.class));
        // 2 x 500 + 3 x 60, prices with GST
        assertEquals(before + 1180, netAmount(bill), 0.001);
        // home delivery charges each category once: the trousers join the shirt's Uniform, the notebooks the Books
        deliverBy(bill, 1, lines == 0 ? "Home delivery: Rs. 60.00 per category x 2: Rs.120" : "Home delivery: Rs. 60.00 per category x 3: Rs.180");

        bill.findViewById(R.id.rl_show_items).performClick();
        row(bill, R.id.lst_selected_items, "Navy Trousers").findViewById(R.id.img_delete).performClick();
        idleUntil("the trousers out of the cart", () -> Math.abs(netAmount(bill) - before - 180) < 0.001);
        row(bill, R.id.lst_selected_items, "English Notebook").findViewById(R.id.img_delete).performClick();
        // an emptied cart hides the bill
        idleUntil("the cart as it was", () -> lines == 0 ? !bill.findViewById(R.id.rl_main).isShown() : Math.abs(netAmount(bill) - before) < 0.001);
    }

    // review the cart's bill
    @Test
    public void cartBillShowsTheItemsAndTotals() {
        SchoolStoreBillSummaryActivity bill = cart(store(home()), "Cart (3)");
        assertShows(bill, "3/4");
        String shown = screen(bill);
        // prices include GST: 2 x 450 + 850 + 300
        check(shown.contains("Rs. 2050.00") && shown.contains("GST Amount"), shown);
        bill.findViewById(R.id.rl_show_items).performClick();
        assertShows(bill, "White Shirt");
        assertShows(bill, "Quantity: 2");
        assertShows(bill, "Grade 4 Notebook Set");
        assertShows(bill, "Place Order and Pay");
        deliverBy(bill, 0, "Amount to be paid: Rs.2050");
        check(!bill.findViewById(R.id.cv_address).isShown(), "no address for collecting at school");
    }

    // Clear cart empties the cart (Diya's); the empty cart's bill says so and goes back to shopping
    @Test
    public void clearCartEmptiesItAndSendsBackToShopping() {
        NavigationActivity home = child(USER, PASSWORD, 1, NavigationActivity.class);
        SchoolStoreHomeActivity store = store(home);
        SchoolStoreBillSummaryActivity bill = cart(store, "Cart (2)");
        assertShows(bill, "2/4");
        bill.findViewById(R.id.txv_clear_cart).performClick();
        android.app.Dialog empty = latestDialog("empty cart");
        check(dialogText(empty).contains("Your cart is empty. Shop now."), dialogText(empty));
        ((androidx.appcompat.app.AlertDialog) empty).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("back to shopping", bill::isFinishing);
        back(store);
        assertShows(store, "Cart (0)");
    }

    static DeliveryAddressesActivity addresses() {
        SchoolStoreBillSummaryActivity bill = cart(store(home()), "Cart (3)");
        deliverBy(bill, 1, "Delivery address");
        bill.findViewById(R.id.rl_delivery_address).performClick();
        return next(bill, DeliveryAddressesActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void save(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_save);
    }

    // add a delivery address (the form starts with the parent's details); it shows in the list
    @Test
    public void cartDeliveryAddressAdded() {
        DeliveryAddressesActivity list = addresses();
        assertShows(list, "221, 11th Cross, Jayanagar 5th Block");
        find(list, "+ Add New Address").performClick();
        AddDeliveryAddressActivity form = next(list, AddDeliveryAddressActivity.class);
        idleUntil("the parent's name", () -> ((EditText) form.findViewById(R.id.edt_first_name_address)).getText().toString().equals("Ravi Kumar"));
        form.findViewById(R.id.rbtn_work).performClick();
        type(form, R.id.edt_first_name_address, "Ravi");
        type(form, R.id.edt_mobileno_address, "9845098450");
        type(form, R.id.edt_flat_address, "4th Floor, 80 Feet Road");
        type(form, R.id.edt_street_address, "Koramangala");
        save(form);
        assertEquals("Enter Last Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_last_name_address, "Kumar");
        save(form);
        assertEquals("Enter Pincode", ShadowToast.getTextOfLatestToast());
        // the school refuses a pincode that is not six digits
        type(form, R.id.edt_pincode_address, "56003");
        save(form);
        idleUntil("refused", () -> "Address not saved".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.edt_pincode_address, "560034");
        save(form);
        idleUntil("saved", () -> "Address Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, shadowOf(form).getResultCode());
        // the form hands back the address it saved
        assertEquals("Work", shadowOf(form).getResultIntent().getStringExtra("title"));
        assertEquals("4th Floor, 80 Feet Road", shadowOf(form).getResultIntent().getStringExtra("address1"));
        shadowOf(list).receiveResult(new Intent(list, AddDeliveryAddressActivity.class), 200, shadowOf(form).getResultIntent());
        FeesTest.scrollTo(list.findViewById(R.id.lst_addresses), 2, "Work");
        assertShows(list, "4th Floor, 80 Feet Road, Koramangala");
        assertShows(list, "Ravi Kumar - 9845098450");
    }

    // edit an address with a title of its own; it keeps its title and mobile, and the change shows in the list
    @Test
    public void cartDeliveryAddressEdited() {
        DeliveryAddressesActivity list = addresses();
        row(list, R.id.lst_addresses, "Grandparents").findViewById(R.id.txv_edit).performClick();
        AddDeliveryAddressActivity form = next(list, AddDeliveryAddressActivity.class);
        idleUntil("the address", () -> ((EditText) form.findViewById(R.id.edt_pincode_address)).getText().toString().equals("560004"));
        assertEquals("Grandparents", ((EditText) form.findViewById(R.id.edt_title_address)).getText().toString());
        assertEquals("9845098451", ((EditText) form.findViewById(R.id.edt_mobileno_address)).getText().toString());
        type(form, R.id.edt_street_address, "Basavanagudi West");
        save(form);
        idleUntil("saved", () -> shadowOf(form).getResultCode() == 200);
        assertEquals("Grandparents", shadowOf(form).getResultIntent().getStringExtra("title"));
        shadowOf(list).receiveResult(new Intent(list, AddDeliveryAddressActivity.class), 200, shadowOf(form).getResultIntent());
        assertShows(list, "17, 3rd Main, Basavanagudi West");
        assertShows(list, "Anitha Ravi - 9845098451");
    }

    // delivered home to the saved address, the order is placed; it shows with its number and leaves the cart
    @Test
    public void orderFromTheCartDeliveredHomeThenPay() throws Exception {
        SchoolStoreHomeActivity store = store(home());
        SchoolStoreBillSummaryActivity bill = cart(store, "Cart (3)");
        deliverBy(bill, 1, "Home delivery: Rs. 60.00 per category x 3: Rs.180");
        assertShows(bill, "Amount to be paid: Rs.2230");
        // the saved address, the default one first
        TextView title = bill.findViewById(R.id.txv_address_title);
        idleUntil("the delivery address", () -> title.isShown() && title.getText().toString().equals("Home"));
        find(bill, "Place Order and Pay").performClick();

        MySchoolStoreOrdersItemsToPayActivity order = next(bill, MySchoolStoreOrdersItemsToPayActivity.class);
        assertShows(order, "Your order has been placed. Please complete the payment.");
        assertShows(order, "Order Amount: Rs. 2050.00");
        assertShows(order, "Home delivery: Rs. 60.00 per category x 3: Rs. 180.00");
        assertShows(order, "Total: Rs. 2230.00");
        String no = ((TextView) order.findViewById(R.id.txv_transaction_id)).getText().toString();
        check(no.matches("Order No: BVNSS\\d{8}\\d+"), no);

        // the ordered items left the cart: the store, opened again, counts none
        assertShows(launch(SchoolStoreHomeActivity.class, new Intent(store.getIntent())), "Cart (0)");

        // its items by vendor, each with its share of the delivery charges
        assertShows(order, "Sapna Book House");
        assertShows(order, "Raymond School Uniforms");

        // from the store: the order goes to the payment screen with its amount and the store's gateway
        find(order, "Pay Now").performClick();
        SelectPaymentGateWayActivity gateway = next(order, SelectPaymentGateWayActivity.class);
        assertShows(gateway, "Amount to be paid: Rs. 2230.00");
        assertShows(gateway, "Pay online through the school's payment gateway.");
        JSONArray lines = new JSONArray(gateway.getIntent().getStringExtra("jsonarray"));
        assertEquals(2, lines.length());
        assertEquals(3, lines.getJSONObject(0).getInt("FeeAccountID"));
        assertEquals(2230, lines.getJSONObject(0).getDouble("PaidAmount") + lines.getJSONObject(1).getDouble("PaidAmount"), 0.001);

        // the order, read back in My Orders
        find(store, "My Orders").performClick();
        MySchoolStoreOrdersActivity orders = next(store, MySchoolStoreOrdersActivity.class);
        assertShows(orders, "Raymond School Uniforms");
        List<String> t = texts(orders.getWindow().getDecorView());
        check(t.containsAll(Arrays.asList("White Shirt", "House T-shirt")), t.toString());
        FeesTest.scrollTo(orders.findViewById(R.id.lst_orders), 1, "Sapna Book House");
        assertShows(orders, "Grade 4 Notebook Set");
    }

    /**
     * Gate passes as the home screen offers them: its menu lists "Gate pass" only when the school uses visitor
     * management, a flag that the module sheet (the FAB) stores. So: open and close the sheet, go Home from the
     * drawer, and pick the entry from the home screen's menu.
     */
    static GatePassTabbedActivity gatePasses() {
        NavigationActivity home = home();
        View fab = home.findViewById(R.id.fab);
        fab.performClick();
        idleUntil("the module sheet", () -> Utility.getSharedPrefs(home).getInt("IsVisitorManagementEnabled", 0) == 1);
        fab.performClick();
        home.findViewById(R.id.ll_main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View[] menu = new View[1];
        idleUntil("home menu", () -> (menu[0] = home.findViewById(R.id.pop_up_menu)) != null && menu[0].isShown());
        menu[0].performClick();
        View entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.request_gatepass);
        check(entry.getVisibility() == View.VISIBLE, "gate pass offered");
        entry.performClick();
        return next(home, GatePassTabbedActivity.class);
    }

    static StudentPickupGatePassActivity pickup() {
        GatePassTabbedActivity passes = gatePasses();
        shadowOf(passes).clickMenuItem(R.id.action_request_new);
        StudentPickupGatePassActivity form = next(passes, StudentPickupGatePassActivity.class);
        idleUntil("country codes", () -> ((Spinner) form.findViewById(R.id.spn_country_code)).getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spn_relationship)).setSelection(2);
        idleUntil("visitor fields", () -> form.findViewById(R.id.til_visitor_name).isShown());
        return form;
    }

    // the visitor's name, number and the reason are required
    @Test
    public void pickupNeedsNameMobileAndReason() {
        StudentPickupGatePassActivity form = pickup();
        shadowOf(form).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter visitor name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_visitor_name, "Suresh Rao");
        shadowOf(form).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter visitor mobile number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_visitor_mobile, "98860");
        shadowOf(form).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter the reason", ShadowToast.getTextOfLatestToast());
        // the school refuses a number too short to call
        type(form, R.id.edt_reason, "Dentist appointment");
        shadowOf(form).clickMenuItem(R.id.save_activity);
        check(dialogText(latestDialog("the school's answer")).contains("Please enter the visitor's name and mobile number"), "refused");
    }

    static ProfileTabsActivity profile() {
        NavigationActivity home = home();
        menu(home, R.id.action_profile);
        return next(home, ProfileTabsActivity.class);
    }

    // the profile's student, parents and academics tabs
    @Test
    public void profileTabsShowTheStudent() {
        ProfileTabsActivity profile = profile();
        assertShows(profile, "Aarav Kumar");
        assertShows(profile, ":  ADM/2019/031");
        assertShows(profile, ":  B+");
        assertShows(profile, "Class Monitor");
        TabLayout tabs = profile.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertShows(profile, "Name :  Anitha Ravi");
        tabs.getTabAt(2).select();
        assertShows(profile, "CBSE");
    }

    // edit profile details: the school's editable student fields, saved and read back on the profile
    @Test
    public void profileEditIsSavedAndShownOnTheProfile() {
        NavigationActivity home = home();
        menu(home, R.id.action_profile);
        ProfileTabsActivity profile = next(home, ProfileTabsActivity.class);
        find(profile, "Edit").performClick();
        EditProfileDetailsActivity edit = next(profile, EditProfileDetailsActivity.class);
        assertShows(edit, "Blood Group");
        assertShows(edit, "B+");
        assertFalse(screen(edit).contains("Father Mobile"));
        EditText aadhaar = (EditText) find(edit, "4821 7735 1190");
        aadhaar.setText("4821 7735 2290");
        save(edit);
        idleUntil("the form to close", edit::isFinishing);
        assertEquals("Your details have been saved", ShadowToast.getTextOfLatestToast());
        menu(home, R.id.action_profile);
        assertShows(next(home, ProfileTabsActivity.class), ":  4821 7735 2290");
    }

}
