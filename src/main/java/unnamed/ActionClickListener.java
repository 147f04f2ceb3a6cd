/*
 * Handles clicks for several screens from one listener class: the kind byte fixed at construction
 * picks a branch in onClick, and target is cast to the type that branch needs. Kinds 0 to 2 act on
 * a LuncherActivity, covering submitting the company code, composing a help email and opening a
 * hidden options dialog. Every other kind restarts the launcher from a LaunchableFragment. No
 * state is kept here; each branch reads and writes fields on its target.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.R;

import java.util.Arrays;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; all values other than 0, 1 and 2 take the fragment restart path.
     */
    public final byte kind;

    /**
     * Must be a LuncherActivity for kinds 0 to 2 and a LaunchableFragment otherwise, or the cast
     * in onClick throws ClassCastException on the first click.
     */
    public final Object target;

    public ActionClickListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LuncherActivity luncherActivity = (LuncherActivity) target;
                Animation loadAnimation = AnimationUtils.loadAnimation(luncherActivity, R.anim.shake);
                // A null or empty code never reaches the request; both cases fall through to the
                // shake animation on the input field.
                if (luncherActivity.getEditCompanyCode().getText() != null) {
                    Editable text = luncherActivity.getEditCompanyCode().getText();
                    if (!AppUtils.areEqual(text.toString(), "")) {
                        // The button is disabled before the request starts, so further taps on it
                        // do nothing while the progress dialog shows.
                        luncherActivity.getBtnSetCompany().setEnabled(false);
                        Dialog dialog = luncherActivity.progressDialog;
                        if (dialog != null) {
                            dialog.show();
                            // The entered code is stored and both launch flags are cleared before
                            // requestLaunchInfo(true) is called, so that call sees this attempt's
                            // values.
                            luncherActivity.launchCode = luncherActivity.getEditCompanyCode().getText().toString();
                            luncherActivity.launchStarted = false;
                            luncherActivity.readyToFinish = false;
                            luncherActivity.requestLaunchInfo(true);
                            return;
                        }
                        // Reached only when progressDialog is null; the button stays disabled and
                        // no request is made.
                        AppUtils.throwUninitialized("progressDialog");
                        throw null;
                    }
                }
                luncherActivity.getEditCompanyCode().startAnimation(loadAnimation);
                return;
            case 1:
                Context context = (LuncherActivity) target;
                String[] recipients = {"helpdesk@service.example"};
                String subject = context.getString(R.string.email_subject_company_code_inquiry);
                // The body joins seven string resources in order, with no separators added between
                // them.
                String body = context.getString(R.string.email_body_company_code_inquiry_part1) + context.getString(R.string.email_body_company_code_inquiry_part2) + context.getString(R.string.email_body_company_code_inquiry_part3) + context.getString(R.string.email_body_company_name_address) + context.getString(R.string.email_body_name) + context.getString(R.string.email_body_contact) + context.getString(R.string.email_body_id);
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto URI targets only email apps; the recipient
                // array goes in EXTRA_EMAIL rather than the URI.
                mailIntent.setData(Uri.parse("mailto:"));
                mailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                mailIntent.putExtra(Intent.EXTRA_TEXT, body);
                // resolveActivity returns null when no installed app handles the intent, so the
                // toast replaces a startActivity call that would throw ActivityNotFoundException.
                if (mailIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mailIntent);
                    return;
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_no_email_app), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                LuncherActivity luncherActivity2 = (LuncherActivity) target;
                // The hidden company options dialog opens on every fifth tap.
                int taps = luncherActivity2.counter + 1;
                luncherActivity2.counter = taps;
                if (taps == 5) {
                    // Resetting to zero means five more taps are needed: a counter of 4 becomes 5,
                    // the dialog opens and the counter returns to 0, while taps 1 to 4 just
                    // return.
                    luncherActivity2.counter = 0;
                    View dialogView = luncherActivity2.getLayoutInflater().inflate(R.layout.dialog_company_options, null);
                    CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkTestServer);
                    // The box starts checked only when apiBaseUrl equals the test-server URL.
                    checkBox.setChecked(AppUtils.areEqual(luncherActivity2.getApp().apiBaseUrl, "https://test-api.example/api/"));
                    // Toggling the box is handled by CheckChangeListener kind 0, with this
                    // activity as its target.
                    checkBox.setOnCheckedChangeListener(new CheckChangeListener(luncherActivity2, (byte) 0));
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(luncherActivity2);
                    // Title, content view and negative button text are set directly on the
                    // builder's params before create() builds the dialog.
                    AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                    Context context2 = alertParams.context;
                    alertParams.title = context2.getText(R.string.company_options_title);
                    alertParams.view = dialogView;
                    alertParams.negativeButtonText = context2.getText(R.string.cancel);
                    AlertDialogImpl dialog = alertDialogBuilder.create();
                    // Two fixed options fill the list; the adapter also receives the activity and
                    // the built dialog.
                    List options = Arrays.asList(new CompanyOption[]{new CompanyOption("smart", "E492920"), new CompanyOption("v3", "E239456")});
                    RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.companyOptionsList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(luncherActivity2));
                    recyclerView.setAdapter(new CompanyOptionsAdapter(options, luncherActivity2, dialog));
                    dialog.show();
                    return;
                }
                return;
            default:
                // Every kind other than 0, 1 or 2 lands here, so target must be a
                // LaunchableFragment.
                FragmentBase launchableFragment = (LaunchableFragment) target;
                Intent launcherIntent = new Intent(launchableFragment.getContext(), LuncherActivity.class);
                launcherIntent.putExtra("skipLuncherAnimation", true);
                launcherIntent.putExtra("clearCompanyInfo", true);
                // NEW_TASK together with CLEAR_TASK clears the current task, so the launcher
                // starts as its only activity.
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                FragmentHostInfo fragmentHostInfo = launchableFragment.host;
                // A null host means the fragment is detached; nothing is started and the case is
                // only reported.
                if (fragmentHostInfo != null) {
                    fragmentHostInfo.context.startActivity(launcherIntent, null);
                    // After the launcher starts, the hosting activity is finished if one is still
                    // attached.
                    Activity activity = launchableFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                FragmentLogger.report("Fragment ", launchableFragment, " not attached to Activity");
                return;
        }
    }
}
