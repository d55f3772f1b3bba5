/*
 * One effect row from the database; each field starts as an empty string.
 */
package app.resources;

public class FilterEffect {

	public String type = "";
	public String subType = "";
	public String effectName = "";
	public String premium = "";

}
