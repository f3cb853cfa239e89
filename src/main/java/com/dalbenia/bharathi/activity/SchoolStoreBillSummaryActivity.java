/*
 * Shows a school-store bill for either a kit passed in by the caller or the student's server-side
 * cart, lets the user pick payment type, delivery place and address, and then places the order.
 * Control runs as a chain of asynchronous Retrofit calls: the items are loaded and totalled, then
 * payment gateways load, then the cash-on-delivery setting, then delivery sources. Selecting a
 * delivery source fetches its charges and, for home delivery, the saved addresses. Placing an
 * order saves the sale, then saves its delivery details, and only then opens an orders screen. The
 * totals, JSON item array, store id, fee account id and category ids written by showSelectedItems
 * are read by every later request, so that method must run before the rest of the chain.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreSelectedIndividualItemsAdapter;
import com.dalbenia.bharathi.adapter.SchoolStoreSelectedKitItemsAdapter;
import com.dalbenia.bharathi.interfaces.DeleteCartItem;
import com.dalbenia.bharathi.model.AddressModel;
import com.dalbenia.bharathi.model.GatewayModelClass;
import com.dalbenia.bharathi.model.SaveSchoolStoreOrderModel;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreCashDeliverySettingsModel;
import com.dalbenia.bharathi.model.SchoolStoreItemDeliveryChargesModel;
import com.dalbenia.bharathi.model.SchoolStoreItemDeliverySourcesModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DeleteCartItem so the individual-items adapter can hand a cart item id back to this
 * screen; the activity passes itself to that adapter through the deleteCartItem field.
 */
public class SchoolStoreBillSummaryActivity extends AppCompatActivity implements DeleteCartItem {

    private static final String TAG = SchoolStoreBillSummaryActivity.class.getName();

    private Activity activity;
    private Context context;
    private Typeface fontFace;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;

    private DeleteCartItem deleteCartItem;

    private NonScrollListView mSelectedItems;
    private TextView mTotalQuantity, mActualAmount, mGstAmountText, mGstAmount, mNetAmount, mAmountPayable,
            mDeliveryCharges, mPlaceOrder,
            mAddressHeading, mAddressTitle, mNearestLocality, mAddress, mCity, mName, mMobile, mItemsHeading
            , mAmount, mGoToShopping, mClearCart;

    private ImageView mShowItems,mAddOrEditAddress;
    private RelativeLayout mShowItemsRL,mDeliveryAddress,mMainRL;
    private LinearLayout mAddressDetails, mCartButtonsLL;

    private Spinner mDeliverySources, mPaymentType;

    private RadioButton rbtnPayOnline;
    private CardView mAddressCV;

    /**
     * userId, organizationId, branchId and studentEnrollmentId start as "0" and are overwritten
     * from shared preferences in onCreate. organizationId, branchId and studentEnrollmentId are
     * later passed through Integer.parseInt, so they must hold digits. deliverySource holds the
     * selected delivery source name in lower case, and a contains("home") test on it decides
     * whether an address is needed.
     */
    private String userId = "0",
            organizationId = "0",
            branchId = "0",
            studentEnrollmentId = "0",
            deliverySource = "",
            deliveryChargesDisplayName = "",
            studentGUID = "",
            prefix = "SAP";

    /**
     * Running bill amounts. total is the pre-tax amount and gst the summed tax, both rebuilt by
     * showSelectedItems. deliveryCharges comes from the first row of the charges response and is
     * added only to the displayed payable amount, never to the order total sent in the sale
     * request.
     */
    private double total = 0,
            gst = 0,
            deliveryCharges;

    /**
     * schoolStoreId and feeAccountId take the values of the last item looped over in
     * showSelectedItems. isCashDelivery is 1 only while the cash-on-delivery payment type is
     * selected. addressId is 0 until an address is chosen or loaded, and it is reset to 0 when
     * charges are fetched for a non-home delivery source.
     */
    private int schoolStoreId,
            feeAccountId,
            paymentMode = 0,
            saleSourceId = 2,
            saleTypeId,
            deliverySourceId,
            isCashDelivery,
            classId,
            addressId,
            assignedLevel,
            academicYearId;

    /**
     * Item lines for the sale request, built by showSelectedItems; it stays null until that method
     * has run.
     */
    private JSONArray jsonArray = null;

    /**
     * isDisplayingItems tracks the expand or collapse state of the item list. isKit comes from the
     * launching intent and decides where the items come from and which adapter shows them.
     * hasPaymentGateways decides which orders screen opens after the order is saved.
     */
    private boolean isDisplayingItems = false,
            isKit,
            hasPaymentGateways = false;

    private Bundle b;
    private ArrayList<SchoolStoreItemsModelClass> selectedItems = new ArrayList<>();
    private ArrayList<AddressModel> mAddressList = new ArrayList<>();
    private ArrayList<SchoolStoreItemDeliverySourcesModel> schoolStoreItemDeliverySourcesModels = new ArrayList<>();
    private ArrayList<SchoolStoreItemDeliveryChargesModel> schoolStoreItemDeliveryChargesModels = new ArrayList<>();
    private ArrayList<String> paymentTypes = new ArrayList<>();

    /**
     * Comma-joined category ids of the selected items, sent with the delivery charges request.
     */
    private String schoolStoreCategoryIds = "";

    /**
     * These labels serve two purposes: they are the entries shown in the payment-type spinner, and
     * they are the values the spinner's listener compares, ignoring case. Changing one text
     * therefore changes both.
     */
    private static final String CASH_ON_DELIVERY = "Cash On Delivery";
    private static final String PAY_AT_SCHOOL = "Pay At School";
    private static final String ONLINE_PAYMENT = "Online Payment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_bill_summary);

        //Apply current app theme
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        deleteCartItem = this;
        activity = SchoolStoreBillSummaryActivity.this;
        context = getApplicationContext();
        // This typeface is applied to the bill and address text views in initializations.
        fontFace = Utility.getFontStyle(activity);
        getSupportActionBar().setTitle("Billing Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Each key falls back to the field's current default when it is absent.
        SharedPreferences sp = Utility.getSharedPrefs(activity);
        userId = sp.getString("UseridKey", userId);
        organizationId = sp.getString("orgnizationIdKey", organizationId);
        branchId = sp.getString("BranchIdKey", branchId);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = sp.getString("StudentGUID", studentGUID);

        //Progress dialog
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // Views and listeners are set up before any network call, because every callback writes
        // straight into these views.
        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializations() {
        mSelectedItems = findViewById(R.id.lst_selected_items);
        mTotalQuantity = findViewById(R.id.txv_total_quantity);
        mActualAmount = findViewById(R.id.txv_actual_amount);
        mGstAmountText = findViewById(R.id.txv_gst_amount_text);
        mGstAmount = findViewById(R.id.txv_gst_amount);
        mNetAmount = findViewById(R.id.txv_net_amount);
        mAmountPayable = findViewById(R.id.txv_amount_payable);
        mDeliveryCharges = findViewById(R.id.txv_delivery_charges);
        mPlaceOrder = findViewById(R.id.txv_place_order);

        //Payment mode
        RadioGroup rgpPaymentMode = findViewById(R.id.rgp_payment_mode);
        final RadioButton rbtnCod = findViewById(R.id.rbtn_cash);
        rbtnPayOnline = findViewById(R.id.rbtn_pay_online);

        mAddressHeading = findViewById(R.id.txv_address_heading);
        mAddressTitle = findViewById(R.id.txv_address_title);
        mNearestLocality = findViewById(R.id.txv_nearest_locality);
        mAddress = findViewById(R.id.txv_address);
        mCity = findViewById(R.id.txv_city);
        mName = findViewById(R.id.txv_name);
        mMobile = findViewById(R.id.txv_mobileno);
        mItemsHeading = findViewById(R.id.txv_items_heading);

        mDeliverySources = findViewById(R.id.spn_delivery_sources);
        mPaymentType = findViewById(R.id.spn_payment_type);

        mAddressCV = findViewById(R.id.cv_address);

        mAmount = findViewById(R.id.txv_amount);

        mGoToShopping = findViewById(R.id.txv_go_to_shopping);
        mClearCart = findViewById(R.id.txv_clear_cart);

        mShowItems = findViewById(R.id.img_show_items);
        mShowItemsRL = findViewById(R.id.rl_show_items);

        mAddressDetails = findViewById(R.id.ll_address_details);
        mCartButtonsLL = findViewById(R.id.ll_cart_buttons);

        mMainRL = findViewById(R.id.rl_main);

        //hide address details view, cart buttons and main view
        mAddressDetails.setVisibility(View.GONE);
        mCartButtonsLL.setVisibility(View.GONE);
        mMainRL.setVisibility(View.GONE);

        mAddOrEditAddress = findViewById(R.id.img_edit_address);
        mDeliveryAddress = findViewById(R.id.rl_delivery_address);

        mAddressHeading.setTypeface(fontFace, Typeface.BOLD);
        mAddressTitle.setTypeface(fontFace);
        mNearestLocality.setTypeface(fontFace);
        mAddress.setTypeface(fontFace);
        mCity.setTypeface(fontFace);
        mName.setTypeface(fontFace);
        mMobile.setTypeface(fontFace);
        mItemsHeading.setTypeface(fontFace, Typeface.BOLD);
        mAmount.setTypeface(fontFace, Typeface.BOLD);
        mDeliveryCharges.setTypeface(fontFace);

        mTotalQuantity.setTypeface(fontFace);
        mActualAmount.setTypeface(fontFace);
        mGstAmount.setTypeface(fontFace);
        mNetAmount.setTypeface(fontFace);
        mAmountPayable.setTypeface(fontFace);


        // Toggles the item list. Collapsing hides the heading, the list and the cart buttons.
        // Expanding shows the heading and the list, and shows the cart buttons only for a non-kit
        // order, since kit items come from the intent rather than the cart.
        mShowItemsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDisplayingItems) {
                    mItemsHeading.setVisibility(View.GONE);
                    mSelectedItems.setVisibility(View.GONE);
                    mCartButtonsLL.setVisibility(View.GONE);
                    mShowItems.setImageResource(R.drawable.plus_cart);
                } else {
                    if (isKit)
                        mCartButtonsLL.setVisibility(View.GONE);
                    else
                        mCartButtonsLL.setVisibility(View.VISIBLE);

                    mItemsHeading.setVisibility(View.VISIBLE);
                    mSelectedItems.setVisibility(View.VISIBLE);
                    mShowItems.setImageResource(R.drawable.minus_cart);
                }

                // The flag flips after the views change, so the next tap takes the other branch.
                isDisplayingItems = !isDisplayingItems;
            }
        });

        // Runs when the delivery-source spinner reports a selection, including the first entry it
        // reports once its adapter is set. The position indexes
        // schoolStoreItemDeliverySourcesModels, the same list given to the adapter. A source id of
        // 0 hides the amount, the address card and the charges line; any other id fetches charges
        // for that source.
        mDeliverySources.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                deliverySourceId = schoolStoreItemDeliverySourcesModels.get(position).getItemDeliverySourceID();
                // Lower-cased so that the later contains("home") tests match names such as "Home
                // Delivery" whatever their case.
                deliverySource = schoolStoreItemDeliverySourcesModels.get(position).getItemDeliverySourceName().toLowerCase();
                if (deliverySourceId == 0) {
                    mAmount.setVisibility(View.GONE);
                    mAddressCV.setVisibility(View.GONE);
                    mDeliveryCharges.setVisibility(View.GONE);
                } else {
                    getSchoolStoreDeliverychargesCall();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sets isCashDelivery and the button and amount texts from the chosen label. Cash on
        // delivery and pay at school show the payable sum rounded by Math.round, so 236.5 shows as
        // 237. Online payment shows the sum through Utility.currencyFormat. All three include
        // deliveryCharges, holding whatever value the last charges request left there.
        mPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String paymentType = paymentTypes.get(position);

                if (paymentType.equalsIgnoreCase(CASH_ON_DELIVERY)) {
                    isCashDelivery = 1;
                    mPlaceOrder.setText("Place Order");
                    mAmount.setText("Amount to be paid: "
                            + Utility.getCurrency(context) + Math.round((total + gst + deliveryCharges)));
                } else {
                    isCashDelivery = 0;
                    if (paymentType.equalsIgnoreCase(ONLINE_PAYMENT)) {
                        mAmount.setText("Amount to be paid: "
                                + Utility.getCurrency(context) + Utility.currencyFormat(context, total + gst + deliveryCharges));
                        mPlaceOrder.setText("Place Order and Pay");
                    } else if (paymentType.equalsIgnoreCase(PAY_AT_SCHOOL)) {
                        mAmount.setText("Amount to be paid: "
                                + Utility.getCurrency(context) + Math.round((total + gst + deliveryCharges)));
                        mPlaceOrder.setText("Book Order");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the address list with request code 100; onActivityResult picks up what comes back.
        mDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DeliveryAddressesActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        //Payment Mode Selection Listener
        rgpPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbtnCod.isChecked()) {
                    paymentMode = 0;
                    mPlaceOrder.setText("Place Order");
                } else {
                    paymentMode = 0;
                    mPlaceOrder.setText("Proceed To Pay");
                }
            }
        });

        //Online payment mode selected by default
        rbtnPayOnline.setChecked(true);

        // Ordering is blocked until a delivery source with a positive id is chosen. For a source
        // whose lower-cased name contains "home", it is also blocked until addressId is positive.
        // Other sources place the order with whatever addressId holds, which is 0 once their
        // charges are fetched.
        mPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliverySourceId > 0) {
                    if (deliverySourceId > 0 && deliverySource != null && deliverySource.length() > 0 && deliverySource.contains("home")) {
                        if (addressId > 0) {
                            saveOrderSchoolStoreItems();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please add delivery address", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        saveOrderSchoolStoreItems();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select delivery place", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Finishes the shopping screens still held in their static activity fields, then finishes
        // this one.
        mGoToShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Finish opened activities
                if (SchoolStoreIndividualItemCatsActivity.activity != null) {
                    SchoolStoreIndividualItemCatsActivity.activity.finish();
                }
                if (SchoolStoreIndividualItemDetailActivity.activity != null) {
                    SchoolStoreIndividualItemDetailActivity.activity.finish();
                }

                finish();
            }
        });

        mClearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 in place of a cart item id. The connectivity check, the request and
                // the cart reload that follow are the same as for a single item.
                deleteCartItem(-1);
            }
        });

        mItemsHeading.setVisibility(View.GONE);
        mSelectedItems.setVisibility(View.GONE);
        mShowItems.setImageResource(R.drawable.plus_cart);

        // Extras are read without a null check, so the launching intent must carry a bundle.
        // Missing ints keep the fields' defaults of 0.
        b = getIntent().getExtras();
        isKit = b.getBoolean("IsKit", false);
        academicYearId = b.getInt("AcademicYearId", academicYearId);
        classId = b.getInt("ClassId", classId);
        saleTypeId = b.getInt("SaleTypeId", saleTypeId);
        assignedLevel = b.getInt("AssignedLevel", assignedLevel);
        // The button stays blank until getGateWays sets its text, so no order label appears before
        // payment options exist.
        mPlaceOrder.setText("");

        // A kit arrives as a parcelable list and goes straight to totalling. Other orders are
        // fetched from the server cart first, and that path ends in the same two calls.
        if (isKit) {
            selectedItems = b.getParcelableArrayList("SelectedItems");
            showSelectedItems();
            getPaymentGateways();
        } else {
            getSchoolStoreCartItems();
        }
    }

    /**
     * Rebuilds total, gst, jsonArray, schoolStoreCategoryIds, schoolStoreId and feeAccountId from
     * selectedItems. It then picks the adapter for the mode and fills the summary texts. It relies
     * on each item's total and gst already being set: calculatePrices does this for cart items,
     * and kit items must arrive with them set.
     */
    private void showSelectedItems() {
        gst = 0;
        total = 0;

        StringBuilder sb = new StringBuilder();
        String gstName = "";

        if (selectedItems != null && selectedItems.size() > 0) {
            // The tax label shown comes from the first item only.
            gstName = selectedItems.get(0).getTaxName();
        }

        int totalQuantity = 0;

        try {
            jsonArray = new JSONArray();

            for (SchoolStoreItemsModelClass item : selectedItems) {
                sb.append(String.valueOf(item.getSchoolStoreItemCategoryId()));
                sb.append(",");

                JSONObject jsonObject = new JSONObject();

                // An item with no selected id falls back to the item id of its first size, or to 0
                // when it has no sizes.
                if (item.getSelectedItemId() == 0) {
                    if (item.getSchoolStoreItemSizes().size() > 0) {
                        jsonObject.put("SchoolStoreItemID", item.getSchoolStoreItemSizes().get(0).getSchoolStoreItemId());
                    } else {
                        jsonObject.put("SchoolStoreItemID", 0);
                    }
                } else {
                    jsonObject.put("SchoolStoreItemID", item.getSelectedItemId());
                }

                jsonObject.put("SaleQuantity", item.getSelectedItemQuantity());
                // Prices and totals go out as strings, while quantity, ids and flags go in with
                // the model's own types.
                jsonObject.put("SalePrice", String.valueOf(item.getFinalItemPrice()));
                jsonObject.put("SaleTotal", String.valueOf(item.getTotal()));
                jsonObject.put("ItemDeliverySourceID", item.getItemDeliverySourceId());
                jsonObject.put("IsKit", item.getIsKit());
                jsonObject.put("SchoolStoreItemGroupID", item.getSchoolStoreItemGroupId());
                jsonObject.put("AssignedLeval", item.getAssignedLevel());

                // The line's gst is added in both branches; only the way total grows depends on
                // the tax type.
                gst += item.getGst();
                totalQuantity += item.getSelectedItemQuantity();

                // For inclusive tax (type 1) the line total already contains the tax, so only the
                // net part is added to total and the tax fields are sent as 0. For example, a
                // total of 200 with gst 30.51 adds 169.49 to total and 30.51 to gst, so the net
                // amount stays 200. Every other tax type, 0 included, adds the full line total and
                // splits the tax in halves: 18% and 36.00 give 9% and 18.00 for each of CGST and
                // SGST.
                if (item.getTaxType() == 1) {
                    total += (item.getTotal() - item.getGst());
                    jsonObject.put("TaxPercentage", String.valueOf(0));
                    jsonObject.put("TaxAmount", String.valueOf(0));
                    jsonObject.put("CGSTPercentage", String.valueOf(0));
                    jsonObject.put("SGSTPercentage", String.valueOf(0));
                    jsonObject.put("CGSTAmount", String.valueOf(0));
                    jsonObject.put("SGSTAmount", String.valueOf(0));
                } else {
                    total += item.getTotal();
                    jsonObject.put("TaxPercentage", String.valueOf(item.getTaxValue()));
                    jsonObject.put("TaxAmount", String.valueOf(item.getGst()));
                    jsonObject.put("CGSTPercentage", String.valueOf(item.getTaxValue() / 2));
                    jsonObject.put("SGSTPercentage", String.valueOf(item.getTaxValue() / 2));
                    jsonObject.put("CGSTAmount", String.valueOf(item.getGst() / 2));
                    jsonObject.put("SGSTAmount", String.valueOf(item.getGst() / 2));
                }

                jsonArray.put(jsonObject);

                // These are overwritten on every pass, so the last item decides which store and
                // fee account later requests use.
                schoolStoreId = item.getSchoolStoreId();
                feeAccountId = item.getFeeAccountId();
            }

            // Drops the trailing comma. Categories 3, 5 and 3 give "3,5,3", with duplicates kept.
            sb.deleteCharAt(sb.length()-1);
            schoolStoreCategoryIds = sb.toString();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // The kit adapter receives isKit. The individual adapter receives deleteCartItem so that
        // its rows can trigger a delete through this activity.
        if (isKit) {
            SchoolStoreSelectedKitItemsAdapter schoolStoreSelectedKitItemsAdapter = new SchoolStoreSelectedKitItemsAdapter(activity, this, selectedItems, isKit);
            mSelectedItems.setAdapter(schoolStoreSelectedKitItemsAdapter);
        } else {
            SchoolStoreSelectedIndividualItemsAdapter schoolStoreSelectedIndividualItemsAdapter = new SchoolStoreSelectedIndividualItemsAdapter(activity, this, selectedItems, deleteCartItem);
            mSelectedItems.setAdapter(schoolStoreSelectedIndividualItemsAdapter);
        }

        mGstAmountText.setText((!Utility.isStringHasValue(gstName) ? "GST" : gstName) + " Amount");
        // Shows lines over units: three lines with quantities 1, 2 and 2 show "3/5".
        mTotalQuantity.setText(selectedItems.size() + "/" + totalQuantity);
        mActualAmount.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, total));
        mGstAmount.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, gst));
        mNetAmount.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, (total + gst)));
        // Net amount and amount payable are the same figure here; delivery charges appear
        // separately in mAmount once a source is charged.
        mAmountPayable.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, (total + gst)));

        mMainRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteCartItem(int cartItemId) {
        // Each delete checks connectivity and posts the id with the student GUID. On any non-null
        // body it reloads the cart, which recomputes the totals and reruns the gateway chain.
        deleteSchoolStoreCartItem(cartItemId);
    }

    private void deleteSchoolStoreCartItem(int cartItemId) {
        // This is the same connectivity guard used by every network entry point here. If the
        // active network is null, unavailable or not connected, a toast is shown and nothing is
        // sent.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deleteItem(cartItemId);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteItem(int cartItemId) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Form fields for the delete request. The returned body is never examined; only whether it
        // is null matters.
        HashMap<String, String> map = new HashMap<>();
        map.put("CartItemID", String.valueOf(cartItemId));
        map.put("StudentGUID", studentGUID);
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> clientCall = apiInterface.DeleteSchoolStoreCartItem(map);

        clientCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    String s = response.body();
                    getSchoolStoreCartItems();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getSchoolStoreCartItems() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getCartItems();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cart, converts each entry to the item model that showSelectedItems reads, and
     * prices it. A non-empty cart continues to the totals and the gateway chain. An empty one
     * hides the bill and shows a dialog whose only button behaves like the go-to-shopping button.
     */
    private void getCartItems() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreCartItemsModel>> clientCall = apiInterface.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> storeItems = response.body();

                    // Cleared before rebuilding so that a reload after a delete drops the removed
                    // entries.
                    selectedItems.clear();

                    for (SchoolStoreCartItemsModel scim : storeItems) {
                        SchoolStoreItemsModelClass selectedItem = new SchoolStoreItemsModelClass();
                        selectedItem.setFeeAccountId(scim.getFeeAccountId());
                        selectedItem.setSchoolStoreId(scim.getSchoolStoreId());
                        selectedItem.setItemDeliverySourceId(scim.getItemDeliverySourceId());
                        selectedItem.setIsKit(scim.getIsKit());
                        selectedItem.setSchoolStoreItemGroupId(scim.getSchoolStoreItemGroupId());
                        selectedItem.setImagePath(scim.getImagePath());
                        selectedItem.setTaxValue(scim.getTaxValue());
                        selectedItem.setTaxType(scim.getTaxType());
                        selectedItem.setTaxName(scim.getTaxName());
                        selectedItem.setSchoolStoreItemCategoryName(scim.getSchoolStoreItemCategoryName());
                        selectedItem.setSchoolStoreItemCategoryId(scim.getSchoolStoreItemCategoryId());
                        selectedItem.setItemName(scim.getItemName());
                        // The cart's selected size price is stored as both the assigned and the
                        // selected price, and its quantity as both the assigned and the selected
                        // quantity. calculatePrices therefore gets the same rate and quantity
                        // whichever field it reads.
                        selectedItem.setAssignedItemPrice(scim.getSelectedSizePrice());
                        selectedItem.setAssignedItemQuantity(scim.getSelectedItemQuantity());
                        selectedItem.setAssignedLevel(scim.getAssignedLevel());
                        selectedItem.setSelectedMrp(scim.getSelectedMrp());
                        selectedItem.setSchoolStoreSizeTypeId(scim.getSchoolStoreSizeTypeId());
                        selectedItem.setSelectedSize(scim.getSelectedSize());
                        selectedItem.setSelectedColour(scim.getSelectedColour());
                        selectedItem.setSelectedItemId(scim.getSelectedItemId());
                        selectedItem.setSelectedItemQuantity(scim.getSelectedItemQuantity());
                        selectedItem.setSelected(true);
                        // With IsKitPrice at 0, calculatePrices prefers the selected size price
                        // whenever it is positive.
                        selectedItem.setIsKitPrice(0);
                        selectedItem.setSelectedSizePrice(scim.getSelectedSizePrice());
                        selectedItem.setCartId(scim.getCartId());

                        calculatePrices(selectedItem);

                        selectedItems.add(selectedItem);
                    }

                    if (selectedItems.size() > 0) {
                        showSelectedItems();
                        getPaymentGateways();
                    } else {
                        mMainRL.setVisibility(View.GONE);

                        // Because the dialog is not cancelable, back and outside taps do not
                        // dismiss it; the button is the only way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SchoolStoreBillSummaryActivity.this);
                        builder.setMessage("Your cart is empty. Shop now.")
                                .setCancelable(false)
                                .setPositiveButton("Go To Shopping",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                mGoToShopping.performClick();
                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        // show it
                        alertDialog.show();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Sets the item's final unit price, line total and tax. The locals total and gst shadow the
     * fields of the same name, so this method never touches the bill totals. For example, rate
     * 100, quantity 2 and tax 18 give a total of 200. Inclusive tax (type 1) gives an actual cost
     * of 200 / 118 * 100 = 169.49 and gst of 30.51. Exclusive tax (any type other than 0 or 1)
     * gives gst of 36.
     */
    private void calculatePrices(SchoolStoreItemsModelClass item) {
        double rate = 0, gst;
        int quantity = 0;

        quantity = item.getAssignedItemQuantity();
        if (item.getSelectedItemQuantity() > 0) {//Selected quantity overrides the assigned quantity
            quantity = item.getSelectedItemQuantity();
        }

        rate = item.getAssignedItemPrice();
        if (item.getIsKitPrice() == 0) {
            if (item.getSelectedSizePrice() > 0) {//Use the selected size price when it is set
                rate = item.getSelectedSizePrice();
            }
        }

        // The final price is the unit rate, before quantity or tax are applied.
        item.setFinalItemPrice(rate);

        double total = rate * quantity;

        if (item.getTaxType() == 0) {//No Tax
            gst = 0;
        } else if (item.getTaxType() == 1) {//Inclusive
            double actualCost = 0;
            if (item.getTaxValue() > 0) {
                // Backs the tax out of a price that already includes it. A tax value of 0 or less
                // means no tax is inside the price.
                actualCost = (total / (100 + item.getTaxValue())) * 100;
            } else {
                actualCost = total;
            }

            gst = total - actualCost;
        } else {//Exclusive
            if (item.getTaxValue() > 0) {
                gst = (total * item.getTaxValue()) / 100;
            } else {
                gst = 0;
            }
        }

        item.setTotal(total);//Quantity * each item price/cost
        item.setGst(gst);
    }



    /**
     * Reached only from the cash-delivery step, so delivery sources always load after payment
     * types.
     */
    private void getDeliverySourcesCall() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getDeliverySources();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDeliverySources() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        try {
            ApiInterface apiInterface = ApiClient.getClient1(SchoolStoreBillSummaryActivity.this).create(ApiInterface.class);
            Call<ArrayList<SchoolStoreItemDeliverySourcesModel>> clientCall = apiInterface.getSchoolStoreDeliverySources(Integer.parseInt(organizationId), Utility.getSchoolApiKey(context));
            clientCall.enqueue(new Callback<ArrayList<SchoolStoreItemDeliverySourcesModel>>() {
                @Override
                public void onResponse(Call<ArrayList<SchoolStoreItemDeliverySourcesModel>> call, Response<ArrayList<SchoolStoreItemDeliverySourcesModel>> response) {
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    try {
                        if (response != null && response.code() == 200) {

                            // The list is replaced by the response body and handed to an
                            // ArrayAdapter, which labels each entry with the model's toString. The
                            // selection listener indexes this same field, so the adapter and the
                            // field must hold the same list.
                            schoolStoreItemDeliverySourcesModels.clear();
                            schoolStoreItemDeliverySourcesModels = response.body();
                            ArrayAdapter<SchoolStoreItemDeliverySourcesModel> adapter = new ArrayAdapter<SchoolStoreItemDeliverySourcesModel>(
                                    getApplicationContext(), R.layout.customlayout, schoolStoreItemDeliverySourcesModels);
                            mDeliverySources.setAdapter(adapter);

                        } else {
                            // A code other than 200 shows the response message. Exceptions inside
                            // this handler show a retry toast instead.
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SchoolStoreItemDeliverySourcesModel>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
        }
    }

    private void getSchoolStoreDeliverychargesCall() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreItemDeliveryCharges();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreItemDeliveryCharges() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        try {
            ApiInterface apiInterface = ApiClient.getClient1(SchoolStoreBillSummaryActivity.this).create(ApiInterface.class);
            // The request uses the store id, category ids, source id and assigned level. Those
            // values are already set by the time the spinner can fire.
            Call<ArrayList<SchoolStoreItemDeliveryChargesModel>> clientCall = apiInterface
                    .getSchoolStoreDeliveryCharges(Integer.parseInt(organizationId),
                            schoolStoreId,
                            schoolStoreCategoryIds,
                            deliverySourceId,
                            assignedLevel,
                            Utility.getSchoolApiKey(context));

            clientCall.enqueue(new Callback<ArrayList<SchoolStoreItemDeliveryChargesModel>>() {
                @Override
                public void onResponse(Call<ArrayList<SchoolStoreItemDeliveryChargesModel>> call,
                                       Response<ArrayList<SchoolStoreItemDeliveryChargesModel>> response) {

                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    try {
                        if (response != null && response.code() == 200) {

                            schoolStoreItemDeliveryChargesModels.clear();
                            schoolStoreItemDeliveryChargesModels = response.body();

                            // Only the first row is used. An empty list makes get(0) throw inside
                            // the try, which shows the retry toast and leaves the earlier charges
                            // in place.
                            deliveryChargesDisplayName = schoolStoreItemDeliveryChargesModels.get(0).getDisplaytxt();
                            deliveryCharges = schoolStoreItemDeliveryChargesModels.get(0).getDeliveryCharges();

                            // Missing or blank display text, or the literal text "null", falls
                            // back to "Delivery Charges".
                            if (deliveryChargesDisplayName == null
                                    || deliveryChargesDisplayName.trim().length() == 0
                                    || deliveryChargesDisplayName.equalsIgnoreCase("null")) {
                                deliveryChargesDisplayName = "Delivery Charges";
                            }

                            mAmount.setVisibility(View.VISIBLE);

                            // Home delivery loads the saved addresses and shows the card. Any
                            // other source sets addressId to 0, and that 0 is what goes out with
                            // the order.
                            if (deliverySourceId > 0 && deliverySource != null && deliverySource.length() > 0 && deliverySource.contains("home")) {
                                getAddresses();
                                mAddressCV.setVisibility(View.VISIBLE);
                            } else {
                                addressId = 0;
                                mAddressCV.setVisibility(View.GONE);
                            }

                            // These lines use "Rs." and DecimalFormat("##.##"), which keeps at
                            // most two decimals and drops trailing zeros: 240.0 shows as "240" and
                            // 12.5 as "12.5". Choosing a payment type later rewrites mAmount with
                            // that listener's own format.
                            mAmount.setText("Amount to be paid: Rs." + new DecimalFormat("##.##").format((total + gst + deliveryCharges)));
                            mDeliveryCharges.setText(deliveryChargesDisplayName + ": Rs." + new DecimalFormat("##.##").format(deliveryCharges));

                            // The charges line is shown only for a positive charge.
                            if (deliveryCharges > 0)
                                mDeliveryCharges.setVisibility(View.VISIBLE);
                            else
                                mDeliveryCharges.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SchoolStoreItemDeliveryChargesModel>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
        }
    }

    /**
     * Runs when the address screen returns, and for any other result this activity receives.
     * Nothing happens unless the delivery source is home delivery. Request code 100 with result
     * code 200, which is not Activity.RESULT_OK, and data present takes the chosen addressId, or 0
     * when the extra is absent. Every other outcome reloads the addresses and keeps the current
     * addressId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (deliverySource != null && deliverySource.length() > 0 && deliverySource.contains("home")) {
            if (requestCode == 100 && resultCode == 200) {
                if (data != null) {
                    addressId = data.getIntExtra("addressId", 0);
                    getAddresses();
                } else {
                    getAddresses();
                }
            } else {
                getAddresses();
            }
        }
    }

    private void getAddresses() {

        // Uses a local ConnectivityManager rather than the conMgr field; the check itself is the
        // same.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolStoreAddresses();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the addresses, shows the one whose id matches addressId, or the first when none
     * matches, and adopts that address's id. For example, with addressId 0 and no address of id 0,
     * the first address is shown and its id becomes addressId.
     */
    private void getSchoolStoreAddresses() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> clientCall = apiInterface.GetSchoolStoreAddresses(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {

                /* Progress Bar */
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {

                    mAddressList.clear();
                    // The list is replaced by the body. An empty list resets addressId to 0 and
                    // hides the details, which blocks home-delivery orders until an address
                    // exists.
                    mAddressList = response.body();
                    if (mAddressList.size() > 0) {
                        int index = 0;
                        for (int i = 0; i < mAddressList.size(); i++) {
                            if (mAddressList.get(i).getAddressId() == addressId) {
                                index = i;
                                break;
                            }
                        }
                        AddressModel model = mAddressList.get(index);

                        String title = model.getAddressTitle();
                        String nearestLocality = model.getSelectedLocality();
                        String address1 = model.getAddress1();
                        String address2 = model.getAddress2();
                        String cityname = model.getCityName();
                        String pincode = model.getPincode();
                        String firstname = model.getFirstName();
                        String lastname = model.getLastName();
                        String name = firstname + " " + lastname;
                        String mobileno = model.getMobileNo();
                        addressId = model.getAddressId();


                        // Each field is hidden when it is missing, empty or the literal text
                        // "null". address2 and pincode are appended only when address1 and the
                        // city are shown.
                        if (title != null && title.length() > 0 && !title.equalsIgnoreCase("null")) {
                            mAddressTitle.setText(title);
                            mAddressTitle.setVisibility(View.VISIBLE);
                        } else {
                            mAddressTitle.setVisibility(View.GONE);
                        }

                        if (nearestLocality != null && nearestLocality.length() > 0 && !nearestLocality.equalsIgnoreCase("null")) {
                            mNearestLocality.setText(nearestLocality);
                            mNearestLocality.setVisibility(View.VISIBLE);
                        } else {
                            mNearestLocality.setVisibility(View.GONE);
                        }

                        if (address1 != null && address1.length() > 0 && !address1.equalsIgnoreCase("null")) {
                            String add = address1;

                            if (address2 != null && address2.length() > 0 && !address2.equalsIgnoreCase("null")) {
                                add += ", " + address2;
                            }
                            mAddress.setText(add);
                            mAddress.setVisibility(View.VISIBLE);
                        } else {
                            mAddress.setVisibility(View.GONE);
                        }

                        if (cityname != null && cityname.length() > 0 && !cityname.equalsIgnoreCase("null")) {
                            String city = cityname;

                            if (pincode != null && pincode.length() > 0 && !pincode.equalsIgnoreCase("null")) {
                                city += ", " + pincode;
                            }
                            mCity.setText(city);
                            mCity.setVisibility(View.VISIBLE);
                        } else {
                            mCity.setVisibility(View.GONE);
                        }

                        if (name != null && name.length() > 0 && !name.equalsIgnoreCase("null")) {
                            mName.setText(name);
                            mName.setVisibility(View.VISIBLE);
                        } else {
                            mName.setVisibility(View.GONE);
                        }

                        if (mobileno != null && mobileno.length() > 0 && !mobileno.equalsIgnoreCase("null")) {
                            mMobile.setText(" - " + mobileno);
                            mMobile.setVisibility(View.VISIBLE);
                        } else {
                            mMobile.setVisibility(View.GONE);
                        }

                        mAddressDetails.setVisibility(View.VISIBLE);
                    } else {
                        addressId = 0;

                        mAddressDetails.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {

                /* Progress Bar */
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void saveOrderSchoolStoreItems() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveSchoolStoreOrderItems();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the sale with the item JSON that showSelectedItems built, so that method must have run
     * first. Placing an order is reachable only after delivery sources load, which happens later
     * in the chain.
     */
    private void saveSchoolStoreOrderItems() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The order amount is total plus gst, without delivery charges, which go in the second
        // request. Normally it is Utility.currencyFormat's text parsed back to a double. For cash
        // on delivery the rounded sum is sent instead, so 236.5 becomes 237.0.
        double amount = Double.parseDouble(Utility.currencyFormat(context, total + gst));
        if (isCashDelivery == 1) {
            amount = Math.round((total + gst));
        }

        HashMap<String, String> map = new HashMap<>();
        // Key spellings are sent exactly as written, so renaming any key changes what the server
        // receives.
        map.put("Prefix", prefix);
        map.put("SaleSourceID", String.valueOf(saleSourceId));
        map.put("SaleTypeID", String.valueOf(saleTypeId));
        map.put("OrganisationID", organizationId);
        map.put("UserID", userId);
        map.put("BranchID", branchId);
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("ClassID", String.valueOf(classId));
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("SaleAcademicYearID", String.valueOf(academicYearId));
        map.put("itemsjson", jsonArray.toString());
        map.put("Amountttl", String.valueOf(amount));
        map.put("CouponValues", "");
        map.put("WalletAmount", "");
        map.put("SchoolstroeID", String.valueOf(schoolStoreId));
        map.put("FeeAccountID", String.valueOf(feeAccountId));
        map.put("PaymentModeID", String.valueOf(paymentMode));
        // addressId is 0 here for non-home delivery.
        map.put("SchoolStoreStudentAddressDetailsID", String.valueOf(addressId));
        map.put("IsCashDelivery", String.valueOf(isCashDelivery));
        map.put("orderRemarks", "");
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SaveSchoolStoreOrderModel> clientCall = apiInterface.SaveOrderSchoolStoreItems(map);
        clientCall.enqueue(new Callback<SaveSchoolStoreOrderModel>() {
            @Override
            public void onResponse(Call<SaveSchoolStoreOrderModel> call, Response<SaveSchoolStoreOrderModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    SaveSchoolStoreOrderModel schoolStoreOrderModel = response.body();

                    if (schoolStoreOrderModel != null) {
                        int status = schoolStoreOrderModel.getStatus();
                        int schoolStoreSaleId = schoolStoreOrderModel.getSchoolStoreSaleId();
                        int schoolStorePaymentId = schoolStoreOrderModel.getSchoolStorePaymentId();
                        String resMessage = schoolStoreOrderModel.getMessage();
                        String date = schoolStoreOrderModel.getDate();
                        String transactionId = schoolStoreOrderModel.getMcbTransactionId();

                        // Only status 1 continues to saving the delivery details. Any other status
                        // ends here, with the progress dialog dismissed and no message shown.
                        if (status == 1) {
                            saveAddressDetails(schoolStoreSaleId, transactionId, date, schoolStorePaymentId);
                        }
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SaveSchoolStoreOrderModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Second step after a saved sale: it links the delivery source, address, charges and payment
     * id to the sale id. It must follow the sale request because it needs the sale id that request
     * returns.
     */
    private void saveAddressDetails(int schoolStoreSaleId, String transactionId, String date, int paymentId) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveSchoolStoreOrderAddressDetails(schoolStoreSaleId, transactionId, date, paymentId);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveSchoolStoreOrderAddressDetails(int schoolStoreSaleId, String transactionId, String date, int paymentId) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("SchoolStoreSaleID", String.valueOf(schoolStoreSaleId));
        map.put("SchoolStoreStudentAddressDetailsID", String.valueOf(addressId));
        map.put("SchoolStorePaymentID", String.valueOf(paymentId));
        map.put("DeliverySourceID", String.valueOf(deliverySourceId));
        map.put("DeliveryCharges", String.valueOf(deliveryCharges));
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> clientCall = apiInterface.SaveSchoolStoreOrderAddressDetails(map);
        clientCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Any non-null body counts as success; its text is not examined before the orders
                // screen opens.
                if (response != null && response.body() != null) {

                    String s = response.body();
                    moveToOrdersPage(schoolStoreSaleId, transactionId, date);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getPaymentGateways() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getGateWays();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches gateways for the organization, branch and fee account. feeAccountId comes from
     * showSelectedItems, so this call must run after it. The types list is cleared first so that
     * reloads after a delete do not repeat entries. Any gateway makes online payment the first
     * type and sets hasPaymentGateways; no gateway makes pay at school the only base type.
     */
    private void getGateWays() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<GatewayModelClass>> clientCall = apiInterface.GetPaymentGateWays(Integer.parseInt(organizationId), Integer.parseInt(branchId), feeAccountId, Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<ArrayList<GatewayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GatewayModelClass>> call, Response<ArrayList<GatewayModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ArrayList<GatewayModelClass> gateways = response.body();

                    paymentTypes.clear();

                    if (gateways != null && gateways.size() > 0) {
                        mPlaceOrder.setText("Place Order and Pay");
                        hasPaymentGateways = true;

                        paymentTypes.add(ONLINE_PAYMENT);
                    } else {
                        mPlaceOrder.setText("Book Order");
                        hasPaymentGateways = false;

                        paymentTypes.add(PAY_AT_SCHOOL);
                    }

                    // The chain continues even when no gateway exists. A null body or a failure
                    // stops it before delivery sources load.
                    getSchoolStoreIsCashDelivery();
                } else {

                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GatewayModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }




    private void getSchoolStoreIsCashDelivery() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getIsCashDeliveryIsThereOrNot();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds cash on delivery when the store's setting is 1, then binds the list to the payment
     * spinner. The spinner's selection listener then sets isCashDelivery and the button text for
     * the first entry.
     */
    private void getIsCashDeliveryIsThereOrNot() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SchoolStoreCashDeliverySettingsModel> clientCall =
                apiInterface.GetSchoolStoreIsCashDelivery(schoolStoreId,
                        Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<SchoolStoreCashDeliverySettingsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreCashDeliverySettingsModel> call,
                                   Response<SchoolStoreCashDeliverySettingsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    SchoolStoreCashDeliverySettingsModel cds = response.body();
                    if (cds.getIsCashDelivery() == 1) {
                        paymentTypes.add(CASH_ON_DELIVERY);
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.custom_textview, paymentTypes);

                    // Drop down layout style
                    dataAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);

                    // attaching data adapter to spinner
                    mPaymentType.setAdapter(dataAdapter);
                } else {

                    Utility.showAlertDialog(activity);
                }

                // Delivery sources load after any response, even one without a body. A transport
                // failure stops the chain here.
                getDeliverySourcesCall();
            }

            @Override
            public void onFailure(Call<SchoolStoreCashDeliverySettingsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Finishes the cached shopping screens, then opens the orders screen. It opens the payment
     * variant when gateways exist and the plain orders screen otherwise.
     */
    private void moveToOrdersPage(int schoolStoreSaleId, String transactionId, String date) {

        //Finish opened activities
        if (SchoolStoreIndividualItemCatsActivity.activity != null) {
            SchoolStoreIndividualItemCatsActivity.activity.finish();
        }
        if (SchoolStoreIndividualItemDetailActivity.activity != null) {
            SchoolStoreIndividualItemDetailActivity.activity.finish();
        }
        if (SchoolStoreKitCatWiseItemsActivity.activity != null) {
            SchoolStoreKitCatWiseItemsActivity.activity.finish();
        }
        if (SchoolStoreKitCatVendorWiseItemsActivity.activity != null) {
            SchoolStoreKitCatVendorWiseItemsActivity.activity.finish();
        }

        // Uses the same amount rule as the sale request, so SaleTotal excludes delivery charges;
        // those are passed separately, with their display name.
        double amount = Double.parseDouble(Utility.currencyFormat(context, total + gst));
        if (isCashDelivery == 1) {
            amount = Math.round((total + gst));
        }

        Intent i = null;

        if (hasPaymentGateways) {
            i = new Intent(getApplicationContext(), MySchoolStoreOrdersItemsToPayActivity.class);
        } else {
            i = new Intent(getApplicationContext(), MySchoolStoreOrdersItemsActivity.class);
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("TransactionId", transactionId);
        // AcademicYearId goes out as a String here although the field is an int, so the receiver
        // must read it with getStringExtra.
        i.putExtra("AcademicYearId", String.valueOf(academicYearId));
        i.putExtra("SchoolStoreSaleId", schoolStoreSaleId);
        i.putExtra("Date", date);
        i.putExtra("IsKit", isKit);
        i.putExtra("SaleTotal", amount);
        i.putExtra("DeliveryCharges", deliveryCharges);
        i.putExtra("DeliveryChargesDisplayName", deliveryChargesDisplayName);
        startActivity(i);

        // Finishes the bill so that back from the orders screen does not return to an order
        // already placed.
        finish();
    }

    /**
     * Logs a page view with the stored user name each time the screen resumes, before calling
     * super.
     */
    @Override
    protected void onResume() {

        //Get current user name to pass it to analytics
        SharedPreferences prefs1 = getSharedPreferences("", MODE_PRIVATE);
        String userName = prefs1.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        //Log page view event
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_SCHOOL_STORE_BILL_SUMMARY", bundle);

        super.onResume();
    }

    @Override
    protected void onStop() {

        // Dismisses the progress dialog when the screen stops, so a dialog opened for a pending
        // request does not stay on a hidden window. Callbacks that arrive later still check
        // isShowing before dismissing.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
        }

        super.onStop();

    }
}
