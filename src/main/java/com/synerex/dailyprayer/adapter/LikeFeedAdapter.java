/*
 * Lists LikeFeed entries from a java.util.List in friend_list_row rows showing the member name and
 * profile picture, with the location field fixed to a dash. Each row's views are found once in
 * MyViewHolder; onBindViewHolder fills them per position and wires a tap to the caller's
 * onItemClickListener with the entry and its position.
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
import com.synerex.dailyprayer.realm.LikeFeed;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LikeFeedAdapter extends RecyclerView.Adapter<LikeFeedAdapter.MyViewHolder> {

    /**
     * Read by index; a null list counts as no rows.
     */
    private List<LikeFeed> friends;
    private onItemClickListener listener;
    private Context mContext;

    public LikeFeedAdapter(Context mContext, List<LikeFeed> friends, onItemClickListener listener) {
        this.friends = friends;
        this.listener = listener;
        this.mContext = mContext;
    }
    /**
     * Tells the hosting screen which entry was tapped.
     */
    public interface onItemClickListener {
        void onClick(LikeFeed friend, int position);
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
         * Rebound each time, so a recycled row reports the entry it currently shows.
         */
        public void click(final LikeFeed message, final int position) {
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
        // The list holds plain objects here, so no validity check runs before binding.
        final LikeFeed message = friends.get(position);
        holder.txtFriendName.setText(message.getMember_name());
        // These entries fill no location, so the shared row layout shows a dash instead.
        holder.txtLocation.setText("-");
        if (message.getProfile() != null &&  !message.getProfile().equals("")){
            // Show the placeholder first, then load the real profile picture over it
            Picasso.with(mContext)
                    .load(R.drawable.profile_placeholder)
                    .into(holder.imgProfile, new Callback() {
                        // After the placeholder is drawn, the profile image loads with it as
                        // placeholder, resized to 400 by 400; NO_CACHE skips the memory-cache
                        // lookup and NO_STORE keeps the result out of it.
                        @Override
                        public void onSuccess() {
                            Picasso.with(mContext)
                                    .load(message.getProfile())
                                    .resize(400,400)
                                    .placeholder(holder.imgProfile.getDrawable())
                                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                                    .noFade()
                                    .into(holder.imgProfile);
                        }

                        // If the placeholder load fails, the profile URL is never requested.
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
        // Zero rows when the list is null.
        return friends == null ? 0 : friends.size();
    }
}
