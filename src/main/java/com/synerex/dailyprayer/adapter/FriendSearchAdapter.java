/*
 * Binds FriendSearch objects held in a java.util.List to friend_list_row rows with a name, a
 * location and a circular profile picture. The RecyclerView inflates each row once in
 * onCreateViewHolder, then onBindViewHolder fills it for a position and wires a tap on it to the
 * caller's onItemClickListener with that object and its position.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.CircleImageView;
import com.synerex.dailyprayer.model.FriendSearch;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendSearchAdapter extends RecyclerView.Adapter<FriendSearchAdapter.MyViewHolder> {

    /**
     * Plain list read by index; getItemCount treats null as empty.
     */
    private List<FriendSearch> friends;
    private onItemClickListener listener;
    private Context mContext;

    public FriendSearchAdapter(Context mContext, List<FriendSearch> friends, onItemClickListener listener) {
        this.friends = friends;
        this.listener = listener;
        this.mContext = mContext;
    }
    /**
     * Lets the search screen react to a tapped result.
     */
    public interface onItemClickListener {
        void onClick(FriendSearch friend, int position);
    }
    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFriendName, txtLocation;
        CircleImageView imgProfile;
        public MyViewHolder(View view) {
            super(view);
            txtFriendName = (TextView) view.findViewById(R.id.txtFriendName);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            imgProfile = (CircleImageView) view.findViewById(R.id.imgProfile);
        }

        /**
         * Rebound on each bind, so a recycled row never reports the object it showed before.
         */
        public void click(final FriendSearch message, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(message,position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Unlike the Realm-backed adapters, no validity check is made; every position within the
        // list is bound.
        final FriendSearch message = friends.get(position);
        holder.txtFriendName.setText(message.getMember_name());
        holder.txtLocation.setText(message.getKota());
        // Anything other than a non-empty profile string shows only the placeholder.
        if (message.getProfile() != null &&  !message.getProfile().equals("")){
            // Show the placeholder first, then load the real profile picture over it
            Picasso.with(mContext)
                    .load(R.drawable.profile_placeholder)
                    .into(holder.imgProfile, new Callback() {
                        // Called after the placeholder reaches the view; the profile image then
                        // loads with that drawable as placeholder, resized to 400 by 400, without
                        // a memory-cache store or fade.
                        @Override
                        public void onSuccess() {
                            Picasso.with(mContext)
                                    .load(message.getProfile())
                                    .resize(400,400)
                                    .placeholder(holder.imgProfile.getDrawable())
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .noFade()
                                    .into(holder.imgProfile);
                        }

                        // A failed placeholder load stops here and the profile URL is not
                        // requested.
                        @Override
                        public void onError() {

                        }
                    });
        }
        else{
            Picasso.with(mContext)
                    .load(R.drawable.profile_placeholder)
                    .into(holder.imgProfile);
        }
        holder.click(message,position);
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was given.
        return friends == null ? 0 : friends.size();
    }
}
