/*
 * Shows a message panel built entirely in code, with one text view and one focused button over a
 * background image, inside a fixed 1920x1080 root. The text and the mode come from intent extras.
 * When isPureMessage is false, the url and packageName extras are also read and the button reads
 * 安装 instead of 确定. onCreate calls ScreenAdapter.init before reading extras and building views.
 * Click handling is delegated to MessageButtonListener, which receives this activity.
 */
package dalsaria.hangzhou.youmengpushhelper.push;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalsaria.hangzhou.youmengpushhelper.R;
import dalsaria.hangzhou.youmengpushhelper.util.LayoutHelper;
import dalsaria.hangzhou.youmengpushhelper.util.ScreenAdapter;
import dalsaria.hangzhou.youmengpushhelper.util.TextSizeHelper;

public class YouMengMessageActivity extends Activity {
    private RelativeLayout rootLayout, messageLayout;
    /**
     * Defaults to false when the extra is missing, so such an intent also reads url and
     * packageName and shows the 安装 label.
     */
    boolean isPureMessage = false;
    private String text;
    /**
     * Package-visible fields that stay null in pure-message mode.
     */
    String url, packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.init(this);
        readExtras();
        initView();
    }

    private void readExtras() {
        isPureMessage = getIntent().getBooleanExtra("isPureMessage", false);
        text = getIntent().getStringExtra("text");
        if(!isPureMessage){
            url = getIntent().getStringExtra("url");
            packageName = getIntent().getStringExtra("packageName");
        }
    }

    private void initView() {
        rootLayout = new RelativeLayout(this);
        // The root is given a fixed 1920x1080 size rather than matching the window.
        setContentView(rootLayout, new FrameLayout.LayoutParams(1920, 1080));
        messageLayout = new RelativeLayout(this);
        messageLayout.setBackgroundResource(R.drawable.message_bg);
        rootLayout.addView(messageLayout, new LayoutHelper().createParams(566, 298, 788, 485, true));
        TextView tv = new TextView(this);
        messageLayout.addView(tv, new LayoutHelper().createParams(0, 80, -2, -1, true));
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.font_white));
        TextSizeHelper.setTextSize(tv, 38);
        tv.setPadding(20, 20, 20, 20);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        Button button = new Button(this);
        messageLayout.addView(button, new LayoutHelper().createParams(258, 321, 270, 86, true));
        button.setBackgroundResource(R.drawable.button_bg);
        if (isPureMessage) {
            // Only the label changes with the mode; the same listener is attached in both cases.
            button.setText("确定");
        } else {
            button.setText("安装");
        }
        button.setTextColor(getResources().getColor(R.color.font_white));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        TextSizeHelper.setTextSize(button, 36);
        button.setGravity(Gravity.CENTER);
        // Focus goes to the button so that it is the selected control when the panel appears.
        button.requestFocus();
        button.setOnClickListener(new MessageButtonListener(this));
    }
}
