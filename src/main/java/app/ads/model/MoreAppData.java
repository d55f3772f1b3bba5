/*
 * Plain holder for one listed app's id, link and list order.
 */
package app.ads.model;

public class MoreAppData {
	 
	public int id;
	public String url;
	public int sequenceNo;
}
