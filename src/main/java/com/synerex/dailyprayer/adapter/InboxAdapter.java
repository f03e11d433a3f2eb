/*
 * Lists Inbox messages from a Realm result set in inbox_list_row rows with sender name, sent time,
 * title and sender picture, drawing a row in bold unless its read flag equals 1.
 * onCreateViewHolder inflates a row and looks up its views once; onBindViewHolder sets the text,
 * style and image for a position, then MyViewHolder.click routes a tap and a long press to the
 * caller's listener with that message and position. getItemCount treats null results as an empty
 * inbox.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.CircleImageView;
import com.synerex.dailyprayer.realm.Inbox;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> {

    /**
     * Read by index only; this adapter does not write to it.
     */
    private RealmResults<Inbox> inbox;
    private onItemClickListener listener;
    private Context mContext;
    Realm realm;
    public InboxAdapter(Context mContext, RealmResults<Inbox> inbox, onItemClickListener listener) {
        this.inbox = inbox;
        this.listener = listener;
        this.mContext = mContext;
        realm = Realm.getDefaultInstance();
    }
    /**
     * Taps and long presses are reported separately so the host can treat them differently.
     */
    public interface onItemClickListener {
        void onClick(Inbox inbox, int position);
        void onLongClick(Inbox inbox, int position);
    }
    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMessageTitle, txtMessageHead, txtReceiveDate;
        CircleImageView imgProfile;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            txtMessageTitle = (TextView) view.findViewById(R.id.txtMessageTitle);
            txtReceiveDate = (TextView) view.findViewById(R.id.txtReceiveDate);
            txtMessageHead = (TextView) view.findViewById(R.id.txtMessageHead);
            imgProfile = (CircleImageView) view.findViewById(R.id.imgProfile);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }

        /**
         * Called on every bind, replacing both listeners left from the row's previous message.
         */
        public void click(final Inbox message, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(message,position);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(message,position);
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for it.
                    return true;
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Inbox message = inbox.get(position);
        // Messages deleted from Realm, or read after their Realm closed, are invalid and left
        // unbound.
        if (message.isValid()) {
            // Unread messages are shown in bold
            if (message.getIsRead() == 1){
                // Typeface.create derives a regular variant; setTypeface(tf, NORMAL) on a bold
                // typeface would keep it bold.
                holder.txtMessageTitle.setTypeface(Typeface.create(holder.txtMessageTitle.getTypeface(), Typeface.NORMAL));
                holder.txtMessageHead.setTypeface(Typeface.create(holder.txtMessageHead.getTypeface(), Typeface.NORMAL));
                holder.txtReceiveDate.setTypeface(Typeface.create(holder.txtReceiveDate.getTypeface(), Typeface.NORMAL));
            } else {
                holder.txtMessageTitle.setTypeface(holder.txtMessageTitle.getTypeface(), Typeface.BOLD);
                holder.txtMessageHead.setTypeface(holder.txtMessageHead.getTypeface(), Typeface.BOLD);
                holder.txtReceiveDate.setTypeface(holder.txtReceiveDate.getTypeface(), Typeface.BOLD);
            }

            if (message.getFrom_profile() != null) {
                try {
                    // An empty sender picture string goes to the placeholder instead of a URL
                    // load.
                    if (!message.getFrom_profile().isEmpty()) {
                        // The placeholder shows until the download finishes; the result is not
                        // stored in Picasso's memory cache.
                        Picasso.with(mContext)
                                .load(message.getFrom_profile())
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .placeholder(R.drawable.profile_placeholder)
                                .into(holder.imgProfile);
                    } else  {
                        Picasso.with(mContext)
                                .load(R.drawable.profile_placeholder)
                                .into(holder.imgProfile);
                    }
                } catch (Exception e) {
                    // An exception while starting the load is printed and the text fields below
                    // are still filled.
                    e.printStackTrace();
                }
            }
            else{
                // A null sender picture also shows the placeholder.
                Picasso.with(mContext)
                        .load(R.drawable.profile_placeholder)
                        .into(holder.imgProfile);
            }

            // Name, time and title are set after the image so an image error cannot skip them.
            holder.txtMessageTitle.setText(message.getFrom_name());
            holder.txtReceiveDate.setText(message.getSent());
            holder.txtMessageHead.setText(message.getTitle());
            holder.click(message,position);
        }
    }

    @Override
    public int getItemCount() {
        // A null result set shows as an empty inbox.
        return inbox == null ? 0 : inbox.size();
    }
}
