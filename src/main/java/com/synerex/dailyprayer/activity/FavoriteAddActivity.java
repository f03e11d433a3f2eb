/*
 * Lets the member save a prayer as a favorite, with a note. It reads the prayer id, time code,
 * date and an existing note from the launching intent and shows them. On Save it sends them to the
 * server together with the member id, and a dialog reports the result. Confirming a success dialog
 * opens the favorites list and closes this screen; confirming a failure dialog only closes the
 * dialog, so the user can try again.
 */
package com.synerex.dailyprayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.retrofit.CommonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteAddActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_prayer_date)
    TextView tvDate;
    @BindView(R.id.tv_prayer_time)
    TextView tvTime;
    @BindView(R.id.btn_simpan)
    Button btnSimpan;
    @BindView(R.id.et_notes)
    EditText etNotes;
    /**
     * Set from intent extras in onCreate; addFavorite sends prayerId and prayerTime unchanged.
     */
    private String prayerId, prayerTime, prayerDate, prayerNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_add);
        ButterKnife.bind(this);

        // PRAYER_TIME must be present, because the lines below call equals on it.
        prayerId = getIntent().getStringExtra("PRAYER_ID");
        prayerTime = getIntent().getStringExtra("PRAYER_TIME");
        prayerDate = getIntent().getStringExtra("PRAYER_DATE");
        prayerNotes = getIntent().getStringExtra("PRAYER_NOTES");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The date extra is parsed and then reformatted for display by Tools.
        tvDate.setText(Tools.formatDate(Tools.getDateFromStringStd(prayerDate)));
        // The time code "1" shows ibadah_pagi, "2" shows ibadah_siang, and any other value shows
        // ibadah_malam.
        tvTime.setText(prayerTime.equals("1")? getResources().getString(R.string.ibadah_pagi) : prayerTime.equals("2")? getResources().getString(R.string.ibadah_siang) : getResources().getString(R.string.ibadah_malam));
        etNotes.setText(prayerNotes);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFavorite();
            }
        });
    }

    public void addFavorite(){
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        final SessionManagement session = CoreApplication.getInstance().getSession();

        // The note is read from the edit text at the moment of saving, so edits made on this
        // screen are sent rather than the original extra.
        Call<CommonResponse> call = apiService.addFavorite("YOUR_API_TOKEN", prayerId, prayerTime, String.valueOf(etNotes.getText()), session.getKeyMemberId());
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                Log.d("logFavorite", "prayerId : "+ prayerId + " || prayerTime : "+ prayerTime + " || notes : "+ etNotes.getText() + " || member_id : "+ session.getKeyMemberId());

                if (response.isSuccessful()) {

                    if (response.body().getResult().equalsIgnoreCase("ok")) {

                        // Mode 1 marks success; the dialog shows the server's own message in both
                        // branches.
                        tampilkanDialog(1, response.body().getMessage());

                    } else {
                        tampilkanDialog(2, response.body().getMessage());

                    }


                } else {
                    // A non-2xx response shows the failure dialog, as a network failure does.
                    tampilkanDialog(2, "Add Favorite Gagal");

                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                tampilkanDialog(2, "Add Favorite Gagal");
            }
        });
    }

    /**
     * Mode 1 opens the favorites list; any other mode only cancels the dialog. The dialog cannot
     * be cancelled by tapping outside it, so the user must press Ok.
     */
    private void tampilkanDialog(final int mode, String result){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Info Favorit");
        builder
                .setMessage(result)
                .setCancelable(false)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(mode == 1){
                            // FavoriteActivity is started fresh, and its startup refresh downloads
                            // the newly added favorite.
                            Intent intent = new Intent(FavoriteAddActivity.this, FavoriteActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            dialogInterface.cancel();
                        }

                    }
                });

        AlertDialog alertDialog = builder.create();

        // show it
        if (!isFinishing()) {
            // Not shown while the activity is finishing, so no dialog is attached to a window that
            // is closing.
            alertDialog.show();
        }
    }


}
