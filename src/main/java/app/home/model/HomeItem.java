/*
 * Plain data for one home list entry: titles, description text and string image references.
 */
package app.home.model;

import java.util.ArrayList;

public class HomeItem {

   public String topTitle ;
   public ArrayList<String> images ;
   public String descTitle ;
   public String descText ;
   public String logoImage ;
   public String arrowImage ;
}
