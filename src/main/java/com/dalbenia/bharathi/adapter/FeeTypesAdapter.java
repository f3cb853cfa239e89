/*
 * Shows each fee type as a list row with its name and formatted balance, and opens one shared
 * dialog that lists a fee type's installments when its name is tapped. The constructor loads the
 * font and builds the dialog once, so the dialog's views exist before any row is bound. Each row's
 * name view carries its current fee-type model as a tag, and the click listener reads that tag to
 * fill and show the dialog.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FeeInstallmentModelClass;
import com.dalbenia.bharathi.model.FeeTypeModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeTypesAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    private Activity activity;

    private ArrayList<FeeTypeModelClass> feeTypes = new ArrayList<>();

    /**
     * Text views inside the installments dialog, filled in by createInstallmentDialog and reused
     * for every tap.
     */
    private TextView     mInstallments, mOk;

    private Dialog       mInstallmentsDialog;

    /**
     * Static, so each construction replaces the typeface shared by all instances of this adapter.
     */
    private static Typeface font;

    public FeeTypesAdapter(Context context, Activity activity, ArrayList<FeeTypeModelClass> feeTypes)
    {
        this.context = context;
        this.activity = activity;
        this.feeTypes = feeTypes;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Must run after the font is loaded, because the dialog's text views take that typeface.
        createInstallmentDialog();
    }

    private void createInstallmentDialog()
    {
        mInstallmentsDialog = new Dialog(activity);
        mInstallmentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInstallmentsDialog.setContentView(R.layout.dialog_fee_installments);
        // Not cancelable, so back or an outside touch does not close it; only the OK view
        // dismisses it.
        mInstallmentsDialog.setCancelable(false);

        mInstallments = mInstallmentsDialog.findViewById(R.id.txv_installments);
        mOk = mInstallmentsDialog.findViewById(R.id.txv_ok);

        mInstallments.setTypeface(font);
        mOk.setTypeface(font, Typeface.BOLD);

        mOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mInstallmentsDialog != null && mInstallmentsDialog.isShowing())
                    mInstallmentsDialog.dismiss();
            }
        });
    }

    @Override
    public int getCount()
    {
        return feeTypes.size();
    }

    @Override
    public FeeTypeModelClass getItem(int i)
    {
        return feeTypes.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // View-holder pattern: the row view keeps its holder as a tag, so the lookups, fonts and
        // click listener are set only when a row is first inflated.
        ViewHolder holder = null;

        if (view == null)
        {
            view = inflater.inflate(R.layout.list_item_fee_type, null);
            holder = new ViewHolder();

            holder.mFeeTypeName = (TextView) view.findViewById(R.id.txv_fee_type);
            holder.mFeeTypeBalance = (TextView) view.findViewById(R.id.txv_fee_type_balance);

            holder.mFeeTypeName.setTypeface(font);
            holder.mFeeTypeBalance.setTypeface(font);

            // Setting the paint flags outright underlines the name as a tap target and clears any
            // other paint flags on the view.
            holder.mFeeTypeName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            holder.mFeeTypeName.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    String installments = "";

                    // The tag is set on every bind, so a recycled row reports the fee type it
                    // shows now, not the one it was inflated for.
                    FeeTypeModelClass feeType = (FeeTypeModelClass) view.getTag();
                    ArrayList<FeeInstallmentModelClass> feeInstallments = feeType.getFeeInstallments();

                    // Each installment adds "<br><b>NAME - </b>" plus the currency string and
                    // formatted balance, then "<br>"; with no installments the text is empty and
                    // the dialog still opens.
                    for (FeeInstallmentModelClass fimc : feeInstallments)
                        installments += "<br><b>" + fimc.getFeeInstallmentName() + " - </b>" +
                                Utility.getCurrency(context) +
                                Utility.currencyFormat(context, fimc.getTotalBalance()) + "<br>";

                    mInstallments.setText(Html.fromHtml(installments));

                    // Showing only when not already showing keeps a second quick tap from stacking
                    // another show call.
                    if (mInstallmentsDialog != null && !mInstallmentsDialog.isShowing())
                        mInstallmentsDialog.show();
                }
            });
            view.setTag(holder);
        } else

            holder = (ViewHolder) view.getTag();

        FeeTypeModelClass feeType = getItem(i);

        holder.mFeeTypeName.setTag(feeType);

        String feeTypeName = feeType.getFeeType();

        // The due date is added only when it is non-empty and the fee amount is above zero, e.g.
        // "Tuition" with due date D becomes "Tuition(D)"; otherwise only the name shows.
        if (feeType.getDueDate() != null &&
                feeType.getDueDate().length() > 0 &&
                feeType.getFeeTypeAmount() > 0)
            feeTypeName += "(" + feeType.getDueDate() + ")";

        holder.mFeeTypeName.setText(feeTypeName);

        holder.mFeeTypeBalance.setText(Utility.getCurrency(context) +
                Utility.currencyFormat(context, feeType.getTotalBalance()));

        return view;
    }

    class ViewHolder
    {
        TextView mFeeTypeName, mFeeTypeBalance;
    }
}
