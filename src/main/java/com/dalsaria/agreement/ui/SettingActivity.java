/*
 * Shows a small settings dialog with two rows: an agreement row that opens the agreement page
 * through AgreementManager, and a row showing the app version. Both rows share one focus handler,
 * which enlarges the focused row, gives it a white rounded background and darkens its text, then
 * undoes this when focus leaves.
 */
package com.dalsaria.agreement.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.agreement.R;
import com.dalsaria.agreement.ui.util.AppInfoUtil;
import com.dalsaria.agreement.ui.util.ImageUtil;
import com.dalsaria.agreement.ui.util.Tool;
import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;

public class SettingActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private GonTextView agreementName, versionName, versionText;

    private GonView agreementIcon;

    /**
     * Same rule as the agreement dialog: the new-task flag is added only when started from an
     * application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agt_dialog_setting);

        GonRelativeLayout root = (GonRelativeLayout) findViewById(R.id.setting_dialog_agreement_rl);
        GonRelativeLayout rootVersion = (GonRelativeLayout) findViewById(R.id.setting_dialog_version_rl);

        GonTextView title = (GonTextView) findViewById(R.id.setting_dialog_title);
        agreementName = (GonTextView) findViewById(R.id.setting_dialog_agreement_name);
        agreementIcon = (GonView) findViewById(R.id.setting_dialog_agreement_icon);

        versionName = (GonTextView) findViewById(R.id.setting_dialog_version_name);
        versionText = (GonTextView) findViewById(R.id.setting_dialog_version_tv);

        Tool.setDrawable(title, ImageUtil.getRoundDrawable(10, Color.parseColor("#FF4D4D4D")));
        // Only the agreement row gets a click listener; the version row takes focus but does
        // nothing when clicked.
        root.setOnFocusChangeListener(this);
        rootVersion.setOnFocusChangeListener(this);
        root.setOnClickListener(this);

        // Shows the app's version name with a leading "v".
        String versionNameTxt = "v" + AppInfoUtil.getVersionName();
        versionText.setText(versionNameTxt);
        root.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // Only the agreement row is registered, so any click opens the agreement page; the result
        // is ignored, so nothing happens when the manager has no context and no page to show.
        AgreementManager.getInstance().showAgreementPage();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The else branches cover the version row, the only other view registered for focus
        // changes.
        if (hasFocus) {
            Tool.setDrawable(v, ImageUtil.getRoundDrawable(10, Color.parseColor("#FFFFFFFF")));
            // Grows to 110% over 300 ms on focus and shrinks back to 100% on loss, with text
            // colors switched to dark on the white background.
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start();

            if (v.getId() == R.id.setting_dialog_agreement_rl) {
                agreementName.setTextColor(Color.parseColor("#FF333333"));
                Tool.setDrawable(agreementIcon, getResources().getDrawable(R.drawable.agt_icon_setting_right));

            } else {
                versionName.setTextColor(Color.parseColor("#FF333333"));
                versionText.setTextColor(Color.parseColor("#80333333"));
            }

        } else {
            Tool.setDrawable(v, null);
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
            if (v.getId() == R.id.setting_dialog_agreement_rl) {
                agreementName.setTextColor(Color.parseColor("#FFFFFFFF"));
                Tool.setDrawable(agreementIcon, getResources().getDrawable(R.drawable.agt_icon_setting_right_unfocus));
            } else {
                versionName.setTextColor(Color.parseColor("#FFFFFFFF"));
                versionText.setTextColor(Color.parseColor("#80FFFFFF"));
            }
        }
    }
}
