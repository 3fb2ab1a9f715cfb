/*
 * Shows a searchable list of shop cards and, on a tap, opens a dialog that leads to the shop edit,
 * new-offence and offence-list screens. onBindViewHolder fills each card from a SHOP_DETAILS
 * entry. On a card tap it copies that shop's values into the adapter's string fields and then
 * calls withItems. The dialog's listeners read those fields only when an entry is tapped, so they
 * carry the most recently tapped shop. getFilter hands out one shared FriendFilter, which swaps
 * the displayed list for the shops whose names match, searching a copy of the list made in the
 * constructor.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.SHOP_DETAILS;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.UiScreens.PlasticFirstBillActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticOffenceListActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticShopUpdateActivity;

import java.util.ArrayList;
import java.util.List;

public class PlasticListAdapter extends RecyclerView.Adapter<PlasticListAdapter.ViewHolder> implements Filterable {

    /**
     * Hosts the dialog built in withItems and starts every screen launched from it.
     */
    private final Activity activity;
    /**
     * This is the list on screen, and the filter replaces it. Searches run over the full list
     * given to the constructor, so clearing a query brings every shop back.
     */
    private List<SHOP_DETAILS> user;
    /**
     * Copy of the constructor's list, made once; searches read only this copy, so later edits to
     * the caller's list never reach filter results.
     */
    private final List<SHOP_DETAILS> allUser;
    public List<SHOP_DETAILS> employeeArray;
    public ArrayList<SHOP_DETAILS> employeeUserArray;

    private FriendFilter friendFilter;
    /**
     * Values of the last tapped shop, written by the card click handler and read later by the
     * dialog listeners in withItems; all stay null until the first card tap.
     */
    private String id,offencecount,shopname,phone,zone,div,door,stret,area,pincode,qty,qty_type,plastictype,cat,catid,gcctrade,vendorid,cpname;

    /**
     * Holds one card's views, of which onBindViewHolder writes only name, dept, mob and cardview.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name,dept,mob,login,thumnail,logout;
        final CardView cardview;
        private LinearLayout viewForeground;


        public ViewHolder(View v) {
            super(v);
            // With recycling off and getItemViewType returning the position, each holder serves
            // only the row it was created for.
            setIsRecyclable(false);
            name = (TextView) v.findViewById(R.id.name);
            dept = (TextView) v.findViewById(R.id.dept);
            mob = (TextView) v.findViewById(R.id.mobile);
            viewForeground = (LinearLayout) v.findViewById(R.id.btn_create_event);
            thumnail=(TextView)v.findViewById(R.id.logout1);
            cardview=(CardView)v.findViewById(R.id.card_view);
            login=(TextView)v.findViewById(R.id.login);
            logout=(TextView)v.findViewById(R.id.logout);
        }
    }


    /**
     * Keeps the given list as the displayed one and a separate copy as the search source; for
     * example, passing 40 shops shows 40 cards, and an empty query later restores those same 40.
     */
    public PlasticListAdapter(Activity activity, List<SHOP_DETAILS> user) {
        this.activity = activity;
        this.user = user;
        this.allUser = new ArrayList<>(user);
        employeeArray = new ArrayList<>();
        employeeUserArray = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_plstic_shopdetail_listadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position indexes the current, possibly filtered list, so the entry is read from user and
        // not from allUser.
        final SHOP_DETAILS task = user.get(position);

        // Shops without a trade licence number are identified by their vendor id
        if(task.getGCC_TRADE_LICNO().equalsIgnoreCase("null"))
        {
            // The model carries a missing licence as the text "null", and the comparison ignores
            // case, so "NULL" also falls back to the vendor id.
            holder.dept.setText(task.getVENDOR_ID().trim());
        }
        else
        {
            holder.dept.setText(task.getGCC_TRADE_LICNO().trim());
        }

        // Surrounding whitespace is trimmed for display only; a null name or mobile would throw a
        // NullPointerException here.
        holder.name.setText(task.getSHOP_NAME().trim());
        holder.mob.setText(task.getCP_MOBILE().trim());



        // The listener captures this row's task, so a tap copies that shop's values even after a
        // later search has changed what each position holds.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id=task.getID();
                offencecount=task.getOFFENCE_COUNT();
                shopname=task.getSHOP_NAME();
                phone=task.getCP_MOBILE();
                zone=task.getZONE();
                div=task.getDIV();
                door=task.getDOOR_NO();
                stret=task.getSTREET_NAME();
                area=task.getAREA_NAME();
                pincode=task.getPINCODE();
                catid=task.getCATEGORY_ID();
                cat=task.getCATEGORY();
                qty=task.getQTY();
                qty_type=task.getQTY_TYPE();
                plastictype=task.getPLASTIC_TYPE();
                cpname=task.getCP_NAME();
                gcctrade=task.getGCC_TRADE_LICNO();
                vendorid=task.getVENDOR_ID();

                // The fields must be filled before this call, because the dialog listeners read
                // them rather than taking arguments.
                withItems(view);
            }
        });
    }

    /**
     * Builds and shows a new dialog on each call; none of its entries dismisses it.
     */
    public void withItems(View view){

        final Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.activity_plastic_alert);
        dialog1.setTitle("EDIT / NEW OFFENCE");
        LinearLayout shopdet=(LinearLayout)dialog1.findViewById(R.id.shopdet);
        LinearLayout off1=(LinearLayout)dialog1.findViewById(R.id.off1);
        LinearLayout off2=(LinearLayout)dialog1.findViewById(R.id.off2);
        LinearLayout off3=(LinearLayout)dialog1.findViewById(R.id.off3);
        LinearLayout newoff=(LinearLayout)dialog1.findViewById(R.id.newoff);



        // Sends every copied shop value so the edit screen has the full record, with "time"
        // carrying the offence count.
        shopdet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1 = new Intent(activity, PlasticShopUpdateActivity.class);
                i1.putExtra("id",id);
                i1.putExtra("time",offencecount);
                i1.putExtra("shopname",shopname);
                i1.putExtra("mob",phone);
                i1.putExtra("zone",zone);
                i1.putExtra("div",div);
                i1.putExtra("door",door);
                i1.putExtra("st",stret);
                i1.putExtra("area",area);
                i1.putExtra("pincode",pincode);
                i1.putExtra("plastictyp",plastictype);
                i1.putExtra("catid",catid);
                i1.putExtra("cat",cat);
                i1.putExtra("qty",qty);
                i1.putExtra("qtytype",qty_type);
                i1.putExtra("cpname",cpname);
                i1.putExtra("gcctrade",gcctrade);
                i1.putExtra("vendor",vendorid);
                activity.startActivity(i1);
            }
        });

        // Sends "up" as "no" along with only the id and count, whereas the three offence entries
        // send "yes".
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

        // off1, off2 and off3 send identical extras to the offence list screen, so it makes no
        // difference which one is tapped; their visibility is left as the layout declares it.
        off1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticOffenceListActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        off2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticOffenceListActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        off3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, PlasticOffenceListActivity.class);
                i.putExtra("id",id);
                i.putExtra("time",offencecount);
                i.putExtra("up","yes");
                activity.startActivity(i);
            }
        });

        // Back or an outside tap closes the dialog; nothing in this class calls dismiss.
        dialog1.setCancelable(true);
        dialog1.show();
    }

    @Override
    public int getItemCount() {
        return user.size();
    }

    /**
     * Returning the position gives every row its own view type, so onCreateViewHolder runs once
     * per row and no holder is shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns the same FriendFilter on every call after the first.
     */
    @Override
    public Filter getFilter() {
        if (friendFilter == null) {
            friendFilter = new FriendFilter();
        }

        return friendFilter;
    }
    private class FriendFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the full list.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<SHOP_DETAILS> filteredFriendList = new ArrayList<SHOP_DETAILS>();
                for (SHOP_DETAILS user : allUser) {
                    if (user.getSHOP_NAME().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filteredFriendList.add(user);
                    }
                }
                results.count = filteredFriendList.size();
                results.values = filteredFriendList;
            } else {
                // This branch hands back allUser itself, so afterwards the displayed list and the
                // search source are the same object.
                results.values = allUser;
                results.count = allUser.size();
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result shows an empty list
            if (results.values != null) {
                user = (List<SHOP_DETAILS>)results.values;
                notifyDataSetChanged();
            }
        }
    }

}
