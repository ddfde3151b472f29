/*
 * Lets the user tie a phone number to housing in two stages: getting an SMS code through a
 * picture-code dialog, then checking that code and binding rooms. The verify-code button validates
 * the phone, fetches a picture-code image URL and shows a dialog whose OK button sends the typed
 * picture code with the phone to request the SMS code; the result code then decides whether the
 * dialog closes and whether a 60-second resend countdown starts. The OK button validates phone and
 * code, checks the code with the server, and only on code "1" sends the room-binding request,
 * whose result code picks a toast. graphicsCodeDialog and countDownTimer are shared by these
 * callbacks and are torn down in onDestroy.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.CheckRandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.PicRandomResponse;
import com.ralmenix.lxj.biz.http.response.RandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.RoomBindResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.dialog.GetGraphicsRandomCodeDialog;
import com.ralmenix.lxj.ui.utils.InputValidator;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneBindFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Input fields and buttons are bound in onCreateView and stay null until then, so
     * onViewCreated and every click path depend on onCreateView having run first.
     */
    EditText phoneEdit;
    EditText codeEdit;
    Button verifyCodeButton;
    Button okButton;
    /**
     * Inline status area: hintLayout is made visible, hintIcon gets a warning or tick drawable and
     * hintText gets the message, for validation failures, code-check failures and the SMS-request
     * results coded "-1" to "4".
     */
    View hintLayout;
    ImageView hintIcon;
    TextView hintText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_bind;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up the widgets in the root returned by the base class and keeps them in fields for
        // the click handlers and network callbacks.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        phoneEdit = (EditText) root.findViewById(R.id.edt_verify_phone);
        codeEdit = (EditText) root.findViewById(R.id.edt_verify_code);
        verifyCodeButton = (Button) root.findViewById(R.id.btn_verify_code);
        okButton = (Button) root.findViewById(R.id.btn_ok);

        hintLayout = root.findViewById(R.id.ll_hint);
        hintIcon = (ImageView) root.findViewById(R.id.iv_hint);
        hintText = (TextView) root.findViewById(R.id.tv_hint);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this fragment as listener; onClick tells them apart by view id.
        verifyCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_verify_code)
        {
            // A tap that isDoubleClick reports as a repeat is ignored, so a quick second tap does
            // not start a second picture-code request.
            if (!isDoubleClick())
            {
                String phone = phoneEdit.getText().toString();
                requestPicCode(phone);
            }
        }
        else if (view.getId() == R.id.btn_ok)
        {
            // The OK button has no repeat-tap guard, so each tap starts its own validate, check
            // and bind chain.
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            verifyPhoneAndCode(phone, code);
        }
    }

    private void verifyPhoneAndCode(final String phone, final String code)
    {
        // InputValidator reports bad input by throwing; the exception message becomes the inline
        // hint and no request is sent.
        try {
            InputValidator.validatePhone(phone);
            InputValidator.validateField("验证码", code);
        }
        catch (Exception ex)
        {
            hintLayout.setVisibility(View.VISIBLE);
            hintIcon.setImageResource(R.drawable.ic_warn);
            hintText.setText(ex.getMessage());
            return;
        }
        // A new HttpHelper is built from the hosting activity for each request.
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.checkRandomCode(phone, code, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                // Both the transport result and the server's own code must agree: a successful
                // response whose code is anything but "1" is handled like a failure and shows
                // 验证码错误.
                if(result.isSuccess() && "1".equals(((CheckRandomCodeResponse) result).code))
                {
                    Logger2.nonNullTag("验证码正确");
                    // The same phone and code that passed the check are sent again to bind rooms.
                    bindRoom(phone, code);
                }
                else
                {
                    hintLayout.setVisibility(View.VISIBLE);
                    hintIcon.setImageResource(R.drawable.ic_warn);
                    hintText.setText("验证码错误");
                }
            }
        });
    }

    /**
     * 绑定房间
     */
    private void bindRoom(String phone, String code)
    {
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.bindRoomsManual(phone, code, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                RoomBindResponse response = (RoomBindResponse)result;
                // When the bind response is not a success, nothing is shown to the user.
                if(result.isSuccess())
                {
                    showBindResult(response.code);
                }
            }
        });
    }

    /**
     * 显示绑定结果：1：暂无可关联的新住房； 2：验证码错误； 3：暂时没有可关联的新住房； 4：房间家庭机数量达到上限，无法开通； 5：正在关联住房；
     */
    private void showBindResult(String code)
    {
        // Switching on a String compares with equals, so code must not be null or the switch
        // throws NullPointerException. Only "0" counts as success: it toasts and finishes the host
        // activity if it is still attached; every other value only toasts, and unlisted values
        // fall to 未知错误.
        switch (code)
        {
            case "0":
                UiUtils.showToast("绑定成功");
                if (getBaseActivity() != null)
                {
                    getBaseActivity().finish();
                }
                break;
            case "1":
                UiUtils.showToast("暂无可关联的新住房");
                break;
            case "2":
                UiUtils.showToast("验证码错误");
                break;
            case "3":
                UiUtils.showToast("暂时没有可关联的新住房");
                break;
            case "4":
                UiUtils.showToast("房间家庭机数量达到上限，无法开通");
                break;
            case "5":
                UiUtils.showToast("正在关联住房");
                break;
            default:
                UiUtils.showToast("未知错误");
                break;
        }
    }

    /**
     * Step one of getting an SMS code: validate the phone, fetch a picture-code image, and show
     * the dialog in which the user types it.
     */
    private void requestPicCode(final String phone) {
        try {
            InputValidator.validatePhone(phone);
        }
        catch (Exception ex)
        {
            // Validation errors go to a toast here, unlike verifyPhoneAndCode, which uses the
            // inline hint.
            UiUtils.showToast(ex.getMessage());
            return;
        }
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.getPicRandomCode(phone, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                if(result.isSuccess()) {
                    Logger2.nonNullTag("get pic random sucess!");
                    PicRandomResponse response = (PicRandomResponse) result;
                    // The dialog is stored in graphicsCodeDialog so the OK listener,
                    // requestPhoneCode's result handling and onDestroy can reach it; the phone
                    // doubles as the dialog's request key, and passing false makes the dialog not
                    // cancelable.
                    graphicsCodeDialog = showGraphicsCodeDialog(getBaseActivity(), response.picRandomUrl, phone, false,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK listener never dismisses the dialog: with empty input it only
                            // logs and the dialog stays open, and otherwise the dialog stays open
                            // until requestPhoneCode's result decides.
                            if(graphicsCodeDialog == null || TextUtils.isEmpty(graphicsCodeDialog.getInputText())) {
                                Logger2.nonNullTag("图形对话框：图形验证码获取为空");
                            }
                            else
                            {
                                String code = graphicsCodeDialog.getInputText();
                                requestPhoneCode(phone, code);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }else{
                    Logger2.nonNullTag("get pic random failed");
                    // Any non-success result from the picture-code request is reported as a lost
                    // connection, whatever the actual cause.
                    Toast.makeText(getBaseActivity(),"似乎已断开与互联网的连接…",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds and shows the picture-code dialog and returns it so the caller can read its input
     * later.
     */
    public GetGraphicsRandomCodeDialog showGraphicsCodeDialog(Context context, String picUrl, String requestKey,
                                                       boolean isCancel,
                                                       DialogInterface.OnClickListener okListener,
                                                       DialogInterface.OnClickListener cancelListener) {
        final GetGraphicsRandomCodeDialog.Builder builder = new GetGraphicsRandomCodeDialog.Builder(context);
        builder.setPositiveListener(okListener);
        builder.setNegativeListener(cancelListener);
        builder.setRequestKey(requestKey);
        builder.setImageUrl(picUrl);
        GetGraphicsRandomCodeDialog dialog = builder.create();
        dialog.setCancelable(isCancel);
        dialog.show();

        // java.util.Timer runs the task once on its own background thread after 200 ms, giving the
        // dialog time to show before the keyboard is requested; cancelling the timer inside the
        // task lets that thread end after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                builder.showKeyboard();
                timer.cancel();
            }
        }, 200);

        return dialog;
    }

    /**
     * Current picture-code dialog, replaced on each successful picture-code request and read by
     * the dialog's OK listener.
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    /**
     * The single live resend countdown: startCountDown cancels any previous one before replacing
     * it, and onDestroy and result codes "3" and "4" cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * Step two: send the phone with the typed picture code to request the SMS code. Traced by
     * result code: "12" toasts 图形验证码不正确, keeps the dialog open and reloads the picture; "2" shows
     * the unregistered hint and closes the dialog with no countdown; "1" shows 验证码已发送, closes the
     * dialog and starts a 60-second countdown. A non-success result changes nothing.
     */
    private void requestPhoneCode(String phone, String picRandomCode) {
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.getRandomCode(phone, picRandomCode, "1", "", new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                if(result.isSuccess())
                {
                    RandomCodeResponse response = (RandomCodeResponse)result;
                    showRandomCodeResult(response.code);
                    // Every code other than "12" and "2", unknown ones included, closes the dialog
                    // and starts the countdown, which keeps the button disabled for 60 s.
                    if(!"12".equals(response.code)) {
                        dismissGraphicsCodeDialog();
                        if(!"2".equals(response.code)) {
                            startCountDown(60 * 1000);
                        }
                    }
                    else
                    {
                        // Called on the dialog class rather than on the stored graphicsCodeDialog,
                        // while the dialog stays open for another attempt.
                        GetGraphicsRandomCodeDialog.loadPicRandomCode();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so onDestroy and the result
     * handler can both call it.
     */
    private void dismissGraphicsCodeDialog(){
        if(graphicsCodeDialog!=null&&graphicsCodeDialog.isShowing()){
            graphicsCodeDialog.dismiss();
        }
    }

    /**
     * 显示响应Code结果
     */
    private void showRandomCodeResult(String code)
    {
        // Codes "-1" to "4" use the inline hint, with a tick icon only for "1"; "5" to "12" and
        // unknown values use toasts instead.
        switch (code)
        {
            case "-1":
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("获取手机验证码次数过多，请12小时之后重试！");
                break;
            case "1":
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_yes);
                hintText.setText("验证码已发送");
                break;
            case "2":
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("该手机号尚未在物业管理处登记");
                break;
            case "3":
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("暂时没有可关联的新住房");
                // Cancels a countdown from an earlier request; requestPhoneCode still starts a
                // fresh one right after this for codes "3" and "4", since only "2" and "12" skip
                // it.
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case "4":
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("预留手机号不正确");
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case "5":
                UiUtils.showToast("请您等待业主关联住房后再重试");
                break;
            case "6":
                UiUtils.showToast("房间存在其他号码绑定");
                break;
            case "7":
                UiUtils.showToast("该手机号未注册");
                break;
            case "8":
                UiUtils.showToast("您已关联住房，请勿重复操作");
                break;
            case "9":
                UiUtils.showToast("子账号个数不能超过9个");
                break;
            case "10":
                UiUtils.showToast("请到物业管理处申请关联住房");
                break;
            case "11":
                UiUtils.showToast("住房主号已被停用，暂无法关联住房");
                break;
            case "12":
                UiUtils.showToast("图形验证码不正确");
                break;
            default:
                UiUtils.showToast("未知Code");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog and stops the countdown so neither is left running against this
        // fragment's views after it is destroyed.
        dismissGraphicsCodeDialog();
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Ignored for time <= 0. Example: time 60000 with 1000 ms ticks; onTick divides the remaining
     * milliseconds by 1000 with integer division, so 59400 ms shows as "59s重新获取", and onFinish
     * restores the label and re-enables the button.
     */
    private void startCountDown(final long time){
        if(time > 0) {
            // Only hintText's own visibility is changed here; hintLayout is left as it is.
            hintText.setVisibility(View.VISIBLE);
            verifyCodeButton.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                   verifyCodeButton.setText(millisUntilFinished/1000+"s重新获取");
                }

                @Override
                public void onFinish() {
                    verifyCodeButton.setText("获取验证码");
                    verifyCodeButton.setEnabled(true);
                }
            };

            countDownTimer.start();
        }
    }

}
