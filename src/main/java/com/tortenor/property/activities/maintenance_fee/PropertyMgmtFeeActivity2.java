/*
 * Shows the bill for one of the user's houses and pays it. onCreate picks the first house and
 * starts loading the bill and the point balance; showView then fills the due list and the
 * half-year and one-year prepay sums, and showTotalMoney switches between those sums and subtracts
 * any point deduction. The prepay period comes back from a separate screen through
 * onActivityResult, and the house dialog zeroes the running sums before loading another bill,
 * because showView adds to them. confirm sends the selected items and totals to the server, then
 * passes the returned pay data to Alipay on a worker thread, to the WeChat API or to a web view.
 * The Alipay and web view paths then lead on to a results screen.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.datamodel.PropertyMgmtFeePaymentRequester;
import com.tortenor.property.datamodel.PropertyMgmtFeeRequester;
import com.tortenor.property.datamodel.TheIntegral2Requester;
import com.tortenor.property.entities.PropertyFreeRequest;
import com.tortenor.property.entities.PropertyFreeResponse;
import com.tortenor.property.entities.PropertyMgmtFeePaymentRespEntity;
import com.tortenor.property.entities.TheIntegral2ResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeePaymentPayReqEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业费缴费页面界面控制类
 */
public class PropertyMgmtFeeActivity2 extends XTActionBarActivity implements Reloadable {
	public final static String TAG = PropertyMgmtFeeActivity2.class.getSimpleName();
	/**
	 * Holds the most recently created screen; it is assigned in onCreate and not cleared in this
	 * class.
	 */
	public static PropertyMgmtFeeActivity2 instance = null;
	@Bind(R.id.imageView_head_photo) ImageView imageViewHeadPhoto;         // 头像
	@Bind(R.id.textView_community) TextView textViewCommunity;             // 小区
	@Bind(R.id.textView_room) TextView textViewRoom;                       // 房间号
	@Bind(R.id.relativeLayout_community) RelativeLayout relativeLayoutCommunity;
																		   // 更改房间号
	@Bind(R.id.textView_name) TextView textViewName;                       // 业主名字
	@Bind(R.id.textView_area_content) TextView textViewAreaContent;        // 面积
	@Bind(R.id.textView_price) TextView textViewPrice;                     // 单价
	@Bind(R.id.textView_unit_name) TextView textViewUnitName;              // 单位名字
	@Bind(R.id.textView_tel_content) TextView textViewTelContent;          // 客服电话

	@Bind(R.id.textView_msg_no) TextView textViewMsgNo;                    // 应交没有数据时提示
	@Bind(R.id.linearLayout_arrears) LinearLayout linearLayoutArrears;     // 拖欠列表

	@Bind(R.id.checkBox_fee_use_point) CheckBox checkBoxFeeUsePoint;       // 使用积分选框
	@Bind(R.id.textView_use_point_msg) TextView textViewUsePointMsg;       // 积分使用提示
	@Bind(R.id.textView_point_msg) TextView textViewPointMsg;              // 抵扣积分信息
	@Bind(R.id.editText_use_point) EditText editTextUsePoint;              // 使用积分数目
	@Bind(R.id.relativeLayout_use_point) RelativeLayout relativeLayoutUsePoint;
																		   // 使用积分界面
	@Bind(R.id.radioButton_alipay) RadioButton radioButtonAlipay;          // 支付宝
	@Bind(R.id.radioButton_wechat) RadioButton radioButtonWechat;          // 微信
	@Bind(R.id.textView_price_total) TextView textViewPriceTotal;          // 应付总金额
	@Bind(R.id.textView_price_total_deductible) TextView textViewPriceTotalDeductible;
																		   // 抵扣前总金额
	@Bind(R.id.button_ok) Button buttonOk;                                 // 确认支付

	/**
	 * Filled once in initView from a string resource.
	 */
	@Bind(R.id.textView_pay_msg_tel) TextView textViewPayMsgTel;
	@Bind(R.id.imageView_error_paying) ImageView imageViewErrorPaying;     // 异常账单提示图片
	@Bind(R.id.linearLayout_fee_content) LinearLayout linearLayoutFeeContent;
																		   // 内容
	@Bind(R.id.linearLayout_prior_title) LinearLayout linearLayoutPriorTitel;
																		   // 物业费标题
	@Bind(R.id.linearLayout_prior) LinearLayout linearLayoutPrior;         // 物业费
	@Bind(R.id.textView_prior_msg_no) TextView textViewPriorMsgNo;         // 物业费没有数据时提示
	/**
	 * With neither of the other two radio buttons checked, confirm sends the abcpay type.
	 */
	@Bind(R.id.radioButton_abc) RadioButton mRadioButtonAbc;
	/**
	 * Hidden when the chosen prepay list is empty, so the period can only be changed when there is
	 * something to prepay.
	 */
	@Bind(R.id.linearLayout_prior_change) LinearLayout linearLayoutPriorChange;
	@Bind(R.id.textView_pay_price_total_change) TextView textViewPriorTotalChange;

	public static final String appid = "YOUR_WECHAT_APP_ID"; // 对应微信支付的APPID
	/**
	 * Tag that mHandler matches to know that a message carries the Alipay result string.
	 */
	private static final int SDK_PAY_FLAG = 1; // 阿里支付标示
	private IWXAPI msgApi; // 微信支付
	private UserInfoEntity userInfoEntity; // 用户信息
	private List<UserInfoEntity.Houses> housesList = new ArrayList<>(); // 房屋列表
	private String houseId;                                             // 房间的id
	private String houseName;                                           // 房间名字
	private String userName;                                            // 业主名字
	private String[] houseArray;                                        // 可选择的房屋名字
	/**
	 * Starts from the user profile and is then replaced by the usable points from the points
	 * request. The points entered are capped at this value.
	 */
	private int integralnum;                                            // 拥有多少积分
	/**
	 * Set only from a bill response; the history button refuses to open while it is null or empty.
	 */
	private String cstId;                                               // 业主id
	private String orderid; // 缴费提交订单号
	private String ordernum; // 缴费提交订单编号
	private String communityname; // 小区
	private String communitytel; // 小区电话
	private String communityid; // 小区ID
	private String houseERPId; // 房间ERPId
	/**
	 * Points entered by the user. The money they remove is deductible * proportion, and
	 * showTotalMoney and pointListener cut deductible back whenever that amount would exceed the
	 * due plus prepay sum.
	 */
	private int deductible = 0; // 使用的积分数
	private String pointdeductid; // 积分id
	/**
	 * Money per point: at the default of 0.01, 250 points take 2.50 off. Replaced by the server's
	 * value when the points response has one.
	 */
	private double proportion = 0.01; // 抵扣比例
	ArrayList<PropertyMgmtFeeItemRespEntity> arrears;// 欠缴数据
	ArrayList<PropertyMgmtFeeItemRespEntity> prior; // 预缴数据
	ArrayList<PropertyMgmtFeeItemRespEntity> priorNextYear;
	private PropertyMgmtFeeItemRespEntity arrearsPublic;
	ArrayList<PropertyMgmtFeeItemRespEntity> priorSelected; // 预缴数据时间选择后费
	private ArrayList<String> mDataPayingType; // 缴费要用图片数据
	private ArrayList<PropertyMgmtFeeItemRespEntity> listData = new ArrayList<>(); //所有项的数据
	/**
	 * priorTotal and arrearsTotal are the sums the point listeners compute from; showTotalMoney
	 * sets both from the prepay and due sums.
	 */
	private double priorTotal = 0;                                      // 预交金额
	private double arrearsTotal = 0;                                    // 应交金额
	private double yujiaoAllMoney = 0;                                   // 预交金额
	private double yujiaoAllMoneyCopy6 = 0;                               // 预交金额的副本半年 用于切换时使用
	private double yujiaoAllMoneyCopy12 = 0;                              // 预交金额的副本一年 用于切换时使用
	private double yingjiaoAllMoney = 0;                                // 应交金额
	/**
	 * Only due rows whose checkbox is checked are added here.
	 */
	private List<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> yingjiaoToPayList = new ArrayList<>(); // 应交要支付的费用
	/**
	 * Assigned the yujiaoToPayList6 or yujiaoToPayList12 object itself rather than a copy, so
	 * clearing it also clears the list it refers to.
	 */
	private List<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> yujiaoToPayList = new ArrayList<>(); // 预交要支付的费用不同缴费时候
	private List<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> yujiaoToPayList6 = new ArrayList<>(); // 预交半年要支付的费用
	private List<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> yujiaoToPayList12 = new ArrayList<>(); // 预交一年要支付的费用
	private List<PropertyFreeResponse.Bean> yujiaoList6; // 预交列表半年
	private List<PropertyFreeResponse.Bean> yujiaoList12; // 预交列表一年
	/**
	 * Server's preferred prepay period: "1" means half-year and "2" means one year; any other
	 * value falls back to whichever list has rows.
	 */
	private String yearConfig = "1";                                    // 缴费方式默认
	private int changeTye = 1;                                          // 数据切换标识 1为半年 2为一年
	private int isyj = 0;

	@Override public String setTag() {
		return "PropertyManagementFeeActivity2";
	}

	/**
	 * 初始化数据
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_property_mgmt_fee_2);
		initActionBar();
		userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
		// If the user has no houses, the house fields stay null and integralnum stays 0, but the
		// bill request is still sent.
		housesList = userInfoEntity.getHouses();
		houseArray = toArray(housesList);
		if (housesList.size() != 0) {
			houseId = housesList.get(0).getHouseid();
			houseName = housesList.get(0).getHousename();
			userName = housesList.get(0).getHouseownername();
			// Parsed from the profile string; the points request later overwrites it.
			integralnum = Integer.parseInt(userInfoEntity.getIntegralnum());
			houseERPId = housesList.get(0).getRevid();
			communityname = housesList.get(0).getCommunityname();
			communitytel = housesList.get(0).getCommunitytel();
			communityid = housesList.get(0).getCommunityid();
		}
		// initView must come after the house fields are set, because it shows the community and
		// room names.
		initView();
		requestNewData();
		requestIntegralData();
		instance = this;
		// The payment API is created after both requests have started; confirm is the first code
		// here that uses it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(appid);
	}

	/**
	 * 加载数据
	 */
	private void requestNewData() {
		showProgressDialog(R.string.gl_wait_msg);
		// Reads houseId and communityid as they are now, so the house dialog must set them before
		// calling this method.
		PropertyFreeRequest request = new PropertyFreeRequest(houseId, userInfoEntity.getUid(), communityid);
		performRequest(new PropertyMgmtFeeRequester().fetchFree(this, request,
				new GSonRequest.Callback<PropertyFreeResponse>() {
					@Override public void onErrorResponse(VolleyError error) {
						removeProgressDialog();
						showErrorMsg(error);
					}

					@Override public void onResponse(PropertyFreeResponse freeResponse) {
						removeProgressDialog();
						if (freeResponse != null) {
							// Status "1" hides the fee content behind the error image and skips
							// showView; any other status shows the bill. A null response only
							// removes the progress dialog.
							if ("1".equals(freeResponse.getStatus())) {
								Toast.makeText(PropertyMgmtFeeActivity2.this, "存在异常账单！", Toast.LENGTH_LONG).show();
								showErrorImage();
							} else {
								hindErrorImage();
								showView(freeResponse);
							}
						}
					}
				}));
	}

	// 社区费请求数据
	private Map<String, String> getRequestCommunityCost() {
		PropertyMgmtFeeCommCostReqEntity entity = new PropertyMgmtFeeCommCostReqEntity();
		entity.setResID(houseERPId);
		entity.setCstID(cstId);
		Gson gson = new Gson();
		String inputJsonStr = gson.toJson(entity);
		Map<String, String> params = new HashMap<>();
		params.put("strToken", "YOUR_STR_TOKEN");
		params.put("key", "IsYj");
		params.put("inputJsonStr", inputJsonStr);
		return params;
	}

	@Override protected void onStart() {
		super.onStart();
		// Sends the report each time the screen becomes visible, not only when it is created.
		ClickReporter.reportModuleClick(this, "UserRev2_Service_GetArrears", null, null);
	}

	/**
	 * 加载积分数据信息
	 */
	private void requestIntegralData() {
		performRequest(new TheIntegral2Requester().fetchIntegral2(this,
				new GSonRequest.Callback<TheIntegral2ResponseEntity>() {
					@Override public void onErrorResponse(VolleyError error) {
						// When the point data cannot be loaded, the use-points checkbox is
						// disabled, so no deduction can be entered.
						checkBoxFeeUsePoint.setEnabled(false);
					}

					@Override public void onResponse(TheIntegral2ResponseEntity response) {
						if (response != null) {
							String proportionStr = response.getProportion();
							// An empty proportion keeps the default of 0.01.
							if (!TextUtils.isEmpty(proportionStr)) {
								proportion = Double.parseDouble(proportionStr);
							}
							integralnum = response.getUserablepoint();
							pointdeductid = response.getRid();
							textViewUsePointMsg.setText(response.getDesc());
						} else {
							checkBoxFeeUsePoint.setEnabled(false);
						}
					}
				}));
	}

	/**
	 * 更改标题栏
	 */
	private void initActionBar() {
		getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee);
		ImageView imageViewAItem = new ImageView(this);
		imageViewAItem.setImageResource(R.drawable.ic_history);
		getXTActionBar().addRightItem(imageViewAItem, new View.OnClickListener() {
			@Override public void onClick(View v) {
				// cstId arrives only with a bill response, so until the first load succeeds the
				// history icon shows an error instead of opening the history screen.
				if (cstId == null || cstId.isEmpty()) {
					showAlertDialog("错误", "无法获取业主信息，请稍后再试！");
				} else {
					Intent intent = new Intent();
					intent.setClass(PropertyMgmtFeeActivity2.this, PropertyMgmtFeeHistoryActivity.class);
					intent.putExtra("resId", houseERPId);
					intent.putExtra("cstId", cstId);
					intent.putExtra("houseName", houseName);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Keeps the list order, so the index the house dialog reports matches the same entry in
	 * housesList.
	 */
	private String[] toArray(List<UserInfoEntity.Houses> list) {
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i).getHousename();
		}
		return array;
	}

	/**
	 * 初始化界面数据
	 */
	private void initView() {
		// Binding must come first, because every field used below is null until it runs.
		ButterKnife.bind(this);
		CdnImageLoader.displayDipSquare(imageViewHeadPhoto, userInfoEntity.getHeadphoto(), 80);
		textViewCommunity.setText(communityname);
		textViewRoom.setText(houseName);
		checkBoxFeeUsePoint.setOnCheckedChangeListener(userPointListener);
		// Shows the point count from the profile; the later points request does not update this
		// text.
		textViewPointMsg.setText(String.format(getString(R.string.prompt_pay_for_integral),
				userInfoEntity.getIntegralnum()));
		textViewPayMsgTel.setText(String.format(getString(R.string.prompt_comment_msg_pay_for_msg_erp)));
		// Both point listeners read priorTotal and arrearsTotal, which stay 0 until showTotalMoney
		// runs after the bill loads.
		editTextUsePoint.addTextChangedListener(pointListener);
		// Adds the strike-through flag to the existing paint flags, so the pre-deduction total
		// reads as the old price.
		textViewPriceTotalDeductible.getPaint().setFlags(textViewPriceTotalDeductible.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * 获取房屋业主id的请求参数
	 */
	private Map<String, String> getRequestHouseParams() {
		PropertyMgmtFeeHouseReqEntity houseReqEntity = new PropertyMgmtFeeHouseReqEntity();
		houseReqEntity.setResID(houseERPId);

		Gson gson = new Gson();
		String inputJsonStr = gson.toJson(houseReqEntity);

		Map<String, String> params = new HashMap<>();
		params.put("strToken", "YOUR_STR_TOKEN");
		params.put("p0", "UserRev2_Service_GetHouseCstID_By_ResID");
		params.put("p1", "");
		params.put("p2", "");
		params.put("p3", "");
		params.put("p4", "");
		params.put("p5", "");
		params.put("p6", "");
		params.put("p7", inputJsonStr);
		return params;
	}

	/**
	 * 获取选择缴费项需要的钱
	 * @param changeTye 标识符 0为默认 1半年 2为一年
	 */
	private void getPriceTotal(int changeTye) {
		priorSelected.clear();
		Date beffreMonth = null;
		Date afferMonth = null;
		Date afferJanuary = null;
		Date pridue = null;
		SimpleDateFormat year1 = new SimpleDateFormat("yyyy");
		SimpleDateFormat month1 = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat year2 = new SimpleDateFormat("yyyy");
		SimpleDateFormat year3 = new SimpleDateFormat("yyyy");
		try {
			String beffreString = year1.format(new Date()) + "-6";
			SimpleDateFormat ad = new SimpleDateFormat("yyyy-MM");
			beffreMonth = ad.parse(beffreString);
			String advancePaymentString = year2.format(new Date()) + "-12";
			ad = new SimpleDateFormat("yyyy-MM");
			afferMonth = ad.parse(advancePaymentString);
			String januaryString = (Integer.parseInt(year3.format(new Date())) + 1) + "-6";
			ad = new SimpleDateFormat("yyyy-MM");
			afferJanuary = ad.parse(januaryString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		double total = 0;
		for (int j = 0; j < prior.size(); j++) {
			if (changeTye == 1 || changeTye == 0) {
				try {
					pridue = month1.parse(prior.get(j).getRepYears());
				} catch (ParseException e) {
					e.printStackTrace();
					pridue = null;
				}
				if ((pridue.after(beffreMonth) && !pridue.after(afferMonth)) || (pridue.after(afferMonth)
						&& pridue.after(afferJanuary))) {
					break;
				}
			}
			total = total + Double.parseDouble(prior.get(j).getPriFailures());
			priorSelected.add(prior.get(j));
		}
		this.changeTye = changeTye;
		priorTotal = total;
		String currency = getResources().getString(R.string.prompt_pay_for_price);
		textViewPriorTotalChange.setText(String.format(currency, priorTotal));
		if ((priorTotal + arrearsTotal) < (deductible * proportion)) {
			deductible = (int) ((priorTotal + arrearsTotal) / proportion);
			editTextUsePoint.setText(String.valueOf(deductible));
		}
		textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
				priorTotal + arrearsTotal - deductible * proportion));
		textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price),
				priorTotal + arrearsTotal));
	}

	/**
	 * 动态加载欠缴费列表
	 */
	private void initArrears() {
		if (arrears != null && arrears.size() != 0) {
			textViewMsgNo.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(PropertyMgmtFeeActivity2.this, 50));
			LayoutInflater layoutInflater = getLayoutInflater();
			ArrayList<PropertyMgmtFeeItemRespEntity> arrear = (ArrayList) arrears.clone();
			for (int i = arrear.size() - 1; i >= 0; i--) {
				LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.row_property_mgmt_fee_item,
						null);
				CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_fee_item);
				checkBox.setEnabled(false);
				setItemTypeIcon((ImageView) linearLayout.findViewById(R.id.imageView_fee_type),
						arrear.get(i).getIPItemName());
				linearLayoutArrears.addView(linearLayout, params);
				if (i != 0) {
					View separatorLineHorizontal = layoutInflater.inflate(R.layout.view_separator_line_horizontal,
							null);
					linearLayoutArrears.addView(separatorLineHorizontal, ViewGroup.LayoutParams.MATCH_PARENT,
							DensityUtils.dip2px(PropertyMgmtFeeActivity2.this, 1));
				}
				TextView textViewDate = (TextView) linearLayout.findViewById(R.id.textView_pay_date);
				String date = arrear.get(i).getRepYears();
				textViewDate.setText(String.format(getString(R.string.prompt_pay_for_date), date));
				String currency = getResources().getString(R.string.prompt_pay_for_price);
				double priFailures = Double.parseDouble(arrear.get(i).getPriFailures());
				((TextView) linearLayout.findViewById(R.id.textView_pay_price)).setText(String.format(currency,
						priFailures));
				arrearsTotal = arrearsTotal + Double.parseDouble(arrear.get(i).getPriFailures());
				if (arrear.get(i).getIPItemName().equals("公摊水电费")) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");//设置日期格式
					String time = df.format(new Date());
					if (arrear.get(i).getRepYears().equals(time)) {
						textViewDate.setText(String.format(getString(R.string.prompt_pay_for_date), "本年度预缴公摊水电费"));
					} else {
						textViewDate.setText(String.format(getString(R.string.prompt_pay_for_date), "往年欠缴公摊水电费"));
						CheckBox checkBox1 = (CheckBox) linearLayout.findViewById(R.id.checkBox_fee_item);
						checkBox1.setChecked(false);
						arrearsTotal = arrearsTotal - Double.parseDouble(arrear.get(i).getPriFailures());
						arrears.remove(i);
					}
				}
			}
		} else {
			textViewMsgNo.setVisibility(View.VISIBLE);
		}
	}

	// 图片赋值
	void setIconAndName(ImageView imageView, String name, TextView textView, String itemName) {
		// An unknown type leaves whatever icon the row layout already has, while the label text is
		// set in every case.
		switch (name) {
		case "property":
			//物业费
			imageView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_wuyefei);
			break;
		case "publicfee":
			//公摊水电费
			imageView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_gongtanshuidian);
			break;
		case "prefee":
			imageView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_zysf);
			break;
		case "other":
			//其他费用
			imageView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_other);
			break;
		default:
		}
		textView.setText(itemName);
	}

	/**
	 * 按缴费类型名称匹配图标，匹配不到时使用其他费用图标
	 * @param imageView 去赋值的图片
	 * @param typeName 属于哪一项费用
	 */
	private void setItemTypeIcon(ImageView imageView, String typeName) {
		if (mDataPayingType == null || mDataPayingType.isEmpty() || typeName.isEmpty()) {
			return;
		}
		imageView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_other);
		TypedArray icons = getResources().obtainTypedArray(R.array.erp_property_mgmt_fee_paying_type_icons);
		for (int i = 0; i < mDataPayingType.size(); i++) {
			if (typeName.equals(mDataPayingType.get(i))) {
				imageView.setImageResource(icons.getResourceId(i, 0));
				return;
			}
		}
	}

	/**
	 * 显示物业费数据，加载应交列表和预缴金额
	 * @param response 服务器返回的缴费数据
	 */
	void showView(PropertyFreeResponse response) {
		textViewName.setText(response.getOwner());
		textViewAreaContent.setText(response.getArea());
		textViewPrice.setText(response.getUnitprice());
		textViewUnitName.setText(response.getSeller());
		// This is the only place cstId is set, which is what unlocks the history button.
		cstId = response.getCstid();
		List<PropertyFreeResponse.Bean> yingjiaoList = response.getYingjiao();

		// Each prepay list is summed into its copy field and turned into pay entries. Because
		// these use +=, the fields must be zeroed before another load, as the house dialog does.
		// For example, half-year rows of 120.50 and 99.50 give yujiaoAllMoneyCopy6 = 220.0.
		yujiaoList6 = response.getHalfyear();
		yujiaoList12 = response.getOneyear();
		if (yujiaoList6 != null && yujiaoList6.size() > 0) {
			for (PropertyFreeResponse.Bean bean : yujiaoList6) {
				yujiaoAllMoneyCopy6 += Double.parseDouble(bean.getPrice());
				PropertyMgmtFeePaymentPayReqEntity.SyswinEntity syswinEntity = new PropertyMgmtFeePaymentPayReqEntity.SyswinEntity(
						bean.getPrevid(), bean.getPrice());
				yujiaoToPayList6.add(syswinEntity);
			}
		}
		if (yujiaoList12 != null && yujiaoList12.size() > 0) {
			for (PropertyFreeResponse.Bean bean : yujiaoList12) {
				yujiaoAllMoneyCopy12 += Double.parseDouble(bean.getPrice());
				PropertyMgmtFeePaymentPayReqEntity.SyswinEntity syswinEntity = new PropertyMgmtFeePaymentPayReqEntity.SyswinEntity(
						bean.getPrevid(), bean.getPrice());
				yujiaoToPayList12.add(syswinEntity);
			}
		}

		yearConfig = response.getPrepayconfig();
		if ("1".equals(yearConfig)) {
			// showYujiaoView only sets which views are visible here; the prepay sum it computes is
			// replaced when showTotalMoney runs at the end.
			showYujiaoView(yujiaoList6);
			changeTye = 1;
		} else if ("2".equals(yearConfig)) {
			showYujiaoView(yujiaoList12);
			changeTye = 2;
		} else {
			// With no usable preference, the half-year period is chosen if it has rows; otherwise
			// the one-year period is chosen, even when it is empty too.
			if (yujiaoList6 != null && yujiaoList6.size() > 0) {
				showYujiaoView(yujiaoList6);
				changeTye = 1;
			} else {
				showYujiaoView(yujiaoList12);
				changeTye = 2;
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(PropertyMgmtFeeActivity2.this, 50));
		LayoutInflater layoutInflater = getLayoutInflater();
		if (yingjiaoList != null && yingjiaoList.size() > 0) {
			textViewMsgNo.setVisibility(View.GONE);
			linearLayoutArrears.setVisibility(View.VISIBLE);
			// Old rows are removed first, so loading again does not stack a second list under the
			// first.
			linearLayoutArrears.removeAllViews();
			for (int i = 0; i < yingjiaoList.size(); i++) {
				PropertyFreeResponse.Bean bean = yingjiaoList.get(i);
				String date = bean.getDate();
				LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.row_property_mgmt_fee_item,
						null);
				CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_fee_item);
				checkBox.setEnabled(false);
				linearLayoutArrears.addView(linearLayout, params);
				TextView textViewDate = (TextView) linearLayout.findViewById(R.id.textView_pay_date);
				TextView textViewPrice = (TextView) linearLayout.findViewById(R.id.textView_pay_price);
				ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imageView_fee_type);
				CheckBox checkBox1 = (CheckBox) linearLayout.findViewById(R.id.checkBox_fee_item);
				checkBox1.setEnabled(false);
				// A separator goes after every row except the last.
				if (i != yingjiaoList.size() - 1) {
					View view = layoutInflater.inflate(R.layout.view_separator_line_horizontal, null);
					linearLayoutArrears.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
							DensityUtils.dip2px(PropertyMgmtFeeActivity2.this, 1));
				}
				String currency = String.format(getString(R.string.prompt_pay_for_date), date);
				setIconAndName(imageView, bean.getType(), textViewDate, currency);
				// Only publicfee rows get their checked state from the data: checked when allowed
				// is "1", unchecked otherwise, and disabled either way, so the user cannot change
				// what is paid. Other types keep the checked state the row layout gives them.
				if ("publicfee".equals(bean.getType())) {
					checkBox1.setEnabled(true);
					if ("1".equals(bean.getAllowed())) {
						checkBox1.setChecked(true);
						checkBox1.setEnabled(false);
					} else {
						checkBox1.setChecked(false);
						checkBox1.setEnabled(false);
					}
				}
				textViewPrice.setText(String.format(getResources().getString(R.string.prompt_pay_for_price),
						Double.parseDouble(bean.getPrice())));

				double priFailures = Double.parseDouble(bean.getPrice());
				// Only checked rows count toward the due sum and the pay list, so an unchecked
				// publicfee row is shown but not paid.
				if (checkBox1.isChecked()) {
					yingjiaoAllMoney = yingjiaoAllMoney + priFailures;
					PropertyMgmtFeePaymentPayReqEntity.SyswinEntity syswinEntity = new PropertyMgmtFeePaymentPayReqEntity.SyswinEntity(
							bean.getPrevid(), bean.getPrice());
					yingjiaoToPayList.add(syswinEntity);
				}
			}
		} else {
			textViewMsgNo.setVisibility(View.VISIBLE);
			linearLayoutArrears.setVisibility(View.GONE);
		}
		// Runs last, so the totals use the sums and lists built above.
		showTotalMoney(changeTye);
	}

	// 加载预缴
	private void showYujiaoView(List<PropertyFreeResponse.Bean> datas) {
		// Toggles between the empty message and the period switch, and sums the given list's
		// prices into yujiaoAllMoney.
		if (datas != null && datas.size() > 0) {
			textViewPriorMsgNo.setVisibility(View.GONE);
			linearLayoutPriorChange.setVisibility(View.VISIBLE);
			double allMoney = 0.0;
			for (PropertyFreeResponse.Bean bean : datas) {
				allMoney = allMoney + Double.parseDouble(bean.getPrice());
			}
			yujiaoAllMoney = allMoney;
		} else {
			textViewPriorMsgNo.setVisibility(View.VISIBLE);
			linearLayoutPriorChange.setVisibility(View.GONE);
		}
	}

	/**
	 * 更换到选择费用的界面显示的总金额
	 * @param changeTye 切换类型
	 */
	void showTotalMoney(int changeTye) {
		this.changeTye = changeTye;
		// 0 or 1 selects the half-year data and 2 the one-year data. Any other value, such as the
		// -1 from a result without a type, keeps the previous selection.
		if (this.changeTye == 1 || this.changeTye == 0) {
			yujiaoAllMoney = yujiaoAllMoneyCopy6;
			yujiaoToPayList = yujiaoToPayList6;
		} else if (this.changeTye == 2) {
			yujiaoAllMoney = yujiaoAllMoneyCopy12;
			yujiaoToPayList = yujiaoToPayList12;
		}
		
		// The points checkbox and field compute from these two, as on the first fee screen.
		priorTotal = yujiaoAllMoney;
		arrearsTotal = yingjiaoAllMoney;
		// If the points already entered are worth more than the new total, they are cut down. For
		// example, a total of 3.456 with proportion 0.01 and 500 points gives (int) 345.6 = 345
		// points. The setText call also runs pointListener.
		if ((priorTotal + arrearsTotal) < (deductible * proportion)) {
			deductible = (int) ((priorTotal + arrearsTotal) / proportion);
			editTextUsePoint.setText(String.valueOf(deductible));
		}
		String currency = getString(R.string.prompt_pay_for_price);
		textViewPriorTotalChange.setText(String.format(currency, yujiaoAllMoney));
		// The payable total subtracts the point money even when the points box is unchecked;
		// unchecking it clears the entry, which sets deductible back to 0.
		textViewPriceTotal.setText(String.format(currency,
				yingjiaoAllMoney + yujiaoAllMoney - deductible * proportion));
		textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price),
				yingjiaoAllMoney + yujiaoAllMoney));
	}

	@OnClick({ R.id.relativeLayout_community, R.id.radioButton_alipay, R.id.radioButton_wechat, R.id.button_ok, R.id
			.linearLayout_prior_change, R.id.radioButton_abc }) public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_ok:
			confirm();
			break;
		case R.id.relativeLayout_community:
			showHomeListDialog();
			break;
		// The three payment buttons are made mutually exclusive here by hand.
		case R.id.radioButton_alipay:
			radioButtonAlipay.setChecked(true);
			radioButtonWechat.setChecked(false);
			mRadioButtonAbc.setChecked(false);
			break;
		case R.id.radioButton_wechat:
			radioButtonAlipay.setChecked(false);
			radioButtonWechat.setChecked(true);
			mRadioButtonAbc.setChecked(false);
			break;
		case R.id.radioButton_abc:
			radioButtonAlipay.setChecked(false);
			radioButtonWechat.setChecked(false);
			mRadioButtonAbc.setChecked(true);
			break;
		case R.id.linearLayout_prior_change:
			// The chosen period comes back with request code 1000 and an int extra named type,
			// which onActivityResult handles.
			Intent intent = new Intent(PropertyMgmtFeeActivity2.this, PropertyMgmtFeePriorChangeActivity.class);
			intent.putExtra("list6", (Serializable) yujiaoList6);
			intent.putExtra("list12", (Serializable) yujiaoList12);
			intent.putExtra("yearConfig", yearConfig);
			intent.putExtra("change", changeTye);
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	/**
	 * 确认支付，生成订单；没有选择费用时提示
	 **/
	private void confirm() {
		// Only the two sums decide this, so a bill where both are 0 is refused even if points are
		// entered.
		if (yujiaoAllMoney == 0 && yingjiaoAllMoney == 0) {
			showAlertDialog("提醒", "请选择支付项目！");
		} else {
			String payType;
			boolean isalipay = radioButtonAlipay.isChecked();
			boolean iswechat = radioButtonWechat.isChecked();
			// Alipay takes priority over WeChat, and when neither is checked the abcpay type is
			// used.
			if (isalipay) {
				payType = "alipay";
			} else if (iswechat) {
				payType = "wechat";
				// For WeChat, the app must be installed and must support the API; otherwise no
				// order is created.
				boolean isWXInstalled = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
				if (!isWXInstalled) {
					showAlertDialog("错误", "请先安装微信App后，再尝试支付！");
					return;
				}
			} else {
				payType = "abcpay";
			}
			PropertyMgmtFeePaymentPayReqEntity payReqEntity = new PropertyMgmtFeePaymentPayReqEntity();
			payReqEntity.setHouseid(houseId);
			payReqEntity.setCstid(cstId);
			payReqEntity.setPaytype(payType);
			// The point fields default to "0" and are filled in only when the point entry holds a
			// number above zero.
			payReqEntity.setIspoint("0");
			payReqEntity.setPointdeductid("0");
			payReqEntity.setPointval("0");
			payReqEntity.setDeductmoney("0");
			// The total sent is the sum before any point deduction, rounded to the nearest cent,
			// e.g. 720.004 becomes 720.00. The deduction travels separately in deductmoney.
			double totalResultPay = yingjiaoAllMoney + yujiaoAllMoney;
			BigDecimal result = BigDecimal.valueOf(totalResultPay);
			totalResultPay = result.setScale(2, RoundingMode.HALF_UP).doubleValue();
			payReqEntity.setTotalmoney(String.valueOf(totalResultPay));
			// Unchecking the points box clears this text, so in that case no points are sent.
			String usePoint = editTextUsePoint.getText().toString().trim();
			if (!usePoint.isEmpty()) {
				int integral = Integer.parseInt(usePoint);
				if (integral > 0) {
					payReqEntity.setIspoint("1");
					payReqEntity.setPointdeductid(pointdeductid);
					payReqEntity.setPointval(String.valueOf(integral));
					// For example, 150 points at 0.01 give 1.5, which is sent as "1.5" because the
					// double is printed without trailing zeros.
					payReqEntity.setDeductmoney(String.valueOf(
							BigDecimal.valueOf(integral * proportion).setScale(2, RoundingMode.HALF_UP).doubleValue()));
				}
			}
			// Due items come first, then the prepay items for the period showTotalMoney last
			// selected.
			ArrayList<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> toPayList = new ArrayList<>();
			toPayList.addAll(yingjiaoToPayList);
			toPayList.addAll(yujiaoToPayList);
			payReqEntity.setSyswin(toPayList);
			showProgressDialog("生成订单中...");
			performRequest(new PropertyMgmtFeePaymentRequester().fetchPayment(this, payReqEntity,
					new GSonRequest.Callback<PropertyMgmtFeePaymentRespEntity>() {
						@Override public void onErrorResponse(VolleyError error) {
							removeProgressDialog();
							Log.i(TAG, "onErrorResponse: " + error.toString());
							showErrorMsg(error);
						}

						@Override public void onResponse(final PropertyMgmtFeePaymentRespEntity paymentRespEntity) {
							removeProgressDialog();
							if (paymentRespEntity != null) {
								String payUrl = paymentRespEntity.getPayurl();
								// The order id and number are kept in fields, so that mHandler or
								// onActivityResult can open the results screen with them later.
								orderid = paymentRespEntity.getOrderid();
								ordernum = paymentRespEntity.getOrderno();
								// An empty pay URL means there is nothing to pay, and only a toast
								// is shown.
								if (payUrl != null && !payUrl.isEmpty()) {
									String paytype = paymentRespEntity.getPaytype();
									if ("alipay".equals(paytype)) {
										// The Alipay call runs on its own thread and posts its
										// result string to mHandler, which handles it on the main
										// thread.
										Runnable payRunnable = new Runnable() {
											@Override public void run() {
												PayTask alipay = new PayTask(PropertyMgmtFeeActivity2.this);
												String result = alipay.pay(paymentRespEntity.getPayurl(), true);
												Message msg = new Message();
												msg.what = SDK_PAY_FLAG;
												msg.obj = result;
												mHandler.sendMessage(msg);
											}
										};
										Thread payThread = new Thread(payRunnable);
										payThread.start();
									} else if ("wechat".equals(paytype)) {
										// For WeChat, the pay URL field holds JSON with the
										// signing fields, which are copied into the PayReq before
										// it is sent through msgApi.
										Gson gson = new Gson();
										PropertyMgmtFeePaymentPayurlRespEntity payurlRespEntity = gson.fromJson(
												payUrl, PropertyMgmtFeePaymentPayurlRespEntity.class);
										PayReq payReq = new PayReq();
										payReq.appId = appid;
										payReq.partnerId = payurlRespEntity.getPartnerid();
										payReq.prepayId = payurlRespEntity.getPrepayid();
										payReq.packageValue = "Sign=WXPay";
										payReq.nonceStr = payurlRespEntity.getNoncestr();
										payReq.timeStamp = payurlRespEntity.getTimestamp();
										payReq.sign = payurlRespEntity.getSign();
										msgApi.sendReq(payReq);
										AppConstants.setWxOrderId(orderid);
										AppConstants.setCurrentCommunityId(ordernum);
										AppConstants.setCurrentUserId("PropertyMgmtFeeActivity2");
									} else if ("abcpay".equals(paytype)) {
										// The web view is opened with request code 1, so that
										// onActivityResult can ask the user how the payment went.
										startActivityForResult(
												WebViewActivity.makeIntent(PropertyMgmtFeeActivity2.this, "农行支付",
														paymentRespEntity.getPayurl()), 1);
									}
								} else {
									Toast.makeText(PropertyMgmtFeeActivity2.this, "订单生成失败，请稍后再试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}));
		}
	}

	/** 处理支付宝支付结果 */
	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status 9000 or 8000 opens the results screen with the stored order and closes
				// this one. 4000, 6001 and 6002 each show their own message, and any other status
				// shows a general one.
				if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
					Intent intent = new Intent(PropertyMgmtFeeActivity2.this,
							PayForResultsForPropertyMgmtFree2Activity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("ordernum", ordernum);
					startActivityForResult(intent, 1002);
					finish();
				} else if (TextUtils.equals(resultStatus, "4000")) {
					showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
				} else if (TextUtils.equals(resultStatus, "6002")) {
					showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
				} else {
					showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
				}
				return false;
			}
			default:
				return false;
			}
		}
	});

	// 选择房间
	private void showHomeListDialog() {
		AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
		listDialog.setTitle("请选择房产");
		listDialog.setItems(houseArray, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				// Each selected entry is read from housesList at the same index as in houseArray,
				// because toArray keeps the list order.
				if (housesList.size() != 0) {
					houseId = housesList.get(which).getHouseid();
					houseName = housesList.get(which).getHousename();
					userName = housesList.get(which).getHouseownername();
					communityname = housesList.get(which).getCommunityname();
					communitytel = housesList.get(which).getCommunitytel();
					communityid = housesList.get(which).getCommunityid();
					houseERPId = housesList.get(which).getRevid();
				}
				textViewCommunity.setText(communityname);
				textViewRoom.setText(houseName);
				dialog.dismiss();
				// All running sums and pay lists are cleared before reloading, because showView
				// adds to them rather than replacing them.
				listData.clear();
				isyj = 0;
				changeTye = 1;
				arrearsPublic = null;
				yujiaoAllMoney = 0;
				yingjiaoAllMoney = 0;
				yujiaoAllMoneyCopy6 = 0;
				yujiaoAllMoneyCopy12 = 0;
				yingjiaoToPayList.clear();
				// Clearing yujiaoToPayList empties whichever period list it refers to; the next
				// two lines clear both period lists in any case.
				yujiaoToPayList.clear();
				yujiaoToPayList6.clear();
				yujiaoToPayList12.clear();
				requestNewData();
			}
		});
		listDialog.create().show();
	}

	@Override protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
		// Request 1 is the web payment. The prompt's first listener opens the results screen and
		// closes this one; the second only dismisses the prompt.
		if (requestCode == 1) {
			showPromptDialog(getString(R.string.title_tips), "支付完成后,请根据您支付的情况点击下面按钮", "取消支付", "支付完成",
					new SweetAlertDialog.OnSweetClickListener() {
						@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
							Intent intent = new Intent(PropertyMgmtFeeActivity2.this,
									PayForResultsForPropertyMgmtFree2Activity.class);
							intent.putExtra("orderid", orderid);
							intent.putExtra("ordernum", ordernum);
							startActivityForResult(intent, 1002);
							finish();
						}
					}, new SweetAlertDialog.OnSweetClickListener() {
						@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
		} else if (requestCode == 1000) {
			// Request 1000 carries the chosen period. A missing extra gives -1, which
			// showTotalMoney leaves without effect.
			int type = intent.getIntExtra("type", -1);
			showTotalMoney(type);
		}
	}

	// 输入使用积分时重新计算应付金额，积分不能超过拥有的积分和应付金额
	private TextWatcher pointListener = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text means no points, so deductible becomes 0 and both totals show the full
			// sum.
			if (s.length() > 0) {
				deductible = Integer.valueOf(s.toString());
				// The entry is first capped at integralnum: with 200 points available, typing 500
				// becomes 200. Each setText runs this method again with the capped number, which
				// then passes the check.
				if (deductible > integralnum) {
					deductible = integralnum;
					editTextUsePoint.setText(String.valueOf(deductible));
				}
				double integralUse = deductible * proportion;
				// The entry is then capped at the points worth the whole bill, so the payable
				// total is not pushed below zero by the points.
				if (priorTotal + arrearsTotal < integralUse) {
					deductible = (int) ((priorTotal + arrearsTotal) / proportion);
					integralUse = deductible * proportion;
					editTextUsePoint.setText(String.valueOf(deductible));
				}
				textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal - integralUse));
				textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal));
			} else {
				deductible = 0;
				textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal));
				textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal));
			}
		}

		@Override public void afterTextChanged(Editable s) {
		}
	};

	// 是否使用积分抵扣
	private CompoundButton.OnCheckedChangeListener userPointListener
			= new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			// Checking shows the entry and applies any points already counted. Unchecking hides
			// the entry and clears its text, which through pointListener sets deductible back to
			// 0.
			if (checked) {
				relativeLayoutUsePoint.setVisibility(View.VISIBLE);
				textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal - deductible * proportion));
			} else {
				relativeLayoutUsePoint.setVisibility(View.GONE);
				textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
						priorTotal + arrearsTotal));
				editTextUsePoint.setText("");
			}
		}
	};

	private void showemptyImage() {
		removeProgressDialog();
		linearLayoutFeeContent.setVisibility(View.GONE);
		imageViewErrorPaying.setVisibility(View.VISIBLE);
		imageViewErrorPaying.setImageResource(R.drawable.empty_img);
	}

	/**
	 * Hides the whole fee content and shows the error picture in its place; hindErrorImage
	 * reverses this.
	 */
	private void showErrorImage() {
		removeProgressDialog();
		linearLayoutFeeContent.setVisibility(View.GONE);
		imageViewErrorPaying.setVisibility(View.VISIBLE);
		imageViewErrorPaying.setImageResource(R.drawable.error_img_mgmt_fee);
	}

	private void hindErrorImage() {
		linearLayoutFeeContent.setVisibility(View.VISIBLE);
		imageViewErrorPaying.setVisibility(View.GONE);
	}

	/**
	 * Reloads the bill for the house that is currently selected.
	 */
	@Override public void onReload() {
		requestNewData();
	}
}
