/*
 * Shows a titleless dialog with three clickable options and forwards each click to a
 * caller-supplied Listener, passing the clicked view. The caller builds the dialog, registers a
 * Listener through setListener and shows it. onCreate inflates the layout, finds the three option
 * views and wires one click handler to each. Each handler maps to one Listener method.
 */
package hkrt.icardpay.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import hkrt.icardpay.R;

public class MyListAlertDialog extends Dialog
{

    private View payinSwip;

    private View payinAccount;

    private View payinPboc;

    private Listener mListener;

    public MyListAlertDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public MyListAlertDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView installs the content,
        // because Android rejects window feature requests made after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mylistalert_dialog);

        payinSwip = findViewById(R.id.payinswip);
        payinAccount = findViewById(R.id.payinaccount);
        payinPboc = findViewById(R.id.payinpboc);

        // The handlers read mListener only when a click happens, so setListener may be called
        // after show(), as long as it comes before the user taps an option.
        payinSwip.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mListener.onPayInSwip(v);

            }
        });

        payinAccount.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mListener.onPayInAccount(v);

            }
        });

        payinPboc.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mListener.onPayInPboc(v);

            }
        });
    }

    /**
     * Replaces any earlier listener; the most recent one receives all later clicks.
     */
    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    public interface Listener
    {
        void onPayInSwip(View v);

        void onPayInAccount(View v);

        void onPayInPboc(View v);
    }

}
