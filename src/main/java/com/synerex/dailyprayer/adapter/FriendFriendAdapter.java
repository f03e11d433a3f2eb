/*
 * Fills friend_list_row rows from a Realm result set of FriendFriend records with a name, a
 * location and a round profile image. Views are found once per inflated row in MyViewHolder, then
 * onBindViewHolder fills them for each position and attaches a tap handler that passes the record
 * and position to the onItemClickListener given to the constructor.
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
import com.synerex.dailyprayer.realm.FriendFriend;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

public class FriendFriendAdapter extends RecyclerView.Adapter<FriendFriendAdapter.MyViewHolder> {

    /**
     * Read by position in onBindViewHolder and counted in getItemCount; the adapter does not
     * modify it.
     */
    private RealmResults<FriendFriend> friends;
    private onItemClickListener listener;
    private Context mContext;

    public FriendFriendAdapter(Context mContext, RealmResults<FriendFriend> friends, onItemClickListener listener) {
        this.friends = friends;
        this.listener = listener;
        this.mContext = mContext;
    }
    /**
     * The hosting screen's hook for a tapped row.
     */
    public interface onItemClickListener {
        void onClick(FriendFriend friend, int position);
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
         * Called on every bind, so a recycled row view always carries a listener for the record it
         * now shows.
         */
        public void click(final FriendFriend message, final int position) {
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
        final FriendFriend message = friends.get(position);

        // isValid is false once the record is deleted or its Realm is closed; such rows get no
        // text, image or listener.
        if(message.isValid()){
            holder.txtFriendName.setText(message.getMember_name());
            holder.txtLocation.setText(message.getKota());
            // Only a non-null, non-empty profile string triggers the two-step load; anything else
            // shows just the placeholder.
            if (message.getProfile() != null &&  !message.getProfile().equals("")){
                // Show the placeholder first, then load the real profile picture over it
                Picasso.with(mContext)
                        .load(R.drawable.profile_placeholder)
                        .into(holder.imgProfile, new Callback() {
                            // After the placeholder has been drawn, the profile URL is loaded with
                            // the current drawable as placeholder, scaled to 400 by 400, not
                            // stored in Picasso's memory cache, and swapped in with no fade.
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

                            // A failed placeholder load ends here, so the row keeps whatever the
                            // view held and the URL is never fetched.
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
        // A null result set yields zero rows.
        return friends == null ? 0 : friends.size();
    }
}
