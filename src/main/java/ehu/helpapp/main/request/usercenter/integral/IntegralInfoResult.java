/*
 * Holds the points summary returned by both the info and sign-in requests. It carries coupon and
 * redemption counts, the deductible amount, saved money, the edou count, consecutive sign-in days
 * and today's sign-in flag. Fields are private, with plain getters and setters and no other logic.
 */
package ehu.helpapp.main.request.usercenter.integral;

import ehu.helpapp.main.entry.NResult;

public class IntegralInfoResult extends NResult<IntegralInfoResult> {
	/**
	 * 可领取优惠券数量
	 */
	private int couponsNum;
	/**
	 * 可抵扣金额
	 */
	private double deduction;
	/**
	 * 易购券数量
	 */
	private int edou;
	/**
	 * 可领取优惠券类型数量
	 */
	private int redemptionNum;
	
	private double saveMoney;
	
	/**
	 * 连续签到天数
	 */
	private int signInDays;
	
	/**
	 * 今日是否已签到
	 */
	private boolean todaySignInFlag;

	public int getCouponsNum() {
		return couponsNum;
	}

	public void setCouponsNum(int couponsNum) {
		this.couponsNum = couponsNum;
	}

	public double getDeduction() {
		return deduction;
	}

	public void setDeduction(double deduction) {
		this.deduction = deduction;
	}

	public int getEdou() {
		return edou;
	}

	public void setEdou(int edou) {
		this.edou = edou;
	}

	public int getRedemptionNum() {
		return redemptionNum;
	}

	public void setRedemptionNum(int redemptionNum) {
		this.redemptionNum = redemptionNum;
	}

	public double getSaveMoney() {
		return saveMoney;
	}

	public void setSaveMoney(double saveMoney) {
		this.saveMoney = saveMoney;
	}

	public int getSignInDays() {
		return signInDays;
	}

	public void setSignInDays(int signInDays) {
		this.signInDays = signInDays;
	}

	public boolean isTodaySignInFlag() {
		return todaySignInFlag;
	}

	public void setTodaySignInFlag(boolean todaySignInFlag) {
		this.todaySignInFlag = todaySignInFlag;
	}
}
