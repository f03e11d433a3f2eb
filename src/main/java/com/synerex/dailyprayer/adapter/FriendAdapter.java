/*
 * Binds Friend records from a Realm result set to friend_list_row rows that show a name, a
 * location and a circular profile picture. The RecyclerView calls onCreateViewHolder to inflate a
 * row and look up its views once, then onBindViewHolder per position to fill them and to route a
 * tap on the row to the caller's onItemClickListener with that record and its position.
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
import com.synerex.dailyprayer.realm.Friend;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.MyViewHolder> {

    /**
     * Query results read by index only; the adapter never changes them.
     */
    private RealmResults<Friend> friends;
    private onItemClickListener listener;
    private Context mContext;

    public FriendAdapter(Context mContext, RealmResults<Friend> friends, onItemClickListener listener) {
        this.friends = friends;
        this.listener = listener;
        this.mContext = mContext;
    }
    /**
     * Supplied by the hosting screen to learn which friend row was tapped.
     */
    public interface onItemClickListener {
        void onClick(Friend friend, int position);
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
         * Each bind replaces the recycled row's earlier listener, so a tap reports the record and
         * position from the latest bind.
         */
        public void click(final Friend message, final int position) {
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
        final Friend message = friends.get(position);

        // A record deleted from Realm, or read after its Realm closed, is invalid; its fields are
        // not read and no click listener is attached.
        if(message.isValid()){
            holder.txtFriendName.setText(message.getMember_name());
            holder.txtLocation.setText(message.getKota());
            // Null and empty profile strings both fall to the placeholder-only branch below.
            if (message.getProfile() != null &&  !message.getProfile().equals("")){
                // Show the placeholder first, then load the real profile picture over it
                Picasso.with(mContext)
                        .load(R.drawable.profile_placeholder)
                        .into(holder.imgProfile, new Callback() {
                            // Runs once the placeholder is in the view. The profile image then
                            // uses that same drawable as its placeholder, so it stays visible
                            // during the download; the result is resized to 400 by 400, kept out
                            // of the memory cache and shown without a fade.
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

                            // If the placeholder resource fails to load, nothing happens and the
                            // profile URL is never requested.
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

    }

    @Override
    public int getItemCount() {
        // A null result set counts as zero rows instead of throwing.
        return friends == null ? 0 : friends.size();
    }
}
