/*
 * Profile editor that fills its fields from the launching intent's extras, then loads the
 * provinces and, for each province chosen, that province's cities, preselecting the ids the extras
 * carried. The extras bundle is kept for the whole screen: it prefills the fields, picks the
 * spinner entries and supplies fallback province and city ids when a spinner has no selection. A
 * picked picture is decoded and turned upright in onActivityResult and kept in photo, which
 * updateMember later compresses and sends. Submitting runs updateMember and, on an "ok" result,
 * getMember, which closes the screen whatever its outcome.
 */
package com.synerex.dailyprayer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.model.Kota;
import com.synerex.dailyprayer.model.Provinsi;
import com.synerex.dailyprayer.rest.AccountService;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.MemberResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the member's profile from the extras MyAccountActivity puts. Province and city come from
 * the server, the city list following the chosen province. On a saved change the member is read
 * back into the session and the force-change flag set, so MyAccountActivity reloads the photo.
 * Gender: the first button of rgGender is 1 (male), the second 2 (female).
 */
public class EditProfileActivity extends BaseActivity {

    Button btnSubmit;
    TextView txtName;
    TextView txtEmail;
    EditText editName;
    EditText editNumber;
    EditText editDOB;
    RadioGroup rgGender;
    ProgressBar progressBar;
    Spinner spinnerKota;
    Spinner spinnerProv;
    ImageView imgProfile;
    Button btnChangePass;
    Toolbar toolbar;
    EditText editPemimpin;
    EditText editGereja;
    TextView txtChangePhoto;

    /**
     * Request code that onActivityResult checks to recognise the picker's answer.
     */
    static final int PICK_IMAGE = 1;
    AccountService accountService;
    /**
     * getExtras() is read without a null check, so the screen must be started with extras.
     */
    Bundle bundle;
    /** The picked picture, upright; null until one is picked. */
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Binding must come after setContentView, since the views are looked up in the layout just
        // set; initToolbar and the setText calls below rely on them.
        ButterKnife.bind(this);
        initToolbar();
        bundle = getIntent().getExtras();
        accountService = ApiClient.getClient().create(AccountService.class);

        txtName.setText(bundle.getString("name"));
        txtEmail.setText(session.getActiveInformation());
        editName.setText(bundle.getString("name"));
        editNumber.setText(bundle.getString("phone"));
        editDOB.setText(bundle.getString("dob"));
        editGereja.setText(bundle.getString("gereja"));
        editPemimpin.setText(bundle.getString("pemimpin"));
        String gender = bundle.getString("gender");
        // Only "1" or "2" checks a button, at index gender minus one, e.g. "2" checks the second
        // child; any other value, null included, leaves none checked.
        if ("1".equals(gender) || "2".equals(gender)) {
            ((RadioButton) rgGender.getChildAt(Integer.parseInt(gender) - 1)).setChecked(true);
        }

        // The listener is attached before the provinces load, so both the first item the spinner
        // selects when its adapter arrives and the later preselection each fetch a fresh city
        // list.
        spinnerProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are Provinsi objects because getProvinsi fills the adapter from a
                // List<Provinsi>.
                getKota(((Provinsi) parent.getItemAtPosition(position)).getProvinsi_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getProvinsi();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMember();
            }
        });
    }

    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Ubah Profil");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    public void getProvinsi() {
        accountService.getProvinsi(Tools.generateToken()).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    List<Provinsi> list = response.body().getProvinsi();
                    // ArrayAdapter shows each item by its toString().
                    spinnerProv.setAdapter(new ArrayAdapter<>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, list));
                    // The scan does not stop at a match, so if ids repeat the last one is
                    // selected; with no match the first province stays selected.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getProvinsi_id().equals(bundle.getString("provinsi_id"))) {
                            spinnerProv.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // On failure the spinner gets no adapter, and updateMember falls back to the
                // bundle's province id.
                t.printStackTrace();
            }
        });
    }

    public void getKota(String provinsiId) {
        accountService.getKota(Tools.generateToken(), provinsiId).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    List<Kota> list = response.body().getKota();
                    spinnerKota.setAdapter(new ArrayAdapter<>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, list));
                    for (int i = 0; i < list.size(); i++) {
                        // The stored city is preselected only when it appears in the chosen
                        // province's list; otherwise the first city stays selected.
                        if (list.get(i).getKota_id().equals(bundle.getString("kota_id"))) {
                            spinnerKota.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** Opens a picture picker; the picked picture comes back in onActivityResult. */
    public void changeProfile() {
        // ACTION_GET_CONTENT with an image type lets any app that offers images answer; the chosen
        // URI comes back in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored, leaving photo as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Orientation is in degrees; e.g. 90 turns the decoded picture a quarter turn, so
                // its width and height trade places in the new bitmap, and the true flag filters
                // the result.
                int orientation = Tools.getOrientationFromURI(this, uri);
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                photo = bitmap;
                imgProfile.setImageBitmap(photo);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Foto tidak dapat dibaca", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void updateMember() {
        // These values are final because the callback stores them in the session after a
        // successful update.
        final String name = editName.getText().toString();
        final String phone = editNumber.getText().toString();
        final String dob = editDOB.getText().toString();
        final String gereja = editGereja.getText().toString();
        final String pemimpin = editPemimpin.getText().toString();
        // 0 when no button is checked.
        final int gender = rgGender.indexOfChild(rgGender.findViewById(rgGender.getCheckedRadioButtonId())) + 1;
        // getSelectedItem gives null when a spinner has no items, e.g. when its list failed to
        // load; the call below then sends the bundle's id instead.
        Provinsi prov = (Provinsi) spinnerProv.getSelectedItem();
        Kota kota = (Kota) spinnerKota.getSelectedItem();
        // profile stays empty when no picture was picked during this visit.
        String profile = "";
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The picture is sent as JPEG at quality 90, Base64 encoded with NO_WRAP so the text
            // holds no line breaks.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            profile = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        // The button stays disabled until a path below re-enables it, which stops a second submit
        // while one is in flight.
        progressBar.setVisibility(View.VISIBLE);
        btnSubmit.setEnabled(false);
        accountService.updateMember(gender, dob, name, phone, session.getActiveInformation(), Tools.generateToken(),
                prov == null ? bundle.getString("provinsi_id") : prov.getProvinsi_id(),
                kota == null ? bundle.getString("kota_id") : kota.getKota_id(),
                profile, gereja, pemimpin).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        // The session takes the submitted values before the reread, so it keeps
                        // them even if getMember fails; gender is stored as text, e.g. 2 as "2".
                        session.setUpdatedProfile(name, phone, dob, "" + gender, gereja, pemimpin);
                        getMember();
                        // Returning keeps the button disabled, since getMember will close the
                        // screen.
                        return;
                    }
                }
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
            }
        });
    }

    /** Reads the saved member back into the session, then closes the screen. */
    public void getMember() {
        accountService.getMember(Tools.generateToken(), session.getActiveInformation()).enqueue(new Callback<MemberResponse>() {
            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    MemberResponse m = response.body();
                    session.setMemberInfo(m.getMember_name(), m.getMember_phone(), m.getMember_email(), m.getMember_dob(),
                            m.getMember_gender(), m.getMember_id(), m.getRegister_date(), m.getKota_id(), m.getProvinsi_id(),
                            m.getKokab_nama(), m.getProvinsi_nama(), m.getGereja(), m.getPemimpin_kesan());
                    session.setProfileImage(m.getProfile());
                    session.setKeyForceChange(true);
                }
                // finish runs on every response and on failure, so a saved update always ends the
                // screen even when the reread does not refresh the session.
                finish();
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                t.printStackTrace();
                finish();
            }
        });
    }
}
