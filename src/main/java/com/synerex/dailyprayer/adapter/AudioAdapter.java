/*
 * Binds a Realm list of audio prayers into rows with a title, a status text and a progress bar,
 * and while the session's download key is 1 starts a PRDownloader download for each bound row
 * whose isDownload flag is 0. Files go into an IbadahAudio folder on external storage, created by
 * the constructor if absent. array_id keeps each position's download id while that download runs.
 * The listeners touch a holder only while it still shows the same position, and they write the
 * row's flag back to Realm: 1 on completion, 0 on cancel or error.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.realm.AudioPrayer;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
    /**
     * Live Realm results; a position indexes both this list and array_id.
     */
    private RealmResults<AudioPrayer> audios;
    private Context mContext;

    /**
     * Folder that every download is saved into, under the prayer's audio name.
     */
    String downloadPath;
    /**
     * One download id per position, 0 meaning none running; its length is fixed at construction,
     * so a bound position must stay below that count.
     */
    int[] array_id;

    /**
     * Default Realm instance opened by the constructor; the listeners use it for the write
     * transactions that change isDownload.
     */
    Realm realm;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAudioTitle, txtStatus;
        BootstrapProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txtAudioTitle = (TextView) view.findViewById(R.id.txtAudioName);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            progressBar = (BootstrapProgressBar) view.findViewById(R.id.progressAudio);
        }
    }


    public AudioAdapter(Context mContext, RealmResults<AudioPrayer> audios) {
        this.audios = audios;
        this.mContext = mContext;
        realm = Realm.getDefaultInstance();

        downloadPath = Environment.getExternalStorageDirectory() + "/IbadahAudio";

        File d = new File(downloadPath);
        if (!d.exists()) {
            // mkdir creates only this last directory level.
            d.mkdir();
        }

        // Java zero-fills new int arrays, so at first no row counts as started.
        array_id = new int[audios.size()];
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // get the data model based on position
        final AudioPrayer message = audios.get(position);

        // A row whose Realm object is no longer valid gets no new text, progress or download.
        if(message.isValid()){

            // Flag 1 shows the finished text and a full bar; any other value shows the
            // not-downloaded text and an empty bar.
            if(message.getIsDownload() == 1){
                holder.txtStatus.setText("Selesai");
                holder.progressBar.setProgress(100);
            }else{
                holder.txtStatus.setText("Status : Belum Terunduh");
                holder.progressBar.setProgress(0);
            }

            holder.txtAudioTitle.setText(message.getAudio_desc());

            // All conditions are needed. The flag is set to 1 on completion, so later binds of
            // that row show "done" and do not start it again; a row whose download is still
            // running keeps its id in array_id and is not started twice.
            if((CoreApplication.getInstance().getSession().getKeyDownload() == 1) && message.getIsDownload() == 0
                    && array_id[position] == 0){

                // The id returned by start() is stored in this row's slot; the request is tagged
                // with the prayer's audio id.
                array_id[position] = PRDownloader.download(message.getAudio_link(), downloadPath, message.getAudio_name())
                        .setTag(message.getAudio_id())
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                // A holder recycled for another row is left to that row.
                                if (holder.getAdapterPosition() == position)
                                    holder.txtStatus.setText("Status : Unduh dimulai");
                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                                if (holder.getAdapterPosition() == position)
                                    holder.txtStatus.setText("Status : Unduh dibatalkan");
                                // Clearing the slot together with resetting the flag to 0 lets a
                                // later bind start this row again.
                                array_id[position] = 0;
                                // Realm allows changes to a managed object only inside a write
                                // transaction, hence begin and commit around each flag change.
                                realm.beginTransaction();
                                message.setIsDownload(0);
                                realm.commitTransaction();
                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {

                                // Multiplies before dividing so integer division keeps the
                                // percent, e.g. 250000 of 1000000 bytes gives 25000000 / 1000000 =
                                // 25.
                                long progressPercent = (progress.currentBytes * 100) / progress.totalBytes;

                                if (holder.getAdapterPosition() == position)
                                    holder.progressBar.setProgress((int) progressPercent);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                if (holder.getAdapterPosition() == position)
                                    holder.txtStatus.setText("Status : Selesai");

                                // The slot is not cleared here, and the flag 1 already keeps later
                                // binds from starting the row again.
                                realm.beginTransaction();
                                message.setIsDownload(1);
                                realm.commitTransaction();

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // The bar is reset along with the text so the row no longer shows
                                // the partial progress.
                                if (holder.getAdapterPosition() == position) {
                                    holder.txtStatus.setText("Status : Gagal");
                                    holder.progressBar.setProgress(0);
                                }
                                array_id[position] = 0;
                                realm.beginTransaction();
                                message.setIsDownload(0);
                                realm.commitTransaction();
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return audios == null ? 0 : audios.size();
    }

}
