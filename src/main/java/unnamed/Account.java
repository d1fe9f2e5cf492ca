/*
 * Plain holder for one account: the stored account fields (ids, name, number, password, two int
 * flags) plus the server address and the URL template for each server call.
 * ApiService.buildAccountConfig fills a fresh instance with fixed values, and nothing here checks
 * or combines them, so each template is used exactly as set. Templates hold %s placeholders in a
 * fixed order. Some are full addresses, while others begin with "/" and are relative to the server
 * address.
 */
package unnamed;

/**
 * 帐户配置：服务器地址与各接口的URL模板，以及数据库中保存的帐户字段
 */
public final class Account {
	/**
	 * id and accountId are separate ints; buildAccountConfig sets only accountId, from the
	 * "pre_account_id" preference, so id stays 0 there.
	 */
	private int id;
	private int accountId;
	private String name;
	private String number;
	private String password;
	/**
	 * active and useSip are kept as ints and are 0 until set.
	 */
	private int active;
	private int useSip;
	private String mainUrl;
	private String loginParam;
	private String registerParam;
	private String callParams;
	private String balanceParams;
	private String rechargeParams;
	private String rechargeMobileParam;
	private String queryRechargeMobileStatusParam;
	private String changePwdParam;
	private String getCalllogsParam;
	private String getPasswordParam;
	private String leaveMsgParam;
	private String aboutParam;
	private String zifeiParam;
	private String newsParam;

	private String serverUrl;
	private String callbackUrl;
	private String customerUrl;
	private String cardPayUrl;
	private String loginUrl;
	private String cardPayMemoUrl;
	private String mobilePayUrl;
	private String payQueryUrl;
	private String changePasswordUrl;
	private String callRecordUrl;
	private String userQueryUrl;
	private String messageUrl;
	private String serviceNumber;

	public final void setId(int id) {
		this.id = id;
	}

	public final void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setActive(int active) {
		this.active = active;
	}

	public final void setUseSip(int useSip) {
		this.useSip = useSip;
	}

	public final void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public final void setLoginParam(String loginParam) {
		this.loginParam = loginParam;
	}

	public final void setRegisterParam(String registerParam) {
		this.registerParam = registerParam;
	}

	public final void setCallParams(String callParams) {
		this.callParams = callParams;
	}

	public final void setBalanceParams(String balanceParams) {
		this.balanceParams = balanceParams;
	}

	public final void setRechargeParams(String rechargeParams) {
		this.rechargeParams = rechargeParams;
	}

	public final void setRechargeMobileParam(String rechargeMobileParam) {
		this.rechargeMobileParam = rechargeMobileParam;
	}

	public final void setQueryRechargeMobileStatusParam(String queryRechargeMobileStatusParam) {
		this.queryRechargeMobileStatusParam = queryRechargeMobileStatusParam;
	}

	public final void setChangePwdParam(String changePwdParam) {
		this.changePwdParam = changePwdParam;
	}

	public final void setGetCalllogsParam(String getCalllogsParam) {
		this.getCalllogsParam = getCalllogsParam;
	}

	public final void setGetPasswordParam(String getPasswordParam) {
		this.getPasswordParam = getPasswordParam;
	}

	public final void setLeaveMsgParam(String leaveMsgParam) {
		this.leaveMsgParam = leaveMsgParam;
	}

	public final void setAboutParam(String aboutParam) {
		this.aboutParam = aboutParam;
	}

	public final void setZifeiParam(String zifeiParam) {
		this.zifeiParam = zifeiParam;
	}

	public final void setNewsParam(String newsParam) {
		this.newsParam = newsParam;
	}

	// 服务器地址，相对的URL模板都以它开头
	public final String getServerUrl() {
		return serverUrl;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * As set by buildAccountConfig, this is a relative template taking caller first and callees
	 * second.
	 */
	public final String getCallbackUrl() {
		return callbackUrl;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public final String getCustomerUrl() {
		return customerUrl;
	}

	public final void setCustomerUrl(String customerUrl) {
		this.customerUrl = customerUrl;
	}

	/**
	 * As set by buildAccountConfig, this is a full address rather than a relative one, with three
	 * %s for name, pin and password in that order.
	 */
	public final String getCardPayUrl() {
		return cardPayUrl;
	}

	public final void setCardPayUrl(String cardPayUrl) {
		this.cardPayUrl = cardPayUrl;
	}

	/**
	 * Relative template taking name first, then password.
	 */
	public final String getLoginUrl() {
		return loginUrl;
	}

	public final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public final void setCardPayMemoUrl(String cardPayMemoUrl) {
		this.cardPayMemoUrl = cardPayMemoUrl;
	}

	/**
	 * Full address with five %s placeholders, which are filled in the order they appear.
	 */
	public final String getMobilePayUrl() {
		return mobilePayUrl;
	}

	public final void setMobilePayUrl(String mobilePayUrl) {
		this.mobilePayUrl = mobilePayUrl;
	}

	/**
	 * Relative template taking userid, then pay_order.
	 */
	public final String getPayQueryUrl() {
		return payQueryUrl;
	}

	public final void setPayQueryUrl(String payQueryUrl) {
		this.payQueryUrl = payQueryUrl;
	}

	/**
	 * The placeholder order is userid, new passwd, then oldpasswd, which differs from the order of
	 * the arguments in ApiService.changePassword, where the old password comes before the new one.
	 */
	public final String getChangePasswordUrl() {
		return changePasswordUrl;
	}

	public final void setChangePasswordUrl(String changePasswordUrl) {
		this.changePasswordUrl = changePasswordUrl;
	}

	/**
	 * Relative template with a single userid placeholder.
	 */
	public final String getCallRecordUrl() {
		return callRecordUrl;
	}

	public final void setCallRecordUrl(String callRecordUrl) {
		this.callRecordUrl = callRecordUrl;
	}

	/**
	 * Uses the same path as the change-password template and differs only in the operatype value.
	 */
	public final String getUserQueryUrl() {
		return userQueryUrl;
	}

	public final void setUserQueryUrl(String userQueryUrl) {
		this.userQueryUrl = userQueryUrl;
	}

	/**
	 * Full address taking the message content first and the user name second.
	 */
	public final String getMessageUrl() {
		return messageUrl;
	}

	public final void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public final void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}
}
