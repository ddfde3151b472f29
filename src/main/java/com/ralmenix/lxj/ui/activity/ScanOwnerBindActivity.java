/*
 * Drives the owner-binding screen for a household passed in as the "householdInfo" extra, which
 * fills the name, phone and address fields. Getting an SMS code takes three steps: a picture code
 * is fetched, shown in a dialog, and its typed text is sent with the phone number by
 * requestSmsCode. A reply other than "12" closes that dialog, and any reply other than "12" or "2"
 * also starts a 60-second countdown that keeps the get-code button disabled. The OK button sends
 * the serial, name, phone and SMS code to bindHousehold, and the server's code is shown as a
 * toast.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseCodeResponse;
import com.ralmenix.lxj.biz.http.response.PicRandomResponse;
import com.ralmenix.lxj.biz.http.response.RandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.ValidQrcHouseholdResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.dialog.GetGraphicsRandomCodeDialog;
import com.ralmenix.lxj.ui.utils.InputValidator;
import com.ralmenix.lxj.ui.widget.NoEmojiEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 业主身份确认页
 */
public class ScanOwnerBindActivity extends BaseTitleActivity implements View.OnClickListener
{
	TextView addressView;
	NoEmojiEditText nameEdit;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	Button getCodeButton;
	View hintLayout;
	ImageView hintIcon;
	TextView hintText;
	Button okButton;
	
	/**
	 * Holds at most one running resend countdown, because startCountDown cancels the previous
	 * timer before replacing it; onDestroy cancels it too.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Time of the last accepted get-code click, used by isDoubleClick; it starts at 0, so the
	 * first click is never treated as a double click.
	 */
	protected long lastClickTime;
	private ValidQrcHouseholdResponse.QrcHousehold household;
	/**
	 * Set to whatever showPicCodeDialog returns; the dialog's OK listener reads its typed text
	 * from this field.
	 */
	private GetGraphicsRandomCodeDialog picCodeDialog;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_scan_owner_bind;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle bundle)
	{
		super.onCreate(bundle);
		setTitle("关联住房");
		// Views are only bound when this extra is present.
		household = (ValidQrcHouseholdResponse.QrcHousehold) getIntent().getSerializableExtra("householdInfo");
		if (household != null)
		{
			initViews();
		}
	}
	
	private void initViews()
	{
		addressView = (TextView) findViewById(R.id.tv_address);
		nameEdit = (NoEmojiEditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_verify_code_num);
		hintLayout = findViewById(R.id.ll_hint);
		hintIcon = (ImageView) findViewById(R.id.iv_hint);
		hintText = (TextView) findViewById(R.id.tv_hint);
		okButton = (Button) findViewById(R.id.btn_ok);
		
		okButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		phoneEdit.setText(household.getHouseholdContact());
		if (!TextUtils.isEmpty(household.getHouseholdContact()))
		{
			phoneEdit.setSelection(household.getHouseholdContact().length());
		}
		nameEdit.setText(household.getHouseholdName());
		if (!TextUtils.isEmpty(household.getHouseholdName()))
		{
			nameEdit.setSelection(household.getHouseholdName().length());
		}
		addressView.setText(household.getHouseholdAddress());
	}
	
	@Override
	public void onClick(View view)
	{
		// The checks run in order: the serial first, then name and phone, then the per-button
		// work, so both buttons need a valid name and phone.
		if (TextUtils.isEmpty(household.getHouseholdSerial()))
		{
			showHint(View.VISIBLE, "房间序列号缺省，无法获取验证码");
			return;
		}
		String errorMsg = validateInput(nameEdit.getText().toString(), phoneEdit.getText().toString());
		if (errorMsg != null)
		{
			showHint(View.VISIBLE, errorMsg);
			return;
		}
		//请求获取短验证码
		if (view.getId() == R.id.btn_get_verify_code_num)//获取手机短验证码
		{
			if (!isDoubleClick())
			{
				// The double-click guard stops a second picture-code request and dialog within one
				// second.
				requestPicCode(phoneEdit.getText().toString());//弹出获取图形验证码对话框
			}
		}
		else if (view.getId() == R.id.btn_ok)//确认关联
		{
			// The SMS code is only checked for emptiness here; the server decides whether it is
			// correct.
			if (TextUtils.isEmpty(verifyCodeEdit.getText().toString()))
			{
				showHint(View.VISIBLE, "验证码不能为空");
			}
			else
			{
				showHint(View.GONE, "");//隐藏提示信息
				// The request sends the name and contact from the edit fields, as validated above.
				bindHousehold(household.getHouseholdSerial(), nameEdit.getText().toString(), phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
			}
		}
	}
	
	private void showHint(int state, String msg)
	{
		hintLayout.setVisibility(state);
		// Always uses the warning icon; showSmsCodeResult sets the yes icon directly when it needs
		// one.
		hintIcon.setImageResource(R.drawable.ic_warn);
		hintText.setText(msg);
	}
	
	/**
	 * Returns null when the input is valid, or else the first error: an empty name is reported
	 * before the phone is checked, and a phone error uses the message of the exception
	 * InputValidator throws.
	 */
	private String validateInput(String name, String mobile)
	{
		String errorMsg = null;
		if (TextUtils.isEmpty(name))
		{
			errorMsg = "业主姓名不能为空";
		}
		else
		{
			try
			{
				InputValidator.validatePhone(mobile);
			}
			catch (Exception e)
			{
				errorMsg = e.getMessage();
			}
		}
		return errorMsg;
	}
	
	private void bindHousehold(String householdSerial, String ownerName, String mobile, String verifyCode)
	{
		HttpHelper helper = new HttpHelper(this);
		helper.bindRoomsQrcCode(householdSerial, ownerName, mobile, verifyCode, new HttpHandler.HttpSuccessCallback()
		{
			@Override
			public void onHttpSuccess(ApiResponse apiResponse)
			{
				BaseCodeResponse response = (BaseCodeResponse) apiResponse;
				// The code is only shown when isSuccess is true.
				if (response.isSuccess())
				{
					showBindResult(response.code);
				}
			}
		});
	}
	
	private void showBindResult(String code)
	{
		// Code "0" means bound; every code not listed here falls to the unknown-error toast.
		switch (code)
		{
			case "0":
				UiUtils.showToast("绑定成功");
				break;
			case "1":
				UiUtils.showToast("房间不存在");
				break;
			case "2":
				UiUtils.showToast("房间序号对应的密码不正确");
				break;
			case "3":
				UiUtils.showToast("已绑定过房间，无需重复绑定");
				break;
			case "4":
				UiUtils.showToast("房间已有主号，可以申请为分号");
				break;
			case "5":
				UiUtils.showToast("房间家庭机数量已达到上限");
				break;
			case "6":
				UiUtils.showToast("验证码错误");
				break;
			case "7":
				UiUtils.showToast("正在关联住房");
				break;
			default:
				UiUtils.showToast("未知错误");
		}
	}
	
	/**
	 * 申请图形验证码
	 */
	private void requestPicCode(final String mobile)
	{
		new HttpHelper(this).getPicRandomCode(mobile, new HttpHandler.HttpSuccessCallback()
		{
			@Override
			public void onHttpSuccess(ApiResponse response)
			{
				if (response.isSuccess())
				{
					Logger2.logVerbose("get pic random sucess!");
					final PicRandomResponse randomResp = (PicRandomResponse) response;
					// The result is stored in picCodeDialog before the user can press OK, so the
					// OK listener below can read its input.
					picCodeDialog = showPicCodeDialog(ScanOwnerBindActivity.this, randomResp.picRandomUrl, mobile, false,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (picCodeDialog != null && !TextUtils.isEmpty(picCodeDialog.getInputText()))
									{
										requestSmsCode(mobile, picCodeDialog.getInputText());
									}
									else
									{
										Logger2.logVerbose("图形对话框：图形验证码获取为空");
									}
								}
							}, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
				}
				else
				{
					Logger2.logVerbose("get pic random failed");
					UiUtils.showToast("似乎已断开与互联网的连接…");
				}
			}
		});
	}
	
	public GetGraphicsRandomCodeDialog showPicCodeDialog(Context context, String url, String mobile, boolean needCancelable,
	                                                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
	{
		final GetGraphicsRandomCodeDialog.Builder builder = new GetGraphicsRandomCodeDialog.Builder(context);
		builder.setPositiveListener(positiveListener);
		builder.setNegativeListener(negativeListener);
		builder.setRequestKey(mobile);
		builder.setImageUrl(url);
		GetGraphicsRandomCodeDialog dialog = builder.create();
		// requestPicCode passes false, so that dialog can only be closed through its buttons or
		// dismissPicCodeDialog.
		dialog.setCancelable(needCancelable);
		dialog.show();
		
		final Timer timer = new Timer();
		// After a 200 ms delay the keyboard is opened for the dialog, and the timer then cancels
		// itself so its thread ends.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				builder.showKeyboard();
				timer.cancel();
			}
		}, 200);
		
		return dialog;
	}
	
	/**
	 * 请求获取短验证码
	 */
	private void requestSmsCode(String mobile, String imageCode)
	{
		HttpHelper httpHelper = new HttpHelper(this);
		httpHelper.getRandomCode(mobile, imageCode, "1", "", new HttpHandler.HttpSuccessCallback()
		{
			@Override
			public void onHttpSuccess(ApiResponse response)
			{
				if (response.isSuccess())
				{
					RandomCodeResponse resp = (RandomCodeResponse) response;
					showSmsCodeResult(resp.code);
					// Code "12" keeps the dialog open and loads a new picture; any other code
					// closes it. Code "2" then skips the countdown, and every remaining code
					// starts 60 seconds.
					if (!"12".equals(resp.code))
					{
						//需要关闭图形验证码对话框
						dismissPicCodeDialog();
						if (!"2".equals(resp.code))
						{
							//倒计时
							startCountDown(60 * 1000);
						}
					}
					else
					{
						//图形验证码有误时，重新获取新的图形验证
						GetGraphicsRandomCodeDialog.loadPicRandomCode();
					}
				}
			}
		});
	}
	
	/**
	 * 关闭图形验证码对话框
	 */
	private void dismissPicCodeDialog()
	{
		// The isShowing check lets this run when the dialog was never created or is already gone,
		// as it may be from onDestroy.
		if (picCodeDialog != null && picCodeDialog.isShowing())
		{
			picCodeDialog.dismiss();
		}
	}
	
	private void showSmsCodeResult(String code)
	{
		switch (code)
		{
			case "1":
				hintLayout.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.ic_yes);
				hintText.setText("验证码已发送");
				break;
			case "3":
				hintLayout.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.ic_warn);
				hintText.setText("暂时没有可关联的新住房");
				if (countDownTimer != null)
				{
					countDownTimer.cancel();
				}
				break;
			case "4":
				hintLayout.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.ic_warn);
				hintText.setText("预留手机号不正确");
				if (countDownTimer != null)
				{
					countDownTimer.cancel();
				}
				break;
			case "2":
				hintLayout.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.ic_warn);
				hintText.setText("该手机号尚未在物业管理处登记");
				break;
			case "-1":
				hintLayout.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.ic_warn);
				hintText.setText("获取手机验证码次数过多，请12小时之后重试！");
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
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		dismissPicCodeDialog();
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
	}
	
	private void startCountDown(long countDown)
	{
		if (countDown > 0)
		{
			hintText.setVisibility(View.VISIBLE);
			getCodeButton.setEnabled(false);
			if (countDownTimer != null)
			{
				countDownTimer.cancel();
			}
			// Ticks every second, and integer division truncates the label, e.g. 42500 ms left
			// shows "42s重新获取"; onFinish restores the text and re-enables the button.
			countDownTimer = new CountDownTimer(countDown, 1 * 1000)
			{
				
				@Override
				public void onTick(long millisUntilFinished)
				{
					getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
				}
				
				@Override
				public void onFinish()
				{
					getCodeButton.setText("获取验证码");
					getCodeButton.setEnabled(true);
				}
			};
			countDownTimer.start();
		}
	}
	
	public boolean isDoubleClick()
	{
		long timeNow = System.currentTimeMillis();
		long span = timeNow - lastClickTime;
		// Example: with lastClickTime 10000, a click at 10600 (span 600) is a double click and
		// leaves lastClickTime unchanged; a click at 11200 (span 1200) is accepted and sets
		// lastClickTime to 11200. A span of 0 is not counted as a double click.
		if (0 < span && span < 1000)
		{
			return true;
		}
		lastClickTime = timeNow;
		return false;
	}
}
