package com.synerex.dailyprayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.realm.Favorite;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Lists favorites. A row's year label is visible only on the first row of each year.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {

    private RealmResults<Favorite> favorites;
    private onItemClickListener listener;
    Realm realm;

    private ArrayList<String> yearList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvMonth, tvYear, tvNotes;

        public ImageButton ibRight;

        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvNotes = (TextView) itemView.findViewById(R.id.tv_notes);

            ibRight = (ImageButton) itemView.findViewById(R.id.ib_right);

            viewBackground = (RelativeLayout) itemView.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
        }

        /**
         * Called on every bind so the listeners capture the favorite and position currently shown
         * in this recycled row.
         */
        public void click(final Favorite fav, final int id) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(fav, id);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onLongClick(fav, id);
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
        }
    }

    /**
     * yearList belongs to the caller; the year labels are worked out from the favorites alone.
     */
    public FavoriteAdapter(RealmResults<Favorite> favorites, ArrayList<String> yearList, onItemClickListener listener) {
        this.favorites = favorites;
        this.yearList = yearList;
        this.listener = listener;
        realm = Realm.getDefaultInstance();
    }

    @Override
    public FavoriteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);

        return new FavoriteAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Favorite favorite = favorites.get(position);

        String favYear = favorite.getYear();

        // The first row of a year (the top row, or one whose year differs from the row above) gets
        // the visible label. Later rows of that year hide it, since a recycled row may still show
        // its previous label. Favorites are sorted by date, so each year's rows are together.
        if(position == 0 || !favYear.equals(favorites.get(position - 1).getYear())){
            holder.tvYear.setVisibility(View.VISIBLE);
        } else {
            holder.tvYear.setVisibility(View.GONE);
        }

        holder.tvDate.setText(favorite.getDay());
        holder.tvMonth.setText(favorite.getMonth());
        holder.tvYear.setText(favorite.getYear());
        holder.tvNotes.setText(favorite.getNotes());

        Log.d("logFavorite", "Notes : "+ favorite.notes);

        holder.click(favorite, position);

    }

    @Override
    public int getItemCount() {
        return favorites == null ? 0 : favorites.size();
    }

    /**
     * The position passed back is the adapter position at bind time.
     */
    public interface onItemClickListener{
        void onClick(Favorite favorite, int position);
        void  onLongClick(Favorite favorite, int position);
    }

}
