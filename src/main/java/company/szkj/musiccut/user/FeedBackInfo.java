/*
 * Bmob-stored feedback record holding contact, device IMEI, message content and phone number.
 */
package company.szkj.musiccut.user;

import cn.bmob.v3.BmobObject;

public class FeedBackInfo extends BmobObject {

	private static final long serialVersionUID = 5590545625722535515L;

	public String contact;
	public String imei;
	public String content;
	public String phoneNumber;
}
