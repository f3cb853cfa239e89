/*
 * Static helpers for a student-centred Android app: rich-text toolbar setup, HTML and colour
 * shims, text masking, YouTube ID parsing, size-chart tables for a store screen, menu filtering
 * and routing to fragments, and fire-and-forget Retrofit calls for logout, error mail, channel
 * registration and content view logs. Most methods read the signed-in student's identifiers from
 * one SharedPreferences file that loadStudentData fills, so loadStudentData runs before formURL,
 * the view-log calls or LogoutStudent can send real values. The Firebase and Ably methods register
 * this device for push channels and report the result back to the server through
 * SaveSubscribedChannels or sendExceptionMail. Each size-chart method builds rows through the
 * three TextView factory methods, which in turn load a font through getFontStyle.
 */
package com.dalbenia.bharathi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_At;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_BackgroundColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Link;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.MyApplication;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.AdmissionEnquiryFormFragment;
import com.dalbenia.bharathi.fragment.AnecdotesFragment;
import com.dalbenia.bharathi.fragment.AnnouncementsFragment;
import com.dalbenia.bharathi.fragment.AssignmentTabsFragment;
import com.dalbenia.bharathi.fragment.AttendanceFragment;
import com.dalbenia.bharathi.fragment.ClassDiaryFragment;
import com.dalbenia.bharathi.fragment.ConversationGroupFragment;
import com.dalbenia.bharathi.fragment.DisciplineFragment;
import com.dalbenia.bharathi.fragment.DynamicFormsFragment;
import com.dalbenia.bharathi.fragment.EvaluationReportCardFragment;
import com.dalbenia.bharathi.fragment.EventCalenderFragment;
import com.dalbenia.bharathi.fragment.EventsFragment;
import com.dalbenia.bharathi.fragment.FeedbackFormsFragment;
import com.dalbenia.bharathi.fragment.GoogleClassRoomsAnnouncementsFragment;
import com.dalbenia.bharathi.fragment.GoogleClassRoomsAssignmentsFragment;
import com.dalbenia.bharathi.fragment.HandBookFragment;
import com.dalbenia.bharathi.fragment.HealthTabsFragment;
import com.dalbenia.bharathi.fragment.IPEFragment;
import com.dalbenia.bharathi.fragment.ImpressAccountFragment;
import com.dalbenia.bharathi.fragment.LearningFragment;
import com.dalbenia.bharathi.fragment.LibraryClassFragment;
import com.dalbenia.bharathi.fragment.LunchMenuFragment;
import com.dalbenia.bharathi.fragment.MenuHomeFragment1;
import com.dalbenia.bharathi.fragment.MessagesFragment;
import com.dalbenia.bharathi.fragment.NewGalleryFragment;
import com.dalbenia.bharathi.fragment.NotificationsFragment;
import com.dalbenia.bharathi.fragment.ObjectiveFragment;
import com.dalbenia.bharathi.fragment.OnlineExamsFragment;
import com.dalbenia.bharathi.fragment.OtherExamsReportCardFragment;
import com.dalbenia.bharathi.fragment.PTMTabsFragment;
import com.dalbenia.bharathi.fragment.ParentChatFragment;
import com.dalbenia.bharathi.fragment.ParentConcernFormFragment;
import com.dalbenia.bharathi.fragment.RepotCardFragment;
import com.dalbenia.bharathi.fragment.StudentCertificatesFragment;
import com.dalbenia.bharathi.fragment.StudentDailyLogFragment;
import com.dalbenia.bharathi.fragment.SummativeExamsFragment;
import com.dalbenia.bharathi.fragment.TimetableFragment;
import com.dalbenia.bharathi.fragment.TodayUpdatesFragment;
import com.dalbenia.bharathi.fragment.TransportInfoFragment;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.NotificationChannelModel;
import com.dalbenia.bharathi.model.SchoolStoreBeltSizesModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.bharathi.model.SchoolStorePantSizesModel;
import com.dalbenia.bharathi.model.SchoolStorePinosSizesModel;
import com.dalbenia.bharathi.model.SchoolStoreShirtSizesModel;
import com.dalbenia.bharathi.model.SchoolStoreShoeSizeTypeModel;
import com.dalbenia.bharathi.model.SchoolStoreShoeSizesModel;
import com.dalbenia.bharathi.model.SchoolStoreSkirtSizesModel;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.CompletionListener;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.util.IntentUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and no fields, so every piece of shared state lives in
 * SharedPreferences, in the views passed in, or in the returned objects.
 */
public class Utility {


    /**
     * The key comes from the shared preferences under SchoolApiKey, or is empty when none is
     * stored; every Retrofit call below adds it as the apikey value.
     */
    public static String getSchoolApiKey(Context context) {
        return getSharedPrefs(context).getString("SchoolApiKey", "");
    }

    /**
     * Asks Play services whether the device's location settings meet a high-accuracy request and,
     * when the user can fix them, shows the system dialog from the given activity; the request is
     * only used for this check and starts no location updates.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, Activity context) {
        LocationRequest locationRequest;
        // Thirty-second interval and five-second fastest interval in milliseconds (30 * 1000 =
        // 30000, 5 * 1000 = 5000); they only describe the request being checked.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks Play services to always show the resolution dialog for this check instead of
        // letting the user skip it.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED is handled; a success status or one that cannot be
                // resolved falls through and nothing is shown or reported.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but can be fixed by showing the user
                        // a dialog.
                        try {
                            // The dialog's outcome comes back to the passed activity's
                            // onActivityResult with request code 1000, so that activity must check
                            // for this code to learn whether location was enabled.
                            status.startResolutionForResult(context, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Adds the formatting items to the toolbar in this order, binds the toolbar to the editor and
     * sets the editor's image strategy, then returns the image item so the caller can handle image
     * picking. When forComment is true the image button is left off the toolbar, but the returned
     * item is still a fresh instance that was never added.
     */
    public static ARE_ToolItem_Image initToolbar(IARE_Toolbar toolbar, AREditText editText, boolean forComment) {
        ARE_ToolItem_Bold boldItem = new ARE_ToolItem_Bold();
        ARE_ToolItem_Italic italicItem = new ARE_ToolItem_Italic();
        ARE_ToolItem_Underline underlineItem = new ARE_ToolItem_Underline();
        ARE_ToolItem_Strikethrough strikethroughItem = new ARE_ToolItem_Strikethrough();
        ARE_ToolItem_FontSize sizeItem = new ARE_ToolItem_FontSize();
        ARE_ToolItem_FontColor colorItem = new ARE_ToolItem_FontColor();
        ARE_ToolItem_BackgroundColor backgroundColorItem = new ARE_ToolItem_BackgroundColor();
        ARE_ToolItem_Quote quoteItem = new ARE_ToolItem_Quote();
        ARE_ToolItem_ListNumber listNumberItem = new ARE_ToolItem_ListNumber();
        ARE_ToolItem_ListBullet listBulletItem = new ARE_ToolItem_ListBullet();
        ARE_ToolItem_Hr hrItem = new ARE_ToolItem_Hr();
        ARE_ToolItem_Link linkItem = new ARE_ToolItem_Link();
        ARE_ToolItem_Subscript subItem = new ARE_ToolItem_Subscript();
        ARE_ToolItem_Superscript supItem = new ARE_ToolItem_Superscript();
        ARE_ToolItem_AlignmentLeft alignLeftItem = new ARE_ToolItem_AlignmentLeft();
        ARE_ToolItem_AlignmentCenter alignCenterItem = new ARE_ToolItem_AlignmentCenter();
        ARE_ToolItem_AlignmentRight alignRightItem = new ARE_ToolItem_AlignmentRight();
        ARE_ToolItem_Image imageItem = new ARE_ToolItem_Image();
        ARE_ToolItem_At atItem = new ARE_ToolItem_At();

        toolbar.addToolbarItem(boldItem);
        toolbar.addToolbarItem(italicItem);
        toolbar.addToolbarItem(underlineItem);
        toolbar.addToolbarItem(strikethroughItem);
        toolbar.addToolbarItem(sizeItem);
        toolbar.addToolbarItem(colorItem);
        toolbar.addToolbarItem(backgroundColorItem);
        toolbar.addToolbarItem(quoteItem);
        toolbar.addToolbarItem(listNumberItem);
        toolbar.addToolbarItem(listBulletItem);
        toolbar.addToolbarItem(hrItem);
        toolbar.addToolbarItem(linkItem);
        toolbar.addToolbarItem(subItem);
        toolbar.addToolbarItem(supItem);
        toolbar.addToolbarItem(alignLeftItem);
        toolbar.addToolbarItem(alignCenterItem);
        toolbar.addToolbarItem(alignRightItem);
        // Comments get every button except image insertion; the mention item after it is added in
        // both modes.
        if (!forComment) {
            toolbar.addToolbarItem(imageItem);
        }
        toolbar.addToolbarItem(atItem);

        editText.setToolbar(toolbar);
        // Images inserted in the editor are handled by an UploadFileToCDN instance, created anew
        // on each call.
        editText.setImageStrategy(new UploadFileToCDN());
        return (ARE_ToolItem_Image) imageItem;
    }


    /**
     * From API 24 the mode argument is required; FROM_HTML_MODE_LEGACY keeps the same block
     * spacing as the one-argument call used on older versions.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * On API 23 and later the colour is resolved against the context's theme, so theme-dependent
     * colour resources pick the current theme's value.
     */
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id, context.getTheme());
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Swaps the cursor drawable through reflection on TextView's private mCursorDrawableRes field,
     * using R.drawable.cursor. Any failure, such as the field being absent or access being refused
     * on a given platform version, is swallowed and the cursor keeps its default look.
     */
    public static void setCursorColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(editText, R.drawable.cursor);
        } catch (Exception e) {

        }
    }

    /**
     * Capitalises the first letter of each space-separated word and lowercases the rest, for
     * example "hELLO wORLD" becomes "Hello World " with a trailing space.
     */
    public static void setTextViewText(TextView textView, String text) {
        String[] texts = text.split(" ");
        StringBuilder newText = new StringBuilder();
        for (String str : texts) {
            // Words of one character stay as given, so "a" or "I" are not changed.
            if (str.length() > 1) {
                str = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
            }
            // A space follows every token, including empty ones produced by runs of spaces, so "a
            // b" keeps its double space and becomes "a  b ".
            newText.append(str).append(" ");
        }
        textView.setText(newText.toString());
    }


    /**
     * True only when an active network exists and reports itself both available and connected;
     * with no active network the null check returns false before the other calls run.
     */
    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the network error layout in a dialog with no title; tapping OK dismisses it and
     * finishes the activity. Any exception while building it, such as the layout lacking txv_ok,
     * is printed and no dialog appears.
     */
    public static void showAlertDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.network_error_dialog);
            // Because the dialog is cancelable, back or an outside tap closes it without finishing
            // the activity; only the OK view ends the screen.
            dialog.setCancelable(true);
            TextView txv_ok = (TextView) dialog.findViewById(R.id.txv_ok);
            txv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a plain alert with the message and a single positive button; it cannot be dismissed by
     * back or an outside tap, so that button is the only way out.
     */
    public static void showInfoDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Counts items across all categories that are either selected or have item selection turned
     * off, and shows the total in the cart badge.
     */
    public static void updateCartCount(ArrayList<SchoolStoreItemsCatsModelClass> schoolStoreItemsCatsArrayList, TextView txv_cartCount) {
        int selectedItemsCount = 0;
        for (SchoolStoreItemsCatsModelClass storeItemsCatsModelClass : schoolStoreItemsCatsArrayList) {
            ArrayList<SchoolStoreItemsModelClass> schoolStoreItemsArrayList = storeItemsCatsModelClass.getSchoolStoreItems();
            for (SchoolStoreItemsModelClass storeItemsModelClass : schoolStoreItemsArrayList) {
                // Items whose selection flag equals 0 are counted even when not selected. For
                // example, a category with one selected item, one item with flag 0 and one
                // unselected item with flag 1 adds 2.
                if (storeItemsModelClass.isSelected() || storeItemsModelClass.getIsEnableItemSelection() == 0) {
                    selectedItemsCount++;
                }
            }
        }

        txv_cartCount.setText(String.valueOf(selectedItemsCount));
    }

    /**
     * Opens the private preferences file used throughout this class; the other methods that call
     * getSharedPreferences directly pass the same name and mode, so they all read and write the
     * same store.
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /**
     * Same counting rule as updateCartCount, but items are grouped by vendor instead of by
     * category.
     */
    public static void updateCatVendorCartCount(ArrayList<SchoolStoreKitCatVendorsModelClass> schoolStoreKitCatVendorsModelClassArrayList,
                                                TextView txv_cartCount) {
        int selectedItemsCount = 0;
        for (SchoolStoreKitCatVendorsModelClass schoolStoreKitCatVendorsModelClass : schoolStoreKitCatVendorsModelClassArrayList) {
            ArrayList<SchoolStoreItemsModelClass> schoolStoreItemsArrayList = schoolStoreKitCatVendorsModelClass.getSchoolStoreItems();
            for (SchoolStoreItemsModelClass storeItemsModelClass : schoolStoreItemsArrayList) {
                if (storeItemsModelClass.isSelected() || storeItemsModelClass.getIsEnableItemSelection() == 0) {
                    selectedItemsCount++;
                }
            }
        }
        txv_cartCount.setText(String.valueOf(selectedItemsCount));
    }

    /**
     * Fills lnl_item with a four-column shirt table: a bold header row, then one row per size with
     * chest, front length and across-shoulder values. An empty list hides lnl_item and shows
     * txv_msg instead.
     */
    public static void showShirtSizeChart(Context context,
                                          ArrayList<SchoolStoreShirtSizesModel> schoolStoreShirtSizesModelArrayList,
                                          LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {

        if (schoolStoreShirtSizesModelArrayList.size() > 0) {
            LinearLayout lnl_header = new LinearLayout(context);
            // The 4.0f is this row's own weight inside lnl_item and matches the column count; the
            // cells share the row's width equally because each has width 0 and weight 1.
            lnl_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,4.0f));
            lnl_header.setGravity(Gravity.CENTER_VERTICAL);

            TextView txv_size = getHeaderElementTextView(context, "Size", 1);
            TextView txv_chest = getHeaderElementTextView(context, "Chest (in)", 1.0f);
            TextView txv_frontLength = getHeaderElementTextView(context, "Front Length (in)", 1.0f);
            TextView txv_acrossShoulder = getHeaderElementTextView(context, "Across Shoulder (in)", 1.0f);

            lnl_header.addView(txv_size);
            lnl_header.addView(txv_chest);
            lnl_header.addView(txv_frontLength);
            lnl_header.addView(txv_acrossShoulder);

            // Rows are only appended and nothing is removed first, so a caller reusing the same
            // lnl_item clears it beforehand or the table appears twice.
            lnl_item.addView(lnl_header);

            for (SchoolStoreShirtSizesModel shirtSizesModel : schoolStoreShirtSizesModelArrayList) {

                LinearLayout lnl_subItem = new LinearLayout(context);
                lnl_subItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,4.0f));
                lnl_subItem.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_subSize = getElementTextView(context, shirtSizesModel.getSize(), 1);
                // The numeric measurements are turned into text with String.valueOf, so they show
                // in the number type's default form.
                TextView txv_subChest = getElementTextView(context, String.valueOf(shirtSizesModel.getChestInch()), 1.0f);
                TextView txv_subFrontLength = getElementTextView(context, String.valueOf(shirtSizesModel.getFrontLengthInch()), 1.0f);
                TextView txv_subAcrossShoulder = getElementTextView(context, String.valueOf(shirtSizesModel.getAcrossShoulderInch()), 1.0f);

                lnl_subItem.addView(txv_subSize);
                lnl_subItem.addView(txv_subChest);
                lnl_subItem.addView(txv_subFrontLength);
                lnl_subItem.addView(txv_subAcrossShoulder);

                lnl_item.addView(lnl_subItem);

            }

            // The table and the empty message are toggled as a pair, so exactly one of them is
            // visible after the call.
            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);

        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        // Shows the dialog only if one is given and it is not already up, so calling this on an
        // open dialog just updates its content.
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }

    }

    /**
     * Three-column pant table of size, waist and inseam length; the flow, empty-list behaviour and
     * dialog handling match showShirtSizeChart.
     */
    public static void showPantSizeChart(Context context, ArrayList<SchoolStorePantSizesModel> schoolStorePantSizesModelArrayList,
                                         LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {


        if (schoolStorePantSizesModelArrayList.size() > 0) {

            LinearLayout lnl_header = new LinearLayout(context);
            lnl_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));
            lnl_header.setGravity(Gravity.CENTER_VERTICAL);

            TextView txv_size = getHeaderElementTextView(context, "Size", 1);
            TextView txv_waist = getHeaderElementTextView(context, "To Fit Waist (in)", 1);
            TextView txv_inseamLength = getHeaderElementTextView(context, "Inseam Length (in)", 1);

            lnl_header.addView(txv_size);
            lnl_header.addView(txv_waist);
            lnl_header.addView(txv_inseamLength);

            lnl_item.addView(lnl_header);


            for (SchoolStorePantSizesModel pantSizesModel : schoolStorePantSizesModelArrayList) {

                LinearLayout lnl_subItems = new LinearLayout(context);
                lnl_subItems.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,3.0f));
                lnl_subItems.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_size2 = getElementTextView(context, pantSizesModel.getSize(), 1);
                TextView txv_waist2 = getElementTextView(context, String.valueOf(pantSizesModel.getWaistInch()), 1);
                TextView txv_inseamLength2 = getElementTextView(context, String.valueOf(pantSizesModel.getInseamLengthInch()), 1);

                lnl_subItems.addView(txv_size2);
                lnl_subItems.addView(txv_waist2);
                lnl_subItems.addView(txv_inseamLength2);

                lnl_item.addView(lnl_subItems);

            }

            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);

        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }
    }

    /**
     * Builds one block per shoe size type: a full-width coloured type heading, a two-column
     * sub-header, one row per UK size with its foot length, and a one-pixel gray divider after the
     * block. An empty type list hides lnl_item and shows txv_msg; a type with no sizes still gets
     * its heading, sub-header and divider.
     */
    public static void showShoeSizeChart(Context context, ArrayList<SchoolStoreShoeSizeTypeModel> schoolStoreShoeSizeTypeModelArrayList,
                                         LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {


        if (schoolStoreShoeSizeTypeModelArrayList.size() > 0) {

            for (SchoolStoreShoeSizeTypeModel shoeSizeTypeModel : schoolStoreShoeSizeTypeModelArrayList) {

                // The type heading is added to lnl_item before its sub-header, so each group reads
                // heading, column titles, rows, divider.
                TextView txv_type = getTypeHeaderElementTextView(context, shoeSizeTypeModel.getType());

                LinearLayout lnl_subHeader = new LinearLayout(context);
                lnl_subHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                lnl_subHeader.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_typeSize = getHeaderElementTextView(context, "Size", 1);
                TextView txv_footLength = getHeaderElementTextView(context, "To Fit Foot Length (Inches)", 1);

                lnl_subHeader.addView(txv_typeSize);
                lnl_subHeader.addView(txv_footLength);

                lnl_item.addView(txv_type);
                lnl_item.addView(lnl_subHeader);

                for (SchoolStoreShoeSizesModel shoeSizesModel : shoeSizeTypeModel.getShoeSizes()) {

                    String ukSize = shoeSizesModel.getUkSize();

                    LinearLayout lnl_items = new LinearLayout(context);
                    lnl_items.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    lnl_items.setGravity(Gravity.CENTER_VERTICAL);

                    TextView txv_ukSize = getElementTextView(context, ukSize, 1);
                    TextView txv_footLengthSize = getElementTextView(context, String.valueOf(shoeSizesModel.getFootLengthInch()), 1);

                    lnl_items.addView(txv_ukSize);
                    lnl_items.addView(txv_footLengthSize);

                    lnl_item.addView(lnl_items);

                }

                // A MATCH_PARENT by one-pixel view with a gray background separates this type
                // group from the next.
                View lnl_view = new View(context);
                lnl_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lnl_view.setPadding(5, 5, 5, 5);
                lnl_view.setBackgroundColor(context.getResources().getColor(R.color.gray));

                lnl_item.addView(lnl_view);

            }
            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);
        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }

    }

    /**
     * Four-column skirt table of size, brand size, skirt length and waist; brand size is used as
     * stored, while the two measurements go through String.valueOf.
     */
    public static void showSkirtSizeChart(Context context,
                                          ArrayList<SchoolStoreSkirtSizesModel> schoolStoreSkirtSizesModelArrayList,
                                          LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {

        if (schoolStoreSkirtSizesModelArrayList.size() > 0) {

            LinearLayout lnl_header = new LinearLayout(context);
            lnl_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f));
            lnl_header.setGravity(Gravity.CENTER_VERTICAL);

            TextView txv_size = getHeaderElementTextView(context, "Size", 1);
            TextView txv_brand = getHeaderElementTextView(context, "Brand Size", 1);
            TextView txv_skirtLength = getHeaderElementTextView(context, "Skirt Length (in)", 1);
            TextView txv_waistSize = getHeaderElementTextView(context, "To Fit Waist (in)", 1);

            lnl_header.addView(txv_size);
            lnl_header.addView(txv_brand);
            lnl_header.addView(txv_skirtLength);
            lnl_header.addView(txv_waistSize);

            lnl_item.addView(lnl_header);


            for (SchoolStoreSkirtSizesModel skirtSizesModel : schoolStoreSkirtSizesModelArrayList) {

                LinearLayout lnl_subItems = new LinearLayout(context);
                lnl_subItems.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f));
                lnl_subItems.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_size2 = getElementTextView(context, skirtSizesModel.getSize(), 1);
                TextView txv_brand2 = getElementTextView(context, skirtSizesModel.getBrandSize(), 1);
                TextView txv_skirtLength2 = getElementTextView(context, String.valueOf(skirtSizesModel.getSkirtLengthInch()), 1);
                TextView txv_waistSize2 = getElementTextView(context, String.valueOf(skirtSizesModel.getWaistInch()), 1);

                lnl_subItems.addView(txv_size2);
                lnl_subItems.addView(txv_brand2);
                lnl_subItems.addView(txv_skirtLength2);
                lnl_subItems.addView(txv_waistSize2);

                lnl_item.addView(lnl_subItems);

            }
            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);
        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }
    }

    /**
     * Two-column belt table of size and brand size; the row weight of 3.0f does not affect the
     * column split, which comes from the two weight-1 cells.
     */
    public static void showBeltSizeChart(Context context,
                                         ArrayList<SchoolStoreBeltSizesModel> schoolStoreBeltSizesModelArrayList,
                                         LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {


        if (schoolStoreBeltSizesModelArrayList.size() > 0) {

            LinearLayout lnl_header = new LinearLayout(context);
            lnl_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));
            lnl_header.setGravity(Gravity.CENTER_VERTICAL);

            TextView txv_size = getHeaderElementTextView(context, "Size", 1);
            TextView txv_brand = getHeaderElementTextView(context, "Brand Size", 1);

            lnl_header.addView(txv_size);
            lnl_header.addView(txv_brand);

            lnl_item.addView(lnl_header);

            for (SchoolStoreBeltSizesModel beltSizesModel : schoolStoreBeltSizesModelArrayList) {

                LinearLayout lnl_subItems = new LinearLayout(context);
                lnl_subItems.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));
                lnl_subItems.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_size2 = getElementTextView(context, beltSizesModel.getSize(), 1);
                TextView txv_brand2 = getElementTextView(context, beltSizesModel.getBrandSize(), 1);

                lnl_subItems.addView(txv_size2);
                lnl_subItems.addView(txv_brand2);

                lnl_item.addView(lnl_subItems);

            }

            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);

        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }

    }

    /**
     * Five-column table of size, brand size, bust, waist and hip, built the same way as the other
     * charts with a row weight of 5.0f.
     */
    public static void showPinosSizeChart(Context context,
                                          ArrayList<SchoolStorePinosSizesModel> schoolStorePinosSizesModelArrayList,
                                          LinearLayout lnl_item, TextView txv_msg, Dialog sizeDialog) {


        if (schoolStorePinosSizesModelArrayList.size() > 0) {

            LinearLayout lnl_header = new LinearLayout(context);
            lnl_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f));
            lnl_header.setGravity(Gravity.CENTER_VERTICAL);

            TextView txv_size = getHeaderElementTextView(context, "Size", 1);
            TextView txv_brand = getHeaderElementTextView(context, "Brand Size", 1);
            TextView txv_bust = getHeaderElementTextView(context, "To Fit Bust (in)", 1);
            TextView txv_waist = getHeaderElementTextView(context, "To Fit Waist (in)", 1);
            TextView txv_hip = getHeaderElementTextView(context, "To Fit Hip (in)", 1);

            lnl_header.addView(txv_size);
            lnl_header.addView(txv_brand);
            lnl_header.addView(txv_bust);
            lnl_header.addView(txv_waist);
            lnl_header.addView(txv_hip);

            lnl_item.addView(lnl_header);

            for (SchoolStorePinosSizesModel pinosSizesModel : schoolStorePinosSizesModelArrayList) {

                LinearLayout lnl_subItems = new LinearLayout(context);
                lnl_subItems.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f));
                lnl_subItems.setGravity(Gravity.CENTER_VERTICAL);

                TextView txv_size2 = getElementTextView(context, pinosSizesModel.getSize(), 1);
                TextView txv_brand2 = getElementTextView(context, pinosSizesModel.getBrandSize(), 1);
                TextView txv_bust2 = getElementTextView(context, String.valueOf(pinosSizesModel.getBustInch()), 1);
                TextView txv_waist2 = getElementTextView(context, String.valueOf(pinosSizesModel.getWaistInch()), 1);
                TextView txv_hip2 = getElementTextView(context, String.valueOf(pinosSizesModel.getHipInch()), 1);

                lnl_subItems.addView(txv_size2);
                lnl_subItems.addView(txv_brand2);
                lnl_subItems.addView(txv_bust2);
                lnl_subItems.addView(txv_waist2);
                lnl_subItems.addView(txv_hip2);

                lnl_item.addView(lnl_subItems);

            }

            lnl_item.setVisibility(View.VISIBLE);
            txv_msg.setVisibility(View.GONE);


        } else {
            lnl_item.setVisibility(View.GONE);
            txv_msg.setVisibility(View.VISIBLE);
        }
        if (sizeDialog != null && !sizeDialog.isShowing()) {
            sizeDialog.show();
        }
    }

    /**
     * Makes a full-width section heading: 18sp bold white text centred on the primary colour, with
     * extra padding on the left.
     */
    static TextView getTypeHeaderElementTextView(Context context, String elementValue) {
        Typeface typeface = getFontStyle(context);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(elementValue);
        textView.setTextSize(18.0f);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20,10,10,10);
        textView.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
        return textView;
    }

    /**
     * Makes a bold 14sp black header cell of width 0 and the given weight, so cells in one row
     * split its width in proportion to their weights.
     */
    static TextView getHeaderElementTextView(Context context, String elementValue, float weight) {
        Typeface typeface = getFontStyle(context);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        textView.setText(elementValue);
        textView.setTextSize(14.0f);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * Makes a regular 14sp dark gray data cell with the same width rule as the header cells, so
     * data columns line up under the header columns.
     */
    static TextView getElementTextView(Context context, String elementValue, float weight) {
        Typeface typeface = getFontStyle(context);
        TextView textView = new TextView(context);
        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so this weight is honoured when
        // the cell sits in a LinearLayout row.
        textView.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        textView.setText(elementValue);
        textView.setTextSize(14.0f);
        textView.setTextColor(context.getResources().getColor(R.color.dark_gray));
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }


    /**
     * Loads the font from the app's assets on each call with no caching here, so a chart loads it
     * once for every cell it creates.
     */
    public static Typeface getFontStyle(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    /**
     * Replaces placeholder tokens in a URL template with stored credentials, organisation and
     * student identifiers and the two configured base URLs. A missing preference becomes an empty
     * string, and tokens absent from the template leave the URL unchanged.
     */
    public static String formURL(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userNameKey = sharedPreferences.getString("usernamekey", "");
        String passwordKey = sharedPreferences.getString("passwordkey", "");
        String organizationName = sharedPreferences.getString("OrganisationNameKey", "");
        String OrgId = sharedPreferences.getString("orgnizationIdKey", "");
        String bGuid = sharedPreferences.getString("BranchGUID", "");
        String OrgGuid = sharedPreferences.getString("OrgGUID", "");
        String stuGuid = sharedPreferences.getString("StudentGUID", "");
        String serverUrl = context.getString(R.string.service_url);
        String webUrl = context.getString(R.string.payonline_url);
        // Replacements run left to right on the growing string, so a value inserted early, such as
        // the user name, is itself scanned for the later tokens.
        url = url.replace("@UNAME", userNameKey).replace("@PWD", passwordKey)
                .replace("@SERVICEURL", serverUrl).replace("@ORGNAME", organizationName)
                .replace("@ORGID", OrgId)
                .replace("@BGUID", bGuid).replace("@ORGGUID", OrgGuid)
                .replace("@STUGUID", stuGuid).replace("@WEBURL", webUrl);
        return url;
    }

    /**
     * Replaces all but the last three characters with X, for example "12345" becomes "XX345".
     * Strings of three characters or fewer skip the loop and come back unchanged.
     */
    public static String maskPhoneNo(String phone) {
        int len = phone.length();
        String phoneNo = "";
        for (int i = 0; i < len - 3; i++) {
            phoneNo += "X";
        }
        // Math.max keeps the start index at zero when the string is shorter than three characters,
        // so substring never receives a negative index.
        phoneNo += phone.substring(Math.max(0, len - 3));
        return phoneNo;
    }

    /**
     * Keeps the first two characters of the part before "@", turns the rest of that part into X
     * and re-adds the domain. For example, a local part "abcde" becomes "abXXX" followed by "@"
     * and the domain. Text without "@", or whose local part is two characters or fewer, is
     * returned unchanged.
     */
    public static String maskEmail(String email) {
        if (email.contains("@")) {
            // split drops trailing empty parts, so input ending in "@" yields one part and the
            // result loses the "@"; with several "@" only the text between the first and second is
            // kept as the domain.
            String[] emails = email.split("@");
            int length = emails[0].length();
            if (length > 2) {
                email = email.substring(0, 2);
                for (int i = 2; i < length; i++) {
                    email += "X";
                }
                if (emails.length > 1) {
                    email += "@" + emails[1];
                }
            }
        }
        return email;
    }

    /**
     * Builds the default thumbnail image address from the extracted ID; when no ID is found the ID
     * segment is empty.
     */
    public static String getThumbnailFromYoutubeURL(String VideoUrl) {
        String thumbnailURL = "https://img.youtube.com/vi/" + getVideoIDFromYoutubeURL(VideoUrl) + "/default.jpg";
        return thumbnailURL;
    }

    /**
     * Extracts the video ID from the supported YouTube URL forms and cuts off any trailing
     * parameters or fragment. An unrecognised form returns an empty string, and a null URL throws
     * inside the try and also returns empty.
     */
    public static String getVideoIDFromYoutubeURL(String VideoUrl) {
        String videoId = "";

        try {

            // The "v=" form takes the text between the first and second "v=", so a query such as
            // watch?v=abc&t=5 gives "abc&t=5" before trimming.
            if (VideoUrl.contains("v=")) {

                String[] urls = VideoUrl.split("v=");
                if (urls.length > 1) {
                    videoId = urls[1];
                }

            } else if (VideoUrl.startsWith("https://youtu.be/")) {
                videoId = VideoUrl.substring(17);
            } else if (VideoUrl.startsWith("https://www.youtube.com/embed/")) {
                videoId = VideoUrl.substring(30);
            } else if (VideoUrl.startsWith("http://www.youtube.com/user/IngridMichaelsonVEVO#p/a/u/1/")) {
                videoId = VideoUrl.substring(57);
            } else if (VideoUrl.startsWith("http://www.youtube.com/v/")) {
                videoId = VideoUrl.substring(25);
            }

            // Cutting at the first "&", then "#", then "?" leaves just the ID, so "abc&t=5"
            // becomes "abc".
            if (videoId.contains("&")) {
                videoId = videoId.substring(0, videoId.indexOf("&"));
            }
            if (videoId.contains("#")) {
                videoId = videoId.substring(0, videoId.indexOf("#"));
            }
            if (videoId.contains("?")) {
                videoId = videoId.substring(0, videoId.indexOf("?"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return videoId;
    }

    /**
     * False for null, an empty string or the text "null" in any letter case, which covers fields
     * that arrive as the word null; whitespace alone counts as a value.
     */
    public static boolean isStringHasValue(String value) {
        if (value != null && value.length() > 0
                && !value.equalsIgnoreCase("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the secure Android ID, prefixed with "02"; when that is null and the SDK check
     * passes it falls back to Build.SERIAL prefixed with "03", otherwise it returns null.
     */
    public static String getDeviceId(final Context context) {
        String imeiId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serialId = null;
        if (Build.VERSION.SDK_INT > 8) {
            serialId = Build.SERIAL;
        }

        if (imeiId != null) {
            return "02" + imeiId;
        } else if (serialId != null) {
            return "03" + serialId;
        }
        return null;
    }

    /**
     * Returns the stored theme number, or 1 when none has been saved; the editor it opens is never
     * used, so nothing is written.
     */
    public static int getThemeId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return sharedPreferences.getInt("ThemeIdKey", 1);
    }

    /**
     * Maps a menu code to a new fragment instance. Matching is exact and case-sensitive; the four
     * codes grouped near the end return null, any other unknown code falls back to
     * MenuHomeFragment1, and a null code throws because switching on a null String does so.
     */
    public static Fragment getMenuFragment(Context context, String menuCode, String menuName) {
        Fragment fragment = null;
        switch (menuCode) {
            case "announcements":
                fragment = new AnnouncementsFragment();
                break;
            case "attendance":
                fragment = new AttendanceFragment();
                break;
            case "health":
                fragment = new HealthTabsFragment();
                break;
            case "reportcard":
                fragment = new RepotCardFragment();
                break;
            case "messages":
                fragment = new MessagesFragment();
                break;
            case "eventcalendar":
                fragment = new EventCalenderFragment();
                break;
            case "classdiary":
                fragment = new ClassDiaryFragment();
                break;
            case "lunchmenu":
                fragment = new LunchMenuFragment();
                break;
            case "assignments":
                fragment = new AssignmentTabsFragment();
                break;
            case "onlineexam":
                fragment = new OnlineExamsFragment();
                break;
            case "objectiveexams":
                fragment = new ObjectiveFragment();
                break;
            case "timetable":
                fragment = new TimetableFragment();
                break;
            case "gallery":
                fragment = new NewGalleryFragment();
                break;
            case "parentconcernform":
                fragment = new ParentConcernFormFragment();
                break;
            case "evaluationreportcard":
                fragment = new EvaluationReportCardFragment();
                break;
            case "otherexams":
                fragment = new OtherExamsReportCardFragment();
                break;
            case "summative_exams":
                fragment = new SummativeExamsFragment();
                break;
            case "notifications":
                fragment = new NotificationsFragment();
                break;
            case "digital_document_library":
                fragment = new StudentCertificatesFragment();
                break;
            case "studentdailylogreport":
                fragment = new StudentDailyLogFragment();
                break;
            case "monthlyevents":
                fragment = new EventsFragment();
                break;
            case "hand_book":
                fragment = new HandBookFragment();
                break;
            case "anecdotes":
                fragment = new AnecdotesFragment();
                break;
            case "todayupdates":
                fragment = new TodayUpdatesFragment();
                break;
            case "google_class_rooms_announcements":
                fragment = new GoogleClassRoomsAnnouncementsFragment();
                break;
            case "google_class_rooms_assignments":
                fragment = new GoogleClassRoomsAssignmentsFragment();
                break;
            case "ptm_parent_suggestions":
                fragment = new PTMTabsFragment();
                break;
            case "discipline":
                fragment = new DisciplineFragment();
                break;
            case "learning":
                fragment = new LearningFragment();
                break;
            case "transportinfo":
                fragment = new TransportInfoFragment();
                break;
            case "feedbackforms":
                fragment = new FeedbackFormsFragment();
                break;
            case "chat":
                fragment = new ParentChatFragment();
                break;
            case "conversations":
                fragment = new ConversationGroupFragment();
                break;
            case "impressaccount":
                fragment = new ImpressAccountFragment();
                break;
            case "ipeexams":
                fragment = new IPEFragment();
                break;
            case "library":
                fragment = new LibraryClassFragment();
                break;
            case "dynamicforms":
                fragment = new DynamicFormsFragment();
                break;
            case "siblingenquiry":
                fragment = new AdmissionEnquiryFormFragment();
                break;
            // These codes deliberately yield null, so callers must check for null before adding
            // the fragment and open these menus some other way.
            case "feedetails":
            case "schoolstore":
            case "zoom_online_classes":
            case "designmatecontent":
                // These menus have no fragment
                break;
            // An unknown code opens the home menu fragment instead of returning null.
            default:
                fragment = new MenuHomeFragment1();
                break;
        }
        return fragment;
    }


    /**
     * Keeps only menus that open in-app screens: it drops any menu with a web-view or redirect
     * URL, a null code, or the schoolstore or feedetails codes, then drops those listed in the
     * stored inactive-menu JSON.
     */
    public static ArrayList<MenuModelClass> getMenuWithOutUrls(Context context, ArrayList<MenuModelClass> menus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The default "[]" gives an empty list, so with nothing stored every otherwise eligible
        // menu stays.
        String inActiveMenus = sharedPreferences.getString("InActiveMenus", "[]");
        Type menuListType = new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
        }.getType();
        Gson gson = new Gson();
        // A stored value of "null" makes Gson return null instead of a list; isMenuActive treats a
        // null list as having no inactive menus.
        ArrayList<StudentInActiveMenusModel> menuList = gson.fromJson(inActiveMenus, menuListType);
        ArrayList<MenuModelClass> newMenus = new ArrayList<>();
        for (MenuModelClass menu : menus) {
            String menuCode = menu.getMenuName();
            String redirectUrl = menu.getRedirectURL();
            String webViewURL = menu.getWebViewURL();
            boolean isActive = true;
            // URLs count as present only when non-null, non-empty and not the text "null". The
            // code comes from getMenuName and is compared ignoring case, so "SchoolStore" is
            // dropped too.
            if ((((webViewURL != null && webViewURL.length() > 0 && !webViewURL.equalsIgnoreCase("null"))) ||
                    (redirectUrl != null && redirectUrl.length() > 0 && !redirectUrl.equalsIgnoreCase("null")))
                    || menuCode == null || menuCode.equalsIgnoreCase("schoolstore") ||
                    menuCode.equalsIgnoreCase("feedetails")
            ) {
                isActive = false;
            }
            if (isActive) {
                // The inactive-list lookup runs only for menus that passed the URL and code
                // checks, so menus already dropped are never looked up.
                isActive = isMenuActive(menuList, menu.getMenuId());
            }
            if (isActive) {
                newMenus.add(menu);
            }
        }
        return newMenus;
    }

    /**
     * A menu is active unless some inactive entry has the same master menu ID; an empty or null
     * list marks every menu active.
     */
    public static boolean isMenuActive(ArrayList<StudentInActiveMenusModel> menuModel, int menuId) {
        if (menuModel != null) {
            for (StudentInActiveMenusModel menuModel1 : menuModel) {
                if (menuId == menuModel1.getMasterMobileAppMenuId()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the student's profile, class, branch, parent contacts and social links into the
     * shared preferences under the keys other methods read, such as UseridKey,
     * studentEnrollmentIdKey, ClassidKey, orgnizationIdKey, StudentGUID and BranchGUID.
     */
    public static void loadStudentData(Context context, StudentInfoModel studentInfoModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor studentData = sharedPreferences.edit();
        studentData.putString("UseridKey", studentInfoModel.getUserID());
        studentData.putString("studentEnrollmentIdKey", studentInfoModel.getStudentEnrollmentId());
        studentData.putString("academicyearIdKey", studentInfoModel.getAcademicYearID());
        studentData.putString("AcademicYearKey", studentInfoModel.getAcademicYear());
        studentData.putString("ClassidKey", studentInfoModel.getClassID());
        studentData.putString("BranchSectionIDKey", studentInfoModel.getBranchSectionID());
        studentData.putString("branchnameKey", studentInfoModel.getBranchName());
        studentData.putString("Name", studentInfoModel.getFullName());
        studentData.putString("Class", studentInfoModel.getClassName());
        studentData.putString("EnrollmentCode", studentInfoModel.getStudentEnrollmentCode());
        studentData.putString("ProfilePicPath", studentInfoModel.getPhotoUpload());
        studentData.putString("orgnizationIdKey", studentInfoModel.getOrganisationID());
        studentData.putString("BranchIdKey", studentInfoModel.getBranchID());
        // Appending an empty string turns the location ID into text, since preferences keep it as
        // a String like the other IDs.
        studentData.putString("LocIdKey", studentInfoModel.getLocationID() + "");
        studentData.putString("SectionNameKey", studentInfoModel.getSection());
        studentData.putString("OrganisationNameKey", studentInfoModel.getOrganisationName());
        studentData.putString("UserTypeIdKey", studentInfoModel.getUserTypeID());
        studentData.putString("StudentGUID", studentInfoModel.getStudentGUID());
        studentData.putString("BranchGUID", studentInfoModel.getBranchGUID());
        studentData.putString("Parent_address", studentInfoModel.getAddress());
        studentData.putString("Father_name", studentInfoModel.getFatherName());
        studentData.putString("Mother_name", studentInfoModel.getMotherName());
        studentData.putString("Father_phone", studentInfoModel.getFatherPhone());
        studentData.putString("Mother_phone", studentInfoModel.getMotherPhone());
        studentData.putString("Father_email_id", studentInfoModel.getFatherEmailID());
        studentData.putString("Mother_email_id", studentInfoModel.getMotherEmailID());
        studentData.putString("FacebookURL", studentInfoModel.getFacebookURL());
        studentData.putString("LikedInURL", studentInfoModel.getLinkedInURL());
        studentData.putString("InstagramURL", studentInfoModel.getInstagramURL());
        studentData.putString("tumblrUrl", studentInfoModel.getTumblrUrl());
        studentData.putString("TwitterURL", studentInfoModel.getTwitterURL());
        studentData.putString("YouTubeURL", studentInfoModel.getYouTubeURL());
        // commit writes synchronously, so code that reads these keys right after this call, such
        // as formURL or the view-log methods, sees the new values.
        studentData.commit();
    }

    /**
     * Posts an error report with the message, a context string, the page name and basic device
     * details; the reply is ignored and failures are not retried.
     */
    public static void sendExceptionMail(Context context, String exceptionMsg, String url, String pageName) {
        // An empty url is replaced with the configured database string followed by ": " and the
        // stored user name, so reports still identify the account; a null url throws here.
        if (url.length() == 0) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            String school = sharedpreferences.getString("schoolNameKey", "");
            url = context.getResources().getString(R.string.db_url) + ": " + sharedpreferences.getString("usernamekey", "");
        }

        String osName = Build.MODEL;

        String deviceInfo = "Android" + "," + Build.MANUFACTURER + "," + osName;

        Map<String, String> params = new HashMap<>();
        params.put("ErrorMessage", exceptionMsg);
        // The context value reads like "Android Common Parent App::  <url> Device Info :
        // Android,<manufacturer>,<model>".
        params.put("Paramas", "Android Common Parent App::" + "  " + url + " Device Info : " + deviceInfo);
        params.put("PageName", pageName);
        params.put("apikey", getSchoolApiKey(context));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SendExceptionMail(params);
        // Both callbacks are empty, so the caller never learns whether the report was delivered.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Creates a realtime client, listens for the push activation broadcast, starts push activation
     * and then subscribes this device to four fixed channels, logging each successful
     * subscription. Only AblyException is caught, and its stack trace is printed.
     */
    public static void activateAbly(Context context) {
        try {
            final String apiKey = "YOUR_ABLY_API_KEY";
            AblyRealtime realtime = new AblyRealtime(apiKey);
            realtime.setAndroidContext(context);
            BroadcastReceiver activateCallback = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    IntentUtils.getErrorInfo(intent);
                }
            };
            // The receiver is registered before activate so the activation result broadcast is not
            // missed; it reads the error info from the intent and does nothing else.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(activateCallback, new IntentFilter("io.ably.broadcast.PUSH_ACTIVATE"));
            realtime.push.activate();
            final String deviceId = realtime.device().id;
            // The subscriptions are started right after activate without waiting for the
            // activation broadcast; failures reach onError, which is empty.
            realtime.channels.get("corp6_1_45").push.subscribeDeviceAsync(new CompletionListener() {
                @Override
                public void onSuccess() {
                    Log.v("Ably", "ON SUCCESS");
                }

                @Override
                public void onError(ErrorInfo reason) {
                }
            });
            realtime.channels.get("Test").push.subscribeDeviceAsync(new CompletionListener() {
                @Override
                public void onSuccess() {
                    Log.v("Ably", "ON SUCCESS");
                }

                @Override
                public void onError(ErrorInfo reason) {
                }
            });
            realtime.channels.get("Test:announcement").push.subscribeDeviceAsync(new CompletionListener() {
                @Override
                public void onSuccess() {
                    Log.v("Ably", "ON SUCCESS");
                }

                @Override
                public void onError(ErrorInfo reason) {
                }
            });
            realtime.channels.get("Test:announcement3").push.subscribeDeviceAsync(new CompletionListener() {
                @Override
                public void onSuccess() {
                    Log.v("Ably", "ON SUCCESS");
                }

                @Override
                public void onError(ErrorInfo reason) {
                }
            });
        } catch (AblyException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subscribes the device to each channel's Firebase topic. When a subscription fails and the
     * device is online, it sends an error mail; when it succeeds and the device is online, it
     * registers the channel with the server through SaveSubscribedChannels.
     */
    public static void subscribeFirebaseChannel(Context appContext, Activity activity, int enrollmentId, ArrayList<NotificationChannelModel> notificationChannels) {
        SharedPreferences sharedpreferences = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean isAblyActivated = sharedpreferences.getBoolean("AblyActivated", false);
        String apiKey = sharedpreferences.getString("AblyApiKey", "");
        String url = appContext.getResources().getString(R.string.db_url);
        String school = sharedpreferences.getString("OrganisationNameKey", "");
        String userName = sharedpreferences.getString("usernamekey", "");
        String deviceId = sharedpreferences.getString("AblyDeviceId", "");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String OrgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String deviceToken = sharedpreferences.getString("regId", "");

        final String osName = Build.MODEL;
        final String deviceInfo = "Android" + "," + Build.MANUFACTURER + "," + osName;
        // The device ID is computed once from the activity and shared by all channel callbacks in
        // this call.
        final String deviceId2 = Utility.getDeviceId(activity);

        final String packageName = appContext.getPackageName();
        String logMsg = "DeviceToken: " + deviceToken + ", Url: " + url + ", School: " + school + ", Credentials: " + userName;

        for (NotificationChannelModel notificationChannel : notificationChannels) {

            String channelName = notificationChannel.getChannelName();
            String finalLogMsg1 = logMsg;
            String finalDeviceToken = deviceToken;
            OnCompleteListener<Void> onCompleteListener;
            // Each topic request completes on its own, so callbacks can arrive in any order and
            // the network check runs when each one fires, not when the loop runs.
            FirebaseMessaging.getInstance().subscribeToTopic(channelName).addOnCompleteListener(onCompleteListener = new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()) {
                        // The log names the failing channel and adds the token, database string,
                        // organisation name and user name read at the start.
                        String logMsg = "Subscribe Channel: " + channelName + ", " + finalLogMsg1;
                        if (hasNetworkConnection(appContext)) {
                            sendExceptionMail(appContext, "Subscribed", logMsg, appContext.getString(R.string.app_name));
                        }
                    } else {
                        if (hasNetworkConnection(appContext)) {
                            // The stored token is passed as both deviceToken and userToken and
                            // deviceInfo as both deviceInfo and parentDeviceType; OrgId must be
                            // numeric text, since parseInt throws on anything else, and the
                            // default "0" gives 0.
                            SaveSubscribedChannels(appContext, userName, userId, enrollmentId, finalDeviceToken, deviceId2
                                    , deviceInfo, finalDeviceToken, Integer.parseInt(OrgId), packageName, "", deviceInfo, channelName, "");

                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors subscribeFirebaseChannel for topic removal: a failed removal sends an error mail
     * tagged "UnSubscribed" when online.
     */
    public static void unsubscribeFirebaseChannel(Context appContext, Activity activity, int enrollmentId, ArrayList<NotificationChannelModel> notificationChannels) {
        SharedPreferences sharedpreferences = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean isAblyActivated = sharedpreferences.getBoolean("AblyActivated", false);
        String apiKey = sharedpreferences.getString("AblyApiKey", "");
        String url = appContext.getResources().getString(R.string.db_url);
        String school = sharedpreferences.getString("OrganisationNameKey", "");
        String userName = sharedpreferences.getString("usernamekey", "");
        String deviceId = sharedpreferences.getString("AblyDeviceId", "");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String OrgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String deviceToken = sharedpreferences.getString("regId", "");

        final String osName = Build.MODEL;
        final String deviceInfo = "Android" + "," + Build.MANUFACTURER + "," + osName;
        final String deviceId2 = Utility.getDeviceId(activity);

        final String packageName = appContext.getPackageName();
        String logMsg = "DeviceToken: " + deviceToken + ", Url: " + url + ", School: " + school + ", Credentials: " + userName;

        for (NotificationChannelModel notificationChannel : notificationChannels) {

            String channelName = notificationChannel.getChannelName();

            String finalLogMsg1 = logMsg;
            String finalDeviceToken = deviceToken;
            OnCompleteListener<Void> onCompleteListener;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName).addOnCompleteListener(onCompleteListener = new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()) {
                        String logMsg = "UnSubscribe Channel: " + channelName + ", " + finalLogMsg1;
                        if (hasNetworkConnection(appContext)) {
                            sendExceptionMail(appContext, "UnSubscribed", logMsg, appContext.getString(R.string.app_name));
                        }
                    } else {
                        // A successful removal reports through the same SaveSubscribedChannels
                        // call and arguments as a subscription does.
                        if (hasNetworkConnection(appContext)) {
                            SaveSubscribedChannels(appContext, userName, userId, enrollmentId, finalDeviceToken, deviceId2
                                    , deviceInfo, finalDeviceToken, Integer.parseInt(OrgId), packageName, "", deviceInfo, channelName, "");

                        }
                    }
                }
            });
        }
    }

    /**
     * Deactivates push on the shared realtime client, but only when the AblyActivated flag is set
     * and both a stored API key and device ID are non-empty. Any exception is reported by error
     * mail when online and then printed.
     */
    public static void deactivateAbly(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean isAblyActivated = sharedpreferences.getBoolean("AblyActivated", false);
        if (isAblyActivated) {
            String apiKey = sharedpreferences.getString("AblyApiKey", "");
            String url = context.getResources().getString(R.string.db_url);
            String school = sharedpreferences.getString("schoolNameKey", "");
            String userName = sharedpreferences.getString("usernamekey", "");
            String deviceId = sharedpreferences.getString("AblyDeviceId", "");
            String logMsg = "AblyDeviceId: " + deviceId + ", Url: " + url + ", School: " + school + ", Credentials: " + userName;
            try {
                // The emptiness checks keep deactivation from running with blank credentials; when
                // either value is missing the method ends quietly.
                if (apiKey != null && apiKey.length() > 0 && deviceId != null && deviceId.length() > 0) {
                    AblyRealtime realtime = MyApplication.getInstance().getAblyRealtime(apiKey);
                    realtime.push.deactivate();
                }
            } catch (Exception e) {
                if (hasNetworkConnection(context)) {
                    sendExceptionMail(context, e.getMessage(), logMsg, context.getString(R.string.app_name));
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the server that this device is logging out for the stored user and enrollment, passing
     * the stored registration token; the reply is ignored.
     */
    public static void LogoutStudent(Context appContext) {
        SharedPreferences sharedpreferences = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
        String userId = sharedpreferences.getString("UseridKey", "0");
        String enrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", "0");
        String registrationId = sharedpreferences.getString("regId", "0");

        ApiInterface apiInterface = ApiClient.getClient1(appContext).create(ApiInterface.class);
        // Both IDs default to "0" and are parsed as integers before the request, so a non-numeric
        // stored value throws NumberFormatException here and no request is sent.
        Call<String> call = apiInterface.LogoutStudent(Integer.parseInt(userId), Integer.parseInt(enrollmentId), registrationId, getSchoolApiKey(appContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * Sends one channel registration record to the server and only logs the HTTP status code or
     * the failure message. An exception while building the call is printed, and nothing is
     * returned to the caller.
     */
    public static void SaveSubscribedChannels(Context appContext, String userName, String userId, int enrollmentId, String deviceToken, String deviceId,
                                              String deviceInfo, String userToken, int OrgId, String packageName, String retailAppType,
                                              String parentDeviceType, String channelName, String channelDescription) {
        try {
            ApiInterface apiInterface = ApiClient.getClient1(appContext).create(ApiInterface.class);
            Call<String> call = apiInterface.SaveSubscribedChannels(userName, userId, enrollmentId, deviceToken, deviceId, deviceInfo, userToken, OrgId, packageName, retailAppType,
                    parentDeviceType, channelName, channelDescription, getSchoolApiKey(appContext));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.v("onResponse", String.valueOf(response.code()));
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("onFailure", String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats an amount with the stored number of decimals, default 2, so 12.5 gives "12.50". When
     * the stored count is 0 or less, the "###.##" pattern is used instead, giving "12.5" for 12.5
     * and "12" for 12.0.
     */
    public static String currencyFormat(Context context, double otherAmount) {
        DecimalFormat formatter = new DecimalFormat("###.##");
        int calculation = getSharedPrefs(context).getInt("CurrencyDecimalValue", 2);
        String decimalFormat = formatter.format(otherAmount);
        try {
            // The precision is inserted into the format string, so a count of 3 builds "%.3f" and
            // 1.2345 becomes "1.235".
            if (calculation > 0) {
                decimalFormat = String.format("%." + calculation + "f", otherAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            decimalFormat = formatter.format(otherAmount);
        }
        return decimalFormat;
    }

    /**
     * Returns the app's primary external files directory, or the device's external storage root
     * when that directory is unavailable, and an empty string if neither gives a path.
     */
    public static String getStorageDir(Context context) {
        String externalStorageDir = null;
        File[] externalCacheDirs = context.getExternalFilesDirs(null);
        // getExternalFilesDirs can hold null entries for unmounted storage, so the first entry is
        // checked before use.
        if (externalCacheDirs != null && externalCacheDirs.length > 0 && externalCacheDirs[0] != null) {
            externalStorageDir = context.getExternalFilesDirs(null)[0].getAbsolutePath();
        }
        if (externalStorageDir == null) {
            externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalStorageDir != null ? externalStorageDir : "";
    }

    /**
     * Returns the stored currency symbol followed by one space, for example "Rs ". A stored blank
     * value or the text "null" gives "Rs" without the trailing space.
     */
    public static String getCurrency(Context context) {
        String currency = context.getSharedPreferences("", Context.MODE_PRIVATE).
                getString("Currency", "Rs") + " ";
        if (currency == null || currency.trim().length() == 0 || currency.trim().equalsIgnoreCase("null")) {
            currency = "Rs";
        }
        return currency;
    }

    /**
     * Records that the student opened or finished a learning link, sending the stored user,
     * enrollment, organisation and class IDs with the subject, chapter, topic and link ID. The
     * stored IDs are sent as text without parsing, and the reply is only logged.
     */
    public static void saveLinkViewLog(Context context, String subjectGuid, int chapterId, int topicId, int id, int isFileEnd) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String orgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String enrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", "0");
        String classId = sharedpreferences.getString("ClassidKey", "0");
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("StudentEnrollmentID", enrollmentId);
        params.put("OrganisationID", orgId);
        params.put("ClassID", classId);
        params.put("ChapterID", String.valueOf(chapterId));
        params.put("TopicID", String.valueOf(topicId));
        params.put("SubjectGUID", subjectGuid);
        // The content ID goes under SubjectLinkID; the note, video and file variants below differ
        // only in this key and the endpoint.
        params.put("SubjectLinkID", String.valueOf(id));
        // isFileEnd is sent as given under IsEnd, so callers choose the value that marks the end
        // of viewing.
        params.put("IsEnd", String.valueOf(isFileEnd));
        params.put("apikey", getSchoolApiKey(context));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveLinkViewLog(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SaveLinkViewLog", "onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveLinkViewLog", "onFailure");
            }
        });
    }

    /**
     * Same payload as saveLinkViewLog, with the ID sent as SubjectTopicsNoteID to the note
     * endpoint.
     */
    public static void saveNoteViewLog(Context context, String subjectGuid, int chapterId, int topicId, int id, int isFileEnd) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String orgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String enrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", "0");
        String classId = sharedpreferences.getString("ClassidKey", "0");
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("StudentEnrollmentID", enrollmentId);
        params.put("OrganisationID", orgId);
        params.put("ClassID", classId);
        params.put("ChapterID", String.valueOf(chapterId));
        params.put("TopicID", String.valueOf(topicId));
        params.put("SubjectGUID", subjectGuid);
        params.put("SubjectTopicsNoteID", String.valueOf(id));
        params.put("IsEnd", String.valueOf(isFileEnd));
        params.put("apikey", getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveNoteViewLog(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SaveNoteViewLog", "onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveNoteViewLog", "onFailure");
            }
        });
    }

    /**
     * Same payload as saveLinkViewLog, with the ID sent as VideoLinkID to the video endpoint.
     */
    public static void saveVideoViewLog(Context context, String subjectGuid, int chapterId, int topicId, int id, int isFileEnd) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String orgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String enrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", "0");
        String classId = sharedpreferences.getString("ClassidKey", "0");
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("StudentEnrollmentID", enrollmentId);
        params.put("OrganisationID", orgId);
        params.put("ClassID", classId);
        params.put("ChapterID", String.valueOf(chapterId));
        params.put("TopicID", String.valueOf(topicId));
        params.put("SubjectGUID", subjectGuid);
        params.put("VideoLinkID", String.valueOf(id));
        params.put("IsEnd", String.valueOf(isFileEnd));
        params.put("apikey", getSchoolApiKey(context));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveVideoViewLog(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SaveVideoViewLog", "onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveVideoViewLog", "onFailure");
            }
        });
    }

    /**
     * Same payload as saveLinkViewLog, with the ID sent as SubjectFileID to the file endpoint.
     */
    public static void saveFileViewLog(Context context, String subjectGuid, int chapterId, int topicId, int id, int isFileEnd) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String orgId = sharedpreferences.getString("orgnizationIdKey", "0");
        String userId = sharedpreferences.getString("UseridKey", "0");
        String enrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", "0");
        String classId = sharedpreferences.getString("ClassidKey", "0");
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("StudentEnrollmentID", enrollmentId);
        params.put("OrganisationID", orgId);
        params.put("ClassID", classId);
        params.put("ChapterID", String.valueOf(chapterId));
        params.put("TopicID", String.valueOf(topicId));
        params.put("SubjectGUID", subjectGuid);
        params.put("SubjectFileID", String.valueOf(id));
        params.put("IsEnd", String.valueOf(isFileEnd));
        params.put("apikey", getSchoolApiKey(context));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveFileViewLog(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SaveFileViewLog", "onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveFileViewLog", "onFailure");
            }
        });
    }

    /**
     * Returns the public Downloads directory path, falling back to the external storage root when
     * that directory object is null, and an empty string if neither yields a path.
     */
    public static String getDownloadStorageDir(Context context) {
        String externalStorageDir = null;
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadsDir != null) {
            externalStorageDir = downloadsDir.getAbsolutePath();
        }
        if (externalStorageDir == null) {
            externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalStorageDir != null ? externalStorageDir : "";
    }
}
