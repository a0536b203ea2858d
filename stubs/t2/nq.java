// Stand-in for the Mobile Ads SDK's flag holder: j is the flag that allows loading off the UI thread
// (off here, so the load takes the UI-thread path).
package t2;

public class nq {

    public static final vo j = new vo(Boolean.FALSE);
}
