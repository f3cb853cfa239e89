/*
 * One individual school-store item, opened from SchoolStoreIndividualItemsAdapter with the extras
 * "Item" (the item as JSON), "CartItems" (the student's cart as JSON) and "AcademicYearId". It shows
 * the item and, when the item is in the cart, the size, colour, quantity and price chosen for it.
 * "Go To Cart" opens SchoolStoreBillSummaryActivity for the saved cart; the bill summary finishes
 * this screen through the static activity field.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SchoolStoreIndividualItemDetailActivity extends AppCompatActivity {

    private static final String TAG = SchoolStoreIndividualItemDetailActivity.class.getName();

    /**
     * The open screen, finished by SchoolStoreBillSummaryActivity.
     */
    public static Activity activity;

    private Context context;
    private int academicYearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_detail);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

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
        SchoolStoreIndividualItemsModelClass item = null;
        ArrayList<SchoolStoreCartItemsModel> cartItems = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            academicYearId = b.getInt("AcademicYearId", academicYearId);
            try {
                item = gson.fromJson(b.getString("Item"), SchoolStoreIndividualItemsModelClass.class);
                Type type = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                }.getType();
                cartItems = gson.fromJson(b.getString("CartItems"), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SchoolStoreCartItemsModel cartItem = null;
        if (item != null) {
            getSupportActionBar().setTitle(item.getItemName());
            mItemName.setText(item.getItemName());
            if (cartItems != null) {
                for (SchoolStoreCartItemsModel scim : cartItems) {
                    if (scim.getItemName() != null && scim.getItemName().equalsIgnoreCase(item.getItemName())
                            && scim.getSchoolStoreItemCategoryId() == item.getSchoolStoreItemCategoryId()) {
                        cartItem = scim;
                        break;
                    }
                }
            }
        }

        if (cartItem != null) {
            if (Utility.isStringHasValue(cartItem.getSchoolStoreItemCategoryName())) {
                mCategory.setText(cartItem.getSchoolStoreItemCategoryName());
                mCategory.setVisibility(View.VISIBLE);
            } else {
                mCategory.setVisibility(View.GONE);
            }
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
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_STORE_INDIVIDUAL_ITEM_DETAIL", bundle);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
