/*
 * Shows one RecyclerView row per Spacecraft record, with a date cell and twelve count cells filled
 * from the record's getters. onCreateViewHolder inflates the row layout, ViewHolder looks up its
 * views once, and onBindViewHolder fills them from the record at that position, alternating
 * background shades. The constructor keeps the list by reference, so getItemCount reports that
 * list's current size.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.Spacecraft;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.ViewHolder> {


    /**
     * Backs every bind and the item count. Positions passed to onBindViewHolder index straight
     * into it.
     */
    private List<Spacecraft> user;
    private final Activity activity;
    /**
     * Both lists start empty in the constructor, so code outside this class can use them without a
     * null check.
     */
    public List<Spacecraft> employeeArray;
    public ArrayList<Spacecraft> employeeUserArray;


    public AttendanceReportAdapter(Activity activity, List<Spacecraft> listData) {
        this.activity = activity;
        this.user = listData;
        employeeArray = new ArrayList<>();
        employeeUserArray = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_report_attendance_listadapter_overall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Spacecraft superHero = user.get(position);
        // Even positions get white and odd positions get mt_gray7, so neighbouring rows alternate:
        // position 0 is white, 1 gray, 2 white.
        if (position % 2 == 0) {
            holder.cardview.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        } else {
            holder.cardview.setBackgroundColor(activity.getResources().getColor(R.color.mt_gray7));
        }
        // The date gets a second line reading PERMANENT. The six counts below each get a newline
        // and a space, so each of those cells also spans two lines, like the date cell.
        holder.date.setText(superHero.getDate()+"\nPERMANENT");
        holder.available.setText(superHero.getAvailable() + "\n ");
        holder.present.setText(superHero.getPresent() + "\n ");
        holder.doingduty.setText(superHero.getDoing_Duty() + "\n ");
        holder.weekoff.setText(superHero.getWeekly_off() + "\n ");
        holder.autho.setText(superHero.getAuthorized_Absent() + "\n ");
        holder.unautho.setText(superHero.getUnAuthorized_Absent() + "\n ");

        // The NMR and NULM values are set as the getters return them, with no added second line.
        holder.nmravailable.setText(superHero.getNMRavailable());
        holder.nmrpresent.setText(superHero.getNMRPresent());
        holder.nmrabsent.setText(superHero.getNMRAbsent());
        holder.nulmavailable.setText(superHero.getNULMavailable());
        holder.nulmpresent.setText(superHero.getNULMPresent());
        holder.nulmabsent.setText(superHero.getNULMAbsent());


    }

    @Override
    public int getItemCount() {
        return this.user.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView doingduty;
        final TextView date;
        final TextView nulmabsent;
        final TextView nulmpresent;
        final TextView nulmavailable;
        final TextView nmrabsent;
        final TextView nmrpresent;
        final TextView nmravailable;
        final TextView available;
        final TextView present;
        final TextView unautho;
        final TextView autho;
        private LinearLayout viewForeground;
        final TextView weekoff;
        final CardView cardview;


        public ViewHolder(View view) {
            super(view);
            // Stops RecyclerView from reusing this holder for another position, so each bound row
            // keeps its own views.
            setIsRecyclable(false);
            // Field names and view ids differ (available goes into R.id.name, present into
            // R.id.dept, doingduty into R.id.mobile). This mapping decides which column each count
            // lands in, so layout ids and these lookups must change together.
            available = view.findViewById(R.id.name);
            present = view.findViewById(R.id.dept);
            doingduty = view.findViewById(R.id.mobile);
            viewForeground = view.findViewById(R.id.btn_create_event);
            unautho = (TextView) view.findViewById(R.id.logout1);
            cardview = (CardView) view.findViewById(R.id.card_view);
            weekoff  = (TextView) view.findViewById(R.id.login);
            autho  = (TextView) view.findViewById(R.id.logout);
            date=view.findViewById(R.id.date);

            nmravailable =view.findViewById(R.id.nmravailable);
            nmrabsent = view.findViewById(R.id.nmrunautho);
            nmrpresent = (TextView) view.findViewById(R.id.nmrpresent);
            nulmavailable  = (TextView) view.findViewById(R.id.nulmavailable);
            nulmpresent  = (TextView) view.findViewById(R.id.nulmpresent);
            nulmabsent=view.findViewById(R.id.nulmunautho);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView's pool only offers a holder
        // back for the same position. Together with setIsRecyclable(false), every row gets its own
        // inflated holder.
        return position;
    }


}
