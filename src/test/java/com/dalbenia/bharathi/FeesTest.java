package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbenia.bharathi.activity.FeeActivity;
import com.dalbenia.bharathi.activity.FeeDetailsActivity;
import com.dalbenia.bharathi.activity.FeeDueDetailsActivity;
import com.dalbenia.bharathi.activity.FeeTransactionDetailsActivity;
import com.dalbenia.bharathi.activity.FeeTransactionStatusActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.bharathi.activity.OnlinePaymentActivity;
import com.dalbenia.bharathi.activity.SelectPaymentGateWayActivity;
import com.dalbenia.bharathi.adapter.FeeDueDateWiseFeeDetailsAdapter;
import com.dalbenia.bharathi.adapter.FeeInstallmentWiseFeeDetailsAdapter;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class FeesTest extends AppTest {

    /** Term 3 falls due, and the open offer ends, a set number of days from today (school.json). */
    private static final String TERM3_DUE = day(23), OFFER_ENDS = day(18);

    /** Taps the drawer row with the title, once GetMenuList has built the drawer. */
    static void tapDrawer(NavigationActivity home, String title) {
        ViewGroup rows = home.findViewById(R.id.lst_menu_items);
        final View[] label = new View[1];
        idleUntil("drawer row " + title, () -> (label[0] = find(rows, title)) != null);
        ((View) label[0].getParent()).performClick();
    }

    /** The first shown view below v whose text is exactly the text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        final View[] found = new View[1];
        idleUntil("'" + text + "' to tap", () -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The row of a list (a direct child of the list) that shows the text. */
    static View row(Activity a, int listId, String text) {
        ViewGroup list = a.findViewById(listId);
        final View[] found = new View[1];
        idleUntil("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (find(list.getChildAt(i), text) != null) return (found[0] = list.getChildAt(i)) != null;
            return false;
        });
        return found[0];
    }

    static Dialog latestDialog(String what) {
        final Dialog[] d = new Dialog[1];
        idleUntil(what, () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && !(d[0] instanceof TransparentProgressDialog));
        return d[0];
    }

    static String dialogText(Dialog d) {
        return String.join("\n", texts(d.getWindow().getDecorView()));
    }

    static String screen(Activity a) {
        return String.join("\n", texts(a.getWindow().getDecorView()));
    }

    static FeeActivity fees() {
        NavigationActivity home = home();
        tapDrawer(home, "Fee Details");
        return next(home, FeeActivity.class);
    }

    /** The fee due screen of one account, through its "Make Payment" link. */
    static FeeDueDetailsActivity dues(String account) {
        FeeActivity fee = fees();
        row(fee, R.id.lst_fee_accounts, account).findViewById(R.id.txv_make_payment).performClick();
        return next(fee, FeeDueDetailsActivity.class);
    }

    // the fee summary of the current year, from the drawer's Fee Details row
    @Test
    public void feeSummaryShowsAccountsFeeTypesAndOpenOffers() {
        FeeActivity fee = fees();
        assertShows(fee, "Transport Fee");
        List<String> t = texts(fee.getWindow().getDecorView());
        // the year and class of the dropdown, the accounts and their fee types with the balances the server keeps
        check(t.contains("2026-2027"), "year in the dropdown: " + t);
        check(t.contains("School Fee") && t.contains("Tuition Fee(" + TERM3_DUE + ")") && t.contains("Activity Fee"), "school fee types: " + t);
        check(t.indexOf("Rs. 24000.00") > t.indexOf("School Fee"), "tuition balance: " + t);
        int bus = t.indexOf("Bus Fee(10 Oct 2026)");
        check(bus > 0 && t.get(bus + 1).equals("Rs. 13500.00"), "bus fee balance: " + t);
        // only the offer that has not expired
        assertShows(fee, "Pay the full remaining fee for the year and get 2% off the tuition fee. Offer Expires on " + OFFER_ENDS);
        assertFalse(screen(fee).contains("Early bird"));
    }

    // a fee type's name opens its installments and their balances
    @Test
    public void feeTypeShowsItsInstallments() {
        FeeActivity fee = fees();
        find(fee, "Bus Fee(10 Oct 2026)").performClick();
        String shown = dialogText(latestDialog("installments dialog"));
        check(shown.contains("Term 1 - Rs. 0.00") && shown.contains("Term 2 - Rs. 4500.00") && shown.contains("Term 3 - Rs. 9000.00"), shown);
    }

    // choosing another year in the dropdown loads that year's fees
    @Test
    public void previousYearShowsItsOwnFees() {
        FeeActivity fee = fees();
        assertShows(fee, "Transport Fee");
        EnquiryTest.settle();
        fee.getSupportActionBar().setSelectedNavigationItem(1);
        idleUntil("the fees of 2025-2026", () -> !screen(fee).contains("Transport Fee"));
        List<String> t = texts(fee.getWindow().getDecorView());
        check(t.contains("2025-2026") && t.contains("Tuition Fee") && t.contains("Rs. 0.00"), "paid year: " + t);
        assertFalse(screen(fee).contains("Offer Expires"));
    }

    // a child whose fees are overdue past the school's limit gets the fee summary in place of the home screen
    @Test
    public void overdueFeesOpenTheFeeSummaryInsteadOfHome() {
        FeeActivity fee = child("meena.iyer", "Meena@2026", 0, FeeActivity.class);
        assertShows(fee, "Tuition Fee(" + TERM3_DUE + ")");
        EnquiryTest.settle();
        fee.getSupportActionBar().setSelectedNavigationItem(1);
        assertShows(fee, "Tuition Fee(10 Jun 2025)");
        List<String> t = texts(fee.getWindow().getDecorView());
        check(t.get(t.indexOf("Tuition Fee(10 Jun 2025)") + 1).equals("Rs. 66000.00"), "unpaid year: " + t);
    }

    // a sibling concession shows on the fee type and lowers the amount to pay
    @Test
    public void siblingConcessionShowsInFeeDetails() {
        NavigationActivity home = child(USER, PASSWORD, 1, NavigationActivity.class);
        tapDrawer(home, "Fee Details");
        FeeActivity fee = next(home, FeeActivity.class);
        find(fee, "View fee details").performClick();
        FeeDetailsActivity details = next(fee, FeeDetailsActivity.class);
        assertShows(details, "Concession : Rs.8700");
        // 3 x 29000 less 3 x 2900
        assertShows(details, "Amount To Be Paid: Rs. 78300.00");
    }

    // fee details by type, installment and due month
    @Test
    public void feeDetailsByTypeInstallmentAndDueMonth() {
        FeeActivity fee = fees();
        find(fee, "View fee details").performClick();
        FeeDetailsActivity details = next(fee, FeeDetailsActivity.class);
        assertShows(details, "Total: Rs. 108540.00");
        assertShows(details, "Paid: Rs. 71040.00");
        assertShows(details, "Balance: Rs. 37500.00");
        assertShows(details, "Tuition Fee");

        Spinner type = details.findViewById(R.id.spn_fee_details_type);
        ListView list = details.findViewById(R.id.list_fee_details);
        ModulesThirdTest.select(type, "Installment Wise");
        idleUntil("installment rows", () -> list.getAdapter() instanceof FeeInstallmentWiseFeeDetailsAdapter);
        assertShows(details, "Term 1");
        scrollTo(list, 1, "Term 2");
        List<String> t = texts(list);
        int term2 = t.indexOf("Term 2");
        check(t.subList(term2, term2 + 6).containsAll(Arrays.asList("Rs. 4500.00", "Amount To Be Paid: Rs. 36540.00", "Paid: Rs. 32040.00")), "term 2: " + t);

        ModulesThirdTest.select(type, "Due Month Wise");
        idleUntil("due month rows", () -> list.getAdapter() instanceof FeeDueDateWiseFeeDetailsAdapter);
        assertShows(details, "10 Jun 2026");
        scrollTo(list, 2, TERM3_DUE);
        t = texts(list);
        int jan = t.indexOf(TERM3_DUE);
        check(t.subList(jan, jan + 6).containsAll(Arrays.asList("Rs. 33000.00", "Amount To Be Paid: Rs. 33000.00", "Paid: Rs. 0.00")), "January: " + t);
    }

    /** Scrolls the list until its row at the position, which shows the text, is on screen. */
    static void scrollTo(ListView list, int position, String text) {
        idleUntil("'" + text + "' in the list", () -> {
            if (texts(list).contains(text)) return true;
            list.setSelection(position);
            return false;
        });
    }

    /** The fee summary of the parent's second child, Diya. */
    static FeeActivity diyasFees() {
        NavigationActivity home = child(USER, PASSWORD, 1, NavigationActivity.class);
        tapDrawer(home, "Fee Details");
        return next(home, FeeActivity.class);
    }

    // the child's receipts, the latest first, with their fee lines, a card payment's bank details, and the receipt to mail
    @Test
    public void transactionsListTheChildsReceipts() {
        FeeActivity fee = diyasFees();
        find(fee, "View transactions").performClick();
        FeeTransactionDetailsActivity tx = next(fee, FeeTransactionDetailsActivity.class);
        ListView list = tx.findViewById(R.id.lst_transactions);
        idleUntil("the receipts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View latest = row(tx, R.id.lst_transactions, "Receipt No: BVN/26/0990");
        check(texts(latest).containsAll(Arrays.asList("Transaction No: BVNT2610060990", "06 Oct 2026", "Rs. 26100.00", "Online", "Tuition Fee (Term 2)-26100.00")), texts(latest).toString());
        check(latest.findViewById(R.id.bankdetails).getVisibility() == View.GONE, "no bank details online");
        scrollTo(list, 2, "Receipt No: BVN/25/0415");
        View card = row(tx, R.id.lst_transactions, "Receipt No: BVN/25/0415");
        check(texts(card).containsAll(Arrays.asList("Rs. 80000.00", "Card", "HDFC Bank/BVN0041/772519/05 Jun 2025",
                "Tuition Fee (Term 1)-40000.00", "Tuition Fee (Term 2)-40000.00")), texts(card).toString());
        card.findViewById(R.id.txv_receipt).performClick();
        Intent mail = shadowOf(tx).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        check(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Receipt No: BVN/25/0415"), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    // the child's online payments with their status; a pending one's refresh has the server check it with the gateway
    @Test
    public void onlineStatusListsAttemptsAndRechecksAPendingOne() {
        FeeActivity fee = diyasFees();
        find(fee, "Online transactions status").performClick();
        FeeTransactionStatusActivity status = next(fee, FeeTransactionStatusActivity.class);
        View settled = row(status, R.id.lst_transaction_status, "Online Transaction Id: BVNOP2610060941");
        check(texts(settled).containsAll(Arrays.asList("06 Oct 2026 09:41 AM", "Amount: Rs.26100", "Success")), texts(settled).toString());
        check(settled.findViewById(R.id.refresh_btn).getVisibility() == View.GONE, "nothing to check on a settled payment");
        View pending = row(status, R.id.lst_transaction_status, "Online Transaction Id: BVNOP2612000002");
        check(texts(pending).contains("Pending"), texts(pending).toString());
        // no gateway here takes the payment, so the gateway session of yesterday's attempt has ended unpaid
        pending.findViewById(R.id.refresh_btn).performClick();
        String shown = dialogText(latestDialog("the checked status"));
        check(shown.contains("Online Transaction Id: BVNOP2612000002") && shown.contains("Status: Failed"), shown);
        idleUntil("the row's new status", () -> texts(row(status, R.id.lst_transaction_status, "Online Transaction Id: BVNOP2612000002")).contains("Failed"));
        check(row(status, R.id.lst_transaction_status, "Online Transaction Id: BVNOP2612000002").findViewById(R.id.refresh_btn).getVisibility() == View.GONE, "checked");
    }

    // the unpaid installments of one fee account
    @Test
    public void accountDuesListOnlyUnpaidInstallmentsOfThatAccount() {
        FeeDueDetailsActivity due = dues("School Fee");
        assertShows(due, "Tuition Fee-Term 3");
        String shown = screen(due);
        check(shown.contains("24000.00") && !shown.contains("Bus Fee") && !shown.contains("Term 1"), shown);
    }

    // the dues under an offer, from the offer's Proceed link
    @Test
    public void offerShowsItsTermsAndTheDues() {
        FeeActivity fee = fees();
        find(fee, "Proceed").performClick();
        OfferFeeDueDetailsActivity offer = next(fee, OfferFeeDueDetailsActivity.class);
        assertShows(offer, "Pay the full remaining fee for the year and get 2% off the tuition fee.");
        assertShows(offer, "Offer Expires on " + OFFER_ENDS);
        assertShows(offer, "Tuition Fee(" + TERM3_DUE + ")");
        assertShows(offer, "Transport Fee");
    }

    private static double amount(String payLabel) {
        String s = payLabel.substring(payLabel.indexOf('(') + 1);
        return Double.parseDouble(s.substring(0, s.indexOf(')')));
    }

    /** The balance that a row of the dues shows. */
    private static double shown(FeeDueDetailsActivity due, String feeType) {
        return Double.parseDouble(((TextView) row(due, R.id.ll_fee_dues, feeType).findViewById(R.id.feeDueBalance_tv)).getText().toString());
    }

    // choose installments, pay part of an overdue one whose late fee is a row of its own, accept the terms,
    // reach the gateway choice and the payment page with amounts that add up to the total
    @Test
    public void selectInstallmentsPayPartAndReachThePaymentPage() throws Exception {
        FeeDueDetailsActivity due = dues("Transport Fee");
        View term3 = row(due, R.id.ll_fee_dues, "Bus Fee-Term 3");
        View term2 = row(due, R.id.ll_fee_dues, "Bus Fee-Term 2");
        TextView pay = due.findViewById(R.id.payingTotalAmount_tv);
        assertEquals("", pay.getText().toString());
        // term 2 fell due on 10 Oct 2026: Rs. 10 a day, at most Rs. 1000
        double fine = shown(due, "Late Fee/Fine Amount-Term 2");
        assertEquals(Math.min(10 * java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 10, 10), java.time.LocalDate.now()), 1000), fine, 0.001);
        assertEquals(4500, shown(due, "Bus Fee-Term 2"), 0.001);

        // a part payment needs the row selected first
        term2.findViewById(R.id.ll_fee_bal).performClick();
        assertEquals("Please Select before Edit", ShadowToast.getTextOfLatestToast());

        // selecting the later installment selects the earlier ones and the late fee too
        term3.findViewById(R.id.feeDueCheck_cb).performClick();
        double all = amount(pay.getText().toString());
        assertEquals(4500 + fine + 9000, all, 0.001);

        // pay 3000 of the 4500 of term 2: more than its balance is refused
        term2.findViewById(R.id.ll_fee_bal).performClick();
        Dialog edit = latestDialog("amount dialog");
        EditText value = edit.findViewById(R.id.editAmount_et);
        assertEquals("4500.00", value.getText().toString());
        // a lone decimal point, as typed on the way to an amount, is no amount yet
        value.setText(".");
        check(!edit.findViewById(R.id.amountVal_tv).isShown(), "no warning for a lone point");
        value.setText("4600");
        edit.findViewById(R.id.dialogOkButton).performClick();
        check(edit.isShowing(), "too much is not taken");
        assertEquals("Payment amount should not be higher than balance amount.", ((TextView) edit.findViewById(R.id.amountVal_tv)).getText().toString());
        value.setText("3000");
        edit.findViewById(R.id.dialogOkButton).performClick();
        check(!edit.isShowing(), "dialog closes");
        double both = all - 1500;
        assertEquals(both, amount(pay.getText().toString()), 0.001);

        // the branch terms must be accepted
        due.findViewById(R.id.proceed_pay_tv).performClick();
        Dialog terms = latestDialog("terms dialog");
        idleUntil("terms text", () -> dialogText(terms).contains("Fees once paid are not refundable."));
        terms.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please accept terms and conditions", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.chk_accept_terms_conditions)).setChecked(true);
        terms.findViewById(R.id.btn_continue).performClick();

        // the gateway screen shows what is paid and offers the school's gateway
        SelectPaymentGateWayActivity gateway = next(due, SelectPaymentGateWayActivity.class);
        String total = String.format(java.util.Locale.US, "%.2f", both);
        assertShows(gateway, "Amount to be paid: Rs. " + total);
        assertShows(gateway, "Bus Fee-Term 2");
        assertShows(gateway, "3000.00");
        assertShows(gateway, "Pay online through the school's payment gateway.");
        find(gateway, "Proceed To Pay").performClick();
        Intent page = shadowOf(gateway).getNextStartedActivity();
        assertEquals(OnlinePaymentActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra("PayOnlineUrl"));
        assertEquals("http://127.0.0.1:8085/portal/OnlinePayment_App.aspx", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        JSONObject post = new JSONObject(url.getQueryParameter("postData"));
        assertEquals("1001", post.getString("StudentEnrollmentID"));
        assertEquals(both, Double.parseDouble(post.getString("Amount")), 0.001);
        // the part paid of term 2, its late fee on a line of its own, and term 3; together the amount paid
        JSONArray lines = post.getJSONArray("PaymentDetails");
        assertEquals("3000", lines.getJSONObject(0).getString("PaidAmount"));
        assertEquals(0, lines.getJSONObject(0).getDouble("FineAmount"), 0.001);
        assertEquals(0, lines.getJSONObject(1).getDouble("PaidAmount"), 0.001);
        assertEquals(fine, lines.getJSONObject(1).getDouble("FineAmount"), 0.001);
        double sum = 0;
        for (int i = 0; i < lines.length(); i++) sum += lines.getJSONObject(i).getDouble("PaidAmount") + lines.getJSONObject(i).getDouble("FineAmount");
        assertEquals(both, sum, 0.001);
    }

    // nothing selected, nothing to pay
    @Test
    public void proceedWithoutInstallmentAsksToSelectOne() {
        FeeDueDetailsActivity due = dues("School Fee");
        row(due, R.id.ll_fee_dues, "Tuition Fee-Term 3");
        due.findViewById(R.id.proceed_pay_tv).performClick();
        assertTrue(dialogText(latestDialog("alert")).contains("Please select installment to pay"));
    }
}
