/*
 * Request parameters for opening a card application activity with risk information, carried
 * between processes as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, after the superclass part, so the two must change together. CREATOR
 * rebuilds instances through that constructor.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.ApplyActivityStyle;

/**
 * <p>
 * Description:开通联合卡申请活动（附带风险信息）请求参数类
 * </p>
 */
public class OpenUniteCardApplyActivityWithRiskInfoRequestParams extends RequestParams {

	private ApplyActivityStyle mApplyActivityStyle;//MTB专用：活动样式(活动名称、文字颜色、文字大小等)，

	private String mSpan;//MTB专用: 活动名称

	private String mTCUrl;//MTB专用: 活动规则详情URL

	private String mBankName;//MTB专用:发卡方名称

	private String mCardType;//MTB专用:卡类型:"借记卡," "贷记卡," 或者 "借记卡、贷记卡"

	private int mCaptureMethod = 4;//设置MTB的采集因子参数，默认采集所有因子
	
	/**
	 * This and the next field start as empty strings rather than null for instances built with the
	 * no-argument constructor.
	 */
	private String mChntUsrId = "";//商户标识，由银联分配
	
	private String mFullDeviceNumber = "";//银行管理会话号

	public OpenUniteCardApplyActivityWithRiskInfoRequestParams() {

	}

	/**
	 * The order must mirror writeToParcel: superclass fields, four strings, the style, the int,
	 * then two strings; any mismatch shifts every later value.
	 */
	public OpenUniteCardApplyActivityWithRiskInfoRequestParams(Parcel in) {
		super(in);
		mSpan = in.readString();
		mTCUrl = in.readString();
		mBankName = in.readString();
		mCardType = in.readString();
		// Uses the class loader of ApplyActivityStyle so the nested Parcelable can be rebuilt; a
		// style written as null reads back as null.
		mApplyActivityStyle = in.readParcelable(ApplyActivityStyle.class.getClassLoader());
		mCaptureMethod = in.readInt();
		mChntUsrId = in.readString();
		mFullDeviceNumber = in.readString();
	}
	
	/**
	 * Required by the Parcelable contract; newArray only allocates an empty array of the requested
	 * size.
	 */
	public static final Parcelable.Creator<OpenUniteCardApplyActivityWithRiskInfoRequestParams> CREATOR = new Parcelable.Creator<OpenUniteCardApplyActivityWithRiskInfoRequestParams>() {
		
		@Override
		public OpenUniteCardApplyActivityWithRiskInfoRequestParams createFromParcel(Parcel source) {
			return new OpenUniteCardApplyActivityWithRiskInfoRequestParams(source);
		}
		
		@Override
		public OpenUniteCardApplyActivityWithRiskInfoRequestParams[] newArray(int size) {
			return new OpenUniteCardApplyActivityWithRiskInfoRequestParams[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mSpan);
		dest.writeString(mTCUrl);
		dest.writeString(mBankName);
		dest.writeString(mCardType);
		dest.writeParcelable(mApplyActivityStyle, flags);
		dest.writeInt(mCaptureMethod);
		dest.writeString(mChntUsrId);
		dest.writeString(mFullDeviceNumber);
	}

	/**
	 * These two accessors keep the m prefix, unlike the other getters and setters.
	 */
	public ApplyActivityStyle getmApplyActivityStyle() {
		return mApplyActivityStyle;
	}

	public void setmApplyActivityStyle(ApplyActivityStyle mApplyActivityStyle) {
		this.mApplyActivityStyle = mApplyActivityStyle;
	}

	public String getSpan() {
		return mSpan;
	}

	public void setSpan(String span) {
		this.mSpan = span;
	}

	public String getTCUrl() {
		return mTCUrl;
	}

	public void setTCUrl(String TCUrl) {
		this.mTCUrl = TCUrl;
	}

	public String getBankName() {
		return mBankName;
	}

	public void setBankName(String bankName) {
		this.mBankName = bankName;
	}

	public String getCardType() {
		return mCardType;
	}

	public void setCardType(String cardType) {
		this.mCardType = cardType;
	}

	public int getCaptureMethod() {
		return mCaptureMethod;
	}

	public void setCaptureMethod(int captureMethod) {
		this.mCaptureMethod = captureMethod;
	}

	public String getChntUsrId() {
		return mChntUsrId;
	}

	public void setChntUsrId(String chntUsrId) {
		this.mChntUsrId = chntUsrId;
	}

	public String getFullDeviceNumber() {
		return mFullDeviceNumber;
	}

	public void setFullDeviceNumber(String fullDeviceNumber) {
		this.mFullDeviceNumber = fullDeviceNumber;
	}
}
