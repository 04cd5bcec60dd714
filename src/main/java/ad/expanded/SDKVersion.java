/*
 * Holds build identification constants for the library as fixed strings and one boolean flag.
 */
package ad.expanded;

public class SDKVersion 
{
    public static final String VERSION = "1.3.2";
    public static final String SVNVERSION = "9337M";
    public static final String BUILDNUMBER = "261";
    public static final String BUILDDATE = "2011-07-15 19:13:19";
	public static final boolean GREE_SDK = false;
}
