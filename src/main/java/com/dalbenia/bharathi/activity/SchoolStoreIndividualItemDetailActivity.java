/*
 * One individual school-store item, opened from SchoolStoreIndividualItemsAdapter with the extras
 * "Item" (the item as JSON), "CartItems" (the student's cart as JSON) and "AcademicYearId". It shows
 * the item and, when the item is in the cart, the size, colour, quantity and price chosen for it.
 * The user chooses a size (each size is its own store item with its price and MRP), a colour and a
 * quantity; "Add To Cart" saves them in the student's cart (SaveSchoolStoreCartItem), changing the
 * choice of an item the cart holds, and closes the screen. "Go To Cart" opens
 * SchoolStoreBillSummaryActivity for the saved cart; the bill summary finishes this screen through
 * the static activity field.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreItemSizesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreIndividualItemDetailActivity extends AppCompatActivity {

    private static final String TAG = SchoolStoreIndividualItemDetailActivity.class.getName();

    /**
     * The open screen, finished by SchoolStoreBillSummaryActivity.
     */
    public static Activity activity;

    private Context context;
    /**
     * The year comes from the "AcademicYearId" extra and stays 0 without it. It is passed on to
     * the bill summary.
     */
    private int academicYearId;
    private TransparentProgressDialog mProgressbar;
    private Spinner mSizes, mColours;
    private EditText mQuantity;
    private TextView mPrice;
    /**
     * item is the product parsed from the "Item" extra. cartItem is its row in the student's cart,
     * or null when the cart has none.
     */
    private SchoolStoreIndividualItemsModelClass item;
    private SchoolStoreCartItemsModel cartItem;
    /**
     * The item's sizes after the "Select Size" entry, and its colours; either is empty when the
     * item has none.
     */
    private ArrayList<String> sizes = new ArrayList<>(), colours = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_detail);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // The static reference lets SchoolStoreBillSummaryActivity close this screen. onDestroy
        // clears it again.
        activity = this;
        context = getApplicationContext();
        Typeface fontFace = Utility.getFontStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView mItemName = findViewById(R.id.txv_item_name);
        TextView mCategory = findViewById(R.id.txv_item_category);
        TextView mCartDetails = findViewById(R.id.txv_cart_details);
        TextView mGoToCart = findViewById(R.id.txv_go_to_cart);
        mItemName.setTypeface(fontFace, Typeface.BOLD);
        mCategory.setTypeface(fontFace);
        mCartDetails.setTypeface(fontFace);
        mGoToCart.setTypeface(fontFace, Typeface.BOLD);

        Gson gson = new Gson();
        ArrayList<SchoolStoreCartItemsModel> cartItems = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            academicYearId = b.getInt("AcademicYearId", academicYearId);
            // Both extras are JSON read with Gson. A parse error is printed and leaves the value
            // unset.
            try {
                item = gson.fromJson(b.getString("Item"), SchoolStoreIndividualItemsModelClass.class);
                Type type = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                }.getType();
                cartItems = gson.fromJson(b.getString("CartItems"), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (item != null) {
            getSupportActionBar().setTitle(item.getItemName());
            mItemName.setText(item.getItemName());
            if (cartItems != null) {
                for (SchoolStoreCartItemsModel scim : cartItems) {
                    // The cart row is the first one with the same name, compared ignoring case,
                    // and the same item category. A row with no name never matches. Sizes are not
                    // compared, so one row stands for the item whatever size it holds.
                    if (scim.getItemName() != null && scim.getItemName().equalsIgnoreCase(item.getItemName())
                            && scim.getSchoolStoreItemCategoryId() == item.getSchoolStoreItemCategoryId()) {
                        cartItem = scim;
                        break;
                    }
                }
            }
        }

        if (cartItem != null) {
            // The category line shows only for an item already in the cart, taken from its cart
            // row.
            if (Utility.isStringHasValue(cartItem.getSchoolStoreItemCategoryName())) {
                mCategory.setText(cartItem.getSchoolStoreItemCategoryName());
                mCategory.setVisibility(View.VISIBLE);
            } else {
                mCategory.setVisibility(View.GONE);
            }
            // Size and colour appear only when set. Quantity and price always appear.
            StringBuilder details = new StringBuilder("In your cart\n");
            if (Utility.isStringHasValue(cartItem.getSelectedSize())) {
                details.append("Size: ").append(cartItem.getSelectedSize()).append("\n");
            }
            if (Utility.isStringHasValue(cartItem.getSelectedColour())) {
                details.append("Colour: ").append(cartItem.getSelectedColour()).append("\n");
            }
            details.append("Quantity: ").append(cartItem.getSelectedItemQuantity()).append("\n");
            details.append("Price: ").append(Utility.getCurrency(context))
                    .append(Utility.currencyFormat(context, cartItem.getSelectedSizePrice()));
            // The MRP is added in brackets only when it exceeds the price. For example, a price of
            // 250 with an MRP of 300 shows the 300; an MRP of 250 or less is left out.
            if (cartItem.getSelectedMrp() > cartItem.getSelectedSizePrice()) {
                details.append(" (MRP ").append(Utility.getCurrency(context))
                        .append(Utility.currencyFormat(context, cartItem.getSelectedMrp())).append(")");
            }
            mCartDetails.setText(details.toString());
        } else {
            mCategory.setVisibility(View.GONE);
            mCartDetails.setText("This item is not in your cart.");
        }

        mGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = Utility.getSharedPrefs(context);
                int classId = 0;
                try {
                    // The class is read from the preferences when the button is tapped, and is 0
                    // when it is not a number.
                    classId = Integer.parseInt(sp.getString("ClassidKey", "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SchoolStoreIndividualItemDetailActivity.this, SchoolStoreBillSummaryActivity.class);
                intent.putExtra("IsKit", false);
                intent.putExtra("AcademicYearId", academicYearId);
                intent.putExtra("ClassId", classId);
                startActivity(intent);
            }
        });

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // This must run after item is set, because showChoices reads its sizes.
        showChoices();
    }

    /**
     * Lists the item's sizes and colours, with the choice of the cart when the item is in it, and
     * the quantity (1 for an item not in the cart).
     */
    private void showChoices() {
        mSizes = findViewById(R.id.spn_size);
        mColours = findViewById(R.id.spn_colour);
        mQuantity = findViewById(R.id.edt_quantity);
        mPrice = findViewById(R.id.txv_price);
        TextView mAddToCart = findViewById(R.id.txv_add_to_cart);
        mPrice.setTypeface(Utility.getFontStyle(this));

        // "Select Size" takes index 0, so spinner position 0 means no size chosen. Colours have no
        // such entry, so the first colour starts selected.
        sizes.add("Select Size");
        // Each size row adds its size and colour once, skipping blank ones. For example, rows (S,
        // Red), (M, Red) and (M, Blue) give the sizes Select Size, S, M and the colours Red, Blue.
        for (SchoolStoreItemSizesModel size : item.getSchoolStoreItemSizes()) {
            if (Utility.isStringHasValue(size.getSize()) && !sizes.contains(size.getSize())) {
                sizes.add(size.getSize());
            }
            if (Utility.isStringHasValue(size.getColour()) && !colours.contains(size.getColour())) {
                colours.add(size.getColour());
            }
        }
        // A list holding only the placeholder means the item has no sizes. Emptying it hides the
        // spinner and its label, and the add check then asks for no size.
        if (sizes.size() == 1) {
            sizes.clear();
        }
        setChoices(mSizes, findViewById(R.id.txv_size_label), sizes);
        setChoices(mColours, findViewById(R.id.txv_colour_label), colours);

        if (cartItem != null) {
            // indexOf gives -1 for a cart choice missing from the list, and Math.max turns that
            // into 0. That is the placeholder for sizes and the first colour for colours.
            mSizes.setSelection(Math.max(0, sizes.indexOf(cartItem.getSelectedSize())));
            mColours.setSelection(Math.max(0, colours.indexOf(cartItem.getSelectedColour())));
            // An item in the cart starts with its cart quantity, and the button reads "Update
            // Cart".
            mQuantity.setText(String.valueOf(cartItem.getSelectedItemQuantity()));
            mAddToCart.setText("Update Cart");
        } else {
            mQuantity.setText("1");
        }
        // The price is shown once for the starting selection. From then on, the listeners set
        // below keep it current.
        showPrice();

        AdapterView.OnItemSelectedListener showPrice = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        mSizes.setOnItemSelectedListener(showPrice);
        mColours.setOnItemSelectedListener(showPrice);

        mAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = 0;
                try {
                    // Text that is not a number leaves the quantity at 0, which the quantity check
                    // rejects.
                    quantity = Integer.parseInt(mQuantity.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The checks run in order: size, then quantity, then whether a store item has the
                // chosen size and colour. So a size and colour pair with no item is reported as a
                // colour problem.
                if (sizes.size() > 0 && mSizes.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Please select size", Toast.LENGTH_SHORT).show();
                } else if (quantity <= 0) {
                    Toast.makeText(context, "Please enter quantity", Toast.LENGTH_SHORT).show();
                } else if (getChosenSize() == null) {
                    Toast.makeText(context, "Please select colour", Toast.LENGTH_SHORT).show();
                } else {
                    // getChosenSize is called again; with the selection unchanged it returns the
                    // same store item.
                    saveCartItem(getChosenSize(), quantity);
                }
            }
        });
    }

    /**
     * The spinner and its label show or hide together, depending on whether the list has entries.
     */
    private void setChoices(Spinner spinner, View label, ArrayList<String> choices) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_textview, choices);
        adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
        spinner.setAdapter(adapter);
        spinner.setVisibility(choices.size() > 0 ? View.VISIBLE : View.GONE);
        label.setVisibility(spinner.getVisibility());
    }

    /**
     * The store item of the chosen size and colour, or null when the item has none of them.
     */
    private SchoolStoreItemSizesModel getChosenSize() {
        for (SchoolStoreItemSizesModel size : item.getSchoolStoreItemSizes()) {
            // An empty list matches any value in that dimension, and the first matching row wins.
            // For example, with rows (M, Red, id 11) and (M, Blue, id 12), choosing M and Blue
            // returns id 12.
            if ((sizes.size() == 0 || sizes.get(mSizes.getSelectedItemPosition()).equals(size.getSize()))
                    && (colours.size() == 0 || colours.get(mColours.getSelectedItemPosition()).equals(size.getColour()))) {
                return size;
            }
        }
        return null;
    }

    private void showPrice() {
        SchoolStoreItemSizesModel size = getChosenSize();
        // With no matching store item, for example while the placeholder size is chosen, the price
        // text is cleared.
        if (size == null) {
            mPrice.setText("");
            return;
        }
        String price = "Price: " + Utility.getCurrency(context) + Utility.currencyFormat(context, size.getPrice());
        // The MRP is appended only when it exceeds the price, as in the cart details.
        if (size.getMrp() > size.getPrice()) {
            price = price + " (MRP " + Utility.getCurrency(context) + Utility.currencyFormat(context, size.getMrp()) + ")";
        }
        mPrice.setText(price);
    }

    private void saveCartItem(SchoolStoreItemSizesModel size, int quantity) {
        // Offline, nothing is sent and the screen stays open.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();

        SharedPreferences sp = Utility.getSharedPrefs(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("StudentGUID", sp.getString("StudentGUID", ""));
        map.put("StudentEnrollmentID", sp.getString("studentEnrollmentIdKey", "0"));
        // Size and colour travel only as the chosen store item's id. The quantity and the
        // student's ids are sent as string values.
        map.put("SchoolStoreItemID", String.valueOf(size.getSchoolStoreItemId()));
        map.put("Quantity", String.valueOf(quantity));
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        apiInterface.SaveSchoolStoreCartItem(map).enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                mProgressbar.dismiss();
                // A null body is an error. An empty list means the item was not saved. Any other
                // list counts as success and closes the screen, so the screen below returns.
                if (response.body() == null) {
                    Utility.showAlertDialog(SchoolStoreIndividualItemDetailActivity.this);
                } else if (response.body().size() == 0) {
                    Toast.makeText(context, "Item not added to the cart", Toast.LENGTH_SHORT).show();
                } else {
                    // The message depends on whether the item was already in the cart when this
                    // screen opened.
                    Toast.makeText(context, cartItem == null ? "Item added to the cart" : "Cart updated", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(SchoolStoreIndividualItemDetailActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        // A page-view event is logged on each resume, with the stored user name when one exists.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_STORE_INDIVIDUAL_ITEM_DETAIL", bundle);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this screen, so a newer
        // detail screen keeps its own reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
