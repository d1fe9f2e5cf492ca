/*
 * Every field is a public String, the duration and cost included.
 */
package unnamed;

/**
 * 服务器上的一条通话记录
 */
public final class CallLogEntry {
	public String date;
	public String time;
	public String number;
	public String duration;
	public String costMoney;
}
