/*
 * Lists a shop's recorded offences as cards and opens the bill screen filled in with the tapped
 * offence. onBindViewHolder fills each card. On a tap it copies the offence's values into the
 * adapter's string fields and starts PlasticFirstBillActivity with them and "up" set to "yes".
 * withItems builds a dialog whose offence entries appear according to the copied offence count.
 * Its listeners read the same fields, so those fields must be set before it is called.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.SHOP_OFFENCE_DETAILS;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.UiScreens.PlasticFirstBillActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticShopUpdateActivity;

import java.util.ArrayList;
import java.util.List;

public class PlasticOffenceListAdapter extends RecyclerView.Adapter<PlasticOffenceListAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Only read here; the adapter never replaces or filters it, so the caller's list is shown as
     * given.
     */
    private List<SHOP_OFFENCE_DETAILS> user;
    public List<SHOP_OFFENCE_DETAILS> employeeArray;
    public ArrayList<SHOP_OFFENCE_DETAILS> employeeUserArray;

    /**
     * Written by the card click handler and read both by that handler's intent and by the
     * withItems listeners; null until a card is tapped.
     */
    private String id,offencecount,bill_no,bill_dt,challan_no,challan_date,amount;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView billno,offcount,chln,chlndt,billdt,login,thumnail,logout;
        final CardView cardview;
        private LinearLayout viewForeground;


        public ViewHolder(View v) {
            super(v);
            // With recycling off and getItemViewType returning the position, each holder stays
            // tied to the row it was created for.
            setIsRecyclable(false);
            billno = (TextView) v.findViewById(R.id.billno);
            offcount = (TextView) v.findViewById(R.id.offcount);
            chln = (TextView) v.findViewById(R.id.chln);
            chlndt = (TextView) v.findViewById(R.id.chlndt);
            billdt = (TextView) v.findViewById(R.id.billdt);


            viewForeground = (LinearLayout) v.findViewById(R.id.btn_create_event);
            thumnail=(TextView)v.findViewById(R.id.logout1);
            cardview=(CardView)v.findViewById(R.id.card_view);
            login=(TextView)v.findViewById(R.id.login);
            logout=(TextView)v.findViewById(R.id.logout);
        }
    }


    public PlasticOffenceListAdapter(Activity activity, List<SHOP_OFFENCE_DETAILS> user) {
        this.activity = activity;
        this.user = user;
        employeeArray = new ArrayList<>();
        employeeUserArray = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_plstic_shop_offence_detail_listadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SHOP_OFFENCE_DETAILS task = user.get(position);

        if(task.getCHALLANNO().equalsIgnoreCase("null"))
        {
            // A missing challan number or date arrives as the text "null" in any case and is shown
            // as a single space instead of that word.
            holder.chln.setText(" ");
        }
        else
        {
            holder.chln.setText(task.getCHALLANNO());
        }

        if(task.getCHALLAN_DATE().equalsIgnoreCase("null"))
        {
            holder.chlndt.setText(" ");
        }
        else
        {
            holder.chlndt.setText(task.getCHALLAN_DATE());
        }
        // Bill number, date and count are trimmed with no "null" check, so a null value throws a
        // NullPointerException here.
        holder.billno.setText(task.getBILLNO().trim());
        holder.billdt.setText(task.getOFFDATE().trim());
        holder.offcount.setText(task.getNOOF_OFFENCE().trim());


        // Unlike the shop list, a tap goes straight to the bill screen without a dialog.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id=task.getSHOP_ID();
                offencecount=task.getNOOF_OFFENCE();
                bill_no=task.getBILLNO();
                bill_dt=task.getOFFDATE();
                amount=task.getAMOUNT();
                challan_no=task.getCHALLANNO();
                challan_date=task.getCHALLAN_DATE();

                    // Opens the selected offence for editing
                    Intent i = new Intent(activity, PlasticFirstBillActivity.class);
                    i.putExtra("id",id);
                    i.putExtra("time",offencecount);
                    i.putExtra("chlnno",challan_no);
                    i.putExtra("chlndt",challan_date);
                    i.putExtra("billno",bill_no);
                    i.putExtra("billdt",bill_dt);
                    i.putExtra("amt",amount);
                    // The file name comes from task directly rather than from a field, so the
                    // dialog entries in withItems do not pass it.
                    i.putExtra("photo",task.getFILENAME());
                    // Sends "yes", as the dialog's offence entries do; the new-offence entry sends
                    // "no".
                    i.putExtra("up","yes");
                    activity.startActivity(i);
            }
        });
    }

    /**
     * Builds and shows a new cancelable dialog on each call; offencecount must be set first,
     * because a null count throws at the first comparison.
     */
    public void withItems(View view){

        final Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.activity_plastic_alert);
        LinearLayout shopdet=(LinearLayout)dialog1.findViewById(R.id.shopdet);
        LinearLayout off1=(LinearLayout)dialog1.findViewById(R.id.off1);
        LinearLayout off2=(LinearLayout)dialog1.findViewById(R.id.off2);
        LinearLayout off3=(LinearLayout)dialog1.findViewById(R.id.off3);
        LinearLayout newoff=(LinearLayout)dialog1.findViewById(R.id.newoff);

        // One entry is shown per recorded offence
         if(offencecount.equalsIgnoreCase("1"))
        {
            // Entries are only ever made visible here; a count of "2" shows off1 and off2, while
            // "0", "4" or any other text leaves all three as the layout declares them.
            off1.setVisibility(View.VISIBLE);
        }
        else if(offencecount.equalsIgnoreCase("2"))
        {
            off1.setVisibility(View.VISIBLE);
            off2.setVisibility(View.VISIBLE);
        }
        else if(offencecount.equalsIgnoreCase("3"))
        {
            off1.setVisibility(View.VISIBLE);
            off2.setVisibility(View.VISIBLE);
            off3.setVisibility(View.VISIBLE);
        }



        // Passes only the id and count, so this entry gives the edit screen none of the shop's
        // other values.
        shopdet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticShopUpdateActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                activity.startActivity(i);
            }
        });

        // Starts a blank bill, marked with "up" set to "no".
        newoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticFirstBillActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("up","no");
                activity.startActivity(i);
            }
        });

        // off1, off2 and off3 send the same extras, all taken from the last tapped offence, so
        // each one opens that same bill whatever its slot, and none of them passes "photo".
        off1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticFirstBillActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("chlnno",challan_no);
                i.putExtra("chlndt",challan_date);
                i.putExtra("billno",bill_no);
                i.putExtra("billdt",bill_dt);
                i.putExtra("amt",amount);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        off2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticFirstBillActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("chlnno",challan_no);
                i.putExtra("chlndt",challan_date);
                i.putExtra("billno",bill_no);
                i.putExtra("amt",amount);
                i.putExtra("billdt",bill_dt);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        off3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticFirstBillActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("chlnno",challan_no);
                i.putExtra("chlndt",challan_date);
                i.putExtra("billno",bill_no);
                i.putExtra("amt",amount);
                i.putExtra("billdt",bill_dt);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        dialog1.setCancelable(true);
        dialog1.show();
    }

    @Override
    public int getItemCount() {
        return user.size();
    }

    /**
     * As in the shop list, each position gets its own view type and therefore its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
