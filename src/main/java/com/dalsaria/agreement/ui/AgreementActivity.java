/*
 * Shows the privacy agreement dialog from the content data that AgreementManager loaded, and
 * reports the user's choice through the manager's listener. onCreate takes the data and listener
 * from the manager singleton, so the manager must hold data before launching it. initView makes
 * this activity the click and focus listener of every control, and initText fills the message and
 * up to two agreement links. Agree only works once the checkbox is ticked; it saves the data's
 * time in SPUtils under "update_time", which the manager checks on its next run.
 */
package com.dalsaria.agreement.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaria.agreement.R;
import com.dalsaria.agreement.ui.bean.AgreementResponse;
import com.dalsaria.agreement.ui.util.ImageUtil;
import com.dalsaria.agreement.ui.util.SPUtils;
import com.dalsaria.agreement.ui.util.Tool;
import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;

import java.util.List;

/**
 * 隐私协议弹窗
 */
public class AgreementActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Checkbox state; starts false whenever the dialog is created, and the agree button only works
     * when it is true.
     */
    private boolean isCheck;// 是否选中
    private TextView btnAgree, btnDisagree; // 同意按钮
    private GonView urlRoot;
    private GonTextView oneUrlTv;
    private GonTextView twoUrlTv;

    /**
     * Built once in initView and swapped in onFocusChange: focusDrawable and unfocusDrawable for
     * the two buttons, urlFocusDrawable for a focused link.
     */
    private Drawable focusDrawable, unfocusDrawable, urlFocusDrawable;

    private AgreementResponse.AgreementContentData data;

    /**
     * Set only when the agreement list has entries; while null, clicks on that link do nothing.
     */
    private AgreementResponse.AgreementContentData.AgreementData firstAgreementData; // 第一个协议链接
    private AgreementResponse.AgreementContentData.AgreementData secondAgreementData; // 第二个协议链接

    /**
     * Copied from the manager in onCreate; when it is null, disagreeing ends the process instead.
     */
    private AgreementClickListener mAgreementClickListener;

    private GonImageView checkIv;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for an application context, because starting an activity
     * outside an activity context needs a new task; the manager launches with its application
     * context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agt_dialog_user_agreement);
        AgreementManager agreementManager = AgreementManager.getInstance();
        // Read before initView because initText uses data without a null check, so the manager
        // must have stored content first.
        data = agreementManager.getContentData();
        mAgreementClickListener = agreementManager.getListener();
        initView();
    }

    private void initView() {
        GonImageView bgIv = (GonImageView) findViewById(R.id.dialog_bg);

        AgreementManager agreementManager = AgreementManager.getInstance();

        // An empty background URL falls back to a solid drawable in the server's color, #333333 by
        // default; otherwise Glide loads the image.
        String backgroundUrl = agreementManager.getBackgroundUrl();
        if (TextUtils.isEmpty(backgroundUrl)) {
            bgIv.setImageDrawable(agreementManager.getDefBgDrawable());
        } else {
            Glide.with(this).load(backgroundUrl).into(bgIv);
        }

        btnAgree = (TextView) findViewById(R.id.dialog_agreement_agree);
        btnDisagree = (TextView) findViewById(R.id.dialog_agreement_disagree);

        urlRoot = (GonView) findViewById(R.id.dialog_user_agreement_url_root);

        oneUrlTv = (GonTextView) findViewById(R.id.dialog_user_agreement_one_url_tv);
        twoUrlTv = (GonTextView) findViewById(R.id.dialog_user_agreement_two_url_tv);

        checkIv = (GonImageView) findViewById(R.id.dialog_agreement_check_iv);

        oneUrlTv.setOnFocusChangeListener(this);
        twoUrlTv.setOnFocusChangeListener(this);
        btnDisagree.setOnFocusChangeListener(this);
        btnAgree.setOnFocusChangeListener(this);
        checkIv.setOnFocusChangeListener(this);

        oneUrlTv.setOnClickListener(this);
        twoUrlTv.setOnClickListener(this);
        checkIv.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);

        // Radii go through GonScreenAdapter so they follow the layout's screen scaling; buttons
        // get a large-radius white or translucent-white shape, links a smaller white one.
        urlFocusDrawable = ImageUtil.getRoundDrawable(GonScreenAdapter.getInstance().scaleY(8),
                Color.parseColor("#FFFFFFFF"));
        unfocusDrawable = ImageUtil.getRoundDrawable(GonScreenAdapter.getInstance().scaleY(44),
                Color.parseColor("#1AFFFFFF"));
        focusDrawable = ImageUtil.getRoundDrawable(GonScreenAdapter.getInstance().scaleY(44),
                Color.parseColor("#FFFFFFFF"));

        Tool.setDrawable(btnAgree, unfocusDrawable);
        Tool.setDrawable(btnDisagree, unfocusDrawable);
        Tool.setDrawable(urlRoot, ImageUtil.getGradientDrawable(GonScreenAdapter.getInstance().scaleY(20),
                GradientDrawable.Orientation.TOP_BOTTOM,
                0x33FFFFFF,
                0x33FFFFFF));

        // Giving agree the first focus also runs onFocusChange, which swaps in its focused look.
        btnAgree.requestFocus();

        initText();
    }

    // 初始化 文本数据信息
    private void initText() {
        GonTextView textView = (GonTextView) findViewById(R.id.dialog_agreement_msg);
        textView.setText(data.getContent());

        // Only the first two entries are used; a null or empty list leaves the link texts at their
        // layout defaults and both agreement fields null.
        List<AgreementResponse.AgreementContentData.AgreementData> agreementList = data.getAgreementList();
        if (agreementList == null || agreementList.size() == 0) {
            return;
        }

        firstAgreementData = agreementList.get(0);
        oneUrlTv.setText(String.format(getString(R.string.agt_user_agreement_url_format), firstAgreementData.getTitle()));

        // With one entry, e.g. a list of size 1, only firstAgreementData is set, twoUrlTv becomes
        // GONE and the link box is made shorter.
        if (agreementList.size() > 1) {
            secondAgreementData = agreementList.get(1);
            twoUrlTv.setText(String.format(getString(R.string.agt_user_agreement_url_format), secondAgreementData.getTitle()));
        } else {
            urlRoot.setGonHeight(96);
            twoUrlTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        // Back and Escape are swallowed on key-down and only move focus to agree, so the dialog
        // cannot be left without choosing; all other keys use the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    btnAgree.requestFocus();
                    return true;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.dialog_user_agreement_one_url_tv) { //点击
            // Opens when the entry has a URL or the manager holds local HTML; in the latter case
            // the URL passed may be empty.
            if (firstAgreementData != null && (!TextUtils.isEmpty(firstAgreementData.getUrl()) || !TextUtils.isEmpty(AgreementManager.getInstance().getLocalHtml())))
                CommonWebActivity.launch(this, firstAgreementData.getUrl());
        } else if (id == R.id.dialog_user_agreement_two_url_tv) {//点击

            if (secondAgreementData != null && (!TextUtils.isEmpty(secondAgreementData.getUrl()) || !TextUtils.isEmpty(AgreementManager.getInstance().getLocalHtml())))
                CommonWebActivity.launch(this, secondAgreementData.getUrl());
        } else if (id == R.id.dialog_agreement_check_iv) {
            // A click comes from the focused checkbox, so the focused icon variant is used;
            // ticking also hides the not-checked tip.
            isCheck = !isCheck;
            setCheckFlag(true, isCheck);
            if (isCheck) {
                showCheckTip(false);
            }
        } else if (id == R.id.dialog_agreement_agree) {// 同意
            if (!isCheck) {
                showCheckTip(true);
                return;
            }

            // Saving this time makes the manager's next stored-versus-server comparison match and
            // skip the dialog; a different server time later brings it back.
            SPUtils.put(this, "update_time", data.getTime());
            if (mAgreementClickListener != null) {
                mAgreementClickListener.onAgree();
            }
            finish();
        } else if (id == R.id.dialog_agreement_disagree) { // 不同意
            // Finishes first, then notifies the listener; with no listener the process exits.
            finish();
            if (mAgreementClickListener != null) {
                mAgreementClickListener.onDisAgree();
            } else {
                System.exit(0);
            }
        }
    }

    // 选择框没有勾选 提示信息
    private void showCheckTip(boolean isShow) {
        // Tip icon and text are always shown or hidden together.
        GonImageView checkTipIv = (GonImageView) findViewById(R.id.dialog_agreement_check_tip_iv);
        GonTextView checkTipTv = (GonTextView) findViewById(R.id.dialog_agreement_check_tip_tv);

        checkTipIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        checkTipTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.dialog_agreement_check_iv) {
            setCheckFlag(hasFocus, isCheck);
        }

        // Focused links get black text on the white rounded shape; unfocused ones return to white
        // text with no background.
        if (v.getId() == R.id.dialog_user_agreement_one_url_tv
                || v.getId() == R.id.dialog_user_agreement_two_url_tv) {
            
            if (hasFocus) {
                ((GonTextView) v).setTextColor(Color.parseColor("#FF000000"));
                
                Tool.setDrawable(v, urlFocusDrawable);
                
            } else {
                ((GonTextView) v).setTextColor(Color.parseColor("#FFFFFFFF"));
                Tool.setDrawable(v, null);
            }
        }

        if (v.getId() == R.id.dialog_agreement_disagree
                || v.getId() == R.id.dialog_agreement_agree) {

            if (hasFocus) {
                ((GonTextView) v).setTextColor(Color.parseColor("#FF000000"));
                Tool.setDrawable(v, focusDrawable);
            } else {
                ((GonTextView) v).setTextColor(Color.parseColor("#FFFFFFFF"));
                Tool.setDrawable(v, unfocusDrawable);
            }
        }
    }

    /**
     * Picks one of four backgrounds from focus and checked state, e.g. focused and checked gives
     * agt_check_foc, unfocused and unchecked gives agt_uncheck_nor.
     */
    private void setCheckFlag(boolean hasFocus, boolean isCheck) {
        if (hasFocus) {
            checkIv.setBackgroundResource(isCheck ? R.drawable.agt_check_foc : R.drawable.agt_uncheck_foc);
        } else {
            checkIv.setBackgroundResource(isCheck ? R.drawable.agt_check_nor : R.drawable.agt_uncheck_nor);
        }
    }

    /**
     * Supplied through AgreementManager.init; the manager also calls these itself when the dialog
     * is skipped or loading fails.
     */
    public interface AgreementClickListener {
        void onAgree();

        void onDisAgree();
    }

}
