/*
 * Lists receipt numbers as tappable text rows, like CommonReceiptAdapter. The one difference is
 * the service code CT on the consumer-code mobile receipt page. A tap passes the row position to
 * the ButtonClickListener, then opens a receipt web page through an ACTION_VIEW intent. The
 * constructor chosen fixes the page. With the boolean constructor and a true flag, the page gets
 * the consumer code and service code PRFT. Otherwise a licence id that NullUtility accepts selects
 * the TL page, and in all other cases the consumer-code page opens with CT. No listener means taps
 * do nothing.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.R;

import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class CommonReceiptAdapterCompany extends BaseAdapter {

    private List<String> mReceiptList;
    private Context mContext;

    /**
     * Set by the four-argument and boolean constructors. The licence constructor leaves it null,
     * so that path relies on licenceId.
     */
    private String mConsumerCode;
    private ButtonClickListener clickListener;

    private static final int PERMISSION_REQUEST_CODE = 1;


    private String licenceId;
    /**
     * false unless the boolean constructor passes true. It is checked before licenceId.
     */
    private boolean flag;


    public CommonReceiptAdapterCompany(Context mContext, List<String> mReceiptList, String mConsumerCode, ButtonClickListener clickListener) {
        this.mReceiptList = mReceiptList;
        this.mContext = mContext;
        this.clickListener = clickListener;
        this.mConsumerCode = mConsumerCode;

    }

    /**
     * Keeps only licenceId, with mConsumerCode null and flag false, so taps go to the TL page when
     * NullUtility accepts the id. The data argument is not read.
     */
    public CommonReceiptAdapterCompany(Context mContext, List<String> mReceiptList, String licenceId, ButtonClickListener clickListener, String data) {
        this.mReceiptList = mReceiptList;
        this.mContext = mContext;
        this.clickListener = clickListener;
        this.licenceId = licenceId;

    }

    public CommonReceiptAdapterCompany(Context mContext, List<String> mReceiptList, String mConsumerCode, ButtonClickListener clickListener, boolean flag) {
        this.mConsumerCode = mConsumerCode;
        this.mReceiptList = mReceiptList;
        this.mContext = mContext;
        this.clickListener = clickListener;
        this.flag = flag;

    }

    @Override
    public int getCount() {
        return mReceiptList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReceiptList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0. Clicks identify rows by the position stored in the view tag.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets its holder attached as the tag, and a recycled row gets it back from the
        // tag, so the view lookup runs once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.receipt_list_data, parent, false);
            holder = new ViewHolder();
            holder.receiptTextView = (TextView) view.findViewById(R.id.receipt_list);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final String receipt = mReceiptList.get(position);
        if (receipt != null) {
            holder.receiptTextView.setText(receipt);
            // Each bind rewrites the tag and listener, so a recycled view reports the position it
            // now shows. For a null receipt neither is rewritten and the old row's values stay.
            holder.receiptTextView.setTag(position);

            holder.receiptTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The flag branch comes first. With flag true, consumer code C and receipt
                        // R7, the page gets receiptNumber R7, consumerCode C and serviceCode PRFT,
                        // even if licenceId is set.
                        if (!flag) {
                            clickListener.onBtnClick((Integer) v.getTag());
                            // The TL or CT page is chosen only by what NullUtility.isNull returns
                            // for licenceId.
                            if (!NullUtility.isNull(licenceId)) {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://erp.chennaicorporation.gov.in/collection/citizen/onlineReceipt!viewReceipt.action?receiptNumber=" +
                                                receipt + "&consumerCode=" + licenceId + "&serviceCode=TL"));
                                // Launching from a context that is not an activity needs
                                // FLAG_ACTIVITY_NEW_TASK, which is absent here. A URL with no
                                // handling app throws ActivityNotFoundException.
                                mContext.startActivity(intent1);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://erp.chennaicorporation.gov.in/collection/citizen/onlineReceipt!viewMobileReceipt.action?receiptNumber=" +
                                                receipt + "&consumerCode=" + mConsumerCode + "&serviceCode=CT"));
                                mContext.startActivity(intent);
                            }

                        } else {
                            // The listener is told about the tap before the page launches, so it
                            // runs even if startActivity throws.
                            clickListener.onBtnClick((Integer) v.getTag());
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://erp.chennaicorporation.gov.in/collection/citizen/onlineReceipt!viewReceipt.action?receiptNumber=" +
                                            receipt + "&consumerCode=" + mConsumerCode + "&serviceCode=PRFT"));
                            mContext.startActivity(intent);

                        }

                    }
                }
            });
        }
        return view;
    }


    /**
     * true only when running on JELLY_BEAN or later with read storage granted. Older versions
     * report denied.
     */
    private boolean checkReadPermission() {
        int result = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Uses request code 1, with the result going to the hosting activity. The cast needs mContext
     * to be an AppCompatActivity.
     */
    private void requestReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Caches the receipt text view across recycled rows.
     */
    private static class ViewHolder {
        TextView receiptTextView;
    }
}
