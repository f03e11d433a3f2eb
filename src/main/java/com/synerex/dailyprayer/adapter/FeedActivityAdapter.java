/*
 * Shows a paged feed of member activities, with a loading row for every null entry in the list.
 * The constructor hooks a scroll listener onto the given RecyclerView: when the user scrolls down
 * to within five items of the end, it calls onLoadMore and sets isLoading, and no further call
 * happens until the caller runs setLoaded. Item rows show who did it (the session's own member
 * gets a fixed label), whether the prayer time was finished or missed, a like count with an icon,
 * the date and time, and a profile picture loaded with Picasso. Taps go to the listener together
 * with the bound position.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.CircleImageView;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.FeedActivity;
import com.synerex.dailyprayer.realm.Prayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import pl.tajchert.sample.DotsTextView;

public class FeedActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedActivity> activities;
    private onItemClickListener listener;
    private Context mContext;
    /**
     * getItemViewType returns one of these two view types, choosing by whether the list entry is
     * null.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Once a load request fires this stays true, and only setLoaded clears it.
     */
    private boolean isLoading = false;

    Realm realm;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTime, txtActivity, txtFinish, txtLike;
        public CircleImageView imgProfile;


        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = (CircleImageView) itemView.findViewById(R.id.imgProfile);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtActivity = (TextView) itemView.findViewById(R.id.txtActivity);
            txtFinish = (TextView) itemView.findViewById(R.id.txtFinish);
            txtLike = (TextView) itemView.findViewById(R.id.txtLike);
        }

        public void click(final FeedActivity feed, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view, feed, position);
                }
            });
        }
    }

    //recyclerview loading progress
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public DotsTextView progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (DotsTextView) view.findViewById(R.id.dots);
        }
    }

    public interface onItemClickListener{
        void onClick(View view, FeedActivity feed, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * With 20 items, 20 <= 15 + 5 triggers a load once the last visible position reaches 15; at
     * position 14 it does not.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public FeedActivityAdapter(RecyclerView recyclerView, Context mContext, List<FeedActivity> activities, onItemClickListener listener) {
        this.activities = activities;
        this.mContext = mContext;
        this.realm = Realm.getDefaultInstance();
        this.listener = listener;

        // The cast requires the RecyclerView to already have a LinearLayoutManager; any other
        // manager type throws ClassCastException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; upward scrolls and zero-delta scroll events
                // never request more.
                if (dy > 0) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            Log.d("hello", "hello");
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set after the check, so scroll events that follow do not fire again
                        // until setLoaded.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_list_row, parent, false);

        if(viewType == VIEW_TYPE_ITEM){
            View view_1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_row, parent, false);

            return new MyViewHolder(view_1);
        }else if(viewType == VIEW_TYPE_LOADING){
            View view_1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            return new LoadingViewHolder(view_1);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

        // Dispatches on the holder class that onCreateViewHolder made for the view type.
        if(holder instanceof MyViewHolder){
            final FeedActivity activity = activities.get(pos);
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            if(activity.isValid()){

                String prayer_time;

                // The stored prayer time is parsed as an integer: 1 and 2 map to the first two
                // labels, any other number to the third. A non-numeric string throws
                // NumberFormatException.
                int pt = Integer.valueOf(activity.getPrayer_time());
                if(pt == 1){
                    prayer_time = "Pagi";
                }else if(pt == 2){
                    prayer_time = "Siang";
                }else{
                    prayer_time = "Malam";
                }

                Date today = new Date();

                String date_today = Tools.formatDateStd(today);

                // Looks up the prayer by id; prayer_date stays empty when no prayer matches.
                Prayer prayer = realm.where(Prayer.class).equalTo("prayer_id", activity.getPrayer_id()).findFirst();

                String prayer_date = "";

                if(prayer != null){
                    prayer_date = prayer.getPrayer_date();
                }

                int likeVal = 0;

                // A null like count is treated as 0; counts above 0 get the like icon, 0 or less
                // the no_like icon.
                if(activity.getLike_activity() == null){
                    likeVal = 0;
                }else{
                    likeVal = Integer.valueOf(activity.getLike_activity());
                }

                if(likeVal > 0){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.like);
                    // setCompoundDrawables draws with the drawable's own bounds, so each icon is
                    // given 50 by 50 pixel bounds first.
                    img.setBounds( 0, 0, 50, 50 );
                    viewHolder.txtLike.setCompoundDrawables( img, null, null, null );
                }else{
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.no_like);
                    img.setBounds( 0, 0, 50, 50 );
                    viewHolder.txtLike.setCompoundDrawables( img, null, null, null );
                }

                String like = String.valueOf(likeVal);

                viewHolder.txtLike.setText("" + like);

                String member_name = "";
                // When the activity's member id equals the session's member id, the fixed self
                // label is shown instead of the member name.
                if(activity.getMember_id().equals(CoreApplication.getInstance().getSession().getKeyMemberId())){
                    member_name = "Anda";
                }else{
                    member_name = activity.getMember_name();
                }

                // is_miss 0 picks the finished sentence; any other value picks the missed one.
                if(activity.getIs_miss() == 0){
                    viewHolder.txtActivity.setText(member_name + " telah menyelesaikan Ibadah " + prayer_time);

                }else{
                    viewHolder.txtActivity.setText(member_name + " melewatkan Ibadah " + prayer_time);
                }

                viewHolder.txtFinish.setText(Tools.formatDateEvent(activity.getCreated_on_date()));

                // created_on is parsed with Tools.getDateFromString2, and only its time part is
                // shown.
                viewHolder.txtTime.setText(Tools.formatTimeOnly(Tools.getDateFromString2(activity.getCreated_on())));

                if(activity.getProfile() != null && !activity.getProfile().equals("")){
                    // The placeholder is loaded first, and the profile URL is requested only after
                    // it succeeds, resized to 400 by 400 with the current image as placeholder,
                    // skipping the memory cache and without fade. If the placeholder load fails,
                    // the profile is never requested.
                    Picasso.with(mContext).load(R.drawable.profile_placeholder).into(viewHolder.imgProfile, new Callback() {
                        @Override
                        public void onSuccess() {

                            Picasso.with(mContext)
                                    .load(activity.getProfile())
                                    .resize(400, 400)
                                    .placeholder(viewHolder.imgProfile.getDrawable())
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .noFade()
                                    .into(viewHolder.imgProfile);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else{
                    // A null or empty profile shows only the placeholder.
                    Picasso.with(mContext).load(R.drawable.profile_placeholder).into(viewHolder.imgProfile);
                }

                // The listener is re-bound on every bind, so it gets this bind's position.
                viewHolder.click(activity, pos);
            }
        }else if(holder instanceof LoadingViewHolder){
            LoadingViewHolder loading = (LoadingViewHolder) holder;
            // Loading rows start their dots animation each time they are bound.
            loading.progressBar.showAndPlay();
        }

    }

    /**
     * Re-arms the scroll trigger; until it is called, no further onLoadMore is made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row, e.g. one at the end while more items are fetched.
        return activities.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return activities == null ? 0 : activities.size();
    }

}
