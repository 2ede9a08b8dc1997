/*
 * Runs an email verification-code screen: it shows the target address, asks the server to mail a
 * code, runs a 60-second resend countdown, and submits the typed code for checking. The countdown
 * lives in the shared runnable. It ticks once a second through the Handler and, on each tick,
 * writes the current time and the seconds left to shared preferences, so onCreate can resume it
 * when the screen reopens instead of sending another code. Once the server accepts a code, control
 * passes to the SDK's email password screen with the address and code. SDK state read in findViews
 * picks the title and whether the resend link starts active.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailCheckCodeMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MKEmailCodeActivity extends MKBaseActivity {

    private EditText et_email_code;
    private Button mk_email_btn;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private LinearLayout mk_email_code_not_ll;
    private TextView mk_email_code_not_tv;
    private TextView mk_email_code_other_tv;
    private TextView mk_email_title_tv;
    private RelativeLayout mk_email_get_code_rl;
    private TextView mk_email_get_code;
    private Context mContext;
    /**
     * Address taken from the intent extras; it is shown on screen and also sent as open_id in both
     * the send and the check request.
     */
    private String email_account;
    /**
     * Seconds left on the resend countdown; the runnable decrements it before showing it and sets
     * it back to 60 when it runs out.
     */
    private int recLen = 60;
    /**
     * Entry time in epoch seconds, compared with the stored code_time to see how much of an
     * earlier countdown is left.
     */
    private Long enterTime;
    /**
     * Created with the activity, so runnable posts run on the thread that built it, which is also
     * the one touching the views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(MKEmailCodeActivity.this, "mk_email_code_input_activity"));
        mContext = this;
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Read before findViews, which puts this address into mk_email_code_other_tv.
        email_account = bundle.getString("email_account");
        findViews();
        setListeners();

        // 记录当前时间方便刷新界面时剩余时间缓存计算
        enterTime = System.currentTimeMillis() / 1000;
        Long codetime = (Long) MKSharedPreferencesUtil.getParam(mContext, "code_time", 1608467039L);
        int recOldLen = (int) MKSharedPreferencesUtil.getParam(mContext, "recLen", 0);
		// Example: stored code_time 1000 and recLen 45, reopened at 1010, gives an elapsed time of
		// 10, which is not above 45, so the countdown resumes at 35. Reopened at 1050, the elapsed
		// 50 exceeds 45 and a new code is requested. With nothing stored, recLen falls back to 0,
		// so a code is sent once the clock is past the fallback code_time.
		if (enterTime - codetime > recOldLen) {
			getEmailCode(email_account);
		} else {
			// The delay-0 post runs the runnable on the next loop pass, and it decrements at once,
			// so the 35 shown here becomes 34 almost immediately.
			recLen = recOldLen - (int)(enterTime - codetime);
			mk_email_get_code.setText(recLen + "s" + mContext.getResources()
					.getString(MKResourceUtil.getString(mContext, "mk_email_get_code_again_tv")));
			mk_email_get_code.setTextSize(11);
			mk_email_get_code.setEnabled(false);
			handler.postDelayed(runnable, 0);
		}
		
		// 验证码输入界面返回刷新界面倒计时
    	MKOverseasSDK.getInstance().setOnRefreshPhoneCodeUIListener(new OnRefreshPhoneCodeUIListener() {
			@Override
			public void refreshUI() {
				handler.postDelayed(runnable, 0);
			}
		});
    }

    private void findViews() {
        et_email_code = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "et_email_code"));
        mk_email_btn = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_btn"));
        mk_back_ll = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_back_img"));
        mk_email_code_not_ll = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_code_not_ll"));
        mk_email_get_code_rl = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_get_code_rl"));
        mk_email_code_not_tv = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_code_not_tv"));
        mk_email_code_not_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mk_email_code_not_tv.getPaint().setAntiAlias(true);//抗锯齿
        mk_email_code_other_tv = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_code_other_tv"));
        mk_email_code_other_tv.setText(email_account);
        mk_email_title_tv = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_title_tv"));
        mk_email_get_code = findViewById(MKResourceUtil.getId(MKEmailCodeActivity.this, "mk_email_get_code"));
        // Title choice: a retrieve-password flag always gives the forgot-password title; otherwise
        // activity state 0 gives the register title and any other state the bind title.
        if (MKOverseasSDK.getInstance().getActivityState() == 0) {
            if (MKOverseasSDK.getInstance().getRetrievePsd()) {
                mk_email_title_tv.setText(mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext,
                                "mk_email_forgot_psd_title_tv")));
            } else {
                mk_email_title_tv.setText(mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext,
                                "mk_email_register_title_tv")));
            }
        } else {
            if (MKOverseasSDK.getInstance().getRetrievePsd()) {
                mk_email_title_tv.setText(mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext,
                                "mk_email_forgot_psd_title_tv")));
            } else {
                mk_email_title_tv.setText(mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext,
                                "mk_email_bind_title_tv")));
            }
        }
        // Submit stays disabled until the text watcher sees input.
        mk_email_btn.setEnabled(false);
        // When this flag is 1, getEmailCode opens the code-verify screen instead of sending, so
        // the resend link starts tappable with the active background.
        if (MKOverseasSDK.getInstance().getPic_code_open() == 1) {
            mk_email_get_code.setEnabled(true);
            mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
        et_email_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any character enables submit, spaces included; the code is only trimmed on
                // submit.
                if (s.toString().length() > 0) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_email_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops repeated taps so a burst of clicks sends one request.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                getEmailCode(email_account);
            }
        });
        mk_email_code_not_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // hide() runs before the SDK opens the email tip screen with argument 0.
                hide();
                MKOverseasSDK.getInstance().goEmailTipActivity(0);
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String code = et_email_code.getText().toString().trim();
                checkEmailCode(email_account, code);
            }
        });
    }

    @Override
    protected void onResume() {
        // Orientation follows the SDK's portrait or landscape setting, but on API 26 (Android O)
        // no orientation is requested at all.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The time left is kept in code_time and recLen; the next code screen counts on from them.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * With the picture-code flag off, posts a send request for open_id and starts the countdown
     * only when the reply reports success; with it on, no request is made here.
     */
    public void getEmailCode(String open_id) {
    	if (MKOverseasSDK.getInstance().getPic_code_open() != 1) {
	        MKEmailGetCodeMethod method = new MKEmailGetCodeMethod();
	        method.open_id = open_id;
	        method.post(new MKLoadingHandler(this) {
	            @Override
	            public void onSuccess(String content) {
	                super.onSuccess(content);
	                MKLogger.i(TAG, "getEmailCode:" + content);
	                try {
	                    JSONObject obj = new JSONObject(content);
	                    // optInt returns 0 for a missing field, so a reply without "error" also
	                    // counts as sent and starts the countdown.
	                    int error = obj.optInt("error");
	                    if (error == 0) {
	                        handler.postDelayed(runnable, 0);
	                    } else {
	                        // Every non-zero error shows the send-limit message; the countdown is
	                        // not started.
	                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
	                                .getString(MKResourceUtil.getString(mContext, "mk_email_code_send_limit_tv")))
	                                .show();
	                    }
	                } catch (JSONException e) {
	                    // A reply that is not valid JSON gets the same send-limit message.
	                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
	                            .getString(MKResourceUtil.getString(mContext, "mk_email_code_send_limit_tv")))
	                            .show();
	                }
	            }
	
	            @Override
	            public void onFailure(Throwable error) {
	                // Transport failure shows the network error text and leaves the countdown
	                // untouched.
	                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
	                        .getString(MKResourceUtil.getString(mContext, "mk_network_error"))
	                ).show();
	            }
	        });
    	} else {
    		// The address is handed to the SDK's code-verify screen as open_id.
    		MKOverseasSDK.getInstance().goCodeVerifyActivity(open_id);
		}
    }
    /**
     * One countdown step: above 1 it decrements, greys the link, saves state and reschedules
     * itself; otherwise it restores the link and stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: from 60, the first run shows "59s", and each later run a second after the
            // last takes one more off.
            if (recLen > 1) {
                recLen--;
                mk_email_get_code.setText(recLen + "s" + mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext, "mk_email_get_code_again_tv")));
                mk_email_get_code.setTextSize(11);
                mk_email_get_code.setEnabled(false);
                mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                // Saving "now" together with the new recLen lets onCreate subtract the elapsed
                // seconds on the next entry.
                Long codetime = System.currentTimeMillis() / 1000;
                MKSharedPreferencesUtil.setParam(mContext, "code_time", codetime);
                MKSharedPreferencesUtil.setParam(mContext, "recLen", recLen);
                // Self-rescheduling keeps the loop going; onDestroy removes it.
                handler.postDelayed(this, 1000);
            } else {
                // Reached when recLen is 1. The preferences keep the last saved recLen of 1, so a
                // later entry more than a second on requests a new code.
                mk_email_get_code.setText(mContext.getResources()
                        .getString(MKResourceUtil.getString(mContext, "mk_email_get_code_tv")));
                mk_email_get_code.setEnabled(true);
                recLen = 60;
                // Clears any other pending post of the runnable, such as one queued by refreshUI,
                // so the finished countdown does not tick again.
                handler.removeCallbacks(runnable);
                mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
            }
        }
    };

    /**
     * Sends the address and typed code, then either shows an error toast or continues to the
     * password screen using the same code as token.
     */
    private void checkEmailCode(String open_id, final String token) {
        MKEmailCheckCodeMethod method = new MKEmailCheckCodeMethod();
        method.open_id = open_id;
        method.token = token;
        method.post(new MKLoadingHandler(this) {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            MKLogger.i(TAG, "checkEmailCode:" + content);
                            try {
                                JSONObject obj = new JSONObject(content);
                                int error = obj.optInt("error");
                                // Error 13 shows the wrong-code text and 12 the invalid-code text;
                                // the user stays here to retry.
                                if (error == 13) {
                                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
                                            .getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv")))
                                            .show();
                                } else if (error == 12) {
                                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
                                            .getString(MKResourceUtil.getString(mContext, "mk_email_code_invalid_tv")))
                                            .show();
                                } else {
                                    // Any other error value, including 0 or a missing field read
                                    // as 0, passes the address and code on.
                                    MKOverseasSDK.getInstance().goEmailPsdActivity(email_account, token);
                                }
                            } catch (JSONException e) {
                                // Unparseable replies and transport failures both show the
                                // wrong-code text rather than a network message.
                                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
                                        .getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv")))
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources()
                                    .getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))
                            ).show();
                        }
                    }
        );
    }
}
