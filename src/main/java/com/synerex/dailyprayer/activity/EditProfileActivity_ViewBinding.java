/*
 * Binds the views of an EditProfileActivity layout to the activity's fields, wires two of them to
 * its changeProfile action, and undoes all of this on unbind. The two-argument constructor looks
 * up each view by id, casts it to the field's type and stores it on the target, so a missing view
 * or a wrong type fails as soon as the binding is built. The two clickable views are also kept in
 * fields of their own, because unbind must take their listeners off after it has cleared the
 * target's fields. unbind may run only once per binding.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that is how a second unbind
   * is detected.
   */
  private EditProfileActivity target;

  /**
   * Image view that carries a changeProfile click listener, kept so unbind can detach it.
   */
  private View view2131231604;

  /**
   * Text view bound from txtEdit that carries a second changeProfile listener, kept for the same
   * reason.
   */
  private View view2131232717;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each pair of lines finds a view that must exist and casts it to the field's type; if either
    // step fails, the quoted text names the field in the exception.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    view = Utils.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = Utils.castView(view, R.id.txtName, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = Utils.castView(view, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editName, "field 'editName'");
    target.editName = Utils.castView(view, R.id.editName, "field 'editName'", EditText.class);
    // The field name differs from the id here: editPhoneNumber is stored in editNumber, and two
    // lines down dob is stored in editDOB.
    view = Utils.findRequiredView(source, R.id.editPhoneNumber, "field 'editNumber'");
    target.editNumber = Utils.castView(view, R.id.editPhoneNumber, "field 'editNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dob, "field 'editDOB'");
    target.editDOB = Utils.castView(view, R.id.dob, "field 'editDOB'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rgGender, "field 'rgGender'");
    target.rgGender = Utils.castView(view, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = Utils.castView(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.spinnerKota, "field 'spinnerKota'");
    target.spinnerKota = Utils.castView(view, R.id.spinnerKota, "field 'spinnerKota'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.spinnerProv, "field 'spinnerProv'");
    target.spinnerProv = Utils.castView(view, R.id.spinnerProv, "field 'spinnerProv'", Spinner.class);
    // This view is both a bound field and a click target, so its description names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'changeProfile'");
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    view2131231604 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls changeProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePass, "field 'btnChangePass'");
    target.btnChangePass = Utils.castView(view, R.id.btnChangePass, "field 'btnChangePass'", Button.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.editPemimpin, "field 'editPemimpin'");
    target.editPemimpin = Utils.castView(view, R.id.editPemimpin, "field 'editPemimpin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editGereja, "field 'editGereja'");
    target.editGereja = Utils.castView(view, R.id.editGereja, "field 'editGereja'", EditText.class);
    // Tapping this label has the same effect as tapping the image, because both listeners call
    // changeProfile.
    view = Utils.findRequiredView(source, R.id.txtEdit, "field 'txtChangePhoto' and method 'changeProfile'");
    target.txtChangePhoto = Utils.castView(view, R.id.txtEdit, "field 'txtChangePhoto'", TextView.class);
    view2131232717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the view fields below can
    // still be nulled through it.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from keeping its views reachable after
    // unbinding.
    target.btnSubmit = null;
    target.txtName = null;
    target.txtEmail = null;
    target.editName = null;
    target.editNumber = null;
    target.editDOB = null;
    target.rgGender = null;
    target.progressBar = null;
    target.spinnerKota = null;
    target.spinnerProv = null;
    target.imgProfile = null;
    target.btnChangePass = null;
    target.toolbar = null;
    target.editPemimpin = null;
    target.editGereja = null;
    target.txtChangePhoto = null;

    // The listeners are removed from the saved views before those references are dropped;
    // otherwise the views would still hold listeners that reference the target.
    view2131231604.setOnClickListener(null);
    view2131231604 = null;
    view2131232717.setOnClickListener(null);
    view2131232717 = null;
  }
}
