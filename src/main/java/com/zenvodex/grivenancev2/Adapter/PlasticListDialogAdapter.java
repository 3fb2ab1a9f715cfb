/*
 * Lists banned items with one checkbox each and reports every tick or untick to the hosting
 * activity through CallBackListener. Check states live in checkedItems, keyed by position. Each
 * bind restores the state before attaching the listener, so rebinding does not call the activity.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.CallBackListener;
import com.zenvodex.grivenancev2.Model.BANNED_DET;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;
import java.util.List;

public class PlasticListDialogAdapter extends RecyclerView.Adapter<PlasticListDialogAdapter.ViewHolder>  {


    private final Activity activity;
    private final List<BANNED_DET> user;
    public List<BANNED_DET> employeeArray;

    /**
     * get returns false for positions never toggled, so every box starts unchecked.
     */
    SparseBooleanArray checkedItems = new android.util.SparseBooleanArray();


     class ViewHolder extends RecyclerView.ViewHolder {
        final TextView userNameText;
        final CheckBox optionCheckBox;


        public ViewHolder(View v) {
            super(v);
            // With recycling off, a holder never keeps another row's listener.
            setIsRecyclable(false);
            userNameText = (TextView) v.findViewById(R.id.text_user_name);
            optionCheckBox = (CheckBox) v.findViewById(R.id.check_box_option);
        }
    }

    public PlasticListDialogAdapter(Activity activity, List<BANNED_DET>  user) {
        this.activity = activity;
        employeeArray = new ArrayList<>();
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_friends_list_item,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final BANNED_DET task = user.get(position);
        holder.userNameText.setText(task.getBAN_DES());

        // The state is restored before the listener is set, so this call does not notify the
        // activity.
        holder.optionCheckBox.setChecked(checkedItems.get(position));

            holder.optionCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                      {
                         // The hosting activity receives every selection change
                         ((CallBackListener) activity).onGetSelectedValue(isChecked,task);
                           // The hosting activity must implement CallBackListener, or the cast
                           // above throws on the first toggle; the state is stored only after the
                           // callback returns.
                           checkedItems.put(position, isChecked);

                           // Setting the state the box already has does not fire the listener
                           // again, so this does not loop.
                           holder.optionCheckBox.setChecked(isChecked);
                           holder.optionCheckBox.setTag(position);

                       }
                     }
            );
    }

    @Override
    public int getItemCount() {
        return user.size();
    }
}
