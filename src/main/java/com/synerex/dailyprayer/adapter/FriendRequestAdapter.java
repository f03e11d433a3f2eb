/*
 * Shows pending FriendRequest records from a Realm result set in friend_request_list_row rows,
 * each with a name, a location, a profile picture and Accept and Reject buttons.
 * onCreateViewHolder inflates a row and finds its five views; onBindViewHolder fills them and,
 * through MyViewHolder.click, sends a tap on the row, on Accept or on Reject to the matching
 * method of the caller's listener with the record and its position.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.CircleImageView;
import com.synerex.dailyprayer.realm.FriendRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.MyViewHolder> {

    /**
     * Read by index here; accepting or rejecting is left to the listener, and this adapter never
     * edits the results itself.
     */
    private RealmResults<FriendRequest> friends;
    private onItemClickListener listener;
    private Context mContext;

    public FriendRequestAdapter(Context mContext, RealmResults<FriendRequest> friends, onItemClickListener listener) {
        this.friends = friends;
        this.listener = listener;
        this.mContext = mContext;
    }
    /**
     * The hosting screen implements all three callbacks; each receives the record and the adapter
     * position captured at bind time.
     */
    public interface onItemClickListener {
        void onClick(FriendRequest friend, int position);
        void onAccept(FriendRequest friend, int position);
        void onReject(FriendRequest friend, int position);
    }
    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFriendName, txtLocation;
        CircleImageView imgProfile;
        /**
         * Found in the constructor, so the inflated layout must contain btnAccept and btnReject.
         */
        Button btnAccept, btnReject;
        public MyViewHolder(View view) {
            super(view);
            txtFriendName = (TextView) view.findViewById(R.id.txtFriendName);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            imgProfile = (CircleImageView) view.findViewById(R.id.imgProfile);
            btnAccept = (Button) view.findViewById(R.id.btnAccept);
            btnReject = (Button) view.findViewById(R.id.btnReject);
        }

        /**
         * Sets all three listeners on every bind, replacing those left from the row's previous
         * record when the view is recycled.
         */
        public void click(final FriendRequest message, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(message,position);
                }
            });

            // Button taps are handled by the buttons, so they reach onAccept or onReject rather
            // than onClick.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAccept(message,position);
                }
            });

            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReject(message,position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_request_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FriendRequest message = friends.get(position);

        // A deleted record, or one read after its Realm closed, is invalid and is left unbound,
        // buttons included.
        if(message.isValid()){
            holder.txtFriendName.setText(message.getMember_name());
            holder.txtLocation.setText(message.getKota());
            // Both null and empty profile strings use the placeholder-only branch.
            if (message.getProfile() != null &&  !message.getProfile().equals("")){
                // Show the placeholder first, then load the real profile picture over it
                Picasso.with(mContext)
                        .load(R.drawable.profile_placeholder)
                        .into(holder.imgProfile, new Callback() {
                            // Fires once the placeholder is drawn; the profile URL then loads with
                            // that drawable kept as its placeholder, resized to 400 by 400, not
                            // stored in the memory cache and shown without a fade.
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

                            // When the placeholder load fails, no profile request is made.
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
        // Null results give a count of zero instead of an exception.
        return friends == null ? 0 : friends.size();
    }
}
